/*
 * Wraps SharedPreferences with typed getters and setters whose file names and keys come from
 * enums. Every call fetches the preferences again, using the context held by the UserInfoManager
 * singleton. Each write opens its own editor and commits at once, and the single-argument
 * overloads all act on the CONFIG file.
 */
package com.dalsaria.userprovider.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalsaria.userprovider.manager.UserInfoManager;

public class SpUtil {

    private SpUtil() {
    }

    /**
     * Preference file names; CONFIG stands for login_sdk_file. The enum is private, so outside
     * code reaches the file through the overloads without a file parameter.
     */
    private enum SpName {
        CONFIG("login_sdk_file");
        public String name;

        SpName(String name) {
            this.name = name;
        }
    }

    /**
     * The key string is what is stored. Renaming a constant keeps existing data, but changing its
     * string leaves the old value unread.
     */
    public enum SpKey {
        KEY_SELECT_TOKEN("select_token"),
        KEY_DB_ID("key_db_id");

        public String key;

        SpKey(String key) {
            this.key = key;
        }
    }

    /**
     * Depends on the context that UserInfoManager returns at call time; the file is opened in
     * MODE_PRIVATE.
     */
    public static SharedPreferences getSp(SpName spName) {
        return UserInfoManager.getInstance().getContext().getSharedPreferences(spName.name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getSpE(SpName spName) {
        return getSp(spName).edit();
    }

    public static boolean contains(SpName spName, SpKey spKey) {
        return getSp(spName).contains(spKey.key);
    }

    public static String getString(SpName spName, SpKey spKey, String defaultValue) {
        return getSp(spName).getString(spKey.key, defaultValue);
    }

    public static int getInt(SpName spName, SpKey spKey, int defaultValue) {
        return getSp(spName).getInt(spKey.key, defaultValue);
    }

    public static long getLong(SpName spName, SpKey spKey, long defaultValue) {
        return getSp(spName).getLong(spKey.key, defaultValue);
    }

    public static boolean getBoolean(SpName spName, SpKey spKey, boolean defaultValue) {
        return getSp(spName).getBoolean(spKey.key, defaultValue);
    }

    /**
     * commit writes synchronously, one key per call, so several puts in a row are several separate
     * disk writes.
     */
    public static void putString(SpName spName, SpKey spKey, String value) {
        SharedPreferences.Editor editor = getSpE(spName);
        editor.putString(spKey.key, value);
        editor.commit();
    }

    public static void putInt(SpName spName, SpKey spKey, int value) {
        SharedPreferences.Editor editor = getSpE(spName);
        editor.putInt(spKey.key, value);
        editor.commit();
    }

    public static void putLong(SpName spName, SpKey spKey, long value) {
        SharedPreferences.Editor editor = getSpE(spName);
        editor.putLong(spKey.key, value);
        editor.commit();
    }

    public static void putBoolean(SpName spName, SpKey spKey, boolean value) {
        SharedPreferences.Editor editor = getSpE(spName);
        editor.putBoolean(spKey.key, value);
        editor.commit();
    }

    /**
     * Removing a key that is not present still commits and leaves the stored values unchanged.
     */
    public static void remove(SpName spName, SpKey spKey) {
        SharedPreferences.Editor editor = getSpE(spName);
        editor.remove(spKey.key);
        editor.commit();
    }

    /**
     * Each overload from here on passes SpName.CONFIG as the file.
     */
    public static boolean contains(SpKey spKey) {
        return contains(SpName.CONFIG, spKey);
    }

    public static String getString(SpKey spKey, String defaultValue) {
        return getString(SpName.CONFIG, spKey, defaultValue);
    }

    public static int getInt(SpKey spKey, int defaultValue) {
        return getInt(SpName.CONFIG, spKey, defaultValue);
    }

    public static long getLong(SpKey spKey, long defaultValue) {
        return getLong(SpName.CONFIG, spKey, defaultValue);
    }

    public static boolean getBoolean(SpKey spKey, boolean defaultValue) {
        return getBoolean(SpName.CONFIG, spKey, defaultValue);
    }

    public static void putString(SpKey spKey, String value) {
        putString(SpName.CONFIG, spKey, value);
    }

    public static void putInt(SpKey spKey, int value) {
        putInt(SpName.CONFIG, spKey, value);
    }

    public static void putLong(SpKey spKey, long value) {
        putLong(SpName.CONFIG, spKey, value);
    }

    public static void putBoolean(SpKey spKey, boolean value) {
        putBoolean(SpName.CONFIG, spKey, value);
    }

    public static void remove(SpKey spKey) {
        remove(SpName.CONFIG, spKey);
    }
}
