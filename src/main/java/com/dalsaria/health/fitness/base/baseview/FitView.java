/*
 * A plain view that adds nothing to its parent class; the shorter constructors chain to the
 * three-argument one with null attributes and style 0.
 */
package com.dalsaria.health.fitness.base.baseview;

import android.content.Context;
import android.util.AttributeSet;

import com.dalsaria.palaemon.view.DBGonView;

public class FitView extends DBGonView {
    public FitView(Context context) {
        this(context,null);
    }

    public FitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
