/*
 * View callbacks AllRecordPresenter calls with a loaded record page or after a load failure.
 */
package com.dalsaria.health.fitness.ui.home.allrecord;

import com.dalsaria.health.fitness.provider.dal.net.http.response.mine.AllRecordResponse;
import com.dalsaria.mvparchitecture.viewer.Viewer;

interface AllRecordView extends Viewer {
    void onLoadError();

    void showRecords(AllRecordResponse.AllRecordData data);
}
