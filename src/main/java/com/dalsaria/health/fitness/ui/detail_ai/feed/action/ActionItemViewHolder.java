/*
 * Binds and handles one card in the horizontal action list. The holder shares that list's
 * FocusAdapter, so onPrepare and onItemClick both look up their AIThemeDetailItemAction by the
 * sub-source position the seize recycler reports. A click on a card that has data asks the hosting
 * context to start training, but only when that context implements AIThemeDetailHeadListener.
 */
package com.dalsaria.health.fitness.ui.detail_ai.feed.action;

import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.leanback.FocusAdapter;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item.AIThemeDetailItemAction;
import com.dalsaria.health.fitness.ui.base.BaseItemView;
import com.dalsaria.health.fitness.ui.detail_ai.listener.AIThemeDetailHeadListener;
import com.dalsaria.health.fitness.ui.detail_ai.view.AIThemeDetailActionView;
import com.wangjie.seizerecyclerview.SeizePosition;

public class ActionItemViewHolder extends AnnounceViewHolder implements BaseItemView.OnBaseItemViewClickListener {

    /**
     * This is the same adapter that ActionListViewHolder fills with setList, so lookups here
     * always see the list of the row's latest bind.
     */
    private FocusAdapter<AIThemeDetailItemAction> actions;

    public ActionItemViewHolder(ViewGroup parent, FocusAdapter<AIThemeDetailItemAction> actions) {
        // The item view is always an AIThemeDetailActionView, which makes the casts below valid.
        super(new AIThemeDetailActionView(parent.getContext()));
        this.actions = actions;
        AIThemeDetailActionView actionView = (AIThemeDetailActionView) itemView;
        actionView.setOnBaseItemViewClickListener(this);
    }


    @Override
    public void onItemClick(View view) {
        // Clicks that arrive while the holder has no seize position are ignored; otherwise a
        // sub-source position of 3 reads actions.getItemAt(3).
        com.dalsaria.xfunc.utils.XFuncUtils.ifNotNull(getSeizePosition(), position -> {
            AIThemeDetailItemAction action = actions.getItemAt(position.getSubSourcePosition());
            if (action == null) {
                return;
            }
            // The host receives null and false, not the clicked action, so every card with data
            // starts the same training.
            if (view.getContext() instanceof AIThemeDetailHeadListener) {
                ((AIThemeDetailHeadListener) view.getContext()).onStartTrainClick(null, false);
            }
        });
    }

    @Override
    public void onPrepare(com.wangjie.seizerecyclerview.BaseViewHolder holder, SeizePosition seizePosition) {
        AIThemeDetailItemAction vm = actions.getItemAt(seizePosition.getSubSourcePosition());
        // A null item leaves the view as it was last drawn.
        if (vm == null) {
            return;
        }
        AIThemeDetailActionView actionView = (AIThemeDetailActionView) itemView;
        actionView.setData(vm, seizePosition.getSubSourcePosition());
    }

    @Override
    public void onExecute(com.wangjie.seizerecyclerview.BaseViewHolder holder, SeizePosition seizePosition) {

    }
}
