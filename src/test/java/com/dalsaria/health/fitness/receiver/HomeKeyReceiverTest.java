/*
 * Checks that ACTION_CLOSE_SYSTEM_DIALOGS finishes every open activity when its reason is
 * "homekey" or "assist", and leaves them open for "recentapps". Each test first registers the
 * program's receivers on the test application and starts two BootActivity instances. It then sends
 * the broadcast and looks at isFinishing on both.
 */
package com.dalsaria.health.fitness.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dalsaria.health.fitness.receiver.registry.ReceiverRegistry;
import com.dalsaria.health.fitness.ui.boot.BootActivity;
import com.dalsaria.health.fitness.utils.ActivityNavigator;
import com.dalsaria.health.fitness.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The HOME key (and the assistant) closes every activity of the program; other reasons for
 * closing the system dialogs do not.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeKeyReceiverTest {

    private final Application application = RuntimeEnvironment.getApplication();
    private Activity first;
    private Activity second;

    @Before
    public void setUp() {
        // as the async set-up does
        ReceiverRegistry.getInstance().register(application);
        // AppUtils is set up before the activities are built, and the top-activity check below
        // depends on this order.
        AppUtils.init(application);
        first = Robolectric.buildActivity(BootActivity.class).setup().get();
        // Built after the first activity, so it is the one that ActivityNavigator reports as on
        // top.
        second = Robolectric.buildActivity(BootActivity.class).setup().get();
    }

    /**
     * The receiver reads the "reason" extra. Idling the main looper delivers the broadcast before
     * the assertions run.
     */
    private void closeSystemDialogs(String reason) {
        application.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeKeyFinishesEveryActivity() {
        // Confirms that both activities are tracked, the later one on top, so a finish reaching
        // only the top one would fail below.
        assertSame(second, ActivityNavigator.getTopActivity());
        closeSystemDialogs("homekey");
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }

    @Test
    public void otherReasonsLeaveThemAndTheAssistantKeyFinishesThem() {
        // "recentapps" is not a closing reason, so both activities stay open, and the later
        // "assist" still finishes both.
        closeSystemDialogs("recentapps");
        assertFalse(first.isFinishing());
        assertFalse(second.isFinishing());
        closeSystemDialogs("assist");
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }
}
