package com.dalsaria.health.fitness;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewRootImpl;
import android.view.Window;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper while the program's background work (requests, timers) goes on: each step
 * waits 10 ms and moves the looper's clock 100 ms on, so the program's own delays pass quickly.
 */
public final class MainLooper {

    private MainLooper() {
    }

    /** Runs until the condition holds; fails after timeoutMillis of real time. */
    public static void runUntil(String what, long timeoutMillis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Runs for the given real time. */
    public static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        runUntil("", millis + 1000, () -> System.currentTimeMillis() >= end);
    }

    /**
     * Down and up of a remote's key, delivered to a window as the system delivers input: through
     * its view root, which also moves the focus on D-pad keys. The window is laid out and gets the
     * input focus first, as the one on top has it on a device.
     */
    public static void press(Window window, int code) {
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        ViewRootImpl root = window.getDecorView().getViewRootImpl();
        if (!window.getDecorView().hasWindowFocus()) {
            root.windowFocusChanged(true);
            shadowOf(Looper.getMainLooper()).idle();
        }
        root.dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        shadowOf(Looper.getMainLooper()).idle();
        root.dispatchInputEvent(new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0));
    }

    /**
     * The remote's OK on a view: the press, then the release a moment later. The program's Fit
     * views take their clicks from the keys, after the press animation.
     */
    public static void pressOk(View view) {
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            view.dispatchKeyEventPreIme(new KeyEvent(action, KeyEvent.KEYCODE_DPAD_CENTER));
            runFor(400);
        }
    }
}
