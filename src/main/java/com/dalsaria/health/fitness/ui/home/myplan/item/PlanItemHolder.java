/*
 * Recycler holder for one plan in the plan list: it shows a MyPlanItemView, binds it to the entity
 * at the position's sub-source index, and turns a click into one of three actions. The entity is
 * cached on bind and read on click, so a click always acts on the entity bound last. A click asks
 * MyPlanActivity to delete the plan, opens a plan detail screen, or follows the entity's jump
 * link.
 */
package com.dalsaria.health.fitness.ui.home.myplan.item;

import android.content.Context;
import android.view.View;

import com.dalsaria.health.fitness.provider.dal.net.http.response.myplan.MyPlanItemEntity;
import com.dalsaria.health.fitness.ui.base.BaseItemView;
import com.dalsaria.health.fitness.ui.home.common.view.MyPlanItemView;
import com.dalsaria.health.fitness.ui.home.myplan.MyPlanActivity;
import com.dalsaria.health.fitness.ui.home.myplan.vm.MyPlanItemVM;
import com.dalsaria.health.fitness.ui.home.plandetail.AIPlanDetailActivity;
import com.dalsaria.health.fitness.ui.home.plandetail.PlanDetailActivity;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.BaseViewHolder;

public class PlanItemHolder extends BaseViewHolder implements BaseItemView.OnBaseItemViewClickListener {
    private com.wangjie.seizerecyclerview.f.c<MyPlanItemVM> items;
    private MyPlanItemView planView;
    private MyPlanItemEntity entity;
    private MyPlanActivity activity;

    public PlanItemHolder(Context context, com.wangjie.seizerecyclerview.f.c<MyPlanItemVM> items, MyPlanActivity activity) {
        super(new MyPlanItemView(context));
        this.items = items;
        this.activity = activity;
        planView = (MyPlanItemView) itemView;
        // Key events on the item go straight to the activity, so list key handling lives in
        // MyPlanActivity rather than here.
        planView.setOnKeyListener(activity);
        planView.setOnBaseItemViewClickListener(this);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, SeizePosition position) {
        // Indexes by the sub-source position, the index within this holder's source list, not by
        // the overall adapter position.
        entity = items.getItem(position.getSubSourcePosition()).getModel();
        planView.setData(entity);
        planView.setDeleteStatus(entity.isDeleteStatus());
    }

    @Override
    public void onItemClick(View view) {
        com.dalsaria.xfunc.utils.XFuncUtils.ifNotNull(getSeizePosition(), position -> {
            // A click that arrives before the first bind does nothing.
            if (entity == null) return;
            // Only the exact string "1" marks an AI plan; any other value, null included, is
            // handled as a regular plan. AI plans are deleted and opened by userPlanId, regular
            // plans by oldPlanId.
            final boolean isAIPlan = "1".equals(entity.getIsAI());
            // Delete mode comes first: while the item shows its delete status, a click deletes
            // even if a jump config is set. The boolean passed to deletePlan repeats the AI flag.
            if (entity.isDeleteStatus()) {
                //删除该计划
                if (isAIPlan) {
                    activity.deletePlan(entity.getUserPlanId(), true);
                } else {
                    activity.deletePlan(entity.getOldPlanId(), false);
                }
            } else if (entity.getJumpConfig() == null) {
                //跳转到计划详情页
                if (isAIPlan) {
                    AIPlanDetailActivity.start(view.getContext(), entity.getPlanId(), entity.getUserPlanId());
                } else {
                    PlanDetailActivity.start(view.getContext(), entity.getOldPlanId(), false);
                }
            } else {
                //按跳转配置的链接跳转
                DeepLinkRouter.routeTo(itemView.getContext(), entity.getJumpConfig().getLink());
            }
        });
    }
}
