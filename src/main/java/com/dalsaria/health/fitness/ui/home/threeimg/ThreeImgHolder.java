/*
 * Shows one image card inside a horizontal row of picture items and routes a click on it to the
 * item's deep link. The row's FocusAdapter is shared with this holder, so both onPrepare and the
 * click read the item at the holder's sub-source position. Before binding, onPrepare attaches an
 * ArrayMap of display statistics and a HashMap for the nav_content_click event, schedules a show
 * report, and draws the cover with its AI and VIP flags. onReset calls initTagImage after the base
 * reset.
 */
package com.dalsaria.health.fitness.ui.home.threeimg;

import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.leanback.FocusAdapter;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonRowItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonThreeImgItem;
import com.dalsaria.health.fitness.ui.base.BaseItemView;
import com.dalsaria.health.fitness.ui.home.common.view.ImageCardView;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;
import com.dalsaria.xfunc.utils.XFuncUtils;
import com.wangjie.seizerecyclerview.SeizePosition;

import java.util.HashMap;
import java.util.Map;

public class ThreeImgHolder extends AnnounceViewHolder implements BaseItemView.OnBaseItemViewClickListener {
    private FocusAdapter<HomeCommonThreeImgItem> adapter;
    private ImageCardView cardView;

    public ThreeImgHolder(ViewGroup viewGroup, FocusAdapter<HomeCommonThreeImgItem> adapter) {
        super(new ImageCardView(viewGroup.getContext()));
        this.adapter = adapter;
        cardView = (ImageCardView) this.itemView;
        // The holder is its own click listener, so onItemClick below runs for clicks on this card.
        cardView.setOnBaseItemViewClickListener(this);
    }

    @Override
    public void onItemClick(View v) {
        // The lambda runs only when a position is set; a null item or a null jump config makes the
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
     * of 7 becomes "7", while the other values are put in as returned.
     */
    public Map<String, Object> getNavParams(HomeCommonThreeImgItem item) {
        Map<String, Object> params = new HashMap<>();
        params.put("nav_id", "" + item.getTabItemEntity().getId());
        params.put("nav_name", item.getTabItemEntity().getTitle());
        params.put("content_id", item.getContentId());
        params.put("content_name", item.getTitle());
        params.put("source", item.getContentSource());
        return params;
    }

    @Override
    public void onPrepare(com.wangjie.seizerecyclerview.BaseViewHolder vh, SeizePosition position) {
        HomeCommonThreeImgItem vm = adapter.getItem(position.getSubSourcePosition());
        if (null == vm) {
            return;
        }
        // getStatisticsParams dereferences getSeizePosition(), so a position must already be set
        // when onPrepare runs; the parameters are attached before the show report is scheduled and
        // the cover is bound.
        cardView.setStatisticsParams(getStatisticsParams(vm));
        cardView.setEventStatistics("nav_content_click", getNavParams(vm));
        cardView.scheduleShowReport();
        cardView.bindCover(vm.getPic(), vm.getIsAI(), vm.getCourseVip());
    }

    @Override
    public void onReset() {
        super.onReset();
        cardView.initTagImage();
    }

    @Override
    public void onExecute(com.wangjie.seizerecyclerview.BaseViewHolder vh, SeizePosition position) {

    }

    /**
     * Builds the display-statistics map, with every value a string. content_position comes from
     * the holder's current position rather than from the item, and it is the card's zero-based
     * index in the row, so the third card gives "2".
     */
    public android.support.v4.util.ArrayMap<String, String> getStatisticsParams(HomeCommonThreeImgItem item) {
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
