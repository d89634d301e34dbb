/*
 * Screen container that pairs a recommendation list with a side panel. When an entry is clicked,
 * it shows either a plan screen or an action screen in its place, chosen by the entry's action
 * type. The views and the click listener are created in onAttach, so clicks can only arrive after
 * attach.
 */
package com.dalsaria.health.fitness.ui.recommend;

import android.content.Context;

import com.dalsaria.health.fitness.ui.action.ActionContainer;
import com.dalsaria.health.fitness.ui.base.container.ContainerManager;
import com.dalsaria.health.fitness.ui.base.container.FitBaseContainer;
import com.dalsaria.health.fitness.ui.base.host.ContainerHost;
import com.dalsaria.health.fitness.ui.myplan.MyPlanContainer;

public class RecommendContainer extends FitBaseContainer implements RecommendRightView.RecommendRightViewListener {

    private RecommendRightView recommendView;
    private String contentId;

    public RecommendContainer(Context context, String contentId) {
        super(context);
        this.contentId = contentId;
    }

    @Override
    public void onAttach(ContainerHost containerHost) {
        super.onAttach(containerHost);

        recommendView = new RecommendRightView(context, contentId);
        recommendView.setOnRecommendRightViewListener(this);
        setContentViews(recommendView, new RecommendLeftView(context));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onRecommendClick(String contentId, String actionType) {
        // Type "3" opens MyPlanContainer. Any other type, and also type "3" while recommendView is
        // null, opens ActionContainer. Both screens are shown with setReplaceCurrent(true).
        // actionType must be non-null or equals throws.
        if (actionType.equals(String.valueOf(3)) && recommendView != null) {//类型为3时打开计划页
            ContainerManager.getInstance().setReplaceCurrent(true).show(host, new MyPlanContainer(context, contentId, true));
        } else {
            ContainerManager.getInstance().setReplaceCurrent(true).show(host, new ActionContainer(context, contentId, true));
        }


    }
}
