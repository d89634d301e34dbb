/*
 * Thin subclass with the three usual view constructors, each passing straight to the parent class,
 * so it can be built in code or inflated from XML.
 */
package com.dalsaria.health.fitness.control.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.dalsaria.gonzalez.layout.GonLinearLayout;

/**
 * <p>基础布局</p>
 */

public class FitLinearLayout extends GonLinearLayout {

    public FitLinearLayout(Context context) {
        super(context);
    }

    public FitLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
