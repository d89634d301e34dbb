package com.zalriria.common.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Finds the item id of a recommended (ZTC) ad item: from its goods link when that names it
 * ("...?id=123"), else from the first page its ad link (eurl) leads to that names it. The callback
 * hears on a worker thread; destroy() stops what is still running.
 */
public class ZTCUtils {

    private static final String TAG = "ZTCUtils";
    /** Ad links lead through a few redirects at most. */
    private static final int MAX_REDIRECTS = 5;
    private static ExecutorService executor;
    private static Future<?> running;

    public interface ZTCItemCallback {
        void onSuccess(String itemId);

        void onFailure(String msg);
    }

    public static synchronized void getZtcItemId(Context context, final String eurl, final String title,
                                                 final String link, final ZTCItemCallback callback) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        running = executor.submit(new Runnable() {
            @Override
            public void run() {
                String itemId = idOf(link);
                if (TextUtils.isEmpty(itemId) && !TextUtils.isEmpty(eurl)) {
                    try {
                        itemId = idBehind(eurl);
                    } catch (IOException e) {
                        TvBuyLog.w(TAG, "ad link of " + title + " failed: " + e.getMessage());
                    }
                }
                if (Thread.currentThread().isInterrupted() || callback == null) {
                    return;
                }
                if (TextUtils.isEmpty(itemId)) {
                    callback.onFailure("no item id for " + title);
                } else {
                    callback.onSuccess(itemId);
                }
            }
        });
    }

    public static synchronized void destroy() {
        if (running != null) {
            running.cancel(true);
            running = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    private static String idOf(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Uri.parse(url).getQueryParameter("id");
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }

    /** The item id named by the link or by a page it redirects to, or null. */
    private static String idBehind(String link) throws IOException {
        String url = link;
        for (int i = 0; i < MAX_REDIRECTS; i++) {
            String id = idOf(url);
            if (!TextUtils.isEmpty(id)) {
                return id;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try {
                int code = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                if (code / 100 != 3 || location == null) {
                    return null;
                }
                url = new URL(new URL(url), location).toString();
            } finally {
                connection.disconnect();
            }
        }
        return idOf(url);
    }
}
