/*
 * Hosts one horizontal row of difficulty-level items. The constructor builds a horizontal
 * RecyclerView whose FocusAdapter has a single view type that creates DiffLevelItemHolder
 * instances. Those item holders share the same adapter, and the adapter is wrapped in a tracking
 * SeizeHolderTracker that becomes the RecyclerView's adapter. onPrepare pulls this row's items
 * from the outer HomeRowAdapter into the inner adapter, and onReset empties it again.
 */
package com.dalsaria.health.fitness.ui.home.difflevel;

import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.leanback.FocusAdapter;
import com.dalsaria.health.fitness.leanback.SeizeHolderTracker;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonDiffLevelItem;
import com.dalsaria.health.fitness.ui.base.BaseHorizontalRecyclerView;
import com.dalsaria.health.fitness.ui.home.common.vm.HomeCommonRowVM;
import com.dalsaria.health.fitness.ui.home.rows.adapter.HomeRowAdapter;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.adapter.ViewHolderOwner;

import java.util.List;

public class DiffLevelRowHolder extends AnnounceViewHolder {
    private HomeRowAdapter rowProvider;
    private FocusAdapter<HomeCommonDiffLevelItem> itemSource;

    public DiffLevelRowHolder(ViewGroup parent, HomeRowAdapter rowProvider) {
        super(new BaseHorizontalRecyclerView(parent.getContext()));
        this.rowProvider = rowProvider;
        BaseHorizontalRecyclerView rv = (BaseHorizontalRecyclerView) itemView;
        // This row is 200 high, while the image row uses 320 to fit its 320x320 posters.
        rv.setGonHeight(200);
        rv.setHasFixedSize(true);                                 //设置recyclerview内容的大小不变
        rv.setItemViewCacheSize(2);                               //设置ViewCache存储的视图个数

        itemSource = new FocusAdapter<>();
        // every item in this row uses the same view type
        itemSource.setItemTypeGetter(item -> -214340);
        // The registered key has to equal the value the type getter returns, or no owner would
        // match when holders are created.
        itemSource.registerViewHolderOwner(-214340, new ViewHolderOwner(parent.getContext()) {
            @Override
            public BaseViewHolder createViewHolder(ViewGroup viewGroup) {
                // Passing the same itemSource lets each item holder read the list that onPrepare
                // sets.
                return new DiffLevelItemHolder(viewGroup, itemSource);
            }
        });

        // The tracker, not itemSource, is set as the RecyclerView's adapter below. itemSource is
        // still attached to the RecyclerView on its own.
        SeizeHolderTracker tracker = SeizeHolderTracker.wrap(itemSource);
        tracker.setTracking(true);
        itemSource.attachToRecyclerView(rv);
        rv.setAdapter(tracker);
    }

    @Override
    public void onPrepare(BaseViewHolder holder, SeizePosition position) {
        HomeCommonRowVM rowItemAt = rowProvider.getItemAt(position.getSubSourcePosition());
        if (null == rowItemAt) return;
        // Items are keyed by the outer position as a string. For example, outer position 5 looks
        // up key "5".
        List<HomeCommonDiffLevelItem> itemList = rowItemAt.getItemList(
                HomeCommonDiffLevelItem.class,
                String.valueOf(position.getPosition()));
        itemSource.setList(itemList);
        // Notifying after setList makes the RecyclerView rebind its item holders against the new
        // list.
        itemSource.notifyDataSetChanged();
    }

    @Override
    public void onReset() {
        super.onReset();
        // Clearing the list keeps a recycled row from showing the previous row's items before the
        // next prepare.
        itemSource.setList(null);
        itemSource.notifyDataSetChanged();
    }

    @Override
    public void onExecute(BaseViewHolder holder, SeizePosition position) {

    }

}
