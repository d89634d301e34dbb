package com.dalsaria.health.fitness.provider.bll.interactor.impl;

import com.dalsaria.health.fitness.provider.rx.transform.RxTransforms;
import com.dalsaria.health.fitness.provider.api.LocalSettingsStore;
import com.dalsaria.health.fitness.provider.dal.prefs.PrefsWrapper;

/**
 * Stores the two cached login values in PrefsWrapper. Unlike the other interactors, this one is
 * injected from getPrefsComponent.
 */
public class UserTokenInteractor extends RxTransforms
        implements LocalSettingsStore {

    {
        getPrefsComponent().inject(this);
    }

    PrefsWrapper prefs;


    public UserTokenInteractor() {
    }

    @Override
    public String getCachedToken() {
        // getCachedToken and setCachedToken share the key PREFS_GLOBAL_USER_TOKEN. When nothing is
        // stored, "not_login_token" is returned.
        return prefs.getString("PREFS_GLOBAL_USER_TOKEN", "not_login_token");
    }

    @Override
    public void setCachedToken(String value) {
        prefs.putString("PREFS_GLOBAL_USER_TOKEN", value);
        // Commits straight after each put, so the value is written immediately.
        prefs.commit();
    }

    @Override
    public String getCachedAiToken() {
        // getCachedAiToken and setCachedAiToken share the key PREFS_GLOBAL_USER_TOKEN_AI, with the
        // same "not_login_token" default.
        return prefs.getString("PREFS_GLOBAL_USER_TOKEN_AI", "not_login_token");
    }

    @Override
    public void setCachedAiToken(String value) {
        prefs.putString("PREFS_GLOBAL_USER_TOKEN_AI", value);
        prefs.commit();
    }

}
