/*
 * Hosts one horizontal row of titled image cards in the home list. The constructor wires a
 * FocusAdapter with one view type that creates ThreeImgTitleHolder cards sharing the adapter. It
 * wraps that adapter in a tracking SeizeHolderTracker and gives the tracker to the recycler view.
 * onPrepare fills the adapter from the row view model, keyed by the row's position, and refreshes.
 * onReset sets the list to null and refreshes.
 */
package com.dalsaria.health.fitness.ui.home.threeimgtitle;

import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.leanback.FocusAdapter;
import com.dalsaria.health.fitness.leanback.SeizeHolderTracker;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonThreeImgTitleItem;
import com.dalsaria.health.fitness.ui.base.BaseHorizontalRecyclerView;
import com.dalsaria.health.fitness.ui.home.common.vm.HomeCommonRowVM;
import com.dalsaria.health.fitness.ui.home.rows.adapter.HomeRowAdapter;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.adapter.ViewHolderOwner;

public class ThreeImgTitleRowHolder extends AnnounceViewHolder {
    private HomeRowAdapter rowProvider;
    private FocusAdapter<HomeCommonThreeImgTitleItem> adapter;

    public ThreeImgTitleRowHolder(ViewGroup viewGroup, HomeRowAdapter rowProvider) {
        super(new BaseHorizontalRecyclerView(viewGroup.getContext()));
        this.rowProvider = rowProvider;

        BaseHorizontalRecyclerView recyclerView = (BaseHorizontalRecyclerView) this.itemView;
        // Height 490, taller than the plain image row's 315. Fixed size means list changes do not
        // resize the recycler, and 4 off-screen cards are kept for reuse.
        recyclerView.setGonHeight(490);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(4);

        adapter = new FocusAdapter<>();
        // every item of this row uses the same view type
        adapter.setItemTypeGetter(item -> -214340);
        // Registered under the id the type getter returns for every item, so each card is built as
        // a ThreeImgTitleHolder sharing this adapter.
        adapter.registerViewHolderOwner(-214340, new ViewHolderOwner(viewGroup.getContext()) {
            @Override
            public BaseViewHolder createViewHolder(ViewGroup viewGroup) {
                return new ThreeImgTitleHolder(viewGroup, adapter);
            }
        });
        SeizeHolderTracker tracker = SeizeHolderTracker.wrap(adapter);
        tracker.setTracking(true);
        adapter.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(tracker);
    }

    @Override
    public void onPrepare(BaseViewHolder vh, SeizePosition position) {
        HomeCommonRowVM vm = rowProvider.getItem(position.getSubSourcePosition());
        if (null == vm) {
            return;
        }
        adapter.setList(vm.getItemList(HomeCommonThreeImgTitleItem.class, String.valueOf(position.getPosition())));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onReset() {
        super.onReset();
        adapter.setList(null);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onExecute(BaseViewHolder vh, SeizePosition position) {

    }
}
