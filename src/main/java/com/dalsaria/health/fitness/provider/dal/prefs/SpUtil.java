/*
 * Static access to typed values in the app's private SharedPreferences files, reached through the
 * application held by AppConfig. Every read and write resolves the file from an SpName and the
 * stored key string from an SpKey, and the overloads without an SpName all target CONFIG. Each put
 * opens a fresh editor and commits it synchronously before returning, so a following get sees the
 * new value at once.
 */
package com.dalsaria.health.fitness.provider.dal.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalsaria.health.fitness.provider.app.AppConfig;

public class SpUtil {

    // 根据Name获取sp对象
    public static SharedPreferences getPrefs(SpName spName) {
        // Fetched anew on every call from the application context; the file name is the SpName's
        // name string and the mode is always private.
        return AppConfig.getInstance().getApplication().getSharedPreferences(spName.name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor(SpName spName) {
        // A new editor each time, so edits made through one returned editor are written only when
        // that editor itself is committed or applied.
        return getPrefs(spName).edit();
    }

    public static String getString(SpKey spKey, String defValue) {
        return getString(SpName.CONFIG, spKey, defValue);
    }

    public static void putString(SpKey spKey, String value) {
        putString(SpName.CONFIG, spKey, value);
    }

    public static String getString(SpName spName, SpKey spKey, String defValue) {
        // An absent key yields defValue; reading a key stored under another type throws
        // ClassCastException, as SharedPreferences does.
        return getPrefs(spName).getString(spKey.key, defValue);
    }

    public static void putString(SpName spName, SpKey spKey, String value) {
        SharedPreferences.Editor editor = SpUtil.getEditor(spName);
        editor.putString(spKey.key, value);
        // commit blocks until the file is written, unlike apply; its boolean result is discarded.
        editor.commit();
    }

    public static boolean getBoolean(SpKey spKey, boolean defValue) {
        return getBoolean(SpName.CONFIG, spKey, defValue);
    }

    public static boolean getBoolean(SpName spName, SpKey spKey, boolean defValue) {
        return getPrefs(spName).getBoolean(spKey.key, defValue);
    }

    public static int getInt(SpKey spKey, int defValue) {
        return getInt(SpName.CONFIG, spKey, defValue);
    }

    public static void putBoolean(SpKey spKey, boolean value) {
        putBoolean(SpName.CONFIG, spKey, value);
    }

    public static int getInt(SpName spName, SpKey spKey, int defValue) {
        return getPrefs(spName).getInt(spKey.key, defValue);
    }

    public static void putBoolean(SpName spName, SpKey spKey, boolean value) {
        SharedPreferences.Editor editor = SpUtil.getEditor(spName);
        editor.putBoolean(spKey.key, value);
        editor.commit();
    }

    public static long getLong(SpKey spKey, long defValue) {
        return getLong(SpName.CONFIG, spKey, defValue);
    }

    public static long getLong(SpName spName, SpKey spKey, long defValue) {
        return getPrefs(spName).getLong(spKey.key, defValue);
    }

    public static void putInt(SpKey spKey, int value) {
        putInt(SpName.CONFIG, spKey, value);
    }

    public static void putInt(SpName spName, SpKey spKey, int value) {
        SharedPreferences.Editor editor = SpUtil.getEditor(spName);
        editor.putInt(spKey.key, value);
        editor.commit();
    }

    public static void putLong(SpKey spKey, long value) {
        putLong(SpName.CONFIG, spKey, value);
    }

    public static void putLong(SpName spName, SpKey spKey, long value) {
        SharedPreferences.Editor editor = SpUtil.getEditor(spName);
        editor.putLong(spKey.key, value);
        editor.commit();
    }

    // SharedPreferences 文件名
    private enum SpName {
        /**
         * Because SpName is private, code outside SpUtil cannot name it and so only reaches the
         * CONFIG overloads; DEFAULT_APP is selectable only from inside this class.
         */
        CONFIG("config"),
        DEFAULT_APP("defaultapp")
        ;

        /**
         * File name passed to getSharedPreferences; changing it points reads at a different file
         * and leaves existing values behind.
         */
        public String name;

        SpName(String name) {
            this.name = name;
        }
    }

    // key
    public enum SpKey {
        // 主页各个Tab的缓存
        SP_KEY_HOME_NAV("sp_key_home_nav"),
        /**
         * This key string ends in an underscore; SpUtil stores and reads it exactly as written,
         * adding no suffix of its own.
         */
        SP_KEY_HOME_COMMON("sp_key_home_common_"),
        SP_KEY_AI_HOME_COMMON("sp_key_ai_home_common_"),

        //当前应用使用的语言
        SP_KEY_LANGUAGE("sp_key_language"),

        //播放器选项
        SP_KEY_PLAYER("sp_key_player"),

        // Open Platform Uri Link
        SP_KEY_HUAWEI_LINK("sp_key_huawei_link"),
        SP_KEY_WECHAT_LINK("sp_key_wechat_link"),

        /**
         * Statistics
         */
        // 设备启动id
        SP_KEY_DEV_BOOT_ID("sp_key_statistics_dev_boot_id"),
        // 统计上报间隔
        SP_KEY_STATISTICS_INIT_INTERVAL_TIME("sp_key_statistics_init_interval"),
        SP_KEY_STATISTICS_PLAY_INTERVAL_TIME("sp_key_statistics_play_interval"),

        /**
         * 业务相关
         */
        // 协议更新时间
        SP_KEY_AGREEMENT_TIME("sp_key_agreement_time"),
        SP_KEY_AGREEMENT_URL("sp_key_agreement_url"),

        // AI锻炼最高成绩
        SP_KEY_AI_BEST_SCORE("sp_key_ai_best_score"),
        // 申请权限的时间
        SP_KEY_REQUEST_PERMISSION_TIME("sp_key_request_permission_time"),

        SP_KEY_SWITCH_PROXY("sp_key_switch_proxy"),
        SP_KEY_SWITCH_DOMAIN("sp_key_switch_domain"),
        SP_KEY_REGISTER_INFO("sp_key_register_info"),
        SP_KEY_FEEDBACK_INFO_QR_TITLE("sp_key_feedback_info_qr_title"),
        SP_KEY_FEEDBACK_INFO_QR_URL("sp_key_feedback_info_qr_url"),
        SP_KEY_FEEDBACK_INFO_QR_DESC("sp_key_feedback_info_qr_desc"),

        SP_KEY_FEEDBACK_UUID("sp_key_feedback_uuid"),

        // 开机页面：上次打开的时间与间隔天数
        SP_KEY_LAST_BOOT_TIME("sp_key_last_boot_time"),
        SP_KEY_BOOT_INTERVAL_DAYS("sp_key_boot_interval_days"),

        // 安第斯的使用信息
        SP_KEY_ANDES_WS_URL("sp_key_andes_ws_url"),
        SP_KEY_ANDES_WS_KEY("sp_key_andes_ws_key"),
        SP_KEY_ANDES_WS_SECRET("sp_key_andes_ws_secret");

        /**
         * The literal key inside the file; two constants sharing one string would read and
         * overwrite the same entry, so each value must stay distinct to keep settings apart.
         */
        public String key;

        SpKey(String key) {
            this.key = key;
        }
    }
}
