/*
 * Lists the callbacks the home screen receives for loaded tabs, the exit recommendation, the plan
 * and the links, plus the load result. Extending the tab item listener lets one implementing
 * screen also act as the tab adapter's item listener.
 */
package com.dalsaria.health.fitness.ui.home;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.HomeTabData;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.exit.ExitRecommendInfo;
import com.dalsaria.health.fitness.provider.dal.net.http.response.home.GlobalLinkResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.response.myplan.MyPlanResponse;
import com.dalsaria.health.fitness.ui.home.tab.HomeTabListAdapter;
import com.dalsaria.mvparchitecture.viewer.Viewer;

/**
 * @desc 主页接口
 */
interface HomeView extends Viewer, HomeTabListAdapter.HomeTabItemListener {
    void showTabs(HomeTabData tabs);
    void showExitRecommend(ExitRecommendInfo info);
    void showMyPlan(MyPlanResponse.MyPlanData myPlan);
    void showLinks(GlobalLinkResponse.Data.LinkData data);

    /**
     * isEmpty true asks the screen to show its empty state, and false asks it to clear that state.
     */
    void onLoadResult(boolean isEmpty);

    void showEmpty();
}
