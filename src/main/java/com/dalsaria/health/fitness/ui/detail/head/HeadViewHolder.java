/*
 * Binds one head item of the detail page's horizontal head list into a ThemeDetailHeadView. The
 * holder shares the FocusAdapter owned by HeadGroupViewHolder. In onPrepare it reads the item at
 * its sub-source position from that adapter, and a null item leaves the view as it was. onExecute
 * does nothing.
 */
package com.dalsaria.health.fitness.ui.detail.head;

import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.leanback.FocusAdapter;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemHead;
import com.dalsaria.health.fitness.ui.detail.view.ThemeDetailHeadView;
import com.wangjie.seizerecyclerview.SeizePosition;

public class HeadViewHolder extends AnnounceViewHolder {

    private FocusAdapter<ThemeDetailItemHead> headSource;

    public HeadViewHolder(ViewGroup parent, FocusAdapter<ThemeDetailItemHead> headSource) {
        super(new ThemeDetailHeadView(parent.getContext()));
        this.headSource = headSource;
    }

    @Override
    public void onExecute(com.wangjie.seizerecyclerview.BaseViewHolder h, SeizePosition position) {
    }

    @Override
    public void onPrepare(com.wangjie.seizerecyclerview.BaseViewHolder h, SeizePosition position) {
        // The sub-source position indexes the shared head list, not the outer feed.
        ThemeDetailItemHead headFocus = headSource.getItemAt(position.getSubSourcePosition());
        if (headFocus == null) {
            return;
        }
        ((ThemeDetailHeadView) itemView).bindData(headFocus);
    }
}
