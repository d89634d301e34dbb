/*
 * Stores one view's size, margins and paddings in design units and writes them into that view,
 * scaled to the running screen by ScreenAdapter. Padding goes straight to the view through
 * setPadding whenever the XML attributes are read or a padding setter runs. Width, height and
 * margins live in the layout params. The owning view's setLayoutParams override calls
 * onSetLayoutParams, and each setter re-applies the current params, so the scaled values hold
 * through any params the parent later hands in. Integer.MIN_VALUE marks a value never set, and
 * such a value leaves its field of the params or padding untouched.
 */
package com.dalsaria.gonzalez.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.gonzalez.R;
import com.dalsaria.gonzalez.ScreenAdapter;

/**
 * Keeps the design-unit size, margins and paddings of one view and writes them, scaled by
 * {@link ScreenAdapter}, into the view. Width, height and margins reach the view's layout params
 * each time params are set, so a value given before the view has a parent is applied when the
 * parent adds it. Values never set leave the params as the parent or the XML made them.
 */
public class GonHelper {

    /**
     * Marks a value that was never set.
     */
    private static final int NOT_SET = Integer.MIN_VALUE;

    private final View view;

    /**
     * All of these are in design units, not pixels. Each starts unset, so nothing overrides the
     * params or padding until a value arrives from XML or from a setter.
     */
    private int gonWidth = NOT_SET;
    private int gonHeight = NOT_SET;
    private int gonMarginLeft = NOT_SET;
    private int gonMarginTop = NOT_SET;
    private int gonMarginRight = NOT_SET;
    private int gonMarginBottom = NOT_SET;
    private int gonPaddingLeft = NOT_SET;
    private int gonPaddingTop = NOT_SET;
    private int gonPaddingRight = NOT_SET;
    private int gonPaddingBottom = NOT_SET;

    public GonHelper(View view) {
        this.view = view;
    }

