package com.dalsaria.health.fitness.control.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dalsaria.palaemon.layout.HorizontalGridRecyclerView;

/**
 * Adds no behaviour. The three constructors only forward to HorizontalGridRecyclerView, which lets it be
 * inflated from XML.
 */
public class FitRecyclerView extends HorizontalGridRecyclerView {
    public FitRecyclerView(Context context) {
        super(context);
    }

    public FitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
