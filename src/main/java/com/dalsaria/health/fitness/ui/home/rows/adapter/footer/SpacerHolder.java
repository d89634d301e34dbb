/*
 * Builds a static footer row from a HomeFootBackView. All setup happens once in the constructor,
 * which centres the content and sets a top margin of 60 and a bottom margin of 100. The prepare
 * and execute hooks change nothing per position.
 */
package com.dalsaria.health.fitness.ui.home.rows.adapter.footer;

import android.view.Gravity;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.ui.home.common.view.HomeFootBackView;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.BaseViewHolder;

/**
 * 首页底部占位holder
 */
public class SpacerHolder extends AnnounceViewHolder {

    private HomeFootBackView footView;

    public SpacerHolder(ViewGroup parent) {
        super(new HomeFootBackView(parent.getContext()));
        footView = (HomeFootBackView) itemView;
        footView.setGravity(Gravity.CENTER);
        footView.setGonMarginTop(60);
        footView.setGonMarginBottom(100);
    }

    /**
     * Nothing to bind; the footer's content is not driven by position or data.
     */
    @Override
    public void onPrepare(BaseViewHolder holder, SeizePosition seizePosition) {

    }

    @Override
    public void onExecute(BaseViewHolder holder, SeizePosition seizePosition) {

    }
}
