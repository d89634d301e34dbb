package com.dalsaria.euthenia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.dalsaria.health.fitness.utils.SplashAdHelper;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import server.StandIn;

/**
 * Test rule: the server stand-in with every host pointed at it, and a fresh ad manager for the
 * test's application. {@link #await} runs the main looper until a condition holds, while the SDK's
 * requests run on their threads.
 */
public class AdServer extends StandIn {

    public Application application;

    @Override
    protected void before() throws Throwable {
        super.before();
        application = RuntimeEnvironment.getApplication();
        DalsariaAdManager.setDalsariaAdManager(new DalsariaAdManager());
        DalsariaAdManager.setSdkAvailable(false);
    }

    @Override
    protected void after() {
        super.after();
        // FileProvider keeps the roots of this test's directories (the apk installs used it)
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Initialises the SDK the way the app does and waits for the switch. */
    public void initAd() {
        SplashAdHelper.initAd(application);
        await(() -> DalsariaAdManager.sdkAvailable);
    }

    /** Runs the main looper (its clock held) until the condition holds; fails after 10 s. */
    public void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10_000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in 10 s");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs what is due on the main looper, then moves its clock on by the given seconds. */
    public void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
