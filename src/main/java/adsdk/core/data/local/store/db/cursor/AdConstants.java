/*
 * Turns rows of the ad database into entity objects and holds the SDK's debug log and jump-type
 * strings. Each to* method builds a new entity and fills every field through the typed readers
 * getLong, getInt, getDouble and getString. All of those go through index, so a column that is
 * absent from the query or holds SQL NULL leaves the field null instead of throwing or becoming
 * zero. The mappers read only the row the cursor points at and never move or close it; closeCursor
 * is there for the close.
 */
package adsdk.core.data.local.store.db.cursor;

import android.database.Cursor;
import android.util.Log;

import com.ads.sdk.ad.data.model.bean.AdContent;
import com.ads.sdk.ad.data.model.bean.AdDisplayConfig;
import com.ads.sdk.ad.data.model.bean.AdFrequency;
import com.ads.sdk.ad.data.model.bean.AdInfo;
import com.ads.sdk.ad.data.model.bean.AdMaterial;
import com.ads.sdk.ad.data.model.bean.AdMonitor;
import com.ads.sdk.ad.data.model.bean.AdRecord;
import com.ads.sdk.ad.data.model.bean.MonitorRecord;

import common.lib.base.core.model.entity.push.PushApp;
import sdk.ad.base.net.response.data.entity.Location;

/**
 * Rows of the ad database as entities (a column that is missing or null gives null), the SDK's log
 * and the jump types sent with a jump report.
 */
public final class AdConstants {

    /**
     * Tag under which log writes every message.
     */
    public static final String TAG = "euthenia";

    /**
     * Only static members; never instantiated.
     */
    private AdConstants() {
    }

    /**
     * Writes the message at debug level under TAG.
     */
    public static void log(String message) {
        Log.d(TAG, message);
    }

    /** Jump type of an app launched from an exit dialog. */
    public static String getDefault() {
        return "launch";
    }

    /** Jump type of an app launched from a full-screen exit ad. */
    public static String launchType() {
        return "launch";
    }

    /** Jump type of an app installed from an ad. */
    public static String getInstallType() {
        return "install";
    }

    /**
     * Closes the cursor only if it exists and is still open, so it can run in a finally block on a
     * null or already closed cursor without throwing.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Maps one ad row. A partial projection gives a partly filled AdInfo, because each column
     * missing from the cursor leaves its field null.
     */
    public static AdInfo toAdInfo(Cursor c) {
        AdInfo ad = new AdInfo();
        ad.setPlacementId(getLong(c, "placement_id"));
        ad.setAdId(getLong(c, "adid"));
        ad.setFreqScope(getInt(c, "freq_scope"));
        ad.setPTime(getLong(c, "p_time"));
        ad.setFromPackageName(getString(c, "from_package_name"));
        ad.setScopePackageName(getString(c, "scope_package_name"));
        ad.setAdKey(getString(c, "ad_key"));
        ad.setAppIconSwitch(getInt(c, "app_icon_switch"));
        ad.setAdSign(getString(c, "ad_sign"));
        ad.setTimeStamp(getLong(c, "time_stamp"));
        return ad;
    }

    /**
     * Maps one advertisement row, with dates as Longs and flags as Integers. contents, jumpApp and
     * adItems are not columns read here, so this mapper leaves them unset.
     */
    public static AdDisplayConfig toAdDisplayConfig(Cursor c) {
        AdDisplayConfig config = new AdDisplayConfig();
        config.setAdId(getLong(c, "adid"));
        config.setAdType(getInt(c, "ad_type"));
        config.setClickable(getInt(c, "clickable"));
        config.setClickParams(getString(c, "click_params"));
        config.setFullScreen(getInt(c, "is_fullscreen"));
        config.setOpenDate(getLong(c, "open_date"));
        config.setCloseDate(getLong(c, "close_date"));
        config.setDisplaySeconds(getInt(c, "seconds"));
        config.setSettlement(getInt(c, "settlement"));
        config.setSkipTime(getInt(c, "skip_time"));
        config.setShowAd(getInt(c, "is_show_ad"));
        config.setUrl(getString(c, "url"));
        config.setAdPosition(getInt(c, "ad_position"));
        config.setAdFrom(getInt(c, "ad_from"));
        return config;
    }

    /**
     * Maps one frequency row: the daily and total limits, their counts and the time of the daily
     * count, all boxed so a NULL count stays null rather than 0.
     */
    public static AdFrequency toAdFrequency(Cursor c) {
        AdFrequency frequency = new AdFrequency();
        frequency.setAdId(getLong(c, "adid"));
        frequency.setScopePackageName(getString(c, "scope_package_name"));
        frequency.setDailyFreq(getInt(c, "daily_freq"));
        frequency.setDailyFreqCount(getInt(c, "daily_freq_count"));
        frequency.setDailyFreqTime(getLong(c, "daily_freq_time"));
        frequency.setFreqScope(getInt(c, "freq_scope"));
        frequency.setTotalFreq(getInt(c, "total_freq"));
        frequency.setTotalFreqCount(getInt(c, "total_freq_count"));
        return frequency;
    }

