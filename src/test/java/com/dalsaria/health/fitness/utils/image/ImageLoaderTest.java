/*
 * Loads a bundled drawable through the app's Glide setup into a sized image view, then clears it,
 * and checks how ImageLoader.resizeUrl builds a width-limited address. Glide finishes loads on the
 * main looper, so the loading test drives that looper itself.
 */
package com.dalsaria.health.fitness.utils.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.application.config.glide.GlideHelper;
import com.dalsaria.health.fitness.application.config.glide.GlideRequestBuilder;
import com.dalsaria.health.fitness.application.config.glide.GlideRequestManager;
import com.dalsaria.health.fitness.base.baseview.FitImageView;
import com.dalsaria.health.fitness.utils.image.loader.ImageLoader;
import com.dalsaria.health.fitness.utils.image.loader.ImageOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Pictures through Glide, set up as the app sets it up.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    /**
     * Tries up to 500 times, about five seconds in all, and returns quietly on timeout, so the
     * caller's assertion reports the failure.
     */
    private static void waitFor(ImageView view) throws InterruptedException {
        // Glide decodes off the main thread and sets the picture on it.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            // Runs the main-thread tasks, where Glide sets the decoded picture on the view.
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives the background decode time to make progress between idles.
            Thread.sleep(10);
        }
    }

    @Test
    public void aCardPictureLoadsThroughTheAppsGlideAndClearsAgain() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        FitImageView cover = new FitImageView(activity);
        // A fixed 373x210 size gives Glide a nonzero target size, which it waits for before
        // loading into a view.
        screen.addView(cover, new FrameLayout.LayoutParams(373, 210));
        activity.setContentView(screen);
        // Idling runs layout so the view has its size before the load starts.
        shadowOf(Looper.getMainLooper()).idle();

        // The casts GlideHelper and the course cards make hold only with the app's Glide module.
        GlideRequestManager requests = GlideHelper.getRequestManager(activity);
        GlideRequestBuilder<?> builder = requests.loadResourceId(R.drawable.default_image);
        assertNotNull(builder);

        // A resource id keeps the load off the network, so the result depends only on decoding.
        ImageLoader.load(R.drawable.default_image, cover, ImageOptions.getCornerRadius(), true, true, false, false);
        waitFor(cover);
        assertNotNull(cover.getDrawable());

        ImageLoader.clear(cover);
        // No wait is needed here: clearing empties the view on the calling thread.
        assertNull(cover.getDrawable());
    }

    @Test
    public void resizedAddressesAskTheServerForTheWidth() {
        // With no query in the address, the resize parameter is appended after "?" with the width
        // given as w_373.
        assertEquals("https://img.example/a.jpg?x-oss-process=image/resize,w_373",
                ImageLoader.resizeUrl("https://img.example/a.jpg", 373));
        // When the address already has a query, the parameter joins it with "&".
        assertEquals("https://img.example/a.jpg?v=2&x-oss-process=image/resize,w_560",
                ImageLoader.resizeUrl("https://img.example/a.jpg?v=2", 560));
        // A width of 0 leaves the address unchanged, and so do a null address (returned as null)
        // and an empty one (returned empty).
        assertEquals("https://img.example/a.jpg", ImageLoader.resizeUrl("https://img.example/a.jpg", 0));
        assertNull(ImageLoader.resizeUrl(null, 560));
        assertTrue(ImageLoader.resizeUrl("", 560).isEmpty());
    }
}
