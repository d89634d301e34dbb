/*
 * Starts the update check for an activity, using the update SDK with an app key and the channel
 * that ChannelUtils resolves. Logging is turned on and startUpdate is called with false. The
 * update and install callbacks are registered with empty bodies, so nothing about the outcome
 * reaches the caller.
 */
package com.dalsaria.health.fitness.utils;

import android.app.Activity;

import com.dalsaria.update.Update;

/**
 * @说明:下载并安装apk
 */

public final class UpdateHelper {
    private static final String TAG = "h";

    /**
     * @param activity 获取版本号的activity
     */
    public static void checkUpdate(Activity activity) {
        Update updateInstance = new Update(activity, "YOUR_UPDATE_APP_KEY");
        updateInstance.showLog(true);
        // The channel is the one embedded in the APK, or ChannelUtils' fallback name when none is
        // embedded.
        String channel = ChannelUtils.getChannel(activity);
        updateInstance.setChannel(channel);
        updateInstance.startUpdate(false);
        updateInstance.setUpdateLisener(new Update.UpdateCallback() {
            @Override
            public void onUpdateDialogDismiss() {
            }

            @Override
            public void onUpdateDialogShow() {
            }

            @Override
            public void whetherUpdate(boolean flag) {
            }

        });
        updateInstance.setInstallLinsener(new Update.InstallCallback() {
            @Override
            public void installSucess() {
            }

            @Override
            public void installFail() {
            }
        });
    }


}
