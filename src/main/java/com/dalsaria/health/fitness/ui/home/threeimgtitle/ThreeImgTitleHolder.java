/*
 * Shows one titled image card in a row and routes a click to the item's deep link. The holder
 * listens to its own TextCardView, and both the click and onPrepare read the item from the shared
 * FocusAdapter at the holder's sub-source position. onPrepare attaches an ArrayMap of display
 * statistics and a HashMap for the nav_content_click event. It then binds the title, subtitle, AI
 * and VIP flags, and finally the picture. Unlike the plain image card, it schedules no show
 * report.
 */
package com.dalsaria.health.fitness.ui.home.threeimgtitle;

import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.leanback.FocusAdapter;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonRowItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonThreeImgTitleItem;
import com.dalsaria.health.fitness.ui.base.BaseItemView;
import com.dalsaria.health.fitness.ui.home.common.view.TextCardView;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;
import com.dalsaria.xfunc.utils.XFuncUtils;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.BaseViewHolder;

import java.util.HashMap;
import java.util.Map;

public class ThreeImgTitleHolder extends AnnounceViewHolder implements BaseItemView.OnBaseItemViewClickListener {
    private FocusAdapter<HomeCommonThreeImgTitleItem> adapter;
    private TextCardView cardView;

    public ThreeImgTitleHolder(ViewGroup viewGroup, FocusAdapter<HomeCommonThreeImgTitleItem> adapter) {
        super(new TextCardView(viewGroup.getContext()));
        this.adapter = adapter;
        cardView = (TextCardView) this.itemView;
        cardView.setOnBaseItemViewClickListener(this);
    }

    @Override
    public void onItemClick(View v) {
        // With no position set nothing happens; a null item or a null jump config also makes the
        // click do nothing.
        XFuncUtils.ifNotNull(getSeizePosition(), position -> {
            HomeCommonRowItem entity = adapter.getItem(position.getSubSourcePosition());
            if (entity != null && entity.getJumpConfig() != null) {
                DeepLinkRouter.routeTo(itemView.getContext(), entity.getJumpConfig().getLink());
            }
        });
    }

    /**
     * Builds the payload for the nav_content_click event; nav_id is stored in text form, so an id
     * of 7 becomes "7".
     */
    public Map<String, Object> getNavParams(HomeCommonThreeImgTitleItem item) {
        Map<String, Object> params = new HashMap<>();
        params.put("nav_id", "" + item.getTabItemEntity().getId());
        params.put("nav_name", item.getTabItemEntity().getTitle());
        params.put("content_id", item.getContentId());
        params.put("content_name", item.getTitle());
        params.put("source", item.getContentSource());
        return params;
    }

    @Override
    public void onPrepare(BaseViewHolder vh, SeizePosition position) {
        HomeCommonThreeImgTitleItem vm = adapter.getItem(position.getSubSourcePosition());
        if (null == vm) {
            return;
        }
        // getStatisticsParams dereferences getSeizePosition(), so a position must already be set
        // when onPrepare runs.
        cardView.setStatisticsParams(getStatisticsParams(vm));
        cardView.setEventStatistics("nav_content_click", getNavParams(vm));
        cardView.bindData(vm.getTitle(), vm.getSubTitle(), vm.getIsAI(), vm.getCourseVip());
        cardView.setImage(vm.getPic());
    }

    @Override
    public void onReset() {
        super.onReset();
        cardView.initTagImage();
    }

    @Override
    public void onExecute(BaseViewHolder vh, SeizePosition position) {

    }

    /**
     * Builds the display-statistics map, with every value a string. content_position comes from
     * the holder's current position rather than from the item, and it is the card's zero-based
     * index in the row, so the first card gives "0".
     */
    public android.support.v4.util.ArrayMap<String, String> getStatisticsParams(HomeCommonThreeImgTitleItem item) {
        android.support.v4.util.ArrayMap<String, String> params = new android.support.v4.util.ArrayMap<>();
        params.put("function", "nav_content");
        params.put("nav_id", String.valueOf(item.getTabItemEntity().getId()));
        params.put("nav_name", item.getTabItemEntity().getTitle());
        params.put("nav_position", item.getTabItemEntity().getPosition());
        params.put("row_id", item.getRowId());
        params.put("model_position", item.getModelPos());
        params.put("content_position", String.valueOf(getSeizePosition().getSubSourcePosition()));// row中content栏位，从零开始
        params.put("content_id", item.getContentId());
        params.put("content_name", item.getTitle());
        params.put("cid", item.getContentTypeId());
        params.put("cid_name", item.getContentTypeName());
        params.put("source", item.getContentSource());
        return params;
    }
}
