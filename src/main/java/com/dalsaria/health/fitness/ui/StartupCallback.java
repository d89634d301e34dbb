/*
 * Routes the splash ad's outcome back to SplashActivity: finishing opens the home screen at once,
 * and failing opens it after the one-second fallback delay.
 */
package com.dalsaria.health.fitness.ui;

import com.dalsaria.health.fitness.utils.SplashAdHelper;

class StartupCallback implements SplashAdHelper.SplashAdCallback {

    final SplashActivity activity;

    StartupCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.openHome();

    }

    @Override
    public void onFail(Throwable e) {
        activity.openHomeAfterDelay();
    }
}
