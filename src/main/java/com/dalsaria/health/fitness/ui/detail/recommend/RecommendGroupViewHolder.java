/*
 * Shows a feed row of the detail page as a horizontal list of recommended items, built the same
 * way as the head row but with RecommendViewHolder cards. The constructor sets up one FocusAdapter
 * with a single view type and wraps it in a SeizeHolderTracker for the list. onPrepare fills that
 * adapter from the host's view model. It also passes the row's feed position as text to
 * getItemList. clear only drops the recyclerView field.
 */
package com.dalsaria.health.fitness.ui.detail.recommend;

import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.leanback.FocusAdapter;
import com.dalsaria.health.fitness.leanback.SeizeHolderTracker;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemRecommend;
import com.dalsaria.health.fitness.ui.base.BaseHorizontalRecyclerView;
import com.dalsaria.health.fitness.ui.detail.feed.ThemeDetailFeedAdapter;
import com.dalsaria.health.fitness.ui.detail.vm.ThemeDetailFeedVM;
import com.wangjie.seizerecyclerview.SeizePosition;

public class RecommendGroupViewHolder extends AnnounceViewHolder {

    /**
     * Outer feed adapter that onPrepare reads the row's view model from.
     */
    private ThemeDetailFeedAdapter host;

    /**
     * Same object as itemView, kept in a field so clear can drop it.
     */
    private BaseHorizontalRecyclerView recyclerView;
    private FocusAdapter<ThemeDetailItemRecommend> recommendSource;

    public RecommendGroupViewHolder(ViewGroup parent, ThemeDetailFeedAdapter host) {
        super(new BaseHorizontalRecyclerView(parent.getContext()));

        this.host = host;
        this.recyclerView = ((BaseHorizontalRecyclerView) itemView);
        recyclerView.setClipToPadding(false);
        recyclerView.setClipChildren(false);
        recyclerView.setGonHeight(646);

        recommendSource = new FocusAdapter<>();

        // 只有一种视图类型
        recommendSource.setItemTypeGetter(bean -> {
            // The single key must match the one registered just below.
            return -214340;
        });
        recommendSource.registerViewHolderOwner(-214340, new com.wangjie.seizerecyclerview.adapter.ViewHolderOwner(parent.getContext()) {
            @Override
            public com.wangjie.seizerecyclerview.BaseViewHolder createViewHolder(ViewGroup parent) {
                // Each card shares recommendSource, so it reads the items that onPrepare sets.
                return new RecommendViewHolder(parent, recommendSource);
            }
        });

        SeizeHolderTracker tracker = SeizeHolderTracker.wrap(recommendSource);
        recommendSource.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(tracker);
    }

    @Override
    public void onExecute(com.wangjie.seizerecyclerview.BaseViewHolder h, SeizePosition position) {
    }

    @Override
    public void onPrepare(com.wangjie.seizerecyclerview.BaseViewHolder h, SeizePosition position) {
        ThemeDetailFeedVM feedVM = host.getItemAt(position.getSubSourcePosition());
        // With no model, the previous recommendations stay in the list.
        if (feedVM == null) {
            return;
        }

        // String.valueOf turns a feed position of 3 into "3". This row passes it alongside the
        // item class, unlike the head row.
        recommendSource.setList(feedVM.getItemList(ThemeDetailItemRecommend.class, String.valueOf(position.getPosition())));
        recommendSource.notifyDataSetChanged();
    }

    /**
     * Drops the recycler. recommendSource stays: the feed's recycler may bind this holder again (a
     * detail that another course reopens), and onPrepare fills it.
     */
    public void clear() {
        // itemView still refers to the same list view, so only this field reference goes away.
        if (recyclerView != null) {
            recyclerView = null;
        }
    }
}
