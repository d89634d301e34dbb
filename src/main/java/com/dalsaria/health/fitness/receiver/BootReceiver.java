/*
 * On a broadcast, reads the last boot-screen launch time and an interval in days from the shared
 * GlobalConfig. If both values are positive and more than that many days have passed, it stores
 * the current time. It then opens BootActivity, but only when the broadcast is
 * ACTION_BOOT_COMPLETED.
 */
package com.dalsaria.health.fitness.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.provider.business.config.prefs.GlobalConfig;
import com.dalsaria.health.fitness.provider.dal.util.StringUtils;
import com.dalsaria.health.fitness.ui.boot.BootActivity;

/**
 * 开机广播：根据开机广播，按间隔时间静默启动开机动画界面
 */

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        launchBootActivityIfDue(context, intent);
    }


    private void launchBootActivityIfDue(Context context, Intent intent) {
        GlobalConfig leConfig = FitnessApplication.getInstance().interactorProvider.globalConfig();

        long bootTime = leConfig.getLastBootTime();//上次启动开机页面的时间
        int bootPeriod = leConfig.getBootIntervalDays(); //间隔天数
        // The interval check converts days to milliseconds: 3 days gives 3 * 24 * 3600 * 1000 =
        // 259200000 ms, and the 24L literal keeps the product in long arithmetic. A stored time of
        // 0 skips the launch entirely.
        long nowTime = System.currentTimeMillis(); //当前时间

        //判断时间间距是否满足跳转开机动画界面
        if (bootPeriod > 0 && bootTime > 0 && (nowTime - bootTime) > bootPeriod * 24L * 3600 * 1000) {
            try {
                Thread.sleep(500);
                //重置开机时间
                leConfig.setLastBootTime(System.currentTimeMillis());

                //如果为开机广播，启动开机页面
                if (StringUtils.equalsSafe(Intent.ACTION_BOOT_COMPLETED, intent.getAction())) {
                    Intent intentBoot = new Intent(context, BootActivity.class);
                    // A receiver's context is not an activity, so the new-task flag is needed to
                    // start one from it.
                    intentBoot.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentBoot);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
