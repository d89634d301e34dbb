/*
 * Recycler holder for an empty spacer row in the AI detail feed. It wraps a new
 * AIThemeDetailBlankView and binds nothing in onPrepare or onExecute, so the row's look comes only
 * from that view's layout.
 */
package com.dalsaria.health.fitness.ui.detail_ai.blank;

import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.ui.detail_ai.feed.AIThemeDetailFeedAdapter;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.BaseViewHolder;

/**
 * AI详情-占位
 */

public class AIThemeDetailBlankHolder extends AnnounceViewHolder {

    /**
     * The adapter argument is not stored; only the parent's context is used, to build the view.
     */
    public AIThemeDetailBlankHolder(ViewGroup parent, AIThemeDetailFeedAdapter aiThemeDetailFeedAdapter) {
        super(new AIThemeDetailBlankView(parent.getContext()));
    }

    @Override
    public void onPrepare(BaseViewHolder holder, SeizePosition seizePosition) {
        //占位无绑定
    }

    @Override
    public void onExecute(BaseViewHolder holder, SeizePosition seizePosition) {
        //占位无绑定
    }

}
