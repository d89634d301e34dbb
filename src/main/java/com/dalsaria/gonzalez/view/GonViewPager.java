/*
 * A ViewPager carrying the GonView2 width, height, margin and padding accessors, all forwarded to
 * a GonHelper made for this view. Construction calls the ViewPager constructor, then creates the
 * helper and has it read the XML attributes. The accessors only delegate afterwards, and
 * setLayoutParams lets the helper see new params before ViewPager applies them.
 */
package com.dalsaria.gonzalez.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.dalsaria.gonzalez.GonView2;
import com.dalsaria.gonzalez.helper.GonHelper;

public class GonViewPager extends ViewPager implements GonView2 {
    /**
     * Filled once in the two-argument constructor after super returns.
     */
    private GonHelper helper;

    public GonViewPager(Context context) {
        // ViewPager offers only context and context-with-attributes constructors, so the chain
        // stops at two arguments and there is no style parameter.
        this(context, null);
    }

    public GonViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initHelper();
        // Needs the helper from the line above; swapping the two lines would call through a null
        // field.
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
        // Hands the single value to helper.setGonPadding unchanged rather than splitting it into
        // sides here.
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
        // Called first so the helper handles the params before ViewPager stores them and requests
        // layout.
        this.helper.onSetLayoutParams(params);
        super.setLayoutParams(params);
    }

}
