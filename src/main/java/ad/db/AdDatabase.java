package ad.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalsaria.euthenia.manager.DalsariaAdManager;

/**
 * The ad SDK's database, "euthenia.db", with the ten tables that the DAOs in ad.store read and
 * write. Keys: ad_placement.placement_id, monitor.uuid, ad_content.uuid and location.id are
 * numbered by SQLite; transmit_request.uuid and monitor_cache.uuid are the UUIDs the SDK gives a
 * showing and a ping; advertisement.adid and push_app.apid come from the server; freq_control is
 * keyed by ad and scope, app_icon by package. Times are epoch milliseconds, except
 * freq_control.daily_freq_time, the day key yyyyMMdd.
 */
public class AdDatabase extends SQLiteOpenHelper {

    private static final String NAME = "euthenia.db";
    private static final int VERSION = 1;

    private static final String[] TABLES = {
            "create table ad_placement (placement_id integer primary key autoincrement, adid integer, "
                    + "freq_scope integer, p_time integer, from_package_name text, scope_package_name text, ad_key text, "
                    + "app_icon_switch integer, ad_sign text, time_stamp integer)",
            "create table advertisement (adid integer primary key, ad_type integer, clickable integer, click_params text, "
                    + "is_fullscreen integer, open_date integer, close_date integer, seconds integer, settlement integer, "
                    + "skip_time integer, is_show_ad integer, url text, ad_position integer, ad_from integer)",
            "create table freq_control (adid integer not null, scope_package_name text not null, daily_freq integer, "
                    + "daily_freq_count integer, daily_freq_time integer, freq_scope integer, total_freq integer, "
                    + "total_freq_count integer, primary key (adid, scope_package_name))",
            "create table monitor_cache (uuid text primary key, monitor text, placement_id integer, retry_count integer, "
                    + "package_name text)",
            "create table monitor (uuid integer primary key autoincrement, placement_id integer, ad_id integer, "
                    + "click_url text, view_url text)",
            "create table transmit_request (uuid text primary key, ad_key text, app_version text, display_time integer, "
                    + "duration integer, placement_id integer, retry_count integer, package_name text, is_triggered integer, "
                    + "result_url text, close_date integer, ad_from integer, freq_type integer, daily_freq integer, "
                    + "total_freq integer, ad_position integer, ad_sign text, ad_id integer)",
            "create table push_app (apid integer primary key, app_package text, app_md5 text, opendate integer, "
                    + "closedate integer)",
            "create table ad_content (uuid integer primary key autoincrement, adid integer, ad_media_url text, "
                    + "ad_type integer, md5 text, m3u8url text, convermd5 text, converurl text, closetime integer, "
                    + "materialbyte integer)",
            "create table app_icon (from_package_name text primary key, app_icon_url text, app_icon_md5 text)",
            "create table location (id integer primary key autoincrement, location_lat real, location_lng real)"
    };

    private static AdDatabase instance;

    private final Context context;

    private AdDatabase(Context context) {
        super(context, NAME, null, VERSION);
        this.context = context;
    }

    /**
     * The database of the manager's application context (opened anew when that context changes).
     */
    public static synchronized AdDatabase getInstance() {
        Context context = DalsariaAdManager.getInstance().getApplicationContext();
        if (instance == null || instance.context != context) {
            if (instance != null) {
                instance.close();
            }
            instance = new AdDatabase(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : TABLES) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // version 1 is the only version so far
    }
}
