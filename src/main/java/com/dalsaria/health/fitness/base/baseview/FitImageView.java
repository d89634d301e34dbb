/*
 * Image view whose pre-IME key events and touch events are offered to a ScaleClickHelper before
 * the image view's own dispatch, and the helper also keeps the click listener.
 */
package com.dalsaria.health.fitness.base.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dalsaria.health.fitness.base.baseview.ext.click.ScaleClickHelper;
import com.dalsaria.palaemon.view.DBGonImageView;

public class FitImageView extends DBGonImageView {

    private ScaleClickHelper touchHelper;

    public FitImageView(Context context) {
        this(context, null);
    }

    public FitImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDelegate();
    }

    private void initDelegate() {
        touchHelper = new ScaleClickHelper(this);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        return touchHelper.handleKeyEvent(event) || super.dispatchKeyEventPreIme(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When the helper returns true, super is never called, so the image view's normal touch
        // handling sees nothing of that event.
        return touchHelper.handleTouchEvent(event) || super.dispatchTouchEvent(event);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        touchHelper.setClickListener(listener);
        // The empty listener keeps View marking this view clickable, while clicks reach the
        // listener stored in the helper.
        super.setOnClickListener(view -> {});
    }
}
