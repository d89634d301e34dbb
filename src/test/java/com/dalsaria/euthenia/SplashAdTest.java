/*
 * Drives the splash ad through the app's SplashAdHelper and through the manager's containers,
 * checking views, listener events and the calls the test server records. Recorder, also used by
 * OtherAdsTest, turns each listener callback into a string in call order, and failures keep their
 * message. Countdowns are moved with ads.pass, which advances the main looper's clock rather than
 * waiting in real time. The last test also covers a server that never answers and an SDK started
 * with another app key.
 */
package com.dalsaria.euthenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.dalsaria.euthenia.manager.OnAdDisplayListener;
import com.dalsaria.euthenia.provider.bll.entry.AdPosition;
import com.dalsaria.euthenia.ui.IAdContainer;
import com.dalsaria.health.fitness.utils.SplashAdHelper;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    @Rule
    public AdServer ads = new AdServer();

    /** Records the listener's calls by name. */
    static class Recorder implements OnAdDisplayListener {
        /**
         * Appended on each callback and read by the tests' await conditions.
         */
        final List<String> events = new ArrayList<>();

        @Override public void onFetch() { events.add("fetch"); }
        /**
         * Keeping the message lets tests compare exact failure texts, such as the timeout and
         * unavailable messages.
         */
        @Override public void onFailed(Throwable throwable) { events.add("failed: " + throwable.getMessage()); }
        @Override public void onDisplaying() { events.add("displaying"); }
        @Override public void onTriggered() { events.add("triggered"); }
        @Override public void onClosed() { events.add("closed"); }
        @Override public void onFinished() { events.add("finished"); }
        @Override public void onTerminated() { events.add("terminated"); }
        @Override public void onSkipped() { events.add("skipped"); }
    }

    @Test
    public void theSplashAdShowsItsPictureCountsDownFinishesAndIsReported() {
        ads.initAd();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> result = new ArrayList<>();
        SplashAdHelper.showSplashAd(activity, new SplashAdHelper.SplashAdCallback() {
            @Override public void onFail(Throwable throwable) { result.add("fail"); }
            @Override public void onFinish() { result.add("finish"); }
        });

        // The ad counts as shown once a view tagged ad_image appears in the content. While it
        // shows, isNeedShow is expected to return false for a back key press.
        ads.await(() -> activity.findViewById(android.R.id.content).findViewWithTag("ad_image") != null);
        assertTrue(DalsariaAdManager.getInstance().isExitOrSplashShowing());
        assertFalse(DalsariaAdManager.getInstance().isNeedShow(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        // Moving the clock 4 s lets the countdown end. The callback then gets onFinish and the
        // image view is gone.
        ads.pass(4);
        ads.await(() -> !result.isEmpty());
        assertEquals(List.of("finish"), result);
        assertNull(activity.findViewById(android.R.id.content).findViewWithTag("ad_image"));

        // the fetch carried its parameters encrypted with the app secret
        JsonObject fetch = ads.server.getAdCalls("/ad/fetch").get(0).params;
        assertEquals("1", fetch.get("adposition").getAsString());
        assertEquals("znds", fetch.get("channel").getAsString());
        assertEquals("com.dalsaria.health.fitness", fetch.get("packagename").getAsString());
        // the showing went out in a display report, and the view monitor was pinged
        ads.await(() -> !ads.server.getAdCalls("/ad/validate").isEmpty() && !ads.server.getAdCalls("/ad/monitor").isEmpty());
        JsonObject shown = ads.server.getAdCalls("/ad/validate/1").get(0).params.getAsJsonArray("adids").get(0).getAsJsonObject();
        assertEquals(9001, shown.get("adid").getAsInt());
        assertEquals(0, shown.get("istriggered").getAsInt());
        assertEquals("view", ads.server.getAdCalls("/ad/monitor").get(0).params.get("event").getAsString());
    }

    @Test
    public void backSkipsTheSplashAdOnlyOnceItsSkipTimeHasCome() {
        ads.initAd();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder recorder = new Recorder();
        IAdContainer container = DalsariaAdManager.getInstance().createSplashAdContainer(activity);
        container.setOnAdDisplayListener(recorder);
        container.open();
        ads.await(() -> recorder.events.contains("displaying"));
        // pass(0) only runs what is already due, without moving the clock, so the view is in place
        // before it is looked up.
        ads.pass(0);
        // Key events go to the parent of the image view.
        View ad = (View) activity.findViewById(android.R.id.content).findViewWithTag("ad_image").getParent();

        // This back press comes before the skip time and is expected to add no event. After
        // pass(1) moves the clock one second, the next press gives skipped.
        ad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ads.pass(0);
        assertEquals(List.of("fetch", "displaying"), recorder.events);
        ads.pass(1);
        ad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ads.await(() -> recorder.events.size() == 3);
        assertEquals(List.of("fetch", "displaying", "skipped"), recorder.events);
    }

    @Test
    public void aPositionWithoutAdASilentServerOrASwitchedOffSdkEndsInOnFailed() throws Exception {
        // Three failure causes are checked in turn: no ad at the position, no answer from the
        // server, and an SDK switched off.
        ads.server.removeAd(AdPosition.VIDEO_PAUSE.getId());
        ads.initAd();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder noAd = new Recorder();
        IAdContainer pause = DalsariaAdManager.getInstance().createVideoPauseAdContainer(activity);
        pause.setOnAdDisplayListener(noAd);
        pause.open();
        ads.await(() -> !noAd.events.isEmpty());
        assertEquals(List.of("failed: no available advertisement"), noAd.events);

        // The socket takes a free loopback port and is never accepted from. Pointing the
        // fitness.server property at it leaves the fetch unanswered until the 2000 ms timeout.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("fitness.server", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + silent.getLocalPort());
            Recorder late = new Recorder();
            IAdContainer splash = DalsariaAdManager.getInstance().createSplashAdContainer(activity);
            splash.setOnAdDisplayListener(late);
            splash.setTimeOut(2000);
            splash.open();
            ads.await(() -> !late.events.isEmpty());
            assertEquals(List.of("failed: time out=OPENED"), late.events);
        } finally {
            // Points the hosts back at the test server even if an assertion failed, so the later
            // steps reach it again.
            ads.server.pointHostsHere();
        }

        // A new manager started with another key and secret. Once sdkAvailable turns false,
        // opening a splash is expected to fail at once, with no fetch event.
        DalsariaAdManager.setDalsariaAdManager(new DalsariaAdManager());
        DalsariaAdManager.init(ads.application, "ANOTHER_APP_KEY", "ANOTHER_SECRET");
        ads.await(() -> !DalsariaAdManager.sdkAvailable);
        Recorder off = new Recorder();
        IAdContainer splash = DalsariaAdManager.getInstance().createSplashAdContainer(activity);
        splash.setOnAdDisplayListener(off);
        splash.open();
        ads.await(() -> !off.events.isEmpty());
        assertEquals(List.of("failed: euthenia sdk is unavailable!!!2"), off.events);
    }
}
