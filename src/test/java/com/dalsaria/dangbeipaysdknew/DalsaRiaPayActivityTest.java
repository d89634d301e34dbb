/*
 * Tests the cashier activity through a rule-held local server. Each case builds the cashier from
 * the same product intent, drives the main looper until a condition holds, and expects it to
 * finish with RESULT_OK and a "back" extra. The codes shown are 1 when the server marks the order
 * paid, with Out_trade_no holding that order; 0 for BACK and for reaching the poll limit; and 5
 * when the app key meta-data is missing, in which case no QR appears.
 */
package com.dalsaria.dangbeipaysdknew;

import static com.dalsaria.userprovider.LoginSdk.qrText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import com.dalsaria.health.fitness.MainLooper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

import server.StandIn;

/**
 * The pay SDK's cashier started for a result with a product, against the pay service section of
 * the server stand-in: its result codes ("back") and the end of its polling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class DalsaRiaPayActivityTest {

    @Rule
    public StandIn standIn = new StandIn();

    /** What a caller starts for a result: the cashier with a product. */
    static Intent product() {
        return new Intent(RuntimeEnvironment.getApplication(), DalsaRiaPayActivity.class)
                .putExtra("PID", "vip-30").putExtra("Pname", "月卡").putExtra("Pdesc", "30 天会员")
                .putExtra("Pprice", "30").putExtra("order", "app-order-1").putExtra("extra", "");
    }

    private static ShadowActivity finished(DalsaRiaPayActivity cashier) {
        // Every outcome, paid or not, is expected as RESULT_OK; what happened lives only in the
        // back extra, within a 20-second limit.
        MainLooper.runUntil("the result", 20000, cashier::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cashier).getResultCode());
        return shadowOf(cashier);
    }

    private DalsaRiaPayActivity openUntilPolling() {
        DalsaRiaPayActivity cashier = Robolectric.buildActivity(DalsaRiaPayActivity.class, product()).setup().get();
        // The test treats a QR text in the decor view as the sign that the order exists and
        // polling has begun.
        MainLooper.runUntil("the QR", 10000, () -> qrText(cashier.getWindow().getDecorView()) != null);
        return cashier;
    }

    @Test
    public void paidWhenTheServiceSaysSoAndCancelledByBack() throws Exception {
        DalsaRiaPayActivity cashier = openUntilPolling();
        String order = standIn.server.latestPayOrder();
        // The QR holds the server's pay URL with the order and the way parameter.
        assertEquals(standIn.server.getUrl() + "/paysdk/pay?order=" + order + "&way=wx", qrText(cashier.getWindow().getDecorView()));
        // 2.5 s of unpaid polling must not finish the cashier.
        MainLooper.runFor(2500);
        assertFalse(cashier.isFinishing());
        standIn.server.markPayOrderPaid(order);
        Intent result = finished(cashier).getResultIntent();
        assertEquals(1, result.getIntExtra("back", -1));
        assertEquals(order, result.getStringExtra("Out_trade_no"));

        DalsaRiaPayActivity second = openUntilPolling();
        // A second cashier in the same test checks that BACK while polling yields 0.
        second.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, finished(second).getResultIntent().getIntExtra("back", -1));
    }

    @Test
    public void theHundredTwentiethUnpaidPollTimesOut() throws Exception {
        DalsaRiaPayActivity cashier = openUntilPolling();
        // pollCount is private, so it is read and written by reflection.
        Field polls = DalsaRiaPayActivity.class.getDeclaredField("pollCount");
        polls.setAccessible(true);
        // Waiting for one poll to have run means the value written below is not simply replaced by
        // polling's first count.
        MainLooper.runUntil("a poll", 10000, () -> {
            try {
                return polls.getInt(cashier) > 0;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // With MAX_POLL_COUNT - 1 set, the next unpaid poll reaches the limit and the cashier ends
        // with back 0.
        polls.setInt(cashier, DalsaRiaPayActivity.MAX_POLL_COUNT - 1);
        assertEquals(0, finished(cashier).getResultIntent().getIntExtra("back", -1));
    }

    @Test
    public void aMissingAppKeyEndsWithItsError() {
        Application application = RuntimeEnvironment.getApplication();
        // The key is removed from the package's meta-data before the cashier is built, so its
        // setup finds no app key.
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .applicationInfo.metaData.remove("DALSARIA_PAY_APPKEY");
        DalsaRiaPayActivity cashier = Robolectric.buildActivity(DalsaRiaPayActivity.class, product()).setup().get();
        // A short run gives a QR the chance to appear if it were going to; none must.
        MainLooper.runFor(300);
        assertTrue(qrText(cashier.getWindow().getDecorView()) == null);
        assertEquals(5, finished(cashier).getResultIntent().getIntExtra("back", -1));
    }
}
