package com.dalsaria.health.fitness.base.baseview;

import android.content.Context;
import android.util.AttributeSet;

import com.dalsaria.gonzalez.view.b;

/**
 * Only forwards the three standard constructors to b and adds no behaviour.
 */
public class FitProgressBar extends b {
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
