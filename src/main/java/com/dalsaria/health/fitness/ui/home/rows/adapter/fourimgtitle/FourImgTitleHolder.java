/*
 * Binds one cell of a four-image titled row. The row's FocusAdapter supplies the item at the
 * holder's sub-source position. onPrepare installs statistics and click-event maps, then fills the
 * HomeFourImgTitleItemView with title and subtitle, cover picture, and the AI/VIP flags. A click
 * looks the item up again through the same adapter and routes its jump link via DeepLinkRouter.
 * Nothing is cached between those calls, so both depend on the adapter list and the current
 * SeizePosition agreeing.
 */
package com.dalsaria.health.fitness.ui.home.rows.adapter.fourimgtitle;

import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.leanback.FocusAdapter;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonFourImgTitleItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonRowItem;
import com.dalsaria.health.fitness.ui.base.BaseItemView;
import com.dalsaria.health.fitness.ui.home.common.view.HomeFourImgTitleItemView;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.BaseViewHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * 四图标题
 */
public class FourImgTitleHolder extends AnnounceViewHolder implements BaseItemView.OnBaseItemViewClickListener {

    /**
     * Shadows the inherited itemView with its concrete type so calls need no cast; both names
     * refer to the same view.
     */
    private HomeFourImgTitleItemView itemView;
    /**
     * The owning row's adapter, which is the single source for the bound item at prepare and at
     * click time.
     */
    private FocusAdapter<HomeCommonFourImgTitleItem> adapterCallback;

    public FourImgTitleHolder(ViewGroup parent, FocusAdapter<HomeCommonFourImgTitleItem> adapterCallback) {
        super(new HomeFourImgTitleItemView(parent.getContext()));
        this.adapterCallback = adapterCallback;
        // The cast reads the view the base constructor stored, so it must come after super(...).
        this.itemView = (HomeFourImgTitleItemView) super.itemView;
        itemView.setOnBaseItemViewClickListener(this);

    }

    @Override
    public void onItemClick(View clickView) {
        // The item is fetched fresh at click time, so a click reflects the adapter's current list
        // rather than the item bound in onPrepare.
        com.dalsaria.xfunc.utils.XFuncUtils.ifNotNull(getSeizePosition(), position -> {
            HomeCommonRowItem item = adapterCallback.getItemAt(position.getSubSourcePosition());
            // Items without a jump config do nothing on click; otherwise the link goes to
            // DeepLinkRouter with the view's context.
            if (item != null && item.getJumpConfig() != null) {
                DeepLinkRouter.routeTo(itemView.getContext(), item.getJumpConfig().getLink());
            }
        });
    }

    /**
     * Click payload: the nav id turned into a string by +"" (id 3 gives "3"), nav name, content id
     * and name, and source. getTabItemEntity() must be non-null since it is dereferenced directly.
     */
    public Map<String, Object> buildClickParams(HomeCommonFourImgTitleItem t) {
        Map<String, Object> params = new HashMap<>();
        params.put("nav_id", t.getTabItemEntity().getId()+"");
        params.put("nav_name", t.getTabItemEntity().getTitle());
        params.put("content_id", t.getContentId());
        params.put("content_name", t.getTitle());
        params.put("source", t.getContentSource());
        return params;
    }

    @Override
    public void onPrepare(BaseViewHolder holder, SeizePosition seizePosition) {
        // A null item at this sub-source position returns early, leaving the view as the last bind
        // or onReset left it.
        HomeCommonFourImgTitleItem fourImgTitleItem = adapterCallback.getItemAt(seizePosition.getSubSourcePosition());
        if (fourImgTitleItem == null) return;

        // Statistics and click maps are set before the visible fields are filled. Unlike the
        // five-image cell, this cell does not call scheduleShowReport.
        itemView.setStatisticsParams(buildStatisticsParams(fourImgTitleItem));
        itemView.setEventStatistics("nav_content_click",buildClickParams(fourImgTitleItem));
        itemView.setTitles(fourImgTitleItem.getTitle(),fourImgTitleItem.getSubTitle());
        itemView.loadCover(fourImgTitleItem.getPic());
        itemView.bindTexts(fourImgTitleItem.getIsAI(),fourImgTitleItem.getCourseVip());
    }

    /**
     * Exposure payload with function fixed to nav_content, plus nav, row, model and content
     * positions, content type ids and source. content_position comes from getSeizePosition() at
     * build time, so the first cell gives "0".
     */
    public ArrayMap<String, String> buildStatisticsParams(HomeCommonFourImgTitleItem t) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("function", "nav_content");
        params.put("nav_id", String.valueOf(t.getTabItemEntity().getId()));
        params.put("nav_name", t.getTabItemEntity().getTitle());
        params.put("nav_position", t.getTabItemEntity().getPosition());
        params.put("row_id", t.getRowId());
        params.put("model_position", t.getModelPos());
        params.put("content_position", String.valueOf(getSeizePosition().getSubSourcePosition()));
        params.put("content_id", t.getContentId());
        params.put("content_name", t.getTitle());
        params.put("cid", t.getContentTypeId());
        params.put("cid_name", t.getContentTypeName());
        params.put("source", t.getContentSource());
        return params;
    }

    @Override
    public void onReset() {
        // Base reset first, then the view's tag image is re-initialised for the next bind.
        super.onReset();
        itemView.initTagImage();
    }

    @Override
    public void onExecute(BaseViewHolder holder, SeizePosition seizePosition) {

    }
}
