/*
 * Constraint layout base that meets ViewAttachable by making attachViewToParent and
 * detachViewFromParent public. Both overrides pass straight to the parent class, so callers
 * outside the view can attach and detach children without a full add or remove.
 */
package com.dalsaria.health.fitness.control.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.gonzalez.layout.GonConstraintLayout;
import com.dalsaria.hqplayer.view.ViewAttachable;

/**
 * <p>基础布局</p>
 */

public class FitConstraintLayout extends GonConstraintLayout implements ViewAttachable {




    public FitConstraintLayout(Context context) {
        super(context);
    }

    public FitConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Widening the method to public is what lets ViewAttachable callers reach it; the behaviour
     * stays the parent's.
     */
    @Override
    public void attachViewToParent(View child, int index, ViewGroup.LayoutParams params) {
        super.attachViewToParent(child, index, params);
    }

    @Override
    public void detachViewFromParent(int index) {
        super.detachViewFromParent(index);
    }


}
