/*
 * Shows a single plan title in a MyPlanView. onPrepare reads the row's view model from the outer
 * HomeRowAdapter, takes the first HomeCommonMyPlanItem, and passes its title. It falls back to an
 * empty string when the view model is missing.
 */
package com.dalsaria.health.fitness.ui.home.rows.adapter.myplan;

import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonMyPlanItem;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.ui.home.common.view.MyPlanView;
import com.dalsaria.health.fitness.ui.home.common.vm.HomeCommonRowVM;
import com.dalsaria.health.fitness.ui.home.rows.adapter.HomeRowAdapter;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.BaseViewHolder;

/**
 * 我的计划
 */
public class MyPlanHolder extends AnnounceViewHolder {
    /**
     * Outer row adapter; the plan row's view model is read from it by sub-source position.
     */
    private HomeRowAdapter planSource;

    public MyPlanHolder(ViewGroup parent, HomeRowAdapter rowAdapter) {
        super(new MyPlanView(parent.getContext()));
        this.planSource  = rowAdapter;
    }

    @Override
    public void onPrepare(BaseViewHolder holder, SeizePosition seizePosition) {
        HomeCommonRowVM vm = planSource.getItemAt(seizePosition.getSubSourcePosition());
        // Without a view model the title is set to empty, so a reused holder does not keep text
        // from an earlier bind.
        if (vm == null) {
            ((MyPlanView)itemView).setData("");
            return;
        }
        // Only index 0 of the item list is used. Unlike the row holders, getItemList is called
        // here with just the class and no position string.
        HomeCommonMyPlanItem plan = CollectionUtils.get(vm.getItemList(HomeCommonMyPlanItem.class),0);
        // A null plan clears the title.
        ((MyPlanView)itemView).setData(plan != null ? plan.getTitle() : "");
    }
    /**
     * Adds nothing to the base reset; the title is overwritten on the next onPrepare.
     */
    @Override
    public void onReset() {
        super.onReset();
    }

    @Override
    public void onExecute(BaseViewHolder holder, SeizePosition seizePosition) {

    }
}
