package com.dalsaria.health.fitness.base.baseview;

import android.content.Context;
import android.util.AttributeSet;

import com.dalsaria.gonzalez.view.GonProgressBar;

/**
 * Only forwards the three standard constructors to GonProgressBar and adds no behaviour.
 */
public class FitProgressBar extends GonProgressBar {
    public FitProgressBar(Context context) {
        super(context);
    }

    public FitProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
