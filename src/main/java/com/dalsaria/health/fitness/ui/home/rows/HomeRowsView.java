/*
 * View side of a home tab page, with two ways to receive row view models and key interception
 * inherited from OnKeyInterceptListener.
 */
package com.dalsaria.health.fitness.ui.home.rows;

import com.dalsaria.health.fitness.ui.home.common.vm.HomeCommonRowVM;
import com.dalsaria.mvparchitecture.viewer.Viewer;

import java.util.List;

public interface HomeRowsView extends Viewer, com.dalsaria.palaemon.leanback.listener.OnKeyInterceptListener {
    void showRows(List<HomeCommonRowVM> vms);

    void updatePendingRows(List<HomeCommonRowVM> rows);

}