    /**
     * The url field comes from the column named monitor. uuid is read as a String here, unlike
     * toAdMonitor and toAdContent, which read it as a Long.
     */
    public static MonitorRecord toMonitorRecord(Cursor c) {
        MonitorRecord record = new MonitorRecord();
        record.setUuid(getString(c, "uuid"));
        record.setUrl(getString(c, "monitor"));
        record.setPlacementId(getLong(c, "placement_id"));
        record.setRetryCount(getInt(c, "retry_count"));
        record.setPackageName(getString(c, "package_name"));
        return record;
    }

    /**
     * Reads ad_id with an underscore, while toAdInfo, toAdFrequency and toAdContent read adid. A
     * cursor that carries only the other spelling leaves adId null.
     */
    public static AdMonitor toAdMonitor(Cursor c) {
        AdMonitor monitor = new AdMonitor();
        monitor.setUuid(getLong(c, "uuid"));
        monitor.setPlacementId(getLong(c, "placement_id"));
        monitor.setAdId(getLong(c, "ad_id"));
        monitor.setClickUrl(getString(c, "click_url"));
        monitor.setViewUrl(getString(c, "view_url"));
        return monitor;
    }

    public static PushApp toPushApp(Cursor c) {
        PushApp app = new PushApp();
        app.setApid(getLong(c, "apid"));
        app.setAppPackage(getString(c, "app_package"));
        app.setAppMd5(getString(c, "app_md5"));
        app.setOpenDate(getLong(c, "opendate"));
        app.setCloseDate(getLong(c, "closedate"));
        return app;
    }

    /**
     * Maps one display record, including its retry count and frequency fields. Each one is null
     * when its column is missing.
     */
    public static AdRecord toAdRecord(Cursor c) {
        AdRecord record = new AdRecord();
        record.setUuid(getString(c, "uuid"));
        record.setAdKey(getString(c, "ad_key"));
        record.setAppVersion(getString(c, "app_version"));
        record.setDisplayTime(getLong(c, "display_time"));
        record.setDuration(getInt(c, "duration"));
        record.setPlacementId(getLong(c, "placement_id"));
        record.setRetryCount(getInt(c, "retry_count"));
        record.setPackageName(getString(c, "package_name"));
        record.setIsTriggered(getInt(c, "is_triggered"));
        record.setResultUrl(getString(c, "result_url"));
        record.setCloseDate(getLong(c, "close_date"));
        record.setAdFrom(getInt(c, "ad_from"));
        record.setFreqType(getInt(c, "freq_type"));
        record.setDailyFreq(getInt(c, "daily_freq"));
        record.setTotalFreq(getInt(c, "total_freq"));
        record.setAdPosition(getInt(c, "ad_position"));
        record.setAdSign(getString(c, "ad_sign"));
        record.setAdId(getLong(c, "ad_id"));
        return record;
    }

    /**
     * Column names differ from field names: ad_media_url fills originalUrl, md5 fills originalMd5,
     * and convermd5 and converurl fill the cover fields.
     */
    public static AdContent toAdContent(Cursor c) {
        AdContent content = new AdContent();
        content.setUuid(getLong(c, "uuid"));
        content.setAdId(getLong(c, "adid"));
        content.setOriginalUrl(getString(c, "ad_media_url"));
        content.setAdType(getInt(c, "ad_type"));
        content.setOriginalMd5(getString(c, "md5"));
        content.setM3u8Url(getString(c, "m3u8url"));
        content.setCoverMd5(getString(c, "convermd5"));
        content.setCoverUrl(getString(c, "converurl"));
        content.setCloseTime(getLong(c, "closetime"));
        content.setMaterialByte(getInt(c, "materialbyte"));
        return content;
    }

    /**
     * url and md5 come from the app_icon_url and app_icon_md5 columns.
     */
    public static AdMaterial toAdMaterial(Cursor c) {
        AdMaterial material = new AdMaterial();
        material.setFromPackageName(getString(c, "from_package_name"));
        material.setUrl(getString(c, "app_icon_url"));
        material.setMd5(getString(c, "app_icon_md5"));
        return material;
    }

    /**
     * Latitude and longitude are read as Doubles, so a NULL coordinate stays null rather than 0.0.
     */
    public static Location toLocation(Cursor c) {
        Location location = new Location();
        location.setId(getLong(c, "id"));
        location.setLat(getDouble(c, "location_lat"));
        location.setLng(getDouble(c, "location_lng"));
        return location;
    }

    /**
     * Returns -1 both for an unknown column, because getColumnIndex gives -1, and for a NULL value
     * in the current row. The typed readers turn -1 into null. For example, a row whose daily_freq
     * is NULL gives null from getInt, not 0. The cursor must be positioned on a row for isNull to
     * work.
     */
    private static int index(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index >= 0 && !c.isNull(index) ? index : -1;
    }

    /**
     * Boxed, so that null can stand for a missing or NULL column.
     */
    private static Long getLong(Cursor c, String column) {
        int index = index(c, column);
        return index < 0 ? null : c.getLong(index);
    }

    private static Integer getInt(Cursor c, String column) {
        int index = index(c, column);
        return index < 0 ? null : c.getInt(index);
    }

    private static Double getDouble(Cursor c, String column) {
        int index = index(c, column);
        return index < 0 ? null : c.getDouble(index);
    }

    private static String getString(Cursor c, String column) {
        int index = index(c, column);
        return index < 0 ? null : c.getString(index);
    }
}
