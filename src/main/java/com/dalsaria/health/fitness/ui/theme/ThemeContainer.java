/*
 * Theme screen that loads a theme's plans through an injected presenter and shows them as a header
 * background, a cover card and a plan list. onAttach builds the views, injects dependencies,
 * attaches itself to the presenter and requests the plans. The presenter answers through
 * onPlanDataLoaded, which fills the list and caches the plan info and both image URLs. onHide
 * clears both images, and onShow reloads them from the cached URLs once data has arrived. Clicking
 * a plan action opens an action screen and records a tracking event.
 */
package com.dalsaria.health.fitness.ui.theme;

import android.content.Context;
import android.os.Handler;

import com.dalsaria.health.fitness.utils.image.loader.ImageLoader;
import com.dalsaria.health.fitness.control.view.FitImageView;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.PlanListInfo;
import com.dalsaria.health.fitness.ui.action.ActionContainer;
import com.dalsaria.health.fitness.ui.base.container.ContainerManager;
import com.dalsaria.health.fitness.ui.base.container.FitBaseContainer;
import com.dalsaria.health.fitness.ui.base.host.ContainerHost;
import com.dalsaria.health.fitness.ui.common.model.ActionClickEvent;
import com.dalsaria.health.fitness.ui.theme.model.ThemePlanData;
import com.wangjie.seizerecyclerview.BaseViewHolder;

import java.util.List;

import javax.inject.Inject;

public class ThemeContainer extends FitBaseContainer implements ThemeContract.View, ThemeRightView.ThemeRightViewListener {

    private ThemeHeaderView headerView;
    private PlanListInfo planInfo;
    private String themeId;
    @Inject
    StatisticsTracker presenter;
    String bgPicUrl;
    String tspicUrl;
    private ThemeCoverView coverView;
    private ThemeRightView planListView;

    public ThemeContainer(Context context, String tid) {
        super(context);
        themeId = tid;
    }

    @Override
    public void onAttach(ContainerHost containerHost) {
        super.onAttach(containerHost);
        headerView = new ThemeHeaderView(context);
        setHeaderView(headerView);
        coverView = new ThemeCoverView(context);
        planListView = new ThemeRightView(context);
        setContentViews(coverView, planListView);
        // Injection must come before the next two lines; otherwise presenter is still null when
        // they run.
        getComponent().inject(this);
        presenter.attachView(this);
        presenter.loadThemePlans(themeId);
        planListView.setThemeRightViewListener(this);
    }

    @Override
    public void onPlanDataLoaded(ThemePlanData themePlan) {
        planInfo = themePlan.getPlanListInfo();
        if (planInfo != null) {
            bgPicUrl = planInfo.getBgpic();
            tspicUrl = planInfo.getTspic();
            planListView.setInfo((List) themePlan.getItems());
            //延迟加载背景图和封面
            new Handler().postDelayed(() -> {
                // Runs 500 ms later on the Looper of the thread that called onPlanDataLoaded,
                // because new Handler() takes that thread's Looper and needs it to have one. The
                // fields are read when the code runs, not when it is posted.
                headerView.loadBackground(bgPicUrl);
                coverView.bind(planInfo.getTitle(), planInfo.getPlannum(),tspicUrl);
            }, 500);

        }
    }

    @Override
    public void onHide() {
        if (headerView != null) {
            headerView.getBgIv().setImageDrawable(null);
        }
        if (coverView != null) {
            coverView.getConverFiv().setImageDrawable(null);
        }
    }

    @Override
    public void onShow() {
        if (planInfo != null) {
            if (headerView != null) {
                headerView.loadBackground(bgPicUrl);
            }
            if (coverView != null) {
                FitImageView converFiv = coverView.getConverFiv();
                ImageLoader.load(tspicUrl, converFiv);
            }
        }
    }

    @Override
    public void onActionClick(ActionClickEvent event, BaseViewHolder holder) {
        ContainerManager.getInstance().show(host, new ActionContainer(context, event.getData().getId()));
        // The event name is "xlkc_" followed by the action id, so id 42 gives "xlkc_42".
        presenter.trackEvent(context, "xlkc_" + event.getData().getId());
    }
}
