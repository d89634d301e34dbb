/*
 * Wraps one named SharedPreferences file together with a single editor created at construction, so
 * successive putString calls pile up on that same editor and are written together when commit is
 * called.
 */
package com.dalsaria.health.fitness.provider.dal.prefs;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.dalsaria.health.fitness.provider.app.AppConfig;

public class PrefsWrapper {
    public SharedPreferences sharedPrefs;
    public SharedPreferences.Editor editor;

    @SuppressLint("CommitPrefEdits")
    public PrefsWrapper(String key, int mode) {
        sharedPrefs = AppConfig.getInstance().getApplication().getSharedPreferences(key, mode);
        editor = sharedPrefs.edit();
    }

    public String getString(String key, String defValue) {
        return sharedPrefs.getString(key, defValue);
    }

    public PrefsWrapper putString(String key, String value) {
        editor.putString(key, value);
        return this;
    }

    /**
     * Writes synchronously; until it runs, pending puts are not visible through getString.
     */
    public void commit() {
        editor.commit();
    }
}
