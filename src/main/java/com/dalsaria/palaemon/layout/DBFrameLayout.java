package com.dalsaria.palaemon.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.dalsaria.gonzalez.layout.GonFrameLayout;
import com.dalsaria.palaemon.delegate.FocusDelegate;
import com.dalsaria.palaemon.focus.Focusable;
import com.dalsaria.palaemon.model.FocusBackground;

/**
 * Frame layout sized in design units whose D-pad keys, while it holds focus, move focus along its
 * pal_focus_* targets; it takes its pal_focus_ratio scale while focused.
 */
public class DBFrameLayout extends GonFrameLayout implements Focusable {

    private FocusDelegate focusDelegate;

    public DBFrameLayout(Context context) {
        this(context, null);
    }

    public DBFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DBFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        focusDelegate = new FocusDelegate(this);
        focusDelegate.loadAttributes(context, attrs);
    }

    @Override
    public float getOnFocusRatio() {
        return focusDelegate.getOnFocusRatio();
    }

    @Override
    public FocusBackground getOnFocusBgRes() {
        return focusDelegate.getOnFocusBgRes();
    }
}
