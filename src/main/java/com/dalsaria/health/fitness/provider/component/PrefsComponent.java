/*
 * Contract for the prefs component: hands out the PrefsWrapper and fills in a
 * UserTokenInteractor's dependencies.
 */
package com.dalsaria.health.fitness.provider.component;

import com.dalsaria.health.fitness.provider.bll.interactor.impl.UserTokenInteractor;
import com.dalsaria.health.fitness.provider.dal.prefs.PrefsWrapper;

/**
 * 本地配置组件
 */
public interface PrefsComponent {
    PrefsWrapper getPrefs();

    void inject(UserTokenInteractor userInteractor);
}
