/*
 * Thin subclass with the three usual view constructors, each passing straight to the parent class,
 * so it can be built in code or inflated from XML.
 */
package com.dalsaria.health.fitness.control.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.dalsaria.gonzalez.layout.GonRelativeLayout;

/**
 * <p>基础布局</p>
 */

public class FitRelativeLayout extends GonRelativeLayout {

    public FitRelativeLayout(Context context) {
        super(context);
    }

    public FitRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