    /**
     * Reads the gon_* attributes (design units) of the GonView styleable; attributes that are
     * absent stay unset.
     */
    public void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GonView);
        try {
            // The current field is the default, so an absent attribute keeps the value unset.
            gonWidth = a.getInt(R.styleable.GonView_gon_width, gonWidth);
            gonHeight = a.getInt(R.styleable.GonView_gon_height, gonHeight);
            // The general margin is only a fallback for each side: gon_margin=10 with
            // gon_marginLeft=4 gives left 4 and top, right and bottom 10.
            int margin = a.getInt(R.styleable.GonView_gon_margin, NOT_SET);
            gonMarginLeft = a.getInt(R.styleable.GonView_gon_marginLeft, margin);
            gonMarginTop = a.getInt(R.styleable.GonView_gon_marginTop, margin);
            gonMarginRight = a.getInt(R.styleable.GonView_gon_marginRight, margin);
            gonMarginBottom = a.getInt(R.styleable.GonView_gon_marginBottom, margin);
            // Padding uses the same per-side fallback as margins.
            int padding = a.getInt(R.styleable.GonView_gon_padding, NOT_SET);
            gonPaddingLeft = a.getInt(R.styleable.GonView_gon_paddingLeft, padding);
            gonPaddingTop = a.getInt(R.styleable.GonView_gon_paddingTop, padding);
            gonPaddingRight = a.getInt(R.styleable.GonView_gon_paddingRight, padding);
            gonPaddingBottom = a.getInt(R.styleable.GonView_gon_paddingBottom, padding);
        } finally {
            a.recycle();
        }
        // Padding can be written now because it lives on the view itself; size and margins wait
        // for the params the parent gives.
        applyPadding();
    }

    /**
     * Writes the set values into params that are about to be given to the view.
     */
    public void onSetLayoutParams(ViewGroup.LayoutParams params) {
        // With null params there is nothing to write, and the stored values wait for the next
        // params.
        if (params == null) {
            return;
        }
        ScreenAdapter adapter = ScreenAdapter.getInstance();
        if (gonWidth != NOT_SET) {
            // On a screen 1280 pixels wide, gon_width 200 gives round(200 * 1280 / 1920) =
            // round(133.3) = 133 pixels. Height follows the screen height instead.
            params.width = isLayoutConstant(gonWidth) ? gonWidth : adapter.scaleX(gonWidth);
        }
        if (gonHeight != NOT_SET) {
            params.height = isLayoutConstant(gonHeight) ? gonHeight : adapter.scaleY(gonHeight);
        }
        // Margins are written only into MarginLayoutParams. With plain LayoutParams they stay
        // stored until params of that kind arrive.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            if (gonMarginLeft != NOT_SET) {
                margins.leftMargin = adapter.scaleX(gonMarginLeft);
            }
            if (gonMarginTop != NOT_SET) {
                margins.topMargin = adapter.scaleY(gonMarginTop);
            }
            if (gonMarginRight != NOT_SET) {
                margins.rightMargin = adapter.scaleX(gonMarginRight);
            }
            if (gonMarginBottom != NOT_SET) {
                margins.bottomMargin = adapter.scaleY(gonMarginBottom);
            }
        }
    }

    /**
     * MATCH_PARENT and WRAP_CONTENT pass unscaled because scaling would change them: WRAP_CONTENT
     * (-2) on a screen 3840 pixels wide would become -4.
     */
    private static boolean isLayoutConstant(int size) {
        return size == ViewGroup.LayoutParams.MATCH_PARENT || size == ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Re-applies the params the view already has; before it has any, the parent applies the
     * values when it adds the view.
     */
    private void applyLayoutParams() {
        // Params are null until a parent or an inflater sets them, so a setter called earlier only
        // stores its value.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            onSetLayoutParams(params);
            // The same object is passed back because View.setLayoutParams requests a new layout,
            // which changing the fields alone does not. The view's override runs onSetLayoutParams
            // a second time and gets the same result.
            view.setLayoutParams(params);
        }
    }

    /**
     * Left and right follow the screen width, top and bottom the height. A side never set keeps
     * the view's current padding, such as XML android:padding.
     */
    private void applyPadding() {
        ScreenAdapter adapter = ScreenAdapter.getInstance();
        view.setPadding(
                gonPaddingLeft == NOT_SET ? view.getPaddingLeft() : adapter.scaleX(gonPaddingLeft),
                gonPaddingTop == NOT_SET ? view.getPaddingTop() : adapter.scaleY(gonPaddingTop),
                gonPaddingRight == NOT_SET ? view.getPaddingRight() : adapter.scaleX(gonPaddingRight),
                gonPaddingBottom == NOT_SET ? view.getPaddingBottom() : adapter.scaleY(gonPaddingBottom));
    }

    /**
     * Getters answer in design units and give 0 for a value never set, so an unset value and a set
     * 0 look the same to callers.
     */
    private static int valueOf(int gonValue) {
        return gonValue == NOT_SET ? 0 : gonValue;
    }

    /**
     * Stores both values before a single params pass, so the view is laid out again once rather
     * than twice.
     */
    public void setGonSize(int width, int height) {
        gonWidth = width;
        gonHeight = height;
        applyLayoutParams();
    }

    public int getGonWidth() {
        return valueOf(gonWidth);
    }

    public void setGonWidth(int width) {
        gonWidth = width;
        applyLayoutParams();
    }

    public int getGonHeight() {
        return valueOf(gonHeight);
    }

    public void setGonHeight(int height) {
        gonHeight = height;
        applyLayoutParams();
    }

    public int getGonMarginLeft() {
        return valueOf(gonMarginLeft);
    }

    public void setGonMarginLeft(int marginLeft) {
        gonMarginLeft = marginLeft;
        applyLayoutParams();
    }

    public int getGonMarginTop() {
        return valueOf(gonMarginTop);
    }

    public void setGonMarginTop(int marginTop) {
        gonMarginTop = marginTop;
        applyLayoutParams();
    }

    public int getGonMarginRight() {
        return valueOf(gonMarginRight);
    }

    public void setGonMarginRight(int marginRight) {
        gonMarginRight = marginRight;
        applyLayoutParams();
    }

    public int getGonMarginBottom() {
        return valueOf(gonMarginBottom);
    }

    public void setGonMarginBottom(int marginBottom) {
        gonMarginBottom = marginBottom;
        applyLayoutParams();
    }

    /**
     * Puts the same margin on all four sides in one params pass.
     */
    public void setGonMargin(int margin) {
        setGonMargin(margin, margin, margin, margin);
    }

    public void setGonMargin(int left, int top, int right, int bottom) {
        gonMarginLeft = left;
        gonMarginTop = top;
        gonMarginRight = right;
        gonMarginBottom = bottom;
        applyLayoutParams();
    }

    public int getGonPaddingLeft() {
        return valueOf(gonPaddingLeft);
    }

    public void setGonPaddingLeft(int paddingLeft) {
        gonPaddingLeft = paddingLeft;
        applyPadding();
    }

    public int getGonPaddingTop() {
        return valueOf(gonPaddingTop);
    }

    public void setGonPaddingTop(int paddingTop) {
        gonPaddingTop = paddingTop;
        applyPadding();
    }

    public int getGonPaddingRight() {
        return valueOf(gonPaddingRight);
    }

    public void setGonPaddingRight(int paddingRight) {
        gonPaddingRight = paddingRight;
        applyPadding();
    }

    public int getGonPaddingBottom() {
        return valueOf(gonPaddingBottom);
    }

    public void setGonPaddingBottom(int paddingBottom) {
        gonPaddingBottom = paddingBottom;
        applyPadding();
    }

    /**
     * Puts the same padding on all four sides through setGonPaddings, so setPadding runs once.
     */
    public void setGonPadding(int padding) {
        setGonPaddings(padding, padding, padding, padding);
    }

    /**
     * The layouts route GonView2's four-side setGonPadding to this method.
     */
    public void setGonPaddings(int left, int top, int right, int bottom) {
        gonPaddingLeft = left;
        gonPaddingTop = top;
        gonPaddingRight = right;
        gonPaddingBottom = bottom;
        applyPadding();
    }
}
