/*
 * Binds one image card in a two-image home row and handles clicks on it. The holder shares the
 * row's adapter and looks up its HomeCommonTwoImgItem by sub-source position. onPrepare attaches
 * statistics built from the item's tab entity, row and content fields, then binds the picture with
 * its AI and VIP flags. A click opens the item's jump link through DeepLinkRouter. onReset calls
 * initTagImage on the view before the holder is reused.
 */
package com.dalsaria.health.fitness.ui.home.row.twoimg;

import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.leanback.FocusAdapter;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonRowItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonTwoImgItem;
import com.dalsaria.health.fitness.ui.base.BaseItemView;
import com.dalsaria.health.fitness.ui.home.common.view.HomeCommonFeatureView;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;
import com.wangjie.seizerecyclerview.SeizePosition;

import java.util.HashMap;
import java.util.Map;

public class TwoImgItemHolder extends AnnounceViewHolder implements BaseItemView.OnBaseItemViewClickListener {

    /**
     * Adapter owned by TwoImgRowHolder; its list is swapped on each row bind and cleared on row
     * reset.
     */
    private FocusAdapter<HomeCommonTwoImgItem> dataSource;
    private HomeCommonFeatureView view;

    public TwoImgItemHolder(ViewGroup parent, FocusAdapter<HomeCommonTwoImgItem> dataSource) {
        super(new HomeCommonFeatureView(parent.getContext()));
        this.dataSource = dataSource;
        // The cast is cached once, because the view is used again in onPrepare and onReset.
        view = (HomeCommonFeatureView) itemView;
        view.setOnBaseItemViewClickListener(this);

    }

    @Override
    public void onItemClick(View v) {
        // A click is ignored unless there is a position, an item at it and a jump config on that
        // item.
        com.dalsaria.xfunc.utils.XFuncUtils.ifNotNull(getSeizePosition(), position -> {
            HomeCommonRowItem sourceItem = dataSource.getItemAt(position.getSubSourcePosition());
            if (sourceItem != null && sourceItem.getJumpConfig() != null) {
                DeepLinkRouter.routeTo(itemView.getContext(), sourceItem.getJumpConfig().getLink());
            }
        });
    }

    /**
     * nav_id is turned into a string by concatenation, e.g. an id of 7 gives "7". The item's tab
     * entity must be non-null here, and the same holds for getStatsParams.
     */
    public Map<String, Object> getTrackMap(HomeCommonTwoImgItem sourceItem) {
        Map<String, Object> data = new HashMap<>();
        data.put("nav_id", "" + sourceItem.getTabItemEntity().getId());
        data.put("nav_name", sourceItem.getTabItemEntity().getTitle());
        data.put("content_id", sourceItem.getContentId());
        data.put("content_name", sourceItem.getTitle());
        data.put("source", sourceItem.getContentSource());
        return data;
    }

    @Override
    public void onPrepare(com.wangjie.seizerecyclerview.BaseViewHolder holder, SeizePosition position) {
        HomeCommonTwoImgItem item = dataSource.getItemAt(position.getSubSourcePosition());
        if (null == item) {
            return;
        }
        // Statistics are attached before the data is bound, so the view already carries them by
        // the time it shows the item.
        view.setStatisticsParams(getStatsParams(item));
        view.setEventStatistics("nav_content_click", getTrackMap(item));
        // Only the picture and the AI and VIP flags are bound; the title goes only into the
        // statistics maps.
        view.bindData(item.getPic(), item.getIsAI(), item.getCourseVip());
    }

    @Override
    public void onExecute(com.wangjie.seizerecyclerview.BaseViewHolder holder, SeizePosition position) {

    }

    @Override
    public void onReset() {
        super.onReset();
        // Runs after the base reset, so the view's tag image is reset before the holder takes
        // another item.
        view.initTagImage();
    }

    /**
     * content_position comes from the holder's own getSeizePosition(), so this assumes a position
     * has already been set, as it is during onPrepare. An index of 2 is stored as "2".
     */
    public android.support.v4.util.ArrayMap<String,String> getStatsParams(HomeCommonTwoImgItem item){
        android.support.v4.util.ArrayMap<String,String> map = new android.support.v4.util.ArrayMap<>();
        map.put("function","nav_content");
        map.put("nav_id",String.valueOf(item.getTabItemEntity().getId()));
        map.put("nav_name",item.getTabItemEntity().getTitle());
        map.put("nav_position",item.getTabItemEntity().getPosition());
        map.put("row_id",item.getRowId());
        map.put("model_position",item.getModelPos());
        map.put("content_position",String.valueOf(getSeizePosition().getSubSourcePosition()));
        map.put("content_id",item.getContentId());
        map.put("content_name",item.getTitle());
        map.put("cid",item.getContentTypeId());
        map.put("cid_name",item.getContentTypeName());
        map.put("source",item.getContentSource());
        return map;
    }
}
