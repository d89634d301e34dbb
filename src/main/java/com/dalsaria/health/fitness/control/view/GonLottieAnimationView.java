/*
 * Lottie animation view that also implements GonView2 for size, padding and margin, with a
 * GonHelper built around this view in each constructor. The two constructors that get an
 * AttributeSet pass it to the helper right after creating it. setLayoutParams reports new params
 * to the helper before the view applies them.
 */
package com.dalsaria.health.fitness.control.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.dalsaria.gonzalez.GonView2;
import com.dalsaria.gonzalez.helper.GonHelper;

/**
 * Lottie view in which every GonView2 method forwards unchanged to gonHelper. This class keeps no
 * layout state of its own.
 */
public class GonLottieAnimationView extends LottieAnimationView implements GonView2 {
    /**
     * Assigned in every constructor and never reset; every GonView2 method below dereferences it
     * without a null check.
     */
    private GonHelper gonHelper;

    public GonLottieAnimationView(Context context) {
        super(context);
        // There is no AttributeSet here, so the helper is created but gonHelper.initAttributes(context, attrs)
        // is not called.
        initGonHelper();
    }

    public GonLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initGonHelper must run before gonHelper.initAttributes, or the field would still be null.
        initGonHelper();
        gonHelper.initAttributes(context, attrs);
    }

    /**
     * Same steps as the two-argument constructor; defStyleAttr reaches only super, not the helper.
     */
    public GonLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGonHelper();
        gonHelper.initAttributes(context, attrs);
    }

    /**
     * Called once from each constructor, handing the helper this view.
     */
    private void initGonHelper() {
        gonHelper = new GonHelper(this);
    }

    /**
     * The helper is given the params first and super.setLayoutParams applies them after, so these
     * two lines must keep this order for the helper to be told before the view takes the params.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        gonHelper.onSetLayoutParams(params);
        super.setLayoutParams(params);
    }


    @Override
    public void setGonSize(int width, int height) {
        gonHelper.setGonSize(width, height);
    }

    /**
     * The one-argument overload forwards a single value to gonHelper.setGonPadding; the
     * four-argument overload further down calls setGonPaddings instead.
     */
    @Override
    public void setGonPadding(int padHorizontal) {
        gonHelper.setGonPadding(padHorizontal);
    }

    @Override
    public void setGonMargin(int left, int top, int right, int bottom) {
        gonHelper.setGonMargin(left, top, right, bottom);
    }

    /**
     * Getters like this one return the helper's value, not the View's own getPaddingTop or its
     * layout params.
     */
    @Override
    public int getGonPaddingTop() {
        return gonHelper.getGonPaddingTop();
    }

    @Override
    public void setGonPaddingTop(int paddingTop) {
        gonHelper.setGonPaddingTop(paddingTop);
    }

    @Override
    public int getGonMarginBottom() {
        return gonHelper.getGonMarginBottom();
    }

    @Override
    public void setGonMarginBottom(int marginBottom) {
        gonHelper.setGonMarginBottom(marginBottom);
    }

    @Override
    public int getGonWidth() {
        return gonHelper.getGonWidth();
    }

    @Override
    public void setGonWidth(int width) {
        gonHelper.setGonWidth(width);
    }

    @Override
    public int getGonHeight() {
        return gonHelper.getGonHeight();
    }

    @Override
    public void setGonHeight(int height) {
        gonHelper.setGonHeight(height);
    }

    @Override
    public int getGonPaddingLeft() {
        return gonHelper.getGonPaddingLeft();
    }

    @Override
    public void setGonPaddingLeft(int paddingLeft) {
        gonHelper.setGonPaddingLeft(paddingLeft);
    }

    @Override
    public int getGonPaddingRight() {
        return gonHelper.getGonPaddingRight();
    }

    @Override
    public void setGonPaddingRight(int paddingRight) {
        gonHelper.setGonPaddingRight(paddingRight);
    }

    @Override
    public int getGonPaddingBottom() {
        return gonHelper.getGonPaddingBottom();
    }

    @Override
    public void setGonPaddingBottom(int paddingBottom) {
        gonHelper.setGonPaddingBottom(paddingBottom);
    }

    @Override
    public int getGonMarginLeft() {
        return gonHelper.getGonMarginLeft();
    }

    @Override
    public void setGonMarginLeft(int marginLeft) {
        gonHelper.setGonMarginLeft(marginLeft);
    }

    @Override
    public int getGonMarginTop() {
        return gonHelper.getGonMarginTop();
    }

    @Override
    public void setGonMarginTop(int marginTop) {
        gonHelper.setGonMarginTop(marginTop);
    }

    @Override
    public int getGonMarginRight() {
        return gonHelper.getGonMarginRight();
    }

    @Override
    public void setGonMarginRight(int marginRight) {
        gonHelper.setGonMarginRight(marginRight);
    }

    /**
     * Single-value margin overload: gonHelper.setGonMargin gets one int here and four in the
     * overload above.
     */
    @Override
    public void setGonMargin(int margin) {
        gonHelper.setGonMargin(margin);
    }

    /**
     * Unlike the other setters, this goes to a helper method with a different name,
     * setGonPaddings.
     */
    @Override
    public void setGonPadding(int left, int top, int right, int bottom) {
        gonHelper.setGonPaddings(left, top, right, bottom);
    }
}
