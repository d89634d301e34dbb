/*
 * Callbacks through which the plan presenter hands the screen a loaded page, a load failure, and
 * each delete outcome.
 */
package com.dalsaria.health.fitness.ui.home.myplan;

import com.dalsaria.health.fitness.provider.dal.net.http.response.myplan.MyPlanResponse;
import com.dalsaria.mvparchitecture.viewer.Viewer;

interface MyPlanView extends Viewer {
    void showPlanData(MyPlanResponse.MyPlanData myPlanData);

    void onLoadError();

    void onDeleteSuccess();

    void onDeleteFailed();
}
