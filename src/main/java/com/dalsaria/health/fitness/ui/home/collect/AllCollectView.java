/*
 * Callbacks the presenter makes on the main thread with a loaded page or a load failure.
 */
package com.dalsaria.health.fitness.ui.home.collect;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.collect.CollectCourseListData;
import com.dalsaria.mvparchitecture.viewer.Viewer;

interface AllCollectView extends Viewer {
    void showCourses(CollectCourseListData collectCourseListData);

    void onLoadError();
}
