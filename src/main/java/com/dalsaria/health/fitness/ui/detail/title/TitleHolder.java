/*
 * Shows the centered title above a theme detail section, taken from the first
 * ThemeDetailItemCenterTitle of the feed item at this position. The first bind collapses the view
 * to alpha 0 and height 0. After that, setTitleVisible decides whether the title is shown at full
 * height or collapsed, based on whether there is a video. Alpha and height always change together,
 * so a hidden title also takes no space.
 */
package com.dalsaria.health.fitness.ui.detail.title;

import android.view.Gravity;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemCenterTitle;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.ui.detail.feed.ThemeDetailFeedAdapter;
import com.dalsaria.health.fitness.ui.detail.vm.ThemeDetailFeedVM;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.BaseViewHolder;

public class TitleHolder extends BaseViewHolder {

    private ThemeDetailFeedAdapter feedCallback;
    private FitTextView titleView;

    /**
     * Per holder and public. Once it is cleared, rebinding no longer collapses the title, so the
     * title's visibility then depends only on setTitleVisible.
     */
    public boolean firstBind = true;

    public TitleHolder(ViewGroup parent,
                       ThemeDetailFeedAdapter overTimeFeedAdapter) {
        super(new FitTextView(parent.getContext()));
        this.feedCallback = overTimeFeedAdapter;
        this.titleView = (FitTextView) itemView;

        // Fixed 1920-wide in Gon units with height 100. The -40 bottom margin pulls the following
        // row up into the title's space.
        this.titleView.setGonWidth(1920);
        this.titleView.setGravity(Gravity.CENTER);
        this.titleView.setGonHeight(100);
        this.titleView.setGonTextSize(60);
        this.titleView.setGonPaddingTop(20);
        this.titleView.setGonMarginTop(20);
        this.titleView.setGonMarginBottom(-40);
        this.titleView.setTextColor(ResourceUtil.getColorSafe(parent.getContext(), R.color.detail_title_text));

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, SeizePosition position) {
        ThemeDetailFeedVM detailFeedVM = feedCallback.getItemAt(position.getSubSourcePosition());
        // With no feed item at this position, both the collapse step and the text update are
        // skipped.
        if (detailFeedVM == null) {
            return;
        }
        // the title starts hidden on the first bind until setTitleVisible shows it
        if (firstBind) {
            titleView.setAlpha(0f);
            titleView.setGonHeight(0);
            firstBind = false;
        }
        // The title comes from the first center-title item only. If none is found, the previous
        // text stays.
        ThemeDetailItemCenterTitle detailItemCenterTitle = CollectionUtils.get(detailFeedVM.getItemList(ThemeDetailItemCenterTitle.class), 0);
        if (detailItemCenterTitle != null) {
            titleView.setText(detailItemCenterTitle.getTitle());
        }
    }
    /**
     * noVideo true collapses the title to alpha 0 and height 0. false restores alpha 1 and the
     * constructor's height of 100. requestLayout makes the new height take effect.
     */
    public void setTitleVisible(int layoutPos,boolean noVideo){
        if(titleView==null){
            return;
        }
        if(noVideo){
            titleView.setAlpha(0f);
            titleView.setGonHeight(0);
        }else{
            titleView.setAlpha(1f);
            titleView.setGonHeight(100);
        }
        titleView.requestLayout();
    }
}
