/*
 * Hosts a horizontal list of four-image titled cells as one row of the home list. The constructor
 * wires a FocusAdapter of HomeCommonFourImgTitleItem into a BaseHorizontalRecyclerView of height
 * 646. The adapter sits behind a tracking SeizeHolderTracker, and every cell it creates is a
 * FourImgTitleHolder reading from that adapter. onPrepare loads the row's view model from the
 * outer HomeRowAdapter into the inner list; onReset clears it.
 */
package com.dalsaria.health.fitness.ui.home.rows.adapter.fourimgtitle;

import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.leanback.FocusAdapter;
import com.dalsaria.health.fitness.leanback.SeizeHolderTracker;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonFourImgTitleItem;
import com.dalsaria.health.fitness.ui.base.BaseHorizontalRecyclerView;
import com.dalsaria.health.fitness.ui.home.common.vm.HomeCommonRowVM;
import com.dalsaria.health.fitness.ui.home.rows.adapter.HomeRowAdapter;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.adapter.ViewHolderOwner;

/**
 * 四图标题ROW
 */
public class FourImgTitleRowHolder extends AnnounceViewHolder {
    /**
     * Outer adapter holding one HomeCommonRowVM per row, indexed by sub-source position.
     */
    private HomeRowAdapter rowVmSource;

    /**
     * Inner adapter, shared with each cell holder it creates.
     */
    private FocusAdapter<HomeCommonFourImgTitleItem> itemAdapter;

    public FourImgTitleRowHolder(ViewGroup parent, HomeRowAdapter rowAdapter) {
        super(new BaseHorizontalRecyclerView(parent.getContext()));
        this.rowVmSource = rowAdapter;
        BaseHorizontalRecyclerView recyclerView = (BaseHorizontalRecyclerView) itemView;
        // The fixed height keeps setHasFixedSize(true) valid, so list changes do not resize the
        // row.
        recyclerView.setGonHeight(646);
        recyclerView.setHasFixedSize(true);
        // Up to 5 off-screen cells stay cached before going to the recycled pool.
        recyclerView.setItemViewCacheSize(5);
        itemAdapter = new FocusAdapter<>();
        // All items share view type -214340, which has to match the key registered on the next
        // line.
        itemAdapter.setItemTypeGetter(t -> -214340);
        itemAdapter.registerViewHolderOwner(-214340, new ViewHolderOwner(parent.getContext()) {
            @Override
            public BaseViewHolder createViewHolder(ViewGroup parent) {
                return new FourImgTitleHolder(parent, itemAdapter);
            }
        });
        // The RecyclerView receives the tracker wrapper, not itemAdapter, and tracking is enabled
        // before the wrapper is attached.
        SeizeHolderTracker tracker = SeizeHolderTracker.wrap(itemAdapter);
        tracker.setTracking(true);
        itemAdapter.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(tracker);
    }

    @Override
    public void onPrepare(BaseViewHolder holder, SeizePosition seizePosition) {
        HomeCommonRowVM vm = rowVmSource.getItemAt(seizePosition.getSubSourcePosition());
        // A missing view model returns early and leaves the previous list showing.
        if (vm == null) return;
        // The item class and the row's list position as a string select which items fill the inner
        // adapter.
        itemAdapter.setList(vm.getItemList(HomeCommonFourImgTitleItem.class, String.valueOf(seizePosition.getPosition())));
        itemAdapter.notifyDataSetChanged();
    }

    @Override
    public void onReset() {
        super.onReset();
        // Emptying the list on reset keeps a reused row holder from showing the previous row's
        // cells.
        itemAdapter.setList(null);
        itemAdapter.notifyDataSetChanged();
    }

    @Override
    public void onExecute(BaseViewHolder holder, SeizePosition position) {

    }

}
