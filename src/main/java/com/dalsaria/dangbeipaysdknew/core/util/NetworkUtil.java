/*
 * Static helpers for the cashier: whether a network is connected, dp and density-based text sizes,
 * and a picture download that runs on a new thread and delivers its result through the caller's
 * handler.
 */
package com.dalsaria.dangbeipaysdknew.core.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.dalsaria.dangbeipaysdknew.common.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

/**
 * The network state, the cashier's pictures from the pay service, and its text sizes.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    /** Told on the handler's thread once the picture is loaded; not told when it fails. */
    public interface ImageLoadListener {
        void onImageLoaded(String url, Drawable drawable);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncation rounds: 3dp at density 1.5 is 4.5, giving 5px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The status text size (sp) for the screen's density: larger on denser screens. */
    public static float getTextSize(int densityDpi) {
        // 160 dpi or less gives 24, up to 240 gives 20, and anything denser, such as 320, gives
        // 18.
        if (densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
            return 24f;
        } else if (densityDpi <= DisplayMetrics.DENSITY_HIGH) {
            return 20f;
        }
        return 18f;
    }

    /** Loads the picture on a thread of its own (fitness.server routes it like the requests). */
    public static void loadImage(final String url, final Handler handler, final Context context, final ImageLoadListener listener) {
        new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                String server = System.getProperty("fitness.server");
                String address = url;
                // The same rewrite as HttpClient.route: the server replaces scheme and host, while
                // path and query stay.
                if (server != null && !server.isEmpty()) {
                    URI uri = URI.create(url);
                    address = server + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
                }
                connection = (HttpURLConnection) new URL(address).openConnection();
                Bitmap bitmap;
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                // A stream that does not decode as a picture gives null and ends here with nothing
                // logged.
                if (bitmap == null) {
                    return;
                }
                final Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                // Posted with the url as given, not the rewritten one, so the caller can match the
                // picture to its request.
                handler.post(() -> listener.onImageLoaded(url, drawable));
            } catch (Exception e) {
                // Open, read and decode errors are only logged.
                Logger.info("NetworkUtil", "picture " + url + " failed: " + e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }).start();
    }
}
