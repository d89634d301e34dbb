/*
 * Checks how FitnessApplication starts in its main process: one part runs at once, and an
 * asynchronous part waits until an agreement time is stored. Robolectric creates the application
 * and runs its onCreate before each test. The first test inspects that start when no agreement is
 * stored. The second stores an agreement time, runs onCreate again and drives the main looper with
 * MainLooper until the asynchronous part has registered its receivers and made the video cache.
 * The count helper reads the receivers registered on the application's shadow.
 */
package com.dalsaria.health.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.os.Process;

import com.dalsaria.health.fitness.network.request.RequestHeaderInterceptor;
import com.dalsaria.health.fitness.network.request.RequestParamsInterceptor;
import com.dalsaria.health.fitness.network.request.RequestUrlInterceptor;
import com.dalsaria.health.fitness.network.response.BusinessErrorHandler;
import com.dalsaria.health.fitness.provider.dal.prefs.SpUtil;
import com.dalsaria.health.fitness.receiver.HomeKeyReceiver;
import com.dalsaria.health.fitness.receiver.NetworkChangeReceiver;
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.utils.AppUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.util.List;

import lib.network.http.config.NetConfig;
import server.StandIn;

/**
 * The program's start: FitnessApplication from the manifest, in the process named like the
 * package.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Rule
    public StandIn standIn = new StandIn();
    private FitnessApplication application;

    @Before
    public void setUp() throws Exception {
        // This is the application Robolectric built from the manifest, already past its onCreate.
        application = (FitnessApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void buildsTheServicesAndRequestSetUpButWaitsForTheAgreement() {
        assertSame(application, FitnessApplication.getInstance());
        assertEquals(application.getPackageName(), FitnessApplication.getProcessName(application, Process.myPid()));

        // the service graph: one scoped service per type, over the settings store of interactorProvider
        assertSame(application.serviceComponent.getSplashService(), application.serviceComponent.getSplashService());
        // The interactor the provider hands out is expected to be the very settings store that the
        // service component holds.
        assertSame(application.interactorProvider.provideInteractor(), application.serviceComponent.getLocalSettingsStore());
        // requests: the three interceptors in order, and the business error handler
        List<h.d.a.a.c.d.b> interceptors = NetConfig.getInstance().getRequestInterceptors();
        assertTrue(interceptors.get(0) instanceof RequestHeaderInterceptor);
        assertTrue(interceptors.get(1) instanceof RequestParamsInterceptor);
        assertTrue(interceptors.get(2) instanceof RequestUrlInterceptor);
        assertTrue(NetConfig.getInstance().getResponseHandlers().stream().anyMatch(h -> h instanceof BusinessErrorHandler));
        assertNotNull(ServiceBridge.mainThread());
        assertTrue(new File(application.logFilePath).exists());

        // no agreement stored yet: the async part waits
        assertFalse(registered(NetworkChangeReceiver.class));
        assertFalse(registered(HomeKeyReceiver.class));
    }

    @Test
    public void theNextStartAfterTheAgreementRunsTheAsyncInitOnce() {
        // Stores an agreement time and starts again, as the next launch after the agreement would.
        SpUtil.putLong(SpUtil.SpKey.SP_KEY_AGREEMENT_TIME, 1700000000000L);
        application.onCreate();
        // Waits at most ten seconds of real time. Each MainLooper step sleeps 10 ms and moves the
        // looper clock on by 100 ms, so delayed work in the asynchronous start gets to run.
        MainLooper.runUntil("the async init", 10000,
                () -> registered(HomeKeyReceiver.class) && new File(application.getCacheDir(), "video_cache").isDirectory());

        // There is one of each even though onCreate has now run twice, because the first start,
        // without an agreement, registered nothing.
        assertEquals(1, count(NetworkChangeReceiver.class));
        assertEquals(1, count(HomeKeyReceiver.class));
        assertSame(application, AppUtils.getContext());
        assertFalse(SpUtil.getString(SpUtil.SpKey.SP_KEY_DEV_BOOT_ID, "").isEmpty());

        // Splash's call after an accepted agreement finds it done
        application.startAsyncInit();
        MainLooper.runFor(300);
        assertEquals(1, count(HomeKeyReceiver.class));
    }

    private boolean registered(Class<? extends BroadcastReceiver> type) {
        return count(type) > 0;
    }

    /**
     * The filter uses isInstance, so receivers of a subclass of the type are counted as well.
     */
    private long count(Class<? extends BroadcastReceiver> type) {
        List<ShadowApplication.Wrapper> receivers = shadowOf(application).getRegisteredReceivers();
        return receivers.stream().filter(w -> type.isInstance(w.broadcastReceiver)).count();
    }
}
