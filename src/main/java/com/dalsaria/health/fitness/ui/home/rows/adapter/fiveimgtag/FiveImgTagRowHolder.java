/*
 * Hosts a horizontal list of five-image tag cells as one row of the home list. The constructor
 * wires a FocusAdapter of HomeCommonFiveSImgTagItem into a BaseHorizontalRecyclerView. The adapter
 * sits behind a tracking SeizeHolderTracker, and each cell it creates is a FiveImgTagHolder that
 * reads back from that same adapter. onPrepare fetches the row's view model from the outer
 * HomeRowAdapter and replaces the inner list; onReset empties it.
 */
package com.dalsaria.health.fitness.ui.home.rows.adapter.fiveimgtag;

import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.leanback.FocusAdapter;
import com.dalsaria.health.fitness.leanback.SeizeHolderTracker;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonFiveSImgTagItem;
import com.dalsaria.health.fitness.ui.base.BaseHorizontalRecyclerView;
import com.dalsaria.health.fitness.ui.home.common.vm.HomeCommonRowVM;
import com.dalsaria.health.fitness.ui.home.rows.adapter.HomeRowAdapter;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.adapter.ViewHolderOwner;

/**
 * 五图标签行
 */
public class FiveImgTagRowHolder extends AnnounceViewHolder{
    /**
     * Outer adapter holding one HomeCommonRowVM per row, indexed by sub-source position.
     */
    private HomeRowAdapter rowVmSource;

    /**
     * Inner adapter, shared with every cell holder it creates.
     */
    private FocusAdapter<HomeCommonFiveSImgTagItem> itemAdapter;

    public FiveImgTagRowHolder(ViewGroup parent, HomeRowAdapter rowAdapter) {
        super(new BaseHorizontalRecyclerView(parent.getContext()));
        this.rowVmSource = rowAdapter;
        BaseHorizontalRecyclerView recyclerView = (BaseHorizontalRecyclerView) itemView;
        // A fixed row height of 180 keeps the setHasFixedSize(true) promise: swapping the list
        // does not resize the row.
        recyclerView.setGonHeight(180);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(4);
        itemAdapter = new FocusAdapter<>();
        // Every item maps to the same view type, -214340, which must equal the key registered on
        // the next line.
        itemAdapter.setItemTypeGetter(t -> -214340);
        itemAdapter.registerViewHolderOwner(-214340, new ViewHolderOwner(parent.getContext()) {
            @Override
            public BaseViewHolder createViewHolder(ViewGroup parent) {
                return new FiveImgTagHolder(parent, itemAdapter);
            }
        }); //注册类型
        // The RecyclerView is given the tracker wrapper rather than itemAdapter itself, with
        // tracking switched on before it is attached.
        SeizeHolderTracker tracker = SeizeHolderTracker.wrap(itemAdapter);
        tracker.setTracking(true);
        itemAdapter.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(tracker);
    }

    @Override
    public void onPrepare(BaseViewHolder holder, SeizePosition seizePosition) {
        // The row's list position is passed to getItemList as a string along with the item class.
        HomeCommonRowVM vm = rowVmSource.getItemAt(seizePosition.getSubSourcePosition());
        // A missing view model returns early and leaves the previous list in place.
        if (vm == null) return;
        itemAdapter.setList(vm.getItemList(HomeCommonFiveSImgTagItem.class, String.valueOf(seizePosition.getPosition())));
        itemAdapter.notifyDataSetChanged();
    }

    @Override
    public void onReset() {
        super.onReset();
        // Clearing the list on reset stops a reused row holder from showing the cells of the row
        // it bound before.
        itemAdapter.setList(null);
        itemAdapter.notifyDataSetChanged();
    }

    @Override
    public void onExecute(BaseViewHolder holder, SeizePosition position) {

    }

}
