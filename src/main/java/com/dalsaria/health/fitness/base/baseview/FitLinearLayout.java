/*
 * Layout built on DBGonLayout that gives a ScaleClickHelper first claim on pre-IME key events and
 * touch events. The layout's own dispatch runs only for events the helper leaves unhandled, and
 * the click listener is kept by the helper.
 */
package com.dalsaria.health.fitness.base.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dalsaria.health.fitness.base.baseview.ext.click.ScaleClickHelper;
import com.dalsaria.palaemon.view.DBGonLayout;

public class FitLinearLayout extends DBGonLayout {

    private ScaleClickHelper touchHelper;

    public FitLinearLayout(Context context) {
        this(context, null);
    }

    public FitLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchHelper();
    }

    private void initTouchHelper() {
        touchHelper = new ScaleClickHelper(this);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        return touchHelper.handleKeyEvent(event) || super.dispatchKeyEventPreIme(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return touchHelper.handleTouchEvent(event) || super.dispatchTouchEvent(event);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        touchHelper.setClickListener(listener);
        // View receives only a no-op listener, which is enough to make the view clickable, while
        // the helper holds the caller's listener.
        super.setOnClickListener(view -> {});
    }
}
