/*
 * Binds the collection navigation tile. The absolute position picks the populated or empty state,
 * and matching statistics parameters are attached before setType schedules the show report.
 */
package com.dalsaria.health.fitness.ui.home.mine.view;

import android.content.Context;

import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.BaseViewHolder;

public class MineCollectNavHolder extends BaseViewHolder {

    public MineCollectNavHolder(Context context) {
        super(new MineCollectNavView(context));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, SeizePosition seizePosition) {
        // Any absolute position above 0 selects the populated state, and position 0 selects the
        // empty one. The same string goes into content_name and becomes the title that setType
        // shows.
        if (seizePosition.getPosition() > 0) {
            ((MineCollectNavView) itemView).setStatisticsParams(buildStatisticsParams("全部收藏"));
            ((MineCollectNavView) itemView).setType(true);
        } else {
            ((MineCollectNavView) itemView).setStatisticsParams(buildStatisticsParams("暂无收藏"));
            ((MineCollectNavView) itemView).setType(false);
        }
    }


    /**
     * Builds fixed page and module fields, with module position 3, plus the holder's sub-source
     * position. getSeizePosition() is read without a check, so call this only while the holder is
     * bound.
     */
    public android.support.v4.util.ArrayMap<String, String> buildStatisticsParams(String mess) {
        android.support.v4.util.ArrayMap<String, String> t = new android.support.v4.util.ArrayMap<>();
        t.put("function", "nav_content");//功能分类
        t.put("nav_id", "2");//页面id
        t.put("nav_name", "个人中心");//页面名称
        t.put("nav_position", "0");//页面位置
        t.put("model_position", "3");//模块位置
        t.put("content_position", getSeizePosition().getSubSourcePosition() + "");//内容位置
        t.put("content_name", mess);//内容名称
        return t;
    }
}
