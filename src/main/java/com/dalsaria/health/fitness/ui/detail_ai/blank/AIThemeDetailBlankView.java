/*
 * Spacer view for the AI detail feed whose only content is the view_ai_theme_detail_blank layout,
 * inflated into itself.
 */
package com.dalsaria.health.fitness.ui.detail_ai.blank;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitConstraintLayout;

/**
 * AI详情-占位视图
 */

public class AIThemeDetailBlankView extends FitConstraintLayout {

    public AIThemeDetailBlankView(Context context) {
        this(context, null);
    }

    public AIThemeDetailBlankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain into this one, so initView runs once whichever constructor
     * is used.
     */
    public AIThemeDetailBlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // With this view as the root, the layout's children are attached directly inside this
        // layout rather than returned as a separate tree.
        LayoutInflater.from(getContext()).inflate(R.layout.view_ai_theme_detail_blank, this);
    }

}
