/*
 * Holder that wraps a PlanTypeView and sets its mode on each bind from the sub-source position:
 * index 0 gets type 2 (make plan) and any index above 0 gets type 1 (all plans).
 */
package com.dalsaria.health.fitness.ui.home.myplan.item;

import android.content.Context;

import com.dalsaria.health.fitness.ui.home.myplan.view.PlanTypeView;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.BaseViewHolder;

public class PlanTypeHolder extends BaseViewHolder {

    public PlanTypeHolder(Context context) {
        super(new PlanTypeView(context));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, SeizePosition position) {
        if (position.getSubSourcePosition() > 0) {
            ((PlanTypeView) itemView).setType(1);
        } else {
            ((PlanTypeView) itemView).setType(2);
        }
    }
}
