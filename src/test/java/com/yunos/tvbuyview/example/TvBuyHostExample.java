/*
 * Runs one host session in order against a FitnessServer: init the SDK, attach the layer, request
 * the timeline, fire its first point, run an image search, then open the game and venue uris as
 * activities. Each step prints what it saw instead of asserting, and waits with TvBuyBackend.await
 * so callbacks posted on the main looper run. It uses no TvBuyBackend rule, so it starts and stops
 * the server itself and performs no sign-out.
 */
package com.yunos.tvbuyview.example;

import static com.yunos.tvbuyview.TvBuyBackend.await;
import static com.dalsaria.userprovider.LoginSdk.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.yunos.tvbuyview.OperationImageSearch;
import com.yunos.tvbuyview.OperationTaoBao;
import com.yunos.tvbuyview.ZalriRiaImp;
import com.yunos.tvbuyview.model.ItemBean;
import com.yunos.tvbuyview.model.SearchError;
import com.yunos.tvbuyview.util.PictureType;
import com.yunos.tvbuyview.util.TvBuyInit;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.FitnessServer;

/**
 * An example, not a test (README.md, "Examples"): the part of a host video app that embeds the TV
 * shopping, game and venue SDK. It starts the SDK, puts its layer on the player view, fetches a
 * video's time line, plays to the first point (whose goods show), searches a video frame's goods,
 * and opens the game and the venue by their uris, printing what the layer and the pages show. The
 * server stand-in answers for the SDK's hosts. Run it with `./example TvBuyHostExample`.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class TvBuyHostExample {

    private static final String APP_KEY = "tvbuy-example-appkey";

    @Test
    public void run() throws Exception {
        // Stopped in the finally block, so a failed wait or exception does not leave the server
        // running.
        FitnessServer server = FitnessServer.start().pointHostsHere();
        try {
            TvBuyInit.init(RuntimeEnvironment.getApplication(), APP_KEY, false);
            Activity player = Robolectric.buildActivity(Activity.class).setup().get();
            FrameLayout video = new FrameLayout(player);
            player.setContentView(video);
            ZalriRiaImp layer = ZalriRiaImp.getDefault(player);
            layer.attachToView(video);
            layer.setAppKey(APP_KEY);

            OperationTaoBao operation = layer.getOperationTabBao();
            List<Long> timeline = new ArrayList<>();
            operation.setOnRequestItemsTimelineListener(new OperationTaoBao.RequestItemsTimelineListener() {
                @Override
                public void onRequestDone(List<Long> timelines) {
                    timeline.addAll(timelines);
                }

                @Override
                public void onFail(String errorCode, String errorMessage) {
                    System.out.println("time line failed: " + errorCode + " " + errorMessage);
                }
            });
            operation.getItemsTimeline("P1001", "都市剧", "v1", "1", "drama", "a1", "0", "E01", 2700, "", null);
            await(() -> !timeline.isEmpty());
            System.out.println("time line of P1001 (s): " + timeline);

            // Fires the first point's exact start time; WatchAndBuyTest shows that a neighbouring
            // second shows nothing.
            operation.timerActivate(timeline.get(0), "P1001", "E01");
            await(() -> layer.isShowing() && texts(video).size() > 1);
            System.out.println("at " + timeline.get(0) + " s the layer shows: " + texts(video));
            // Hides the layer before the search, so isShowing in the later wait reflects the
            // search result and not this timeline point.
            layer.disappear(true);

            File frame = new File(player.getCacheDir(), "frame.png");
            try (FileOutputStream out = new FileOutputStream(frame)) {
                // Encodes a real 64x36 PNG from a blank bitmap as the frame to search.
                Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // One-element array so the anonymous listener can record the outcome for the wait
            // below.
            String[] searched = new String[1];
            OperationImageSearch search = layer.getOperationImageSearch();
            search.setOnInterceptListener(new OperationImageSearch.OnInterceptListener() {
                @Override
                public void onSearchFail(SearchError error) {
                    searched[0] = "failed: " + error.code + " " + error.info;
                }

                @Override
                public boolean onInterceptProcess(ItemBean itemBean) {
                    searched[0] = "found";
                    return false;
                }
            });
            search.showItemListByImageSearch(frame.getPath(), PictureType.PNG, "都市剧", "E01", "1");
            // Ends at once on a failure, but on a found result only once the layer shows it, so
            // the following print sees the list.
            await(() -> searched[0] != null && (!"found".equals(searched[0]) || layer.isShowing()));
            System.out.println("the image search " + searched[0] + "; the layer shows: " + texts(video));

            // showTvTaoView only starts an activity, and Robolectric records the intent without
            // launching it, so the page is built here from the recorded intent's class name and
            // extras.
            for (String uri : new String[] {"banner#game#G100#AC100", "banner#venue#V100#AC200"}) {
                operation.showTvTaoView(player, uri);
                Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                Activity page = Robolectric.buildActivity(
                        Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
                View root = page.getWindow().getDecorView();
                // The page loads its data after setup, so settle runs the looper for a while
                // before its texts are read.
                settle();
                System.out.println(uri + " opens " + page.getClass().getSimpleName() + ": " + texts(root));
            }
        } finally {
            server.stop();
        }
    }

    /** Runs the main thread while the pages load their data from the server stand-in. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of a 100 ms sleep and an idle, about 2 s in all, with no condition to end
        // early; answers later than that are missed by the print.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }
}
