/*
 * A horizontally scrolling container whose size, padding and margin accessors are all forwarded to
 * a helper object. Each constructor first creates the helper. The two constructors that receive an
 * attribute set then also pass those XML attributes to it, while the one-argument constructor does
 * not. New layout params are shown to the helper before the superclass applies them.
 */
package com.dalsaria.gonzalez.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.dalsaria.gonzalez.GonView2;
import com.dalsaria.gonzalez.helper.GonHelper;

/**
 * Every GonView2 call is forwarded to the one GonHelper this view owns. The view keeps no
 * size, padding or margin values of its own.
 */
public class GonHorizontalScrollView extends HorizontalScrollView implements GonView2 {

    /**
     * Assigned by initHelper in every constructor and never replaced. Every other method
     * dereferences it without a null check.
     */
    private GonHelper gonHelper;

    public GonHorizontalScrollView(Context context) {
        super(context);
        initHelper();
    }

    /**
     * initAttributes runs after initHelper because it is called on the helper field, which is
     * still null before that call.
     */
    public GonHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper();
        this.gonHelper.initAttributes(context, attrs);
    }

    public GonHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHelper();
        this.gonHelper.initAttributes(context, attrs);
    }

    /**
     * Binds a new helper to this view, so each instance has its own helper state.
     */
    private void initHelper() {
        this.gonHelper = new GonHelper(this);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // The helper sees the params before super.setLayoutParams stores them and requests layout,
        // so the helper has seen them before the new params take effect.
        gonHelper.onSetLayoutParams(params);

        super.setLayoutParams(params);
    }

    @Override
    public void setGonSize(int wSize, int hSize) {
        gonHelper.setGonSize(wSize, hSize);
    }

    @Override
    public void setGonPadding(int gonPad) {
        gonHelper.setGonPadding(gonPad);
    }

    @Override
    public void setGonPadding(int l, int t, int r, int b) {
        // The four-value form goes to the helper's setGonPaddings, not to an overload of
        // setGonPadding as the margin form does.
        gonHelper.setGonPaddings(l, t, r, b);
    }

    @Override
    public int getGonPaddingTop() {
        return gonHelper.getGonPaddingTop();
    }

    @Override
    public void setGonPaddingTop(int gonPaddingTop) {
        gonHelper.setGonPaddingTop(gonPaddingTop);
    }

    @Override
    public int getGonMarginBottom() {
        return gonHelper.getGonMarginBottom();
    }

    @Override
    public void setGonMarginBottom(int gonMarginBottom) {
        gonHelper.setGonMarginBottom(gonMarginBottom);
    }

    @Override
    public int getGonWidth() {
        return gonHelper.getGonWidth();
    }

    @Override
    public void setGonWidth(int gonWidth) {
        gonHelper.setGonWidth(gonWidth);
    }

    @Override
    public int getGonHeight() {
        return gonHelper.getGonHeight();
    }

    @Override
    public void setGonHeight(int gonHeight) {
        gonHelper.setGonHeight(gonHeight);
    }

    @Override
    public int getGonPaddingLeft() {
        return gonHelper.getGonPaddingLeft();
    }

    @Override
    public void setGonPaddingLeft(int gonPaddingLeft) {
        gonHelper.setGonPaddingLeft(gonPaddingLeft);
    }

    @Override
    public int getGonPaddingRight() {
        return gonHelper.getGonPaddingRight();
    }

    @Override
    public void setGonPaddingRight(int gonPaddingRight) {
        gonHelper.setGonPaddingRight(gonPaddingRight);
    }

    @Override
    public int getGonPaddingBottom() {
        return gonHelper.getGonPaddingBottom();
    }

    @Override
    public void setGonPaddingBottom(int gonPaddingBottom) {
        gonHelper.setGonPaddingBottom(gonPaddingBottom);
    }

    @Override
    public int getGonMarginLeft() {
        return gonHelper.getGonMarginLeft();
    }

    @Override
    public void setGonMarginLeft(int left) {
        gonHelper.setGonMarginLeft(left);
    }

    @Override
    public int getGonMarginTop() {
        return gonHelper.getGonMarginTop();
    }

    @Override
    public void setGonMarginTop(int top) {
        gonHelper.setGonMarginTop(top);
    }


    @Override
    public int getGonMarginRight() {
        return gonHelper.getGonMarginRight();
    }

    @Override
    public void setGonMarginRight(int right) {
        gonHelper.setGonMarginRight(right);
    }


    @Override
    public void setGonMargin(int gonMargin) {
        gonHelper.setGonMargin(gonMargin);
    }


    /**
     * The same helper method name handles both the single-value and the four-value margin forms,
     * told apart by argument count.
     */
    @Override
    public void setGonMargin(int l, int t, int r, int b) {
        gonHelper.setGonMargin(l, t, r, b);
    }

}
