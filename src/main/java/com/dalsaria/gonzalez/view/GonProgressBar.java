/*
 * A ProgressBar that takes extra size, margin and padding values through the GonView2 interface
 * and hands every one of them to a GonHelper bound to this view. Each constructor chains down to
 * one that calls the platform constructor first, then builds the helper and lets it read the XML
 * attributes. Every getter and setter afterwards only forwards to that helper, and new layout
 * params are shown to the helper before the platform sees them.
 */
package com.dalsaria.gonzalez.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.dalsaria.gonzalez.GonView2;
import com.dalsaria.gonzalez.helper.GonHelper;

public class GonProgressBar extends ProgressBar implements GonView2 {
    /**
     * Assigned only once the superclass constructor has returned, so any override reached from
     * inside that constructor would still find it null.
     */
    private GonHelper helper;

    public GonProgressBar(Context context) {
        // Chains with null attributes, which reach initAttributes unchanged.
        this(context, null);
    }

    public GonProgressBar(Context context, AttributeSet attrs) {
        // A default style attribute of 0 means no theme attribute supplies defaults.
        this(context, attrs, 0);
    }

    public GonProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initHelper();
        this.helper.initAttributes(context, attrs);
    }

    /**
     * The four-argument ProgressBar constructor exists only from API 21 on; the annotation merely
     * silences lint, so this overload must not be called on older devices.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GonProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.initHelper();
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
        // Passes the one value for all four sides, so setGonPadding(8) leaves 8 on top, bottom,
        // left and right.
        this.helper.setGonPaddings(padding, padding, padding, padding);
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
        // Runs before super.setLayoutParams, so whatever the helper does with params happens ahead
        // of the platform applying them and requesting layout.
        this.helper.onSetLayoutParams(params);
        super.setLayoutParams(params);
    }
}
