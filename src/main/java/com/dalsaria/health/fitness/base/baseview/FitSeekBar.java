/*
 * A frame view that adds nothing to its parent class; its constructors only forward context,
 * attributes and style, passing null attributes or style 0 for the shorter forms.
 */
package com.dalsaria.health.fitness.base.baseview;

import android.content.Context;
import android.util.AttributeSet;

import com.dalsaria.palaemon.view.DBGonFrame;

public class FitSeekBar extends DBGonFrame {


    public FitSeekBar(Context context) {
        super(context, null);
    }

    public FitSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public FitSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
