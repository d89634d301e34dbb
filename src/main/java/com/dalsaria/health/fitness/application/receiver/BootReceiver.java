/*
 * When a broadcast arrives, opens BootActivity in a new task if the configured number of days has
 * passed since the last recorded boot time. It then records the current time as the new boot time.
 */
package com.dalsaria.health.fitness.application.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.provider.business.config.prefs.GlobalConfig;
import com.dalsaria.health.fitness.provider.dal.util.StringUtils;
import com.dalsaria.health.fitness.ui.boot.BootActivity;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        //开机启动
        GlobalConfig config = FitnessApplication.getInstance().interactorProvider.globalConfig();
        long lastTime = config.getLastBootTime();
        int intervalDays = config.getBootIntervalDays();
        long currentTime = System.currentTimeMillis();
        // Both values must be positive, so a zero interval or a zero last time does nothing; an
        // interval of 2 days needs a gap of more than 172,800,000 ms.
        if (intervalDays > 0 && lastTime > 0 && currentTime - lastTime > intervalDays * 24L * 60 * 60 * 1000) {
            try {
                Thread.sleep(500);
                // The time is recorded for any broadcast action, but the activity starts only on
                // boot completed.
                config.setLastBootTime(System.currentTimeMillis());
                if (StringUtils.equalsSafe(Intent.ACTION_BOOT_COMPLETED, intent.getAction())) {
                    Intent bootIntent = new Intent(context, BootActivity.class);
                    // NEW_TASK is needed because a receiver's context is not an Activity.
                    bootIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(bootIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
