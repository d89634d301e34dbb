/*
 * Tests SignUpActivity, the QR login screen, as UserInfoManager's login call starts it from a
 * plain host Activity. loginIntent records the started intent and routes the listener's outcomes
 * into results, and each test builds the screen from that intent itself. The socket test waits for
 * a QR naming the screen's own socket, scans it and confirms the authorisation dialog. The poll
 * tests stop the push socket and move the main looper's clock forward to count the screen's polls.
 */
package com.dalsaria.userprovider;

import static com.dalsaria.userprovider.LoginSdk.await;
import static com.dalsaria.userprovider.LoginSdk.findText;
import static com.dalsaria.userprovider.LoginSdk.qrText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;

import com.dalsaria.edeviceid.DeviceIdProvider;
import com.dalsaria.userprovider.manager.UserInfoManager;
import com.dalsaria.userprovider.ui.signup.SignUpActivity;
import com.dalsaria.userprovider.ui.web.WebviewActivity;
import com.dalsaria.userprovider.utils.AndesUtils;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The QR login screen as LoginActivity opens it, against the sign-in service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class QrLoginTest {

    /**
     * Each test starts with the server running and the SDK set up as the application sets it up.
     */
    @Rule
    public LoginSdk sdk = new LoginSdk();

    /**
     * One entry per login outcome: the token on success, "failed " plus the code on failure.
     */
    private final List<String> results = new ArrayList<>();

    /** What LoginActivity's login call starts. */
    private Intent loginIntent() {
        // A started host activity is needed so that login can start the screen and Robolectric can
        // record that intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserInfoManager.getInstance().create(host, new UserInfoManager.LoginResultListener() {
            @Override
            public void onFailed(int code, String msg) {
                results.add("failed " + code);
            }

            @Override
            public void onSuccess(String token) {
                results.add(token);
            }
        }).login();
        return shadowOf(host).getNextStartedActivity();
    }

    private SignUpActivity openLogin() {
        return Robolectric.buildActivity(SignUpActivity.class, loginIntent()).setup().get();
    }

    @Test
    public void initLearnsTheSocketIdAndClosesItsSocket() throws Exception {
        // the rule waits for the set-up's socket, the stand-in's first
        assertEquals("ws-1", UserInfoManager.getWsId());
        // The set-up's socket served only to learn the id and is closed again, so no client is
        // left open.
        assertNull(AndesUtils.getWanClient());
    }

    @Test
    public void scanningTheQrLogsInOnceTheAuthorisationIsConfirmed() throws Exception {
        SignUpActivity activity = openLogin();
        View root = activity.getWindow().getDecorView();
        // the QR names the screen's own socket, which the scan's token is pushed to
        await(() -> LoginSdk.liveQrText(root) != null);
        // The QR names the device id, the screen's socket ws-2 and an authid, and ends with the
        // app id.
        String qr = qrText(root);
        assertTrue(qr, qr.startsWith(sdk.server.getUrl() + "/login/scan?deviceid="
                + DeviceIdProvider.getDeviceId(activity) + "&wsid=ws-2&authid="));
        assertTrue(qr, qr.endsWith("&appkey=" + LoginSdk.APP_ID));

        // nobody logged in before the scan
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        String token = JsonParser.parseString(LoginSdk.open(qr))
                .getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
        // Opening the QR scans it; two more seconds let a poll or the socket bring the scan in
        // before waiting for the authorisation dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> ShadowDialog.getLatestDialog() != null);
        // The listener hears nothing until the dialog is confirmed.
        assertTrue(results.isEmpty());

        Dialog dialog = ShadowDialog.getLatestDialog();
        ((View) findText(dialog.getWindow().getDecorView(), "确定").getParent()).performClick();
        await(() -> !results.isEmpty());
        assertEquals(token, results.get(0));
        assertEquals(token, UserInfoManager.getInstance().create(activity).getCurToken());
        // After confirming, the listener gets the scanned token, the SDK keeps it as the current
        // token and the screen closes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutItsSocketTheScreenPollsAndClosesAfter150PollsWithoutAScan() throws Exception {
        sdk.server.stopPushSocket();
        ActivityController<SignUpActivity> controller = Robolectric.buildActivity(SignUpActivity.class, loginIntent()).create();
        // Uptime is taken right after create, so the target time below is measured from creation,
        // whatever start and resume take.
        long created = SystemClock.uptimeMillis();
        SignUpActivity activity = controller.start().postCreate(null).resume().visible().get();
        // the first poll 5 s after the start, then one every 2 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 5000 + 149 * 2000 - SystemClock.uptimeMillis()));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutItsSocketTheScreenPollsAgainWhenItComesBack() throws Exception {
        sdk.server.stopPushSocket();
        ActivityController<SignUpActivity> controller = Robolectric.buildActivity(SignUpActivity.class, loginIntent()).setup();
        // the terms page over it, and back
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000 + 150 * 2000 + 1000));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void theTermsLinkShowsTheAgreementForThisDevice() throws Exception {
        SignUpActivity activity = openLogin();
        View terms = (View) findText(activity.getWindow().getDecorView(),
                activity.getString(R.string.login_sdk_info_2)).getParent();
        terms.performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.activity_web_view);
        assertNotNull(webView);
        // The page loads the terms URL set in the rule with the device id and app id appended.
        assertEquals(LoginSdk.AGREEMENT + "?index=0&deviceid=" + DeviceIdProvider.getDeviceId(activity)
                + "&appkey=" + LoginSdk.APP_ID, shadowOf(webView).getLastLoadedUrl());
    }
}
