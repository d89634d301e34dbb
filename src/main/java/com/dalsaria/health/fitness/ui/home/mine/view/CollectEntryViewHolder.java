/*
 * Wraps an AllCourseEntryView as a list item that takes no data from the row and only attaches
 * analytics. Each bind builds a personal-centre parameter map named "去收藏" and hands it to the
 * entry view. The entry view schedules its delayed show report and keeps the map for clicks.
 */
package com.dalsaria.health.fitness.ui.home.mine.view;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.BaseViewHolder;

/**
 * @desc :个人中心-》去收藏入口
 */
public class CollectEntryViewHolder extends BaseViewHolder {
    private AllCourseEntryView entryView;

    public CollectEntryViewHolder(Context context) {
        super(new AllCourseEntryView(context));
        entryView = (AllCourseEntryView) itemView;
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, SeizePosition position) {
        // Rebuilt on every bind because content_position follows the holder's current position.
        // The map has no content_id because no course is involved.
        ArrayMap<String, String> collectStatParams = buildCollectStatParams("去收藏");
        entryView.setStatisticParams(collectStatParams);
    }

    /**
     * The fixed nav fields match those in CollectCourseViewHolder. content_position is
     * getSeizePosition().getSubSourcePosition() turned into a string.
     */
    public ArrayMap<String, String> buildCollectStatParams(String contentName) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("function", "nav_content");
        params.put("nav_id", "2");
        params.put("nav_name", "个人中心");
        params.put("nav_position", "0");
        params.put("model_position", "3");
        params.put("content_position", getSeizePosition().getSubSourcePosition() + "");
        params.put("content_name", contentName);
        return params;
    }
}
