/*
 * Recycler holder that shows the feed section's title in a DetailHintView. On prepare it asks the
 * typed feed adapter for the view model at the row's sub-source position, takes the first
 * AIThemeDetailItemTitle in that model and writes its title text into the view. When the model or
 * the title is absent, the view keeps whatever text it already had. The holder has no
 * execute-phase work.
 */
package com.dalsaria.health.fitness.ui.detail_ai.title2;

import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item.AIThemeDetailItemTitle;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.ui.detail.view.DetailHintView;
import com.dalsaria.health.fitness.ui.detail_ai.feed.AIThemeDetailFeedAdapter;
import com.dalsaria.health.fitness.ui.detail_ai.vm.AIThemeDetailFeedVM;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.BaseViewHolder;

import java.util.List;

/**
 * AI详情-标题信息
 */

public class AIThemeDetailTitleHolder extends AnnounceViewHolder {

    /**
     * onPrepare looks items up through this typed adapter, not through the holder parameter it
     * receives.
     */
    private AIThemeDetailFeedAdapter adapter;

    public AIThemeDetailTitleHolder(ViewGroup parent, AIThemeDetailFeedAdapter aiThemeDetailFeedAdapter) {
        super(new DetailHintView(parent.getContext()));
        // Kept so onPrepare can fetch typed view models by position.
        adapter = aiThemeDetailFeedAdapter;
    }


    @Override
    public void onReset() {
        super.onReset();
    }

    @Override
    public void onPrepare(BaseViewHolder holder, SeizePosition seizePosition) {
        // The sub-source position indexes into this adapter's own item list, not into the outer
        // recycler position.
        AIThemeDetailFeedVM vm = this.adapter.getItemAt(seizePosition.getSubSourcePosition());
        if (vm == null) {
            return;
        }
        List<AIThemeDetailItemTitle> list = vm.getItemList(AIThemeDetailItemTitle.class);
        // Only the first title item is used; any further title items in the model are ignored.
        AIThemeDetailItemTitle title = CollectionUtils.get(list, 0);
        // An empty title list also ends here, leaving the view's text unchanged.
        if (title == null) {
            return;
        }
        ((DetailHintView) itemView).setText(title.getTitle());
    }

    @Override
    public void onExecute(BaseViewHolder holder, SeizePosition seizePosition) {

    }
}
