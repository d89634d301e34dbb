/*
 * Checks that the receiver opens the boot screen on BOOT_COMPLETED only once the stored interval
 * in days has passed since the stored last opening. Every case goes through boot, which writes
 * both preferences, sends the broadcast and hands back the activity the receiver started, if any.
 */
package com.dalsaria.health.fitness.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dalsaria.health.fitness.provider.dal.prefs.SpUtil;
import com.dalsaria.health.fitness.ui.boot.BootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The boot screen opens on BOOT_COMPLETED (the manifest's receiver) only once more than the
 * stored number of days passed since it last opened.
 */
@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 3600 * 1000;

    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * Runs one broadcast round. It sets the interval and last time, sends the action to this
     * package only, then idles the main looper so the receiver has run. It returns the next
     * started activity, or null when none was started.
     */
    private Intent boot(int intervalDays, long lastBoot, String action) {
        SpUtil.putInt(SpUtil.SpKey.SP_KEY_BOOT_INTERVAL_DAYS, intervalDays);
        SpUtil.putLong(SpUtil.SpKey.SP_KEY_LAST_BOOT_TIME, lastBoot);
        application.sendBroadcast(new Intent(action).setPackage(application.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(application).getNextStartedActivity();
    }

    @Test
    public void opensTheBootScreenOnceTheIntervalHasPassed() {
        long before = System.currentTimeMillis();
        // With a three-day interval and a last opening 3 days plus 60 s ago, the interval has
        // passed, so the screen opens.
        Intent started = boot(3, before - 3 * DAY - 60000, Intent.ACTION_BOOT_COMPLETED);
        assertEquals(BootActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // On opening, the receiver stores the current time as the new last opening, so it is at
        // least the time taken before the broadcast.
        assertTrue(SpUtil.getLong(SpUtil.SpKey.SP_KEY_LAST_BOOT_TIME, 0) >= before);
    }

    @Test
    public void staysClosedWithinTheIntervalWithoutOneOrBeforeTheFirstOpening() {
        long lastBoot = System.currentTimeMillis() - 2 * DAY;
        // Two days is within three, so nothing opens and the stored time stays as it was.
        assertNull(boot(3, lastBoot, Intent.ACTION_BOOT_COMPLETED));
        assertEquals(lastBoot, SpUtil.getLong(SpUtil.SpKey.SP_KEY_LAST_BOOT_TIME, 0));
        // An interval of 0 days never opens the screen, even after 30 days.
        assertNull(boot(0, System.currentTimeMillis() - 30 * DAY, Intent.ACTION_BOOT_COMPLETED));
        // A stored last time of 0 counts as never opened, so nothing opens. The default of -1 in
        // the next check tells a kept 0 from a missing value.
        assertNull(boot(3, 0, Intent.ACTION_BOOT_COMPLETED));
        assertEquals(0, SpUtil.getLong(SpUtil.SpKey.SP_KEY_LAST_BOOT_TIME, -1));
    }
}
