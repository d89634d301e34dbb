package com.dalsaria.health.fitness.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.dalsaria.health.fitness.MainLooper;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.TvTouchMode;
import com.dalsaria.health.fitness.provider.dal.prefs.SpUtil;
import com.dalsaria.health.fitness.receiver.HomeKeyReceiver;
import com.dalsaria.health.fitness.ui.agreement.AgreementDialog;
import com.dalsaria.health.fitness.ui.agreement.PermissionDialog;
import com.dalsaria.userprovider.ui.web.WebviewActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.StandIn;

/**
 * The splash screen: the agreement gate (the stored acceptance time against the server's), the
 * permission explainer and request, the splash ad and the hand-over to Home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi", shadows = TvTouchMode.class)
public class SplashActivityTest {

    /** The agreement time of the server stand-in's data. */
    private static final long SERVER_TIME = 1700000000000L;
    /**
     * Compared by class name as a string, since the checks read only the class name of the started
     * intent.
     */
    private static final String HOME = "com.dalsaria.health.fitness.ui.home.HomeActivity";

    @Rule
    public StandIn standIn = new StandIn();

    @Before
    public void setUp() throws Exception {
        // each start of the program is a new process: the ad SDK is not set up yet
        DalsariaAdManager.setDalsariaAdManager(new DalsariaAdManager());
        // The ad SDK starts unavailable, so a later test can wait for the async set-up to turn it
        // on.
        DalsariaAdManager.setSdkAvailable(false);
    }

    @Test
    public void aNewerAgreementIsAskedForAndAcceptingStoresItsTime() {
        // One millisecond older than the server's time counts as a newer agreement, so the dialog
        // must show.
        SpUtil.putLong(SpUtil.SpKey.SP_KEY_AGREEMENT_TIME, SERVER_TIME - 1);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AgreementDialog agreement = waitForDialog(AgreementDialog.class);
        // The agreement URL from the server is stored as soon as the dialog is up, and its links
        // are built from it.
        assertEquals("http://web.example/agreement.html", SpUtil.getString(SpUtil.SpKey.SP_KEY_AGREEMENT_URL, ""));

        // its links open the page of each agreement
        agreement.findViewById(R.id.protocol_tv_sl).performClick();
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        // The first link opens the stored page with index 0 added as a query parameter.
        assertEquals("http://web.example/agreement.html?index=0", page.getStringExtra("webview_url"));

        // OK on a TV: the dialog's own focus is on 同意
        MainLooper.press(agreement.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
        // Lets the key handling and dismissal run for 400 ms before the stored time is read.
        MainLooper.runFor(400);
        // Accepting stores the server's agreement time, not the device clock, so the next start
        // finds the times equal.
        assertEquals(SERVER_TIME, SpUtil.getLong(SpUtil.SpKey.SP_KEY_AGREEMENT_TIME, -1));
        assertFalse(agreement.isShowing());
        // accepted: the program's async set-up runs, and the missing permissions are explained
        waitForDialog(PermissionDialog.class);
        // The async set-up registers HomeKeyReceiver on the application, and this wait confirms
        // that it ran after acceptance.
        MainLooper.runUntil("the async init", 10000, () -> shadowOf(RuntimeEnvironment.getApplication())
                .getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver instanceof HomeKeyReceiver));
    }

    @Test
    public void theAcceptedAgreementIsNotAskedForAgainAndExitLeavesWithoutAccepting() {
        // A stored time equal to the server's means the agreement is accepted, so the splash goes
        // straight to the permission explainer.
        SpUtil.putLong(SpUtil.SpKey.SP_KEY_AGREEMENT_TIME, SERVER_TIME);
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitForDialog(PermissionDialog.class);
        assertNull(showing(AgreementDialog.class));

        // a newer agreement: leaving keeps the old acceptance
        SpUtil.putLong(SpUtil.SpKey.SP_KEY_AGREEMENT_TIME, SERVER_TIME - 1);
        // A fresh splash reads the older stored time and asks again.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitForDialog(AgreementDialog.class).findViewById(R.id.item_exit_app).performClick();
        assertTrue(splash.isFinishing());
        // Leaving through exit finishes the splash without writing the server's time over the
        // stored one.
        assertEquals(SERVER_TIME - 1, SpUtil.getLong(SpUtil.SpKey.SP_KEY_AGREEMENT_TIME, -1));
    }

    @Test
    public void offlineTheFirstRunStillAsksAndStoresZeroAndTheNextGoesOnWithoutTheAd() {
        standIn.server.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With the server down, the first start still shows the agreement, and accepting stores 0
        // as the time.
        waitForDialog(AgreementDialog.class).findViewById(R.id.agree).performClick();
        assertEquals(0L, SpUtil.getLong(SpUtil.SpKey.SP_KEY_AGREEMENT_TIME, -1));

        waitForDialog(PermissionDialog.class);

        // offline with an acceptance stored (and the permissions explained): no dialog, and with
        // no splash ad to fetch, Home a second later
        SplashActivity next = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // This second start shows no agreement dialog and no explainer and, with no ad to fetch,
        // reaches Home.
        waitForStart(next, HOME);
        // Counts dialogs ever shown, so one of each means the second start added neither.
        assertEquals(1, shown(AgreementDialog.class));
        assertEquals(1, shown(PermissionDialog.class));
        // The earlier splash is not finished by the later start.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void afterThePermissionsAndTheSplashAdItHandsOverToHome() {
        SpUtil.putLong(SpUtil.SpKey.SP_KEY_AGREEMENT_TIME, SERVER_TIME);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        PermissionDialog explainer = waitForDialog(PermissionDialog.class);
        // while the explainer shows, the ad SDK's switch comes in (the async set-up started it)
        MainLooper.runUntil("the ad SDK's switch", 10000, () -> DalsariaAdManager.sdkAvailable);
        explainer.findViewById(R.id.permissionOk).performClick();
        // Confirming the explainer stores a request time above 0, and that stored time is what
        // lets later starts skip it.
        assertTrue(SpUtil.getLong(SpUtil.SpKey.SP_KEY_REQUEST_PERMISSION_TIME, 0) > 0);

        // the system asks; the user allows
        MainLooper.runUntil("the permission request", 5000, () -> shadowOf(splash).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Stands in for the user allowing every requested permission, by granting them and handing
        // the results back to the splash.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        Intent home = waitForStart(splash, HOME);
        assertTrue(splash.isFinishing());
        // the splash ad was fetched (and counted down) before
        assertFalse(standIn.server.getAdCalls("/ad/fetch").isEmpty());
        assertEquals(HOME, home.getComponent().getClassName());
    }

    @Test
    public void permissionsAreExplainedOnceThenHomeFollowsTheAd() {
        SpUtil.putLong(SpUtil.SpKey.SP_KEY_AGREEMENT_TIME, SERVER_TIME);
        // Any nonzero stored request time means the permissions were explained already, so neither
        // the explainer nor a request follows.
        SpUtil.putLong(SpUtil.SpKey.SP_KEY_REQUEST_PERMISSION_TIME, 1L);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitForStart(splash, HOME);
        assertNull(showing(PermissionDialog.class));
        assertNull(shadowOf(splash).getLastRequestedPermission());
    }

    /**
     * Peeks so the queued intent stays in place while the condition is polled, then takes it, so a
     * later call sees the next start. Other starts queued before it would stop the match.
     */
    private static Intent waitForStart(SplashActivity splash, String name) {
        MainLooper.runUntil(name, 15000, () -> {
            Intent next = shadowOf(splash).peekNextStartedActivity();
            return next != null && next.getComponent() != null && name.equals(next.getComponent().getClassName());
        });
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * Waits up to 10 s for a showing dialog of the type and returns it.
     */
    private static <T extends Dialog> T waitForDialog(Class<T> type) {
        MainLooper.runUntil(type.getSimpleName(), 10000, () -> showing(type) != null);
        return showing(type);
    }

    /** How many dialogs of the type were shown so far. */
    private static long shown(Class<? extends Dialog> type) {
        // The list also holds dismissed dialogs, so this counts every one shown since the test
        // began.
        return ShadowDialog.getShownDialogs().stream().filter(type::isInstance).count();
    }

    /**
     * Returns the first dialog of the type that is still showing, or null when none is.
     */
    private static <T extends Dialog> T showing(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        return null;
    }
}
