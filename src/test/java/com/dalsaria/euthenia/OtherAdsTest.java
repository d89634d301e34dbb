/*
 * Exercises the ad containers other than the splash from end to end. Each test stores ad JSON,
 * built by ad() and picture(), at a position on the test server and runs initAd. It then opens a
 * container through open(), which attaches a SplashAdTest.Recorder and waits past the fetch event.
 * Clicks, looper time or broadcasts drive the ad, and the checks cover recorder events, server
 * calls, started intents and downloaded files. The hasAd test asks from its own thread while await
 * keeps the main looper running.
 */
package com.dalsaria.euthenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.ant.downloader.DownloadManager;
import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.dalsaria.euthenia.provider.bll.entry.AdPosition;
import com.dalsaria.euthenia.ui.AdContainerAlign;
import com.dalsaria.euthenia.ui.IAdContainer;
import com.dalsaria.euthenia.ui.style.h5.H5Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import ad.view.AdItem;
import ad.view.RecommendView;
import app.ads.client.core.base.storage.DownloadFiles;
import ad.sdk.core.util.FileChecksum;
import lib.ad.base.util.DigestUtils;

/**
 * The ads besides the splash ad, each opened the way the SDK's API offers it, against the server
 * stand-in with an ad put at its position.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherAdsTest {

    /**
     * Media URLs in the ads point under this prefix, and tests pair each putMedia name with the
     * same name appended here.
     */
    private static final String MEDIA = "http://res.mediacdn.example/ad/media/";

    @Rule
    public AdServer ads = new AdServer();

    /**
     * Builds one ad response as JSON text, with adkey set to "key-" plus the id. content is
     * inserted raw, so it must already be a JSON object. more goes right after it inside the ad
     * object, so it must be empty or start with a comma. Example: ad(9003, 2, 1, 1, 1, 0,
     * picture(), "") gives adid 9003 at adposition 2 with clickable 1 and isfullscreen 1.
     */
    private static String ad(int adId, int position, int type, int clickable, int fullScreen, int seconds, String content,
            String more) {
        return "{\"adkey\": \"key-" + adId + "\", \"ad\": {\"adid\": " + adId + ", \"adsign\": \"s\", \"adfrom\": 1, \"seconds\": "
                + seconds + ", \"clickable\": " + clickable + ", \"clickparams\": \"\", \"isfullscreen\": " + fullScreen
                + ", \"isshowad\": 0, \"skiptime\": 1, \"url\": \"http://www.partner.example/promo\", \"adtype\": " + type
                + ", \"adposition\": " + position + ", \"freqtype\": 0, \"content\": " + content + more + "}}";
    }

    /**
     * Content block naming only the splash.png image under MEDIA, with no checksum field.
     */
    private static String picture() {
        return "{\"originalurl\": \"" + MEDIA + "splash.png\"}";
    }

    /**
     * Attaches the recorder before open() so the first event is caught. It then waits until the
     * latest event is something other than fetch. An empty list keeps it waiting, so a container
     * that only fetches fails the await after 10 s.
     */
    private IAdContainer open(IAdContainer container, SplashAdTest.Recorder recorder) {
        container.setOnAdDisplayListener(recorder);
        container.open();
        ads.await(() -> !recorder.events.isEmpty() && !recorder.events.get(recorder.events.size() - 1).equals("fetch"));
        return container;
    }

    @Test
    public void theExitDialogDownloadsAndInstallsTheAppItOffersAndReportsTheClick() {
        // The apk body is arbitrary bytes. Its md5 is written into the jumpapp block and later
        // compared with the checksum of the downloaded file.
        byte[] apk = "partner apk".getBytes(StandardCharsets.UTF_8);
        String md5 = DigestUtils.getInstance().digest(apk);
        // Position 2 ad with clickable 3 and isfullscreen 0. The jumpapp block names the package,
        // its md5 and the apk's download URL.
        ads.server.putMedia("partner.apk", apk).putAd(2, ad(9002, 2, 1, 3, 0, 0, picture(), ", \"jumpapp\": {\"appname\": "
                + "\"Partner\", \"packname\": \"com.example.partner\", \"md5\": \"" + md5 + "\", \"url\": \"" + MEDIA + "partner.apk\"}"));
        ads.initAd();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashAdTest.Recorder recorder = new SplashAdTest.Recorder();
        open(DalsariaAdManager.getInstance().createExitAdContainer(activity), recorder);
        // The exit container is expected to show as a dialog, which is taken as the latest one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Clicking the view tagged ad_image triggers the ad. The await needs both the jump and the
        // click report, not just the first to arrive.
        dialog.getWindow().getDecorView().findViewWithTag("ad_image").performClick();
        ads.await(() -> !ads.server.getAdCalls("/ad/jump").isEmpty() && !ads.server.getAdCalls("/ad/click").isEmpty());
        assertEquals(List.of("fetch", "displaying", "triggered"), recorder.events);
        assertFalse(dialog.isShowing());
        assertEquals("1", ads.server.getAdCalls("/ad/jump").get(0).params.get("jumptype").getAsString());
        // The install is recognised by the MIME type of the next started activity. The downloaded
        // file is located through the first download entry's path.
        Intent install = shadowOf(ads.application).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File file = new File(DownloadManager.getInstance(ads.application).queryAllDownloadEntry().get(0).filePath);
        assertEquals(md5, FileChecksum.getInstance().compute(file));

        // the system tells the manifest's receiver that the app was installed
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.partner"));
        // The receivers registered for the package-added intent are called directly. Afterwards
        // the download entry and its file are expected to be gone.
        for (BroadcastReceiver receiver : shadowOf(ads.application).getReceiversForIntent(added)) {
            receiver.onReceive(ads.application, added);
        }
        assertTrue(DownloadManager.getInstance(ads.application).queryAllDownloadEntry().isEmpty());
        assertFalse(file.exists());
    }

    @Test
    public void theExitAppListShowsTheAppsNotInstalledFirstAndCancelSkipsIt() {
        StringBuilder apps = new StringBuilder();
        // Builds six entries, App 1 to App 6 with packages com.example.app1 to app6, with a comma
        // before every entry but the first.
        for (int i = 1; i <= 6; i++) {
            apps.append(i == 1 ? "" : ",").append("{\"title\": \"App ").append(i).append("\", \"packname\": \"com.example.app")
                    .append(i).append("\", \"appico\": \"").append(MEDIA).append("splash.png\"}");
        }
        // Here position 2 holds an apps list instead of a single ad object.
        ads.server.putAd(2, "{\"apps\": [" + apps + "]}");
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.app1";
        // Only com.example.app1 is installed, and the expected order moves App 1 to the end behind
        // the apps not installed.
        shadowOf(ads.application.getPackageManager()).installPackage(installed);
        ads.initAd();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashAdTest.Recorder recorder = new SplashAdTest.Recorder();
        open(DalsariaAdManager.getInstance().createExitAdContainer(activity), recorder);

        List<String> shown = new ArrayList<>();
        for (AdItem item : RecommendView.recommendList) {
            shown.add(item.getAppName());
        }
        assertEquals(List.of("App 2", "App 3", "App 4", "App 5", "App 6", "App 1"), shown);
        // The RecommendView is reached as the parent of the view with this id inside the latest
        // dialog's window.
        RecommendView view = (RecommendView) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(0x00111111).getParent();
        view.getBtCancel().performClick();
        // Cancel is expected to end in skipped, with no triggered or closed event.
        ads.await(() -> recorder.events.size() == 3);
        assertEquals(List.of("fetch", "displaying", "skipped"), recorder.events);
    }

    @Test
    public void theFullExitAdOpensItsLinkFullScreenInTheAdPageWhichReportsALoadError() {
        // Position 2 ad with clickable 1 and isfullscreen 1, whose link is the url set in ad().
        ads.server.putAd(2, ad(9003, 2, 1, 1, 1, 0, picture(), ""));
        ads.initAd();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashAdTest.Recorder recorder = new SplashAdTest.Recorder();
        open(DalsariaAdManager.getInstance().createExitAdFullContainer(activity, 0xff3366ff), recorder);
        assertEquals(List.of("fetch", "displaying"), recorder.events);

        View content = activity.findViewById(android.R.id.content);
        ((ad.view.ExitAdView) content.findViewWithTag("ad_image").getParent()).getExitDownloadWidget().performClick();
        // The click is expected to start H5Activity, which is then built from that same intent so
        // its extras reach it.
        Intent page = shadowOf(ads.application).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        H5Activity h5 = Robolectric.buildActivity(H5Activity.class, page).setup().get();
        assertTrue(H5Activity.isHighResLayout);
        assertEquals("http://www.partner.example/promo", shadowOf(h5.webView).getLastLoadedUrl());

        // Calls the page's WebViewClient error callback directly, as if loading the link failed.
        // An /ad/error report with type 1 is expected.
        shadowOf(h5.webView).getWebViewClient().onReceivedError(h5.webView, -2, "host not found", "http://www.partner.example/promo");
        ads.await(() -> !ads.server.getAdCalls("/ad/error").isEmpty());
        assertEquals("1", ads.server.getAdCalls("/ad/error").get(0).params.get("type").getAsString());
    }

    @Test
    public void theFullExitAdOfAnAppItDoesNotNameLeavesItsButtonAlone() {
        // Same as the previous ad but with clickable 3 and no jumpapp block, so it names no app to
        // fetch.
        ads.server.putAd(2, ad(9004, 2, 1, 3, 1, 0, picture(), ""));
        ads.initAd();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashAdTest.Recorder recorder = new SplashAdTest.Recorder();
        open(DalsariaAdManager.getInstance().createExitAdFullContainer(activity, 0xff3366ff), recorder);

        View content = activity.findViewById(android.R.id.content);
        ((ad.view.ExitAdView) content.findViewWithTag("ad_image").getParent()).getExitDownloadWidget().performClick();
        // The click is expected to change nothing: no event after displaying and no started
        // activity.
        assertEquals(List.of("fetch", "displaying"), recorder.events);
        assertNull(shadowOf(ads.application).getNextStartedActivity());
    }

    @Test
    public void theScreenSaverShowsTheNextAdWhenOneFinishes() {
        // Position 6 ad with seconds set to 2.
        ads.server.putAd(6, ad(9006, 6, 1, 0, 1, 2, picture(), ""));
        ads.initAd();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashAdTest.Recorder recorder = new SplashAdTest.Recorder();
        open(DalsariaAdManager.getInstance().createScreenSaverAdContainer(activity), recorder);

        // Moving the clock 3 s passes the ad's 2 s. The screen saver then fetches again, so only
        // the first five events are compared.
        ads.pass(3);
        ads.await(() -> recorder.events.size() >= 5);
        assertEquals(List.of("fetch", "displaying", "finished", "fetch", "displaying"), recorder.events.subList(0, 5));
    }

    @Test
    public void thePreRollVideoIsDownloadedCheckedAndEndsWhenItsTimeIsWellOver() {
        byte[] clip = "a short clip".getBytes(StandardCharsets.UTF_8);
        String md5 = DigestUtils.getInstance().digest(clip);
        // Type 3 ad whose content gives the clip's URL and md5. The file stored at
        // DownloadFiles.completedPath(md5) is expected to hash to that same md5.
        ads.server.putMedia("clip.mp4", clip).putAd(3, ad(9003, 3, 3, 0, 1, 2,
                "{\"originalurl\": \"" + MEDIA + "clip.mp4\", \"originalmd5\": \"" + md5 + "\"}", ""));
        ads.initAd();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashAdTest.Recorder recorder = new SplashAdTest.Recorder();
        open(DalsariaAdManager.getInstance().createVideoPreAdContainer(activity), recorder);
        assertEquals(md5, FileChecksum.getInstance().compute(new File(DownloadFiles.completedPath(md5))));

        // The video is not expected to end at its 2 s mark. After 3 s only fetch and displaying
        // are recorded, and finished comes only after 5 s in all.
        ads.pass(3);
        assertEquals(List.of("fetch", "displaying"), recorder.events);
        ads.pass(2);
        ads.await(() -> recorder.events.size() == 3);
        assertEquals(List.of("fetch", "displaying", "finished"), recorder.events);
    }

    @Test
    public void theCornerAdSitsInTheCornerOfItsParentThatItWasAlignedTo() {
        ads.server.putAd(5, ad(9005, 5, 1, 0, 0, 3, picture(), ""));
        ads.initAd();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A RelativeLayout as the parent gives the ad RelativeLayout.LayoutParams, which can carry
        // alignment rules.
        RelativeLayout player = new RelativeLayout(activity);
        activity.setContentView(player);
        IAdContainer container = DalsariaAdManager.getInstance().createVideoFloatAdContainer(activity);
        // Parent and alignment are set before open(), so the ad is laid out with them.
        container.setParentView(player);
        container.setAdContainerAlign(AdContainerAlign.LEFT_TOP);
        SplashAdTest.Recorder recorder = new SplashAdTest.Recorder();
        open(container, recorder);

        assertEquals(List.of("fetch", "displaying"), recorder.events);
        // getRules() is indexed by rule verb. TRUE at ALIGN_PARENT_LEFT and ALIGN_PARENT_TOP puts
        // the player's first child, the ad, in the top-left corner.
        int[] rules = ((RelativeLayout.LayoutParams) player.getChildAt(0).getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_LEFT]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
    }

    @Test
    public void hasAdAsksTheServerWhetherAPositionHasAnAd() throws Exception {
        // With the pause position emptied on the server, SPLASH should answer true and VIDEO_PAUSE
        // false.
        ads.server.removeAd(AdPosition.VIDEO_PAUSE.getId());
        ads.initAd();
        List<Boolean> answers = new ArrayList<>();
        for (AdPosition position : new AdPosition[]{AdPosition.SPLASH, AdPosition.VIDEO_PAUSE}) {
            AtomicReference<Boolean> answer = new AtomicReference<>();
            // hasAd is called off the test thread so await can keep running the main looper
            // meanwhile. A null answer means the call has not yet returned.
            Thread asking = new Thread(() -> answer.set(DalsariaAdManager.hasAd(position)));
            asking.start();
            ads.await(() -> answer.get() != null);
            answers.add(answer.get());
        }
        assertEquals(List.of(true, false), answers);
    }
}
