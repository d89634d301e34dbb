/*
 * Binds one workout action card in a horizontal action row and handles its click. Both binding and
 * clicking read the item from the FocusAdapter shared with the parent row, using the position's
 * sub-source index. Because nothing is cached in the holder, a card always reflects the adapter's
 * current list. A click goes to the hosting ThemeDetailView, which either shows the theme head or
 * plays a video.
 */
package com.dalsaria.health.fitness.ui.detail.action;

import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.leanback.FocusAdapter;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemAction;
import com.dalsaria.health.fitness.ui.base.BaseItemView;
import com.dalsaria.health.fitness.ui.detail.theme.ThemeDetailView;
import com.dalsaria.health.fitness.ui.detail.view.ThemeDetailActionItemView;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.BaseViewHolder;

public class ActionItemHolder extends AnnounceViewHolder implements BaseItemView.OnBaseItemViewClickListener {


    /**
     * The list adapter owned by ActionListHolder, which every item holder in the row shares. A
     * setList there changes what later binds and clicks see.
     */
    private FocusAdapter<ThemeDetailItemAction> actionList;

    public ActionItemHolder(ViewGroup parent, FocusAdapter<ThemeDetailItemAction> dataFocusAdapter) {
        // The item view is created here and cast back to ThemeDetailActionItemView in the other
        // methods, so itemView must stay of that type.
        super(new ThemeDetailActionItemView(parent.getContext()));
        this.actionList = dataFocusAdapter;
        ((ThemeDetailActionItemView) itemView).setOnBaseItemViewClickListener(this);
    }

    @Override
    public void onPrepare(BaseViewHolder holder, SeizePosition position) {
        ThemeDetailItemAction detailItemAction = actionList.getItemAt(position.getSubSourcePosition());
        // When no item is found at this index, the card keeps whatever it showed before.
        if (detailItemAction == null) {
            return;
        }
        ((ThemeDetailActionItemView) itemView).bindData(detailItemAction, position.getSubSourcePosition());
    }

    @Override
    public void onExecute(BaseViewHolder holder, SeizePosition position) {

    }

    @Override
    public void onItemClick(View view) {
        // If getSeizePosition returns null, the click is ignored.
        com.dalsaria.xfunc.utils.XFuncUtils.ifNotNull(getSeizePosition(), position -> {
            ThemeDetailItemAction video = actionList.getItemAt(position.getSubSourcePosition());
            if (video == null) {
                return;
            }
            // Only a ThemeDetailView host can act on the click; any other context leaves it
            // unhandled.
            if (view.getContext() instanceof ThemeDetailView) {
                // Plan type "1" shows the theme head with a null argument and false flag. Every
                // other type plays the action's video, passing its plan id, action id and VIP
                // flag.
                if (video.getPlanTypeId().equals("1")) {
                    ((ThemeDetailView) view.getContext()).showThemeHead(null, false);
                } else {
                    ((ThemeDetailView) view.getContext()).showVideo(video.getPlanId(), video.getId(), video.isActionVip(), false);
                }
            }
        });
    }
}
