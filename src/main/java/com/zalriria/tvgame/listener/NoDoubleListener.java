/*
 * Subclasses put their click work in onNoDoubleClick. onClick forwards a click only when more than
 * MIN_CLICK_DELAY_TIME ms have passed since the last forwarded one.
 */
package com.zalriria.tvgame.listener;

import android.view.View;

import com.zalriria.tvgame.utils.TvGameLog;

import java.util.Calendar;

/**
 * A click listener that lets one click through per MIN_CLICK_DELAY_TIME ms; faster clicks are
 * dropped.
 */
public abstract class NoDoubleListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private static final String TAG = "NoDoubleListener";
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Dropped clicks do not reset the timer; e.g. clicks at 0, 600 and 1100 ms forward only
        // the ones at 0 and 1100.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        } else {
            TvGameLog.e(TAG, "点击过快");
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
