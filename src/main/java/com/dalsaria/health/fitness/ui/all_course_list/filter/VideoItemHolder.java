/*
 * Shows one course or video in the filtered all-course grid and opens it when clicked. onPrepare
 * looks up the item at the holder's sub-source position in the shared adapter. It then gives the
 * HomeFourImgTitleItemView its title, description, cover, tags and two statistics maps: page
 * parameters carrying the item's grid row and column, and click-event parameters. onItemClick
 * repeats the lookup and picks a deep link, and onReset restores the tag image before the holder
 * is reused.
 */
package com.dalsaria.health.fitness.ui.all_course_list.filter;

import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.leanback.FocusAdapter;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllVideosEntity;
import com.dalsaria.health.fitness.statistics.out.device.FilterStatistics;
import com.dalsaria.health.fitness.ui.base.BaseItemView;
import com.dalsaria.health.fitness.ui.home.common.view.HomeFourImgTitleItemView;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;
import com.wangjie.seizerecyclerview.SeizePosition;

import java.util.HashMap;
import java.util.Map;

public class VideoItemHolder extends AnnounceViewHolder implements BaseItemView.OnBaseItemViewClickListener {

    private HomeFourImgTitleItemView videoView;

    private FocusAdapter<AllVideosEntity> adapter;

    public VideoItemHolder(ViewGroup parent, FocusAdapter<AllVideosEntity> adapter) {
        super(new HomeFourImgTitleItemView(parent.getContext()));
        this.adapter = adapter;
        videoView = (HomeFourImgTitleItemView) itemView;
        videoView.setOnBaseItemViewClickListener(this);
    }

    @Override
    public void onItemClick(View view) {
        // A click while the holder has no position does nothing, and so does a click on a position
        // with no adapter item.
        com.dalsaria.xfunc.utils.XFuncUtils.ifNotNull(getSeizePosition(), position -> {
            AllVideosEntity video = adapter.getItemAt(position.getSubSourcePosition());
            if (video == null) {
                return;
            }
            // A jump config wins when present. Otherwise the item opens its theme page with its id
            // formatted into the route. The AI route is used only when isAI() returns exactly "1",
            // and null or any other value gives the plain theme route.
            if (video.getJumpConfig() == null) {
                if ("1".equals(video.isAI()))
                    DeepLinkRouter.routeTo(itemView.getContext(), String.format(DeepLinkRouter.AI_THEME_ROUTE, video.getId()));
                else
                    DeepLinkRouter.routeTo(itemView.getContext(), String.format(DeepLinkRouter.THEME_ROUTE, video.getId()));
            } else {
                DeepLinkRouter.routeTo(itemView.getContext(), video.getJumpConfig().getLink());
            }
        });
    }

    /**
     * Built again on every prepare, with each value read straight from the entity, so a null field
     * is stored in the map as null.
     */
    public Map<String, Object> buildEventParams(AllVideosEntity video) {
        Map<String, Object> map = new HashMap<>();
        map.put("filter_name", FilterStatistics.FILTER_NAME);
        map.put("content_id", video.getId());
        map.put("content_name", video.getTitle());
        map.put("source", video.getContentSource());
        return map;
    }


    @Override
    public void onPrepare(com.wangjie.seizerecyclerview.BaseViewHolder seizeAdapter, SeizePosition position) {
        AllVideosEntity video = adapter.getItemAt(position.getSubSourcePosition());
        // Leaves the view untouched, including its statistics, when the adapter has no item at
        // this position.
        if (video == null) return;
        videoView.setPageStatistics("dbjs_sec_nav", buildPageParams(video));
        videoView.setEventStatistics("list_content_click", buildEventParams(video));
        videoView.setTitles(video.getTitle(), video.getDesc());
        videoView.loadCover(video.getCover_pic());
        videoView.bindTexts(video.isAI(), video.getCourseVip());
    }

    @Override
    public void onReset() {
        // Resets the tag image on top of the base reset, ahead of the next onPrepare, which sets
        // the tags again through bindTexts.
        super.onReset();
        videoView.initTagImage();
    }

    /**
     * Reads the position from getSeizePosition() rather than from an argument, so it relies on the
     * holder being bound to a position, as it is during onPrepare.
     */
    public android.support.v4.util.ArrayMap<String, String> buildPageParams(AllVideosEntity v) {
        android.support.v4.util.ArrayMap<String, String> pageData = new android.support.v4.util.ArrayMap<>();
        pageData.put("function", "right_content");
        pageData.put("content_id", v.getId());
        pageData.put("content_name", v.getTitle());
        pageData.put("nav_id", v.getContentTypeId());
        pageData.put("nav_name", v.getContentTypeName());
        pageData.put("source", v.getContentSource());
        pageData.put("filter_word", FilterStatistics.FILTER_NAME);
        // Items are laid out four per row: row index and column within the row
        int position = getSeizePosition().getSubSourcePosition();
        // For example, sub-source position 9 gives row 9 / 4 = 2 and column 9 - 2 * 4 = 1, both
        // counted from zero.
        int line = position / 4;
        pageData.put("model_position", String.valueOf(line));
        pageData.put("content_position", String.valueOf(position - line * 4));
        return pageData;
    }

    @Override
    public void onExecute(com.wangjie.seizerecyclerview.BaseViewHolder seizeAdapter, SeizePosition position) {
    }
}
