/*
 * Shows the title of one feed row in a DetailHintView. onPrepare fetches the view model from the
 * host feed adapter at the sub-source position. It takes the first ThemeDetailItemTitle in the
 * model and sets that item's title as the text. onExecute does nothing, and onReset only calls the
 * base reset.
 */
package com.dalsaria.health.fitness.ui.detail.title2;

import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemTitle;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.ui.detail.feed.ThemeDetailFeedAdapter;
import com.dalsaria.health.fitness.ui.detail.view.DetailHintView;
import com.dalsaria.health.fitness.ui.detail.vm.ThemeDetailFeedVM;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.BaseViewHolder;

/**
 * 详情页标题
 */
public class TitleViewHolder extends AnnounceViewHolder {


    /**
     * Outer feed adapter from which each bind reads the view model.
     */
    private ThemeDetailFeedAdapter host;

    public TitleViewHolder(ViewGroup parent, ThemeDetailFeedAdapter host) {
        super(new DetailHintView(parent.getContext()));
        this.host = host;
    }

    @Override
    public void onExecute(BaseViewHolder h, SeizePosition position) {
        
    }

    /**
     * 负责 -- 处理数据
     */
    @Override
    public void onPrepare(BaseViewHolder h, SeizePosition position) {
        // The sub-source position indexes the host's list of view models.
        ThemeDetailFeedVM feedVM = host.getItemAt(position.getSubSourcePosition());
        if (feedVM == null) {
            return;
        }

        // Only the first title item is used. When the lookup gives null, the view keeps the text
        // it already had.
        ThemeDetailItemTitle bean = CollectionUtils.get(feedVM.getItemList(ThemeDetailItemTitle.class), 0);
        if (bean != null) {
            ((DetailHintView) itemView).setText(bean.getTitle());
        }
    }

    /**
     * 负责 -- 重置
     */
    @Override
    public void onReset() {
        // Nothing beyond the base reset, because the next onPrepare overwrites the text.
        super.onReset();
    }
}
