/*
 * Shows one collected course as an image-and-title row and opens that course when the row is
 * clicked. Binding and clicking both look up the CollectCourseEntity in dataSource by the
 * sub-source position. The click path chooses between the AI theme route and the plain theme route
 * by the entity's AI flag.
 */
package com.dalsaria.health.fitness.ui.home.mine.view;

import android.content.Context;
import android.view.View;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.collect.CollectCourseEntity;
import com.dalsaria.health.fitness.ui.base.BaseItemView;
import com.dalsaria.health.fitness.ui.home.common.view.HomeFourImgTitleItemView;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.BaseViewHolder;

public class MineCollectCourseHolder extends BaseViewHolder implements BaseItemView.OnBaseItemViewClickListener {
    private HomeFourImgTitleItemView rowView;
    private com.wangjie.seizerecyclerview.f.c<CollectCourseEntity> dataSource;

    public MineCollectCourseHolder(Context context, com.wangjie.seizerecyclerview.f.c<CollectCourseEntity> dataSource) {
        super(new HomeFourImgTitleItemView(context));
        this.dataSource = dataSource;
        rowView = (HomeFourImgTitleItemView) itemView;
        // The holder registers itself as the row's click listener once, so onItemClick serves
        // every item later bound to this row.
        rowView.setOnBaseItemViewClickListener(this);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, SeizePosition seizePosition) {
        // The entity is used without a null check while binding, so each position bound here must
        // hold an item.
        CollectCourseEntity courseEntity = dataSource.getItem(seizePosition.getSubSourcePosition());
        String courseCoverPic = courseEntity.getCoverPic();
        rowView.bindData(courseCoverPic, courseEntity.getCourseTitle(), courseEntity.getCourseDesc());
        // isAI() returns a number here and is passed on as its decimal string, so 1 becomes "1".
        rowView.bindTexts(String.valueOf(courseEntity.isAI()), courseEntity.getCourseVip());
    }


    @Override
    public void onItemClick(View v) {
        // The lambda receives the holder's current position as finalValue and looks the item up
        // again, so the click always uses the row's latest binding.
        com.dalsaria.xfunc.utils.XFuncUtils.ifNotNull(getSeizePosition(), (finalValue) -> {
            CollectCourseEntity course = dataSource.getItem(finalValue.getSubSourcePosition());
            // A missing item at that position ends the click without navigating.
            if (course == null) {
                return;
            }
            // Only an AI flag of exactly 1 takes the AI route. Any other value opens the plain
            // theme route, and both routes are formatted with the course id.
            if (course.isAI() == 1) {
                DeepLinkRouter.routeTo(itemView.getContext(), String.format(DeepLinkRouter.AI_THEME_ROUTE, course.getCourseId()));
            } else {
                DeepLinkRouter.routeTo(itemView.getContext(), String.format(DeepLinkRouter.THEME_ROUTE, course.getCourseId()));
            }
        });
    }
}
