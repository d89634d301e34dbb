/*
 * Stand-in for the maker's update library (com.dalsaria.update; only its FileProvider,
 * com.dalsaria.updateprovider.DBFileProvider, is in the sources). Written from UpdateHelper's
 * calls: it asks the update service whether a newer version of the program exists for its channel
 * and tells the listener. It shows no dialog and downloads and installs nothing.
 */
package com.dalsaria.update;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import lib.network.http.config.NetConfig;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One update check of the program. startUpdate asks GET {@value #CHECK_URL} (routed by the
 * fitness.server setting like the program's own requests) with the app key, package, version code
 * and channel; the service answers {"code": 200, "data": {"update": true|false, ...}}. The answer
 * reaches the UpdateCallback on the main thread, also when it was set after startUpdate; a failed
 * check counts as no update.
 */
public class Update {

    public static final String CHECK_URL = "http://update-service.example/v1/update/check";

    private static final String TAG = "Update";

    private final Activity activity;
    private final String appKey;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean showLog;
    private String channel = "";
    private UpdateCallback updateCallback;
    private InstallCallback installCallback;

    public Update(Activity activity, String appKey) {
        this.activity = activity;
        this.appKey = appKey;
    }

    public void showLog(boolean showLog) {
        this.showLog = showLog;
    }

    public void setChannel(String channel) {
        this.channel = channel == null ? "" : channel;
    }

    public void setUpdateLisener(UpdateCallback callback) {
        this.updateCallback = callback;
    }

    /**
     * Kept for an installation, which this stand-in never starts.
     */
    public void setInstallLinsener(InstallCallback callback) {
        this.installCallback = callback;
    }

    /**
     * Starts the check on a thread of its own.
     *
     * @param force whether the user asked for the check; this stand-in checks the same either way.
     */
    public void startUpdate(boolean force) {
        final long versionCode = versionCode();
        final String packageName = activity.getPackageName();
        Thread thread = new Thread(() -> {
            boolean update = check(packageName, versionCode);
            mainHandler.post(() -> {
                if (updateCallback != null) {
                    updateCallback.whetherUpdate(update);
                }
            });
        }, "update-check");
        thread.setDaemon(true);
        thread.start();
    }

    private boolean check(String packageName, long versionCode) {
        HttpUrl url = NetConfig.getInstance().route(HttpUrl.parse(CHECK_URL)).newBuilder()
                .addQueryParameter("appkey", appKey)
                .addQueryParameter("package", packageName)
                .addQueryParameter("version_code", String.valueOf(versionCode))
                .addQueryParameter("channel", channel)
                .build();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            boolean update = answer.get("code").getAsInt() == 200
                    && answer.getAsJsonObject("data").get("update").getAsBoolean();
            if (showLog) {
                Log.i(TAG, "update check " + url + ": " + answer);
            }
            return update;
        } catch (Exception e) {
            if (showLog) {
                Log.w(TAG, "update check failed: " + url, e);
            }
            return false;
        }
    }

    private long versionCode() {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public interface UpdateCallback {
        void onUpdateDialogDismiss();

        void onUpdateDialogShow();

        void whetherUpdate(boolean flag);
    }

    public interface InstallCallback {
        void installSucess();

        void installFail();
    }
}
