/*
 * Gives a GonViewPager the palaemon focus behaviour: the constructor builds a FocusDelegate for
 * this view and loads its attributes, and the Focusable getters read the ratio and background from
 * that delegate.
 */
package com.dalsaria.palaemon.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.dalsaria.gonzalez.view.GonViewPager;
import com.dalsaria.palaemon.delegate.FocusDelegate;
import com.dalsaria.palaemon.focus.Focusable;
import com.dalsaria.palaemon.model.FocusBackground;

/**
 * ViewPager sized in design units whose D-pad keys, while it holds focus, move focus along its
 * pal_focus_* targets.
 */
public class DBViewPager extends GonViewPager implements Focusable {

    private FocusDelegate focusDelegate;

    public DBViewPager(Context context) {
        this(context, null);
    }

    public DBViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The one-argument constructor also runs through here, so the delegate exists before any
        // getter is called.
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
