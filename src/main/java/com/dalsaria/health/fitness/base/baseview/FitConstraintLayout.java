/*
 * Constraint layout that sends its pre-IME key events and its touch events to a ScaleClickHelper
 * first, and runs the normal dispatch only when the helper returns false. The helper is built in
 * the constructor and also holds the click listener.
 */
package com.dalsaria.health.fitness.base.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dalsaria.gonzalez.layout.GonConstraintLayout;
import com.dalsaria.health.fitness.base.baseview.ext.click.ScaleClickHelper;

public class FitConstraintLayout extends GonConstraintLayout {

    private ScaleClickHelper touchHelper;

    public FitConstraintLayout(Context context) {
        this(context, null);
    }

    public FitConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // The real listener is kept by the helper. View still gets an empty listener because
        // setOnClickListener marks the view clickable for any listener it receives.
        super.setOnClickListener(view -> {});
    }
}
