/*
 * A view pager that adds nothing to its parent class and only forwards context and attributes to
 * its constructors.
 */
package com.dalsaria.health.fitness.base.baseview;

import android.content.Context;
import android.util.AttributeSet;

import com.dalsaria.palaemon.layout.DBViewPager;

public class FitViewPager extends DBViewPager {

    public FitViewPager(Context context) {
        super(context);
    }

    public FitViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
