/*
 * Hosts one horizontal row of three-image cards inside the home page's list of rows. The
 * constructor builds a FocusAdapter whose single view type creates ThreeImgHolder cards that share
 * that adapter. It wraps the adapter in a tracking SeizeHolderTracker and installs the tracker,
 * not the adapter itself, on the recycler view. onPrepare replaces the adapter's list with the row
 * view model's items and refreshes. onReset swaps in an empty list, so a recycled row starts with
 * no cards.
 */
package com.dalsaria.health.fitness.ui.home.threeimg;

import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.leanback.FocusAdapter;
import com.dalsaria.health.fitness.leanback.SeizeHolderTracker;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonThreeImgItem;
import com.dalsaria.health.fitness.ui.base.BaseHorizontalRecyclerView;
import com.dalsaria.health.fitness.ui.home.rows.adapter.HomeRowAdapter;
import com.dalsaria.health.fitness.ui.home.common.vm.HomeCommonRowVM;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.adapter.ViewHolderOwner;

import java.util.ArrayList;

public class ThreeImgRowHolder extends AnnounceViewHolder {

    private HomeRowAdapter rowProvider;
    private FocusAdapter<HomeCommonThreeImgItem> adapter;

    public ThreeImgRowHolder(ViewGroup viewGroup, HomeRowAdapter rowProvider) {
        super(new BaseHorizontalRecyclerView(viewGroup.getContext()));
        this.rowProvider = rowProvider;

        BaseHorizontalRecyclerView recyclerView = (BaseHorizontalRecyclerView) this.itemView;
        // Height is fixed at 315, and setHasFixedSize tells the recycler that list changes do not
        // alter its own size; up to 6 off-screen cards are kept for reuse.
        recyclerView.setGonHeight(315);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(6);

        adapter = new FocusAdapter<>();
        // every item of this row uses the same view type
        adapter.setItemTypeGetter(item -> -214340);
        // This id matches the one the type getter returns for every item, so each card is created
        // through this owner as a ThreeImgHolder bound to the same adapter.
        adapter.registerViewHolderOwner(-214340, new ViewHolderOwner(viewGroup.getContext()) {
            @Override
            public BaseViewHolder createViewHolder(ViewGroup viewGroup) {
                return new ThreeImgHolder(viewGroup, adapter);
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
        // The row's position, as a string, is the key passed to getItemList.
        adapter.setList(vm.getItemList(HomeCommonThreeImgItem.class, String.valueOf(position.getPosition())));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onReset() {
        super.onReset();
        adapter.setList(new ArrayList<HomeCommonThreeImgItem>());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onExecute(BaseViewHolder vh, SeizePosition position) {
    }
}
