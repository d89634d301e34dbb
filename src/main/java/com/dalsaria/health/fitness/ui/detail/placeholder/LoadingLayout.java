/*
 * A FitConstraintLayout whose only content is the layout_loading_anim resource, inflated into
 * itself.
 */
package com.dalsaria.health.fitness.ui.detail.placeholder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitConstraintLayout;

public class LoadingLayout extends FitConstraintLayout {

    public LoadingLayout(Context context) {
        // The shorter constructors chain down to the three-argument one, so initView runs exactly
        // once on every construction path.
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated views directly as children of this
        // layout.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_loading_anim, this);
    }
}
