package com.yunos.tvbuyview;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ali.auth.third.login.LoginService;
import com.ali.auth.third.login.callback.LogoutCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yunos.tvbuyview.util.TvBuyInit;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import server.StandIn;

/**
 * Test rule: the server stand-in with the SDK's hosts pointed at it, and the shopping SDK started
 * as its host starts it (TvBuyInit); nobody is signed in before or after.
 */
public class TvBuyBackend extends StandIn {

    @Override
    protected void before() throws Throwable {
        super.before();
        // a new application per test: the picture loader starts again with its folders
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        TvBuyInit.init(RuntimeEnvironment.getApplication(), "tvbuy-test-appkey", false);
        signOut();
    }

    @Override
    protected void after() {
        try {
            signOut();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        super.after();
    }

    private void signOut() throws InterruptedException {
        if (LoginService.INSTANCE.checkSessionValid()) {
            final boolean[] done = new boolean[1];
            LoginService.INSTANCE.logout(new LogoutCallback() {
                @Override
                public void onSuccess() {
                    done[0] = true;
                }

                @Override
                public void onFailure(int code, String msg) {
                    done[0] = true;
                }
            });
            await(() -> done[0]);
        }
    }

    /** Runs the main thread's due work until the condition holds (10 s at most, for the server's answers). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            Thread.sleep(5);
        }
    }

    /**
     * Like await, but the main thread's clock goes on 4 ms after each of its tasks and while it
     * waits, as animations need (the wheels run one step per task).
     */
    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            if (!looper.isIdle()) {
                looper.runOneTask();
            } else {
                Thread.sleep(1);
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(4));
        }
    }

    /** What a phone does with a scanned QR: opens its text. */
    public static String open(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The texts of the text views under root of that id, in order. */
    public static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        collect(root, id, texts);
        return texts;
    }

    private static void collect(View view, int id, List<String> into) {
        if (view.getId() == id && view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, into);
            }
        }
    }
}
