package com.dalsaria.health.fitness.ui.home.rows;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.HomeTabItemEntity;
import com.dalsaria.mvparchitecture.presenter.Presenter;

/**
 * The tab page's presenter: the tab's rows from the server, and the stored copy shown first.
 */
public interface HomeTabView extends Presenter {
    void loadTabRows(HomeTabItemEntity data);

    void loadHomeRows(HomeTabItemEntity tabData);
}
