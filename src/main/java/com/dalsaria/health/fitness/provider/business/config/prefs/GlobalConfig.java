package com.dalsaria.health.fitness.provider.business.config.prefs;

import com.dalsaria.health.fitness.provider.dal.prefs.SpUtil;

/**
 * Settings of the whole program, kept in the CONFIG prefs: when the boot screen was last opened
 * and after how many days it opens again on boot (0, the default, means never; nothing in the
 * program stores another value).
 */
public class GlobalConfig {

    /**
     * 0 until the boot screen was opened once.
     */
    public long getLastBootTime() {
        return SpUtil.getLong(SpUtil.SpKey.SP_KEY_LAST_BOOT_TIME, 0L);
    }

    public void setLastBootTime(long time) {
        SpUtil.putLong(SpUtil.SpKey.SP_KEY_LAST_BOOT_TIME, time);
    }

    public int getBootIntervalDays() {
        return SpUtil.getInt(SpUtil.SpKey.SP_KEY_BOOT_INTERVAL_DAYS, 0);
    }
}
