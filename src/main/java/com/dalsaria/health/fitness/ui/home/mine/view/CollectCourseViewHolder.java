/*
 * Binds one favourite course into a HomeFourImgTitleItemView card and routes clicks to the
 * course's theme page. Binding and clicking both look up the row in dataList by the holder's
 * sub-source position and read its CollectCourseEntity. Each bind also attaches analytics built
 * from fixed personal-centre nav fields plus this card's position, id and title.
 */
package com.dalsaria.health.fitness.ui.home.mine.view;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.View;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.collect.CollectCourseEntity;
import com.dalsaria.health.fitness.ui.base.BaseItemView;
import com.dalsaria.health.fitness.ui.home.common.view.HomeFourImgTitleItemView;
import com.dalsaria.health.fitness.ui.home.mine.vm.HomeMineCollectRowVM;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.BaseViewHolder;

public class CollectCourseViewHolder extends BaseViewHolder implements BaseItemView.OnBaseItemViewClickListener {
    /**
     * Shared with the owning row view and only read here, through getItem.
     */
    private com.wangjie.seizerecyclerview.f.c<HomeMineCollectRowVM> dataList;
    private HomeFourImgTitleItemView contentView;

    public CollectCourseViewHolder(Context context, com.wangjie.seizerecyclerview.f.c<HomeMineCollectRowVM> dataList) {
        super(new HomeFourImgTitleItemView(context));
        this.dataList = dataList;
        contentView = (HomeFourImgTitleItemView) itemView;
        // The holder handles the card's item clicks itself. onItemClick resolves the clicked
        // course at click time rather than keeping the one from binding.
        contentView.setOnBaseItemViewClickListener(this);
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, SeizePosition position) {
        CollectCourseEntity collectCourseEntity = dataList.getItem(position.getSubSourcePosition()).getModel();
        // Statistics params are attached before bindData. The int AI flag reaches bindTexts
        // through String.valueOf, so 1 becomes "1".
        String coverPic = collectCourseEntity.getCoverPic();
        ((HomeFourImgTitleItemView) itemView).setStatisticsParams(buildStatisticsParams(collectCourseEntity));
        ((HomeFourImgTitleItemView) itemView).bindData(coverPic, collectCourseEntity.getCourseTitle(), collectCourseEntity.getCourseDesc());
        ((HomeFourImgTitleItemView) itemView).bindTexts(String.valueOf(collectCourseEntity.isAI()), collectCourseEntity.getCourseVip());


    }

    @Override
    public void onItemClick(View view) {
        com.dalsaria.xfunc.utils.XFuncUtils.ifNotNull(getSeizePosition(), position -> {
            CollectCourseEntity model = dataList.getItem(position.getSubSourcePosition()).getModel();
            if (model == null) {
                return;
            }

            // AI courses route by getCourseId and all others by getOldCourseId, each formatted
            // into its own route template.
            if (model.isAI() == 1) {//该课程为智能课，调起ai主题页面
                DeepLinkRouter.routeTo(itemView.getContext(), String.format(DeepLinkRouter.AI_THEME_ROUTE, model.getCourseId()));
            } else {
                DeepLinkRouter.routeTo(itemView.getContext(), String.format(DeepLinkRouter.THEME_ROUTE, model.getOldCourseId()));
            }

        });
    }

    /**
     * A fresh map is built on each bind, so a map already handed to the card is not changed when
     * the holder is rebound elsewhere.
     */
    public ArrayMap<String, String> buildStatisticsParams(CollectCourseEntity collectCourseEntity) {
        ArrayMap<String, String> subscribeStatisticParams = new ArrayMap<>();
        subscribeStatisticParams.put("function", "nav_content");
        subscribeStatisticParams.put("nav_id", "2");
        subscribeStatisticParams.put("nav_name", "个人中心");
        subscribeStatisticParams.put("nav_position", "0");
        subscribeStatisticParams.put("model_position", "3");
        // Uses the holder's position at bind time. A card at sub-source position 2 reports
        // content_position "2".
        subscribeStatisticParams.put("content_position", getSeizePosition().getSubSourcePosition() + "");

        subscribeStatisticParams.put("content_id", collectCourseEntity.getCourseId());
        subscribeStatisticParams.put("content_name", collectCourseEntity.getCourseTitle());

        return subscribeStatisticParams;
    }
}
