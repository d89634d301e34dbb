/*
 * Shows one recommended training record as an image-and-title row and routes to it when clicked.
 * Each item is a HomeMineRecordRowVM from dataSource, whose TrainRecord model supplies the
 * recommendation picture, title, description, flags and id. Binding also attaches statistics
 * parameters. A click follows the record's jump link when there is one, and otherwise an AI or
 * plain theme route built from the recommend id.
 */
package com.dalsaria.health.fitness.ui.home.mine.view;

import android.content.Context;
import android.view.View;

import com.dalsaria.health.fitness.provider.dal.db.model.TrainRecord;
import com.dalsaria.health.fitness.ui.base.BaseItemView;
import com.dalsaria.health.fitness.ui.home.common.view.HomeFourImgTitleItemView;
import com.dalsaria.health.fitness.ui.home.mine.vm.HomeMineRecordRowVM;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.BaseViewHolder;

public class MineRecommendRecordHolder extends BaseViewHolder implements BaseItemView.OnBaseItemViewClickListener {
    private HomeFourImgTitleItemView rowView;
    private com.wangjie.seizerecyclerview.f.c<HomeMineRecordRowVM> dataSource;

    public MineRecommendRecordHolder(Context context, com.wangjie.seizerecyclerview.f.c<HomeMineRecordRowVM> dataSource) {
        super(new HomeFourImgTitleItemView(context));
        this.dataSource = dataSource;
        rowView = (HomeFourImgTitleItemView) itemView;
        rowView.setOnBaseItemViewClickListener(this);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, SeizePosition seizePosition) {
        // Binding reads the recommend fields of the model rather than the course fields that
        // MineTrainRecordHolder uses.
        TrainRecord model = dataSource.getItem(seizePosition.getSubSourcePosition()).getModel();
        rowView.setStatisticsParams(buildStatisticsParams(model));
        rowView.bindData(model.getRecommendPic(), model.getRecommendTitle(), model.getRecommendDes());
        // The AI and VIP flags go to bindTexts exactly as the model returns them.
        rowView.bindTexts(model.getIsAI(), model.getCourseVip());
    }

    @Override
    public void onItemClick(View v) {
        com.dalsaria.xfunc.utils.XFuncUtils.ifNotNull(getSeizePosition(), (finalValue) -> {
            TrainRecord trainRecord = dataSource.getItem(finalValue.getSubSourcePosition()).getModel();
            // A null model ends the click without navigating.
            if (trainRecord == null) {
                return;
            }
            // With no jump config, the route depends on the AI flag, which must equal the string
            // "1" to take the AI route. Any other value, including null, opens the plain theme
            // route.
            if (trainRecord.getJumpConfig() == null) {
                if ("1".equals(trainRecord.getIsAI())) {
                    DeepLinkRouter.routeTo(itemView.getContext(), String.format(DeepLinkRouter.AI_THEME_ROUTE, trainRecord.getRecommendId()));
                } else {
                    DeepLinkRouter.routeTo(itemView.getContext(), String.format(DeepLinkRouter.THEME_ROUTE, trainRecord.getRecommendId()));
                }

            } else {
                // A jump config takes priority over the AI flag, and its link is routed to
                // unchanged.
                DeepLinkRouter.routeTo(itemView.getContext(), trainRecord.getJumpConfig().getLink());
            }
        });
    }

    /**
     * Module position is 2, and the content id and name come from the recommend id and title.
     * getSeizePosition() is read without a check, so this is meant for calls made during binding.
     */
    public android.support.v4.util.ArrayMap<String, String> buildStatisticsParams(TrainRecord trainRecord) {
        android.support.v4.util.ArrayMap<String, String> t = new android.support.v4.util.ArrayMap<>();
        t.put("function", "nav_content");//功能分类
        t.put("nav_id", "2");//页面id
        t.put("nav_name", "个人中心");//页面名称
        t.put("nav_position", "0");//页面位置
        t.put("model_position", "2");//模块位置
        t.put("content_position", getSeizePosition().getSubSourcePosition() + "");//内容位置
        t.put("content_id", trainRecord.getRecommendId());//内容id
        t.put("content_name", trainRecord.getRecommendTitle());//内容名称
        return t;
    }

}
