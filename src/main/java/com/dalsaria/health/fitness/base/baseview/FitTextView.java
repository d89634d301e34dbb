/*
 * A text view that draws in the DIN regular typeface and routes key and touch events through a
 * ScaleClickHelper before normal dispatch. Any event the helper reports as handled stops there and
 * never reaches the superclass. The helper also owns the click listener. Text scrolls as a marquee
 * while delayed focus is pending and is cut with an end ellipsis once it is cancelled.
 */
package com.dalsaria.health.fitness.base.baseview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.dalsaria.health.fitness.base.baseview.ext.click.ScaleClickHelper;
import com.dalsaria.health.fitness.font.DinFonts;
import com.dalsaria.palaemon.view.DBTextView;

public class FitTextView extends DBTextView {

    /**
     * Created in every constructor, so it is never null once construction finishes.
     */
    private ScaleClickHelper eventHelper;

    public FitTextView(Context context) {
        super(context);
        initDelegate();
    }

    public FitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDelegate();
    }

    public FitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDelegate();
    }

    private void initDelegate() {
        setTypeface(DinFonts.dinRegular.getTypeface());
        eventHelper = new ScaleClickHelper(this);
    }

    @Override
    public void postFocusDelayed() {
        // Switches to marquee before the parent's delayed-focus work runs.
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        super.postFocusDelayed();
    }

    @Override
    public void cancelFocusDelayed() {
        super.cancelFocusDelayed();
        // Restores end ellipsis after the parent cancels, so the text stops scrolling and is cut
        // instead.
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Runs before the input method sees the key; a true result from the helper consumes the
        // key.
        if (eventHelper.handleKeyEvent(event)) return true;
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (eventHelper.handleTouchEvent(event)) return true;
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Clicks are delivered by the helper; the view itself gets a no-op listener.
        eventHelper.setClickListener(l);
        // Registering even an empty listener with the superclass marks the view clickable, as
        // Android does for any click listener.
        super.setOnClickListener(view -> {

        });
    }
}
