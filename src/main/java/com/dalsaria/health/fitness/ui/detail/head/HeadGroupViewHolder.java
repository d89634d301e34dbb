/*
 * Shows a feed row of the theme detail page as a horizontal list of head items. The constructor
 * gives the row its own FocusAdapter with one view type, whose holders are HeadViewHolder
 * instances that share that adapter. The adapter is wrapped in a SeizeHolderTracker, and the
 * wrapper becomes the list's adapter. Each time the outer feed binds the row, onPrepare fetches
 * the feed view model and replaces the inner list with its ThemeDetailItemHead entries. The inner
 * holders then read their items from the adapter that this bind has just filled.
 */
package com.dalsaria.health.fitness.ui.detail.head;

import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.leanback.FocusAdapter;
import com.dalsaria.health.fitness.leanback.SeizeHolderTracker;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemHead;
import com.dalsaria.health.fitness.ui.base.BaseHorizontalRecyclerView;
import com.dalsaria.health.fitness.ui.detail.feed.ThemeDetailFeedAdapter;
import com.dalsaria.health.fitness.ui.detail.vm.ThemeDetailFeedVM;
import com.wangjie.seizerecyclerview.SeizePosition;

/**
 * 详情页头部横向列表.
 */
public class HeadGroupViewHolder extends AnnounceViewHolder {

    /**
     * The outer feed adapter. onPrepare reads this row's view model from it, not from the holder
     * itself.
     */
    private ThemeDetailFeedAdapter host;
    private FocusAdapter<ThemeDetailItemHead> headSource;

    public HeadGroupViewHolder(ViewGroup parent, ThemeDetailFeedAdapter host) {
        super(new BaseHorizontalRecyclerView(parent.getContext()));

        this.host = host;

        BaseHorizontalRecyclerView headView = ((BaseHorizontalRecyclerView) itemView);
        // Turning off both kinds of clipping lets the child cards draw into the list's padding and
        // past their own bounds.
        headView.setClipToPadding(false);
        headView.setClipChildren(false);
        headView.setGonHeight(618);

        headSource = new FocusAdapter<>();

        // 只有一种视图类型
        headSource.setItemTypeGetter(bean -> {
            // Every item maps to this one key, which must equal the key registered on the next
            // statement.
            return -214340;
        });
        headSource.registerViewHolderOwner(-214340, new com.wangjie.seizerecyclerview.adapter.ViewHolderOwner(parent.getContext()) {
            @Override
            public com.wangjie.seizerecyclerview.BaseViewHolder createViewHolder(ViewGroup parent) {
                // The inner holder gets headSource itself, so it reads its item from the list that
                // onPrepare sets.
                return new HeadViewHolder(parent, headSource);
            }
        });

        SeizeHolderTracker tracker = SeizeHolderTracker.wrap(headSource);

        // The adapter is attached to the list view, while the tracker that wraps it is what
        // setAdapter receives.
        headSource.attachToRecyclerView(headView);
        headView.setAdapter(tracker);

    }

    @Override
    public void onExecute(com.wangjie.seizerecyclerview.BaseViewHolder h, SeizePosition position) {
    }

    @Override
    public void onPrepare(com.wangjie.seizerecyclerview.BaseViewHolder h, SeizePosition position) {
        ThemeDetailFeedVM feedVM = host.getItemAt(position.getSubSourcePosition());
        // With no model at this position the inner list keeps whatever items it held before.
        if (feedVM == null) {
            return;
        }

        // setList replaces the whole list, and notifyDataSetChanged makes the inner list rebind
        // every visible card.
        headSource.setList(feedVM.getItemList(ThemeDetailItemHead.class));
        headSource.notifyDataSetChanged();
    }

}
