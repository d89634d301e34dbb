/*
 * Fills a feed row with a LoadingLayout. Both bind hooks are empty, so the row looks the same at
 * any position it is bound to.
 */
package com.dalsaria.health.fitness.ui.detail.placeholder;

import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.ui.detail.feed.ThemeDetailFeedAdapter;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.BaseViewHolder;

public class PlaceholderViewHolder extends AnnounceViewHolder {

    public PlaceholderViewHolder(ViewGroup parent, ThemeDetailFeedAdapter host) {
        // The host argument is not stored; the view needs no feed data.
        super(new LoadingLayout(parent.getContext()));
    }

    @Override
    public void onPrepare(BaseViewHolder h, SeizePosition position) {
    }

    @Override
    public void onExecute(BaseViewHolder h, SeizePosition position) {
    }

}
