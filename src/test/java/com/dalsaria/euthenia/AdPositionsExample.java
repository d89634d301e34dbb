package com.dalsaria.euthenia;

import static com.dalsaria.userprovider.LoginSdk.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.dalsaria.euthenia.provider.bll.entry.AdPosition;
import com.dalsaria.euthenia.ui.AdContainerAlign;
import com.dalsaria.euthenia.ui.IAdContainer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.FitnessServer;

/**
 * The README's example, not a test: an app's part for the ad SDK's positions besides the splash.
 * It inits the SDK with the app key of the server stand-in's data, then for each position asks
 * {@code hasAd}, opens the position's container on a screen of its own and prints what the ad
 * shows (its texts, its picture's size and colour), or that the position has none. Run it with
 * `./example AdPositionsExample`.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class AdPositionsExample {

    @Test
    public void run() throws Exception {
        FitnessServer server = FitnessServer.start().pointHostsHere();
        try {
            // the app key and secret that the stand-in's data knows (ad_service.apps)
            File data = new File(System.getProperty(FitnessServer.DATA_PROPERTY, "stubs/server/fitness-server-data.json"));
            Map.Entry<String, JsonElement> app = JsonParser.parseString(new String(Files.readAllBytes(data.toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("ad_service").getAsJsonObject("apps")
                    .entrySet().iterator().next();
            DalsariaAdManager.init(RuntimeEnvironment.getApplication(), app.getKey(), app.getValue().getAsString());
            await(() -> DalsariaAdManager.sdkAvailable);
            System.out.println("ad SDK on for app key " + app.getKey());

            DalsariaAdManager ads = DalsariaAdManager.getInstance();
            show("exit", AdPosition.AD_EXIT, ads::createExitAdContainer);
            show("exit, full screen", AdPosition.AD_EXIT, screen -> ads.createExitAdFullContainer(screen, 0xff3366ff));
            show("video pre-roll", AdPosition.VIDEO_PRE, ads::createVideoPreAdContainer);
            show("video pause", AdPosition.VIDEO_PAUSE, ads::createVideoPauseAdContainer);
            show("video corner", AdPosition.VIDEO_FLOAT, screen -> {
                RelativeLayout player = new RelativeLayout(screen); // a corner ad needs a RelativeLayout
                screen.setContentView(player);
                IAdContainer corner = ads.createVideoFloatAdContainer(screen);
                corner.setParentView(player);
                corner.setAdContainerAlign(AdContainerAlign.RIGHT_BOTTOM);
                return corner;
            });
            show("screen saver", AdPosition.SCREEN_SAVER, ads::createScreenSaverAdContainer);
        } finally {
            server.stop();
        }
    }

    /** Asks hasAd (off the main thread: it waits), opens the container and prints what shows. */
    private static void show(String name, AdPosition position, Function<Activity, IAdContainer> create)
            throws InterruptedException {
        AtomicReference<Boolean> hasAd = new AtomicReference<>();
        new Thread(() -> hasAd.set(DalsariaAdManager.hasAd(position))).start();
        await(() -> hasAd.get() != null);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        IAdContainer container = create.apply(screen);
        SplashAdTest.Recorder listener = new SplashAdTest.Recorder(); // the tests' listener: its calls by name
        container.setOnAdDisplayListener(listener);
        container.open();
        await(() -> listener.events.stream().anyMatch(event -> !event.equals("fetch")));
        Dialog dialog = ShadowDialog.getLatestDialog(); // the exit ad shows in one
        boolean inDialog = dialog != null && dialog.isShowing();
        View picture = (inDialog ? dialog.getWindow() : screen.getWindow()).getDecorView().findViewWithTag("ad_image");
        String shown = "it has no ad";
        if (picture != null) {
            Drawable drawable = ((ImageView) picture).getDrawable();
            Bitmap bitmap = drawable instanceof RoundedBitmapDrawable ? ((RoundedBitmapDrawable) drawable).getBitmap()
                    : ((BitmapDrawable) drawable).getBitmap();
            View ad = (View) picture.getParent();
            shown = ad.getClass().getSimpleName() + (inDialog ? " in a dialog" : "") + " shows a picture "
                    + String.format("%dx%d #%06x", bitmap.getWidth(), bitmap.getHeight(), bitmap.getPixel(0, 0) & 0xffffff)
                    + " and " + texts(ad);
        }
        System.out.println(name + " (position " + position.getId() + "): hasAd " + hasAd.get() + ", " + listener.events
                + ", " + shown);
        if (inDialog) {
            dialog.dismiss();
        }
        screen.finish();
    }

    /** Runs the main looper, its clock held, until the condition holds (the SDK's requests run on their threads). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
