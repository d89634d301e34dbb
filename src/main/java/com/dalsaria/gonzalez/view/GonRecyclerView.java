/*
 * A RecyclerView whose GonView2 size, margin and padding accessors all delegate to a GonHelper
 * owned by this view. Construction runs the platform constructor, then creates the helper, then
 * has it read the XML attributes. From then on each getter and setter just forwards, and
 * setLayoutParams notifies the helper before calling through to RecyclerView.
 */
package com.dalsaria.gonzalez.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.dalsaria.gonzalez.GonView2;
import com.dalsaria.gonzalez.helper.GonHelper;

public class GonRecyclerView extends RecyclerView implements GonView2 {
    /**
     * Set after super returns and, since only the constructor calls initHelper, never replaced, so
     * one helper holds this view's values for its whole life.
     */
    private GonHelper helper;

    public GonRecyclerView(Context context) {
        // Null attrs and then style 0 flow down to the three-argument constructor, so code-built
        // instances also get a helper.
        this(context, null);
    }

    public GonRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Mirrors the support-library RecyclerView three-argument constructor, so inflation with a
     * style attribute also reaches the helper setup.
     */
    public GonRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initHelper();
        // Must follow initHelper, since it calls through the field that line assigns.
        this.helper.initAttributes(context, attrs);
    }

    private void initHelper() {
        this.helper = new GonHelper(this);
    }

    @Override
    public int getGonHeight() {
        return this.helper.getGonHeight();
    }

    @Override
    public int getGonMarginBottom() {
        return this.helper.getGonMarginBottom();
    }

    @Override
    public int getGonMarginLeft() {
        return this.helper.getGonMarginLeft();
    }

    @Override
    public int getGonMarginRight() {
        return this.helper.getGonMarginRight();
    }

    @Override
    public int getGonMarginTop() {
        return this.helper.getGonMarginTop();
    }

    @Override
    public int getGonPaddingBottom() {
        return this.helper.getGonPaddingBottom();
    }

    @Override
    public int getGonPaddingLeft() {
        return this.helper.getGonPaddingLeft();
    }

    @Override
    public int getGonPaddingRight() {
        return this.helper.getGonPaddingRight();
    }

    @Override
    public int getGonPaddingTop() {
        return this.helper.getGonPaddingTop();
    }

    @Override
    public int getGonWidth() {
        return this.helper.getGonWidth();
    }

    @Override
    public void setGonHeight(int height) {
        this.helper.setGonHeight(height);
    }

    @Override
    public void setGonMargin(int margin) {
        this.helper.setGonMargin(margin);
    }

    @Override
    public void setGonMarginBottom(int marginBottom) {
        this.helper.setGonMarginBottom(marginBottom);
    }

    @Override
    public void setGonMarginLeft(int marginLeft) {
        this.helper.setGonMarginLeft(marginLeft);

    }

    @Override
    public void setGonMarginRight(int marginRight) {
        this.helper.setGonMarginRight(marginRight);
    }

    @Override
    public void setGonMarginTop(int marginTop) {
        this.helper.setGonMarginTop(marginTop);
    }

    @Override
    public void setGonPadding(int padding) {
        // Forwards the single value as is to helper.setGonPadding, leaving how the sides are
        // filled to the helper.
        this.helper.setGonPadding(padding);
    }

    @Override
    public void setGonPaddingBottom(int paddingBottom) {
        this.helper.setGonPaddingBottom(paddingBottom);
    }

    @Override
    public void setGonPaddingLeft(int paddingLeft) {
        this.helper.setGonPaddingLeft(paddingLeft);
    }

    @Override
    public void setGonPaddingRight(int paddingRight) {
        this.helper.setGonPaddingRight(paddingRight);
    }

    @Override
    public void setGonPaddingTop(int paddingTop) {
        this.helper.setGonPaddingTop(paddingTop);
    }

    @Override
    public void setGonWidth(int width) {
        this.helper.setGonWidth(width);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // The helper is told about the params before RecyclerView stores them and requests a new
        // layout.
        this.helper.onSetLayoutParams(params);
        super.setLayoutParams(params);
    }
}
