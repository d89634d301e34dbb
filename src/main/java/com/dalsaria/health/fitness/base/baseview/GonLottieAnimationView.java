/*
 * A Lottie animation view that joins the Gon sizing scheme by forwarding each GonView2 size,
 * margin and padding getter and setter to a GonHelper built around this view. Each constructor
 * creates the helper first. Only the constructors that take an AttributeSet then pass the XML
 * attributes to it. Layout params go through the helper before the superclass stores them. The
 * animation is cancelled when the view leaves its window.
 */
package com.dalsaria.health.fitness.base.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.dalsaria.gonzalez.GonView2;
import com.dalsaria.gonzalez.helper.GonHelper;

public class GonLottieAnimationView extends LottieAnimationView implements GonView2 {
    /**
     * Holds the Gon width, height, margins and padding; every GonView2 method here reads or writes
     * through it.
     */
    private GonHelper gonHelper;

    public GonLottieAnimationView(Context context) {
        super(context);
        // With no AttributeSet, initAttributes is never called, so the helper starts without XML
        // values.
        initGon();
    }

    public GonLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initGon must come before initAttributes, since the field is null until the helper
        // exists.
        initGon();
        gonHelper.initAttributes(context, attrs);
    }

    public GonLottieAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGon();
        gonHelper.initAttributes(context, attrs);
    }

    private void initGon() {
        gonHelper = new GonHelper(this);
    }

    @Override
    public void setGonSize(int width, int height) {
        gonHelper.setGonSize(width, height);
    }

    @Override
    public int getGonHeight() {
        return gonHelper.getGonHeight();
    }

    @Override
    public int getGonMarginBottom() {
        return gonHelper.getGonMarginBottom();
    }

    @Override
    public int getGonMarginLeft() {
        return gonHelper.getGonMarginLeft();
    }

    @Override
    public int getGonMarginRight() {
        return gonHelper.getGonMarginRight();
    }

    @Override
    public int getGonMarginTop() {
        return gonHelper.getGonMarginTop();
    }

    @Override
    public int getGonPaddingBottom() {
        return gonHelper.getGonPaddingBottom();
    }

    @Override
    public int getGonPaddingLeft() {
        return gonHelper.getGonPaddingLeft();
    }

    @Override
    public int getGonPaddingRight() {
        return gonHelper.getGonPaddingRight();
    }

    @Override
    public int getGonPaddingTop() {
        return gonHelper.getGonPaddingTop();
    }

    @Override
    public int getGonWidth() {
        return gonHelper.getGonWidth();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Playback stops once the view is detached, after the superclass has done its own detach
        // work.
        cancelAnimation();
    }

    @Override
    public void setGonHeight(int gonHeight) {
        gonHelper.setGonHeight(gonHeight);
    }

    @Override
    public void setGonMargin(int gonMargin) {
        gonHelper.setGonMargin(gonMargin);
    }

    @Override
    public void setGonMarginBottom(int gonMarginBottom) {
        gonHelper.setGonMarginBottom(gonMarginBottom);
    }

    @Override
    public void setGonMarginLeft(int gonMarginLeft) {
        gonHelper.setGonMarginLeft(gonMarginLeft);
    }

    @Override
    public void setGonMarginRight(int gonMarginRight) {
        gonHelper.setGonMarginRight(gonMarginRight);
    }

    @Override
    public void setGonMarginTop(int gonMarginTop) {
        gonHelper.setGonMarginTop(gonMarginTop);
    }

    @Override
    public void setGonPadding(int gonPadding) {
        gonHelper.setGonPadding(gonPadding);
    }

    @Override
    public void setGonPaddingBottom(int gonPaddingBottom) {
        gonHelper.setGonPaddingBottom(gonPaddingBottom);
    }

    @Override
    public void setGonPaddingLeft(int gonPaddingLeft) {
        gonHelper.setGonPaddingLeft(gonPaddingLeft);
    }

    @Override
    public void setGonPaddingRight(int gonPaddingRight) {
        gonHelper.setGonPaddingRight(gonPaddingRight);
    }

    @Override
    public void setGonPaddingTop(int gonPaddingTop) {
        gonHelper.setGonPaddingTop(gonPaddingTop);
    }

    @Override
    public void setGonWidth(int gonWidth) {
        gonHelper.setGonWidth(gonWidth);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // The helper is handed the params first, and the superclass applies them after it.
        gonHelper.onSetLayoutParams(params);
        super.setLayoutParams(params);
    }

}
