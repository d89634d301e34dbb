package com.dalsaria.health.fitness.control.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.dalsaria.gonzalez.a.b_2;
import com.dalsaria.gonzalez.d_2;

/**
 * Lottie view in which every d_2 method forwards unchanged to gonHelper. This class keeps no
 * layout state of its own.
 */
public class GonLottieAnimationView extends LottieAnimationView implements d_2 {
    private b_2 gonHelper;

    public GonLottieAnimationView(Context context) {
        super(context);
        // There is no AttributeSet here, so the helper is created but gonHelper.a(context, attrs)
        // is not called.
        initGonHelper();
    }

    public GonLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initGonHelper must run before gonHelper.a, or the field would still be null.
        initGonHelper();
        gonHelper.a(context, attrs);
    }

    public GonLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Same order as the two-argument constructor: create the helper first, then pass it the
        // attributes.
        initGonHelper();
        gonHelper.a(context, attrs);
    }

    private void initGonHelper() {
        gonHelper = new b_2(this);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // The params go through gonHelper before super applies them, so whatever the helper does
        // to them happens before the view uses them.
        gonHelper.a(params);
        super.setLayoutParams(params);
    }


    @Override
    public void a(int width, int height) {
        gonHelper.a(width, height);
    }

    @Override
    public void setGonPadding(int padHorizontal) {
        gonHelper.setGonPadding(padHorizontal);
    }

    @Override
    public void a(int left, int top, int right, int bottom) {
        gonHelper.a(left, top, right, bottom);
    }

    @Override
    public int u_() {
        return gonHelper.u_();
    }

    @Override
    public void setGonPaddingTop(int paddingTop) {
        gonHelper.setGonPaddingTop(paddingTop);
    }

    @Override
    public int v_() {
        return gonHelper.v_();
    }

    @Override
    public void setGonMarginBottom(int marginBottom) {
        gonHelper.setGonMarginBottom(marginBottom);
    }

    @Override
    public int l_() {
        return gonHelper.l_();
    }

    @Override
    public void setGonWidth(int width) {
        gonHelper.setGonWidth(width);
    }

    @Override
    public int m_() {
        return gonHelper.m_();
    }

    @Override
    public void setGonHeight(int height) {
        gonHelper.setGonHeight(height);
    }

    @Override
    public int w_() {
        return gonHelper.w_();
    }

    @Override
    public void setGonPaddingLeft(int paddingLeft) {
        gonHelper.setGonPaddingLeft(paddingLeft);
    }

    @Override
    public int e() {
        return gonHelper.e();
    }

    @Override
    public void setGonPaddingRight(int paddingRight) {
        gonHelper.setGonPaddingRight(paddingRight);
    }

    @Override
    public int f_() {
        return gonHelper.f_();
    }

    @Override
    public void setGonPaddingBottom(int paddingBottom) {
        gonHelper.setGonPaddingBottom(paddingBottom);
    }

    @Override
    public int n_() {
        return gonHelper.n_();
    }

    @Override
    public void setGonMarginLeft(int marginLeft) {
        gonHelper.setGonMarginLeft(marginLeft);
    }

    @Override
    public int h() {
        return gonHelper.h();
    }

    @Override
    public void setGonMarginTop(int marginTop) {
        gonHelper.setGonMarginTop(marginTop);
    }

    @Override
    public int x_() {
        return gonHelper.x_();
    }

    @Override
    public void setGonMarginRight(int marginRight) {
        gonHelper.setGonMarginRight(marginRight);
    }

    @Override
    public void setGonMargin(int margin) {
        gonHelper.setGonMargin(margin);
    }

    @Override
    public void b(int left, int top, int right, int bottom) {
        gonHelper.b(left, top, right, bottom);
    }
}
