/*
 * A SeekBar extended with the GonView2 accessors for width, height, margins and paddings, each
 * handled by a GonHelper created for this view. The constructor chain ends in one that calls the
 * platform constructor, builds the helper, then passes the XML attributes to it. Getters and
 * setters only forward, and layout params reach the helper before SeekBar.
 */
package com.dalsaria.gonzalez.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.dalsaria.gonzalez.GonView2;
import com.dalsaria.gonzalez.helper.GonHelper;

public class GonSeekBar extends SeekBar implements GonView2 {
    /**
     * Only initHelper writes this field, and only the constructor calls initHelper, so it is null
     * solely while the SeekBar superclass constructor is running.
     */
    private GonHelper helper;

    public GonSeekBar(Context context) {
        // Code-built seek bars pass null attributes down the chain.
        this(context, null);
    }

    public GonSeekBar(Context context, AttributeSet attrs) {
        // Style attribute 0 asks for no defaults from the theme.
        this(context, attrs, 0);
    }

    public GonSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initHelper();
        // Order matters: Java requires super first, and the helper must exist before it can read
        // attributes.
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
        // The one padding value is forwarded unchanged; the helper decides how it spreads over the
        // four sides.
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
        // Runs before the superclass stores the params and requests layout.
        this.helper.onSetLayoutParams(params);
        super.setLayoutParams(params);
    }
}
