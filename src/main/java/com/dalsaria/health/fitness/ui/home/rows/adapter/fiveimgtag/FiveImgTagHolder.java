/*
 * Binds one poster cell of a five-image row. The row's FocusAdapter supplies the item at the
 * holder's sub-source position. onPrepare pushes two parameter maps plus the picture and AI/VIP
 * flags into a HomeCommonPosterView, then schedules a show report. A click looks the item up again
 * through the same adapter and routes its jump link via DeepLinkRouter. Nothing is cached between
 * those calls, so binding and clicking both depend on the adapter list and the current
 * SeizePosition agreeing.
 */
package com.dalsaria.health.fitness.ui.home.rows.adapter.fiveimgtag;

import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.leanback.FocusAdapter;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonFiveSImgTagItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonRowItem;
import com.dalsaria.health.fitness.ui.base.BaseItemView;
import com.dalsaria.health.fitness.ui.home.common.view.HomeCommonPosterView;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.BaseViewHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * 五图标签
 */
public class FiveImgTagHolder extends AnnounceViewHolder implements BaseItemView.OnBaseItemViewClickListener {

    /**
     * Shadows the inherited itemView with its concrete type so calls need no cast; after the
     * constructor both names refer to the same view.
     */
    private HomeCommonPosterView itemView;
    /**
     * The owning row's adapter, which is the single source for the bound item both at prepare time
     * and at click time.
     */
    private FocusAdapter<HomeCommonFiveSImgTagItem> adapterCallback;

    public FiveImgTagHolder(ViewGroup parent, FocusAdapter<HomeCommonFiveSImgTagItem> adapterCallback) {
        super(new HomeCommonPosterView(parent.getContext(), 320, 180));
        this.adapterCallback = adapterCallback;
        // The cast reads the view the base constructor stored, so it must come after super(...).
        this.itemView = (HomeCommonPosterView) super.itemView;
        itemView.setOnBaseItemViewClickListener(this);
    }

    @Override
    public void onItemClick(View clickView) {
        // The item is read from the adapter at click time rather than kept from onPrepare, so it
        // reflects whatever list the adapter holds when the user clicks.
        com.dalsaria.xfunc.utils.XFuncUtils.ifNotNull(getSeizePosition(), position -> {
            HomeCommonRowItem item = adapterCallback.getItemAt(position.getSubSourcePosition());
            // Items without a jump config are ignored; otherwise the link goes to DeepLinkRouter
            // with the view's context.
            if (item != null && item.getJumpConfig() != null) {
                DeepLinkRouter.routeTo(itemView.getContext(), item.getJumpConfig().getLink());
            }
        });
    }

    /**
     * Builds the click-event payload: the nav id as a string (id 7 becomes "7" via +""), nav name,
     * content id, content name and source. getTabItemEntity() is dereferenced directly, so it must
     * not be null.
     */
    public Map<String, Object> buildClickParams(HomeCommonFiveSImgTagItem t) {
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
        // The sub-source position indexes this row's item adapter. A null item returns early,
        // leaving the view as the last bind or onReset left it.
        HomeCommonFiveSImgTagItem fiveSImgTagItem = adapterCallback.getItemAt(seizePosition.getSubSourcePosition());
        if (fiveSImgTagItem == null) return;

        // Both parameter maps are installed before scheduleShowReport, so the report is scheduled
        // once this item's values are in place.
        itemView.setStatisticsParams(buildStatisticsParams(fiveSImgTagItem));
        itemView.setEventStatistics("nav_content_click",buildClickParams(fiveSImgTagItem));
        itemView.scheduleShowReport();
        itemView.bindData(fiveSImgTagItem.getPic(), fiveSImgTagItem.getIsAI(), fiveSImgTagItem.getCourseVip());
    }

    /**
     * Exposure payload, richer than the click map: function is fixed to nav_content, plus nav and
     * row identifiers, model and content positions, content type, and source. content_position is
     * read from getSeizePosition() when this runs, so the third cell yields "2". Here it is called
     * from onPrepare, where the holder has a position.
     */
    public ArrayMap<String, String> buildStatisticsParams(HomeCommonFiveSImgTagItem t) {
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

    /**
     * No work on execute; all binding happens in onPrepare.
     */
    @Override
    public void onExecute(BaseViewHolder holder, SeizePosition seizePosition) {

    }
    @Override
    public void onReset() {
        // Base reset runs first, then the view's tag image is re-initialised before the holder is
        // reused.
        super.onReset();
        itemView.initTagImage();
    }
}
