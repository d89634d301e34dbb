/*
 * Binds one home-page row to a BannerView that shows a scrolling set of images. onPrepare looks up
 * the row's view model by the sub-source position. It asks that model for its roll-image items,
 * keyed by the row's position as a string, and hands the list to the banner. A missing view model
 * leaves the banner as it was.
 */
package com.dalsaria.health.fitness.ui.home.rollimage;

import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonRollImageItem;
import com.dalsaria.health.fitness.ui.home.common.view.BannerView;
import com.dalsaria.health.fitness.ui.home.common.vm.HomeCommonRowVM;
import com.dalsaria.health.fitness.ui.home.rows.adapter.HomeRowAdapter;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.BaseViewHolder;

public class RollImageHolder extends AnnounceViewHolder {
    private HomeRowAdapter rowProvider;

    public RollImageHolder(ViewGroup viewGroup, HomeRowAdapter rowProvider) {
        super(new BannerView(viewGroup.getContext()));
        this.rowProvider = rowProvider;
    }

    @Override
    public void onPrepare(BaseViewHolder vh, SeizePosition position) {
        // The sub-source position picks the view model from the row adapter, while getPosition()
        // below supplies the key passed to getItemList.
        HomeCommonRowVM vm = rowProvider.getItem(position.getSubSourcePosition());
        if (null == vm) {
            return;
        }
        ((BannerView) this.itemView).setListData(vm.getItemList(HomeCommonRollImageItem.class, String.valueOf(position.getPosition())));
    }

    @Override
    public void onReset() {
        super.onReset();
    }

    @Override
    public void onExecute(BaseViewHolder vh, SeizePosition position) {

    }
}
