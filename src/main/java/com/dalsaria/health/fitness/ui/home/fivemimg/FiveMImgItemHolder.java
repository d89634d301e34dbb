/*
 * Shows one image item as a 320x320 poster inside a horizontal row and opens the item's deep link
 * on click. Items are read from the FocusAdapter that the row holder fills, at the holder's
 * sub-source position. Prepare attaches statistics and click-report parameters, schedules a show
 * report, and then binds the picture. A click looks the item up again through the holder's current
 * seize position. Both parameter builders call getTabItemEntity() without a check, so items must
 * carry a tab entity.
 */
package com.dalsaria.health.fitness.ui.home.fivemimg;

import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.leanback.FocusAdapter;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonFiveMImgItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonRowItem;
import com.dalsaria.health.fitness.ui.base.BaseItemView;
import com.dalsaria.health.fitness.ui.home.common.view.HomeCommonPosterView;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.BaseViewHolder;

import java.util.HashMap;
import java.util.Map;

public class FiveMImgItemHolder extends AnnounceViewHolder implements BaseItemView.OnBaseItemViewClickListener {
    private HomeCommonPosterView fiveMView;
    private FocusAdapter<HomeCommonFiveMImgItem> itemSource;

    public FiveMImgItemHolder(ViewGroup parent, FocusAdapter<HomeCommonFiveMImgItem> itemSource) {
        // The poster is 320 by 320, the same value the row holder passes to setGonHeight.
        super(new HomeCommonPosterView(parent.getContext(),320,320));

        this.itemSource = itemSource;
        fiveMView = (HomeCommonPosterView) itemView;
        // Registering itself as listener is what routes poster clicks into onItemClick.
        fiveMView.setOnBaseItemViewClickListener(this);
    }

    @Override
    public void onItemClick(View view) {
        // The item is re-read at click time and only when a seize position exists. Without one,
        // the click is dropped.
        com.dalsaria.xfunc.utils.XFuncUtils.ifNotNull(getSeizePosition(), realPosition -> {
            HomeCommonRowItem itemAt = itemSource.getItemAt(realPosition.getSubSourcePosition());
            // When there is no item or jump config, nothing is routed.
            if (itemAt != null && itemAt.getJumpConfig() != null) {
                DeepLinkRouter.routeTo(itemView.getContext(), itemAt.getJumpConfig().getLink());
            }
        });
    }


    @Override
    public void onPrepare(BaseViewHolder holder, SeizePosition position) {
        HomeCommonFiveMImgItem item = itemSource.getItemAt(position.getSubSourcePosition());
        // A null item at this index leaves the poster unbound and schedules no show report.
        if (item != null) {
            // Parameters and the show report are set again on every prepare because the holder is
            // reused. bindData runs last with the picture, getIsAI and getCourseVip values.
            fiveMView.setStatisticsParams(buildStatisticsParams(item));
            fiveMView.setEventStatistics("nav_content_click", buildReportParams(item));
            // Unlike the rating holder, this holder also schedules a show report on each prepare.
            fiveMView.scheduleShowReport();
            fiveMView.bindData(item.getPic(), item.getIsAI(),item.getCourseVip());
        }
    }

    @Override
    public void onReset() {
        super.onReset();
        // Resetting the tag image keeps a recycled poster from showing the previous item's tag.
        fiveMView.initTagImage();
    }

    @Override
    public void onExecute(BaseViewHolder holder, SeizePosition position) {

    }

    /**
     * Builds twelve string entries for the view's statistics. content_position comes from the
     * holder's seize position, so this must run while one is set, as it does from onPrepare.
     */
    public ArrayMap<String, String> buildStatisticsParams(HomeCommonFiveMImgItem item) {
        ArrayMap<String, String> param = new ArrayMap<>();
        param.put("function", "nav_content");
        param.put("nav_id", String.valueOf(item.getTabItemEntity().getId()));
        param.put("nav_name", item.getTabItemEntity().getTitle());
        param.put("nav_position", item.getTabItemEntity().getPosition());
        param.put("row_id", item.getRowId());
        param.put("model_position", item.getModelPos());
        // The index comes from the holder's seize position, not from the item, so it reflects
        // where the poster sits in the row now.
        param.put("content_position", String.valueOf(getSeizePosition().getSubSourcePosition()));
        param.put("content_id", item.getContentId());
        param.put("content_name", item.getTitle());
        param.put("cid", item.getContentTypeId());
        param.put("cid_name", item.getContentTypeName());
        param.put("source", item.getContentSource());
        return param;
    }

    /**
     * This is the five-key map sent with the click event. nav_id is made a string by concatenating
     * it with an empty string.
     */
    public Map<String, Object> buildReportParams(HomeCommonFiveMImgItem item) {
        Map<String, Object> param = new HashMap<>();
        param.put("nav_id", item.getTabItemEntity().getId()+"");
        param.put("nav_name", item.getTabItemEntity().getTitle());
        param.put("content_id", item.getContentId());
        param.put("content_name", item.getTitle());
        param.put("source", item.getContentSource());
        return param;
    }


}
