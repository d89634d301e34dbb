/*
 * Displays one home row as a horizontal list of image cards. Each row holder owns a FocusAdapter
 * of HomeCommonTwoImgItem, wrapped in a tracking SeizeHolderTracker, whose child holders are
 * TwoImgItemHolder instances that read from that same adapter. onPrepare loads the row model from
 * the shared HomeRowAdapter and replaces the adapter's list with the model's two-image items.
 * onReset empties the list so that a recycled row holds no stale cards.
 */
package com.dalsaria.health.fitness.ui.home.row.twoimg;

import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.leanback.FocusAdapter;
import com.dalsaria.health.fitness.leanback.SeizeHolderTracker;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonTwoImgItem;
import com.dalsaria.health.fitness.ui.base.BaseHorizontalRecyclerView;
import com.dalsaria.health.fitness.ui.home.common.vm.HomeCommonRowVM;
import com.dalsaria.health.fitness.ui.home.rows.adapter.HomeRowAdapter;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.adapter.ViewHolderOwner;

public class TwoImgRowHolder extends AnnounceViewHolder {

    private HomeRowAdapter dataSource;

    private FocusAdapter<HomeCommonTwoImgItem> items;

    public TwoImgRowHolder(ViewGroup parent, HomeRowAdapter dataSource) {
        super(new BaseHorizontalRecyclerView(parent.getContext()));
        this.dataSource = dataSource;
        BaseHorizontalRecyclerView recyclerView = (BaseHorizontalRecyclerView) itemView;
        // The row gets a fixed height, so setHasFixedSize applies; up to 4 off-screen item views
        // are kept in the cache.
        recyclerView.setGonHeight(398);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(4);

        items = new FocusAdapter<>();
        // One type key for all items, matching the registration below, so every card is a
        // TwoImgItemHolder.
        items.setItemTypeGetter(
                item -> {
                    return -214340;
                });

        items.registerViewHolderOwner(-214340, new ViewHolderOwner(parent.getContext()) {

            @Override
            public com.wangjie.seizerecyclerview.BaseViewHolder createViewHolder(ViewGroup parent) {
                return new TwoImgItemHolder(parent, items);
            }
        });

        SeizeHolderTracker recyclerViewTracker = SeizeHolderTracker.wrap(items);
        // Tracking is enabled on this row's wrapper, unlike the exit dialog's list.
        recyclerViewTracker.setTracking(true);
        items.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(recyclerViewTracker);
    }

    @Override
    public void onPrepare(com.wangjie.seizerecyclerview.BaseViewHolder holder, SeizePosition position) {
        HomeCommonRowVM vm = dataSource.getItemAt(position.getSubSourcePosition());

        /**
         * 如果vm为空，就直接返回
         */
        if (null == vm) {
            return;
        }
        // The model is found by sub-source position, but the item list is requested with the
        // holder's overall position as a string, e.g. position 3 passes "3".
        items.setList(vm.getItemList(HomeCommonTwoImgItem.class, String.valueOf(position.getPosition())));
        items.notifyDataSetChanged();
    }

    @Override
    public void onExecute(com.wangjie.seizerecyclerview.BaseViewHolder holder, SeizePosition position) {

    }

    @Override
    public void onReset() {
        super.onReset();
        // Clearing the list and notifying the adapter drops the previous row's cards until the
        // next onPrepare sets new ones.
        items.setList(null);
        items.notifyDataSetChanged();
    }
}
