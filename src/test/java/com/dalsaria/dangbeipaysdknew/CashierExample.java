/*
 * Runs under Robolectric at a landscape screen size against a local server that the hosts are
 * pointed at. The caller activity starts the cashier for a result. The test takes that recorded
 * intent and builds the cashier from it, then waits on the main looper until the server holds a
 * pay order. After 1.5 s more it presses BACK and waits until the cashier finishes. Its result
 * code and intent are fed back to the caller, whose onActivityResult prints them, and the server
 * is stopped in all cases.
 */
package com.dalsaria.dangbeipaysdknew;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dalsaria.health.fitness.MainLooper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.FitnessServer;

/**
 * The README's example, not a test: a caller starts the pay SDK's cashier for a result with a
 * product and prints what it returns. The user leaves the cashier with BACK once its QR shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class CashierExample {

    /** The caller. */
    public static class Caller extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The extras carry product id, name, description, price and the caller's own order id,
            // under request code 1.
            startActivityForResult(new Intent(this, DalsaRiaPayActivity.class)
                    .putExtra("PID", "vip-30").putExtra("Pname", "月卡").putExtra("Pdesc", "30 天会员")
                    .putExtra("Pprice", "30").putExtra("order", "app-order-1"), 1);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // back reads -1 when the cashier set no such extra.
            System.out.println("cashier returned: resultCode=" + resultCode + " back=" + data.getIntExtra("back", -1)
                    + " Out_trade_no=" + data.getStringExtra("Out_trade_no"));
        }
    }

    @Test
    public void run() throws Exception {
        FitnessServer server = FitnessServer.start().pointHostsHere();
        try {
            Caller caller = Robolectric.buildActivity(Caller.class).setup().get();
            // Robolectric does not start the cashier by itself; the started intent is read back
            // from the caller's shadow.
            Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
            DalsaRiaPayActivity cashier = Robolectric.buildActivity(DalsaRiaPayActivity.class, started).setup().get();
            MainLooper.runUntil("the order", 10000, () -> server.latestPayOrder() != null);
            // The extra time lets the cashier sit on its QR before BACK is pressed.
            MainLooper.runFor(1500);
            cashier.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            MainLooper.runUntil("the result", 10000, cashier::isFinishing);
            // receiveResult delivers the cashier's result to the caller the way the system would,
            // so onActivityResult runs.
            shadowOf(caller).receiveResult(started, shadowOf(cashier).getResultCode(), shadowOf(cashier).getResultIntent());
        } finally {
            server.stop();
        }
    }
}
