/*
 * Callbacks the presenter uses to hand the agreement result, or the failure fallback, back to the
 * splash screen.
 */
package com.dalsaria.health.fitness.ui;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.splash.AgreementDataEntity;
import com.dalsaria.mvparchitecture.viewer.Viewer;

public interface SplashView extends Viewer {
    void checkAgreement();

    void onAgreementLoaded(AgreementDataEntity data);
}
