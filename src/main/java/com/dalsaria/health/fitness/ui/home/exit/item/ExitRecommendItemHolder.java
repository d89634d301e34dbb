/*
 * Binds one recommended item in the exit dialog's horizontal list and handles clicks on it. The
 * holder shares the dialog's adapter and looks up its item by sub-source position. onPrepare
 * attaches page and click statistics maps and binds the cover, title and description to a
 * HomeFourImgTitleItemView. A click routes through DeepLinkRouter, to the item's jump link if it
 * has one, or else to a theme route built from the item id.
 */
package com.dalsaria.health.fitness.ui.home.exit.item;

import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.leanback.FocusAdapter;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.exit.ExitRecommendInfoItem;
import com.dalsaria.health.fitness.ui.base.BaseItemView;
import com.dalsaria.health.fitness.ui.home.common.view.HomeFourImgTitleItemView;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;
import com.wangjie.seizerecyclerview.SeizePosition;

import java.util.HashMap;
import java.util.Map;

public class ExitRecommendItemHolder extends AnnounceViewHolder implements BaseItemView.OnBaseItemViewClickListener {

    /**
     * Owned by the dialog; items are looked up in it by position, not stored in the holder.
     */
    private FocusAdapter<ExitRecommendInfoItem> items;


    public ExitRecommendItemHolder(ViewGroup parent, FocusAdapter<ExitRecommendInfoItem> items) {
        super(new HomeFourImgTitleItemView(parent.getContext()));
        ((HomeFourImgTitleItemView) itemView).setOnBaseItemViewClickListener(this);
        this.items = items;
    }

    @Override
    public void onItemClick(View v) {
        // A click does nothing while the holder has no position or no item is found at it.
        com.dalsaria.xfunc.utils.XFuncUtils.ifNotNull(getSeizePosition(), position -> {
            ExitRecommendInfoItem item = items.getItemAt(position.getSubSourcePosition());
            if (null == item) {
                return;
            } else {
                if (null == item.getJumpConfig()) {
                    // Without a jump config the route falls back to THEME_ROUTE with the item id
                    // filled in through String.format.
                    DeepLinkRouter.routeTo(itemView.getContext(), String.format(DeepLinkRouter.THEME_ROUTE, item.getId()));
                } else {
                    DeepLinkRouter.routeTo(itemView.getContext(), item.getJumpConfig().getLink());
                }

            }
        });
    }

    /**
     * Event parameters sent on popup_click; jump_type is always the same fixed string, whatever
     * the item.
     */
    public Map<String, Object> getTrackMap(ExitRecommendInfoItem sourceItem) {
        Map<String, Object> data = new HashMap<>();
        data.put("content_id", sourceItem.getId());
        data.put("content_name", sourceItem.getTitle());
        data.put("content_type", sourceItem.getContentTypeName());
        data.put("jump_type", "课程");
        return data;
    }

    @Override
    public void onPrepare(com.wangjie.seizerecyclerview.BaseViewHolder holder, SeizePosition position) {
        // If no item is found, the view keeps whatever it was last bound to.
        ExitRecommendInfoItem item = items.getItemAt(position.getSubSourcePosition());
        if (null == item) {
            return;
        }
        HomeFourImgTitleItemView view = (HomeFourImgTitleItemView) itemView;
        view.setPageStatistics("dbjs_popup",getStatsParams(item));
        view.setEventStatistics("popup_click",getTrackMap(item));
        view.bindData(item.getCoverPic(), item.getTitle(), item.getDesc());
    }


    @Override
    public void onExecute(com.wangjie.seizerecyclerview.BaseViewHolder holder, SeizePosition position) {

    }

    /**
     * Page statistics for the popup; function and popup_type are fixed and the content fields
     * repeat those of getTrackMap.
     */
    public android.support.v4.util.ArrayMap<String,String> getStatsParams(ExitRecommendInfoItem item){
        android.support.v4.util.ArrayMap<String,String> map = new android.support.v4.util.ArrayMap<>();
        map.put("function","popup");
        map.put("popup_type","2");
        map.put("content_id",item.getId());
        map.put("content_name",item.getTitle());
        map.put("content_type",item.getContentTypeName());
        map.put("jump_type","课程");
        return map;
    }
}
