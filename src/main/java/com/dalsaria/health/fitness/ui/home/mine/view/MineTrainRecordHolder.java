/*
 * Shows one training record as an image-and-title row and routes to its course when clicked. Each
 * item is a HomeMineRecordRowVM from dataSource, whose TrainRecord model supplies the course
 * cover, title, subtitle, flags and course id. Binding also attaches statistics parameters. A
 * click follows the record's jump link when there is one, and otherwise an AI or plain theme route
 * built from the course id.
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

public class MineTrainRecordHolder extends BaseViewHolder implements BaseItemView.OnBaseItemViewClickListener {
    private HomeFourImgTitleItemView rowView;
    private com.wangjie.seizerecyclerview.f.c<HomeMineRecordRowVM> dataSource;

    public MineTrainRecordHolder(Context context, com.wangjie.seizerecyclerview.f.c<HomeMineRecordRowVM> dataSource) {
        super(new HomeFourImgTitleItemView(context));
        this.dataSource = dataSource;
        rowView = (HomeFourImgTitleItemView) itemView;
        // The holder listens for clicks on its own row, so onItemClick handles whichever record is
        // bound at click time.
        rowView.setOnBaseItemViewClickListener(this);

    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, SeizePosition seizePosition) {
        // Binding uses the model's course fields, unlike MineRecommendRecordHolder, which shows
        // the recommend fields of the same record type.
        TrainRecord model = dataSource.getItem(seizePosition.getSubSourcePosition()).getModel();
        String courseCoverPic = model.getCourseCoverPic();
        ((HomeFourImgTitleItemView) itemView).setStatisticsParams(buildStatisticsParams(model));
        ((HomeFourImgTitleItemView) itemView).bindData(courseCoverPic, model.getCourseTitle(), model.getSubTitle());
        ((HomeFourImgTitleItemView) itemView).bindTexts(model.getIsAI(), model.getCourseVip());
    }

    @Override
    public void onItemClick(View v) {
        com.dalsaria.xfunc.utils.XFuncUtils.ifNotNull(getSeizePosition(), (finalValue) -> {
            // The record is looked up again from the current position, so a recycled row opens the
            // item it now shows.
            TrainRecord trainRecord = dataSource.getItem(finalValue.getSubSourcePosition()).getModel();
            // A null model ends the click without navigating.
            if (trainRecord == null) {
                return;
            }
            // Without a jump config the route follows the AI flag: only the string "1" chooses the
            // AI theme route, and anything else, including null, chooses the plain one.
            if (trainRecord.getJumpConfig() == null) {
                if ("1".equals(trainRecord.getIsAI())) {
                    DeepLinkRouter.routeTo(itemView.getContext(), String.format(DeepLinkRouter.AI_THEME_ROUTE, trainRecord.getCourseId()));
                } else {
                    DeepLinkRouter.routeTo(itemView.getContext(), String.format(DeepLinkRouter.THEME_ROUTE, trainRecord.getCourseId()));
                }
            } else {

                // A jump config's link takes priority over the AI flag and is passed to the router
                // unchanged.
                DeepLinkRouter.routeTo(itemView.getContext(), trainRecord.getJumpConfig().getLink());
            }
        });
    }

    /**
     * Module position is 2, and the content id and name are the course id and title.
     * getSeizePosition() is read without a check, so this belongs in binding, where a position
     * exists.
     */
    public android.support.v4.util.ArrayMap<String, String> buildStatisticsParams(TrainRecord trainRecord) {
        android.support.v4.util.ArrayMap<String, String> t = new android.support.v4.util.ArrayMap<>();
        t.put("function", "nav_content");//功能分类
        t.put("nav_id", "2");//页面id
        t.put("nav_name", "个人中心");//页面名称
        t.put("nav_position", "0");//页面位置
        t.put("model_position", "2");//模块位置
        t.put("content_position", getSeizePosition().getSubSourcePosition() + "");//内容位置
        t.put("content_id", trainRecord.getCourseId());//内容id
        t.put("content_name", trainRecord.getCourseTitle());//内容名称
        return t;
    }

}
