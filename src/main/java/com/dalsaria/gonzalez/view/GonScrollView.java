/*
 * A ScrollView whose size, margins and paddings are given in design units and kept by a GonHelper.
 * The constructors call ScrollView's matching constructor, then init creates the helper for this
 * view and passes it the XML attributes, or null when built in code. The GonView2 getters and
 * setters only forward, and setLayoutParams hands the params to the helper before ScrollView takes
 * them, so the helper holds every design value.
 */
package com.dalsaria.gonzalez.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.dalsaria.gonzalez.GonView2;
import com.dalsaria.gonzalez.helper.GonHelper;

/**
 * ScrollView sized in design units; see GonView2.
 */
public class GonScrollView extends ScrollView implements GonView2 {
    /**
     * Set in init only, after the ScrollView constructor has returned; every Gon call and
     * setLayoutParams uses it.
     */
    private GonHelper helper;

    public GonScrollView(Context context) {
        super(context);
        // Created from code, so there are no attributes and initAttributes gets null.
        init(context, null);
    }

    public GonScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GonScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Runs in every constructor: the helper must exist before the first Gon call.
     */
    private void init(Context context, AttributeSet attrs) {
        this.helper = new GonHelper(this);
        this.helper.initAttributes(context, attrs);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // The helper writes the scaled values into the params before the view takes them.
        this.helper.onSetLayoutParams(params);
        // The helper acts on the params first; ScrollView then stores them and requests layout.
        super.setLayoutParams(params);
    }

    @Override
    public void setGonSize(int width, int height) {
        // Width and height go to the helper together, as given.
        this.helper.setGonSize(width, height);
    }

    @Override
    public int getGonWidth() {
        return this.helper.getGonWidth();
    }

    @Override
    public void setGonWidth(int width) {
        this.helper.setGonWidth(width);
    }

    @Override
    public int getGonHeight() {
        return this.helper.getGonHeight();
    }

    @Override
    public void setGonHeight(int height) {
        this.helper.setGonHeight(height);
    }

    @Override
    public int getGonMarginLeft() {
        // Margin accessors work per side and pass design values on without converting them.
        return this.helper.getGonMarginLeft();
    }

    @Override
    public void setGonMarginLeft(int marginLeft) {
        this.helper.setGonMarginLeft(marginLeft);
    }

    @Override
    public int getGonMarginTop() {
        return this.helper.getGonMarginTop();
    }

    @Override
    public void setGonMarginTop(int marginTop) {
        this.helper.setGonMarginTop(marginTop);
    }

    @Override
    public int getGonMarginRight() {
        return this.helper.getGonMarginRight();
    }

    @Override
    public void setGonMarginRight(int marginRight) {
        this.helper.setGonMarginRight(marginRight);
    }

    @Override
    public int getGonMarginBottom() {
        return this.helper.getGonMarginBottom();
    }

    @Override
    public void setGonMarginBottom(int marginBottom) {
        this.helper.setGonMarginBottom(marginBottom);
    }

    @Override
    public int getGonPaddingLeft() {
        // Padding accessors mirror the margin ones, one side each.
        return this.helper.getGonPaddingLeft();
    }

    @Override
    public void setGonPaddingLeft(int paddingLeft) {
        this.helper.setGonPaddingLeft(paddingLeft);
    }

    @Override
    public int getGonPaddingTop() {
        return this.helper.getGonPaddingTop();
    }

    @Override
    public void setGonPaddingTop(int paddingTop) {
        this.helper.setGonPaddingTop(paddingTop);
    }

    @Override
    public int getGonPaddingRight() {
        return this.helper.getGonPaddingRight();
    }

    @Override
    public void setGonPaddingRight(int paddingRight) {
        this.helper.setGonPaddingRight(paddingRight);
    }

    @Override
    public int getGonPaddingBottom() {
        return this.helper.getGonPaddingBottom();
    }

    @Override
    public void setGonPaddingBottom(int paddingBottom) {
        this.helper.setGonPaddingBottom(paddingBottom);
    }

    @Override
    public void setGonMargin(int margin) {
        // One value for all sides, or four in the order left, top, right, bottom.
        this.helper.setGonMargin(margin);
    }

    @Override
    public void setGonMargin(int left, int top, int right, int bottom) {
        this.helper.setGonMargin(left, top, right, bottom);
    }

    @Override
    public void setGonPadding(int padding) {
        this.helper.setGonPadding(padding);
    }

    @Override
    public void setGonPadding(int left, int top, int right, int bottom) {
        // The helper call is setGonPaddings, plural, while the margin counterpart is setGonMargin;
        // renaming either in GonHelper means changing it here.
        this.helper.setGonPaddings(left, top, right, bottom);
    }
}
