/*
 * Relative layout that hands pre-IME key events and touch events to a ScaleClickHelper first, and
 * dispatches normally only when the helper returns false. The helper also holds the click listener
 * and can have its click animation switched off.
 */
package com.dalsaria.health.fitness.base.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dalsaria.gonzalez.layout.GonRelativeLayout;
import com.dalsaria.health.fitness.base.baseview.ext.click.ScaleClickHelper;

public class FitRelativeLayout extends GonRelativeLayout {

    private ScaleClickHelper touchHelper;

    public FitRelativeLayout(Context context) {
        this(context, null);
    }

    public FitRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // Clicks reach the helper's listener, and the empty one given to View only keeps the view
        // clickable.
        super.setOnClickListener(view -> {});
    }

    public void setUseClickAnimation(boolean useClickAnimation) {
        // The flag is stored inverted, so passing false disables the helper's animation.
        touchHelper.setAnimationDisabled(!useClickAnimation);
    }
}
