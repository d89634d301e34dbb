/*
 * Shows one of the user's plan cards in a row and opens the plan when it is clicked. Each lookup
 * goes through the shared FocusAdapter at the holder's sub-source position and unwraps the
 * MyPlanItemVM to its MyPlanItemEntity. A click follows the entity's jump config link when one
 * exists. Without one, the isAI flag chooses between the AI plan detail screen, opened with the
 * plan id and user plan id, and the regular plan detail screen, opened with the old plan id.
 * onPrepare binds the plan text first, then the cover with its AI and VIP flags.
 */
package com.dalsaria.health.fitness.ui.home.threeimgtitle;

import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.leanback.FocusAdapter;
import com.dalsaria.health.fitness.provider.dal.net.http.response.myplan.MyPlanItemEntity;
import com.dalsaria.health.fitness.ui.base.BaseItemView;
import com.dalsaria.health.fitness.ui.home.common.view.MyPlanItemView;
import com.dalsaria.health.fitness.ui.home.myplan.vm.MyPlanItemVM;
import com.dalsaria.health.fitness.ui.home.plandetail.AIPlanDetailActivity;
import com.dalsaria.health.fitness.ui.home.plandetail.PlanDetailActivity;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;
import com.dalsaria.xfunc.utils.XFuncUtils;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.BaseViewHolder;

public class MyPlanHolder extends AnnounceViewHolder implements BaseItemView.OnBaseItemViewClickListener {
    private FocusAdapter<MyPlanItemVM> adapter;
    private MyPlanItemView myPlanItemView;

    public MyPlanHolder(ViewGroup viewGroup, FocusAdapter<MyPlanItemVM> adapter) {
        super(new MyPlanItemView(viewGroup.getContext()));
        this.adapter = adapter;
        myPlanItemView = (MyPlanItemView) this.itemView;
        myPlanItemView.setOnBaseItemViewClickListener(this);
    }

    @Override
    public void onItemClick(View v) {

        XFuncUtils.ifNotNull(getSeizePosition(), item -> {
            MyPlanItemEntity myPlanItemEntity = adapter.getItem(item.getSubSourcePosition()).getModel();
            if (myPlanItemEntity == null) {
                return;
            }
            if(myPlanItemEntity.getJumpConfig() == null){
                // isAI is compared with the string "1"; any other value, including null, opens the
                // regular plan detail screen.
                if("1".equals(myPlanItemEntity.getIsAI())){
                    AIPlanDetailActivity.start(v.getContext(),myPlanItemEntity.getPlanId(),myPlanItemEntity.getUserPlanId());
                }else{
                    PlanDetailActivity.start(v.getContext(),myPlanItemEntity.getOldPlanId(),false);
                }
            }else{
                DeepLinkRouter.routeTo(itemView.getContext(), myPlanItemEntity.getJumpConfig().getLink());
            }

        });

    }

    @Override
    public void onPrepare(BaseViewHolder vh, SeizePosition position) {
        MyPlanItemEntity vm = adapter.getItem(position.getSubSourcePosition()).getModel();
        if (null == vm) {
            return;
        }
        myPlanItemView.bindPlan(vm);
        myPlanItemView.bindImage(vm.getPlanCoverPic(),vm.getIsAI(),vm.getCourseVip());
    }



    @Override
    public void onReset() {
        super.onReset();
        // Calls initTagImage after the base reset, so the recycled view is cleared before the next
        // plan is bound.
        myPlanItemView.initTagImage();
    }

    @Override
    public void onExecute(BaseViewHolder vh, SeizePosition position) {

    }
}
