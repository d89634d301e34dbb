/*
 * Frame layout whose pre-IME key events and touch events go through a ScaleClickHelper before the
 * frame layout's own dispatch. That dispatch runs only when the helper returns false, and the
 * click listener is kept by the helper.
 */
package com.dalsaria.health.fitness.base.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dalsaria.health.fitness.base.baseview.ext.click.ScaleClickHelper;
import com.dalsaria.palaemon.layout.DBFrameLayout;

public class FitFrameLayout extends DBFrameLayout {

    private ScaleClickHelper touchHelper;

    public FitFrameLayout(Context context) {
        this(context, null);
    }

    public FitFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // An empty listener goes to View so the view is still made clickable, while the helper
        // holds the listener it will actually call.
        super.setOnClickListener(view -> {});
    }
}
