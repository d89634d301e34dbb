/*
 * Shows one training record as a HomeFourImgTitleItemView card and opens the matching page on
 * click. Binding and clicking both fetch the AllRecordItemEntity at the holder's sub-source
 * position from dataList. A click prefers the record's own jump link and otherwise builds a theme
 * route from the course id.
 */
package com.dalsaria.health.fitness.ui.home.mine.view;

import android.content.Context;
import android.view.View;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.mine.AllRecordItemEntity;
import com.dalsaria.health.fitness.ui.base.BaseItemView;
import com.dalsaria.health.fitness.ui.home.common.view.HomeFourImgTitleItemView;
import com.dalsaria.health.fitness.ui.home.vm.TrainRecordItemVM;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.BaseViewHolder;

public class RecordItemViewHolder extends BaseViewHolder implements BaseItemView.OnBaseItemViewClickListener {
    private com.wangjie.seizerecyclerview.f.c<TrainRecordItemVM> dataList;
    private HomeFourImgTitleItemView contentView;

    public RecordItemViewHolder(Context context, com.wangjie.seizerecyclerview.f.c<TrainRecordItemVM> dataList) {
        super(new HomeFourImgTitleItemView(context));
        this.dataList = dataList;
        contentView = (HomeFourImgTitleItemView) itemView;
        // Click handling goes to this holder, which resolves the record at click time.
        contentView.setOnBaseItemViewClickListener(this);
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, SeizePosition position) {
        AllRecordItemEntity record = dataList.getItem(position.getSubSourcePosition()).getModel();
        String coverPic = record.getCourseCoverPic();
        contentView.bindData(coverPic, record.getRecordTitle(), record.getSubTitle());
        // getIsAI is already a string, the same form CollectCourseViewHolder builds from its int
        // flag.
        contentView.bindTexts(record.getIsAI(), record.getCourseVip());


    }

    @Override
    public void onItemClick(View view) {
        com.dalsaria.xfunc.utils.XFuncUtils.ifNotNull(getSeizePosition(), position -> {
            AllRecordItemEntity model = dataList.getItem(position.getSubSourcePosition()).getModel();
            if (model == null) {
                return;
            }

            // A null jump config falls back to the theme routes. Because the check is "1".equals,
            // a null AI flag also goes to the ordinary theme route.
            if (model.getJumpConfig() == null) {
                if ("1".equals(model.getIsAI())) {//该课程为智能课，调起ai主题页面
                    DeepLinkRouter.routeTo(itemView.getContext(), String.format(DeepLinkRouter.AI_THEME_ROUTE, model.getCourseId()));
                } else {
                    // Unlike the favourites holder, the ordinary route here uses getCourseId
                    // rather than an old course id.
                    DeepLinkRouter.routeTo(itemView.getContext(), String.format(DeepLinkRouter.THEME_ROUTE, model.getCourseId()));

                }
            } else {
                DeepLinkRouter.routeTo(itemView.getContext(), model.getJumpConfig().getLink());
            }

        });
    }
}
