/*
 * Loads images from URLs into ImageViews in the background and keeps them in a process-wide memory
 * cache keyed by the MD5 of the URL. A URL is served from the cache or registered in sDownLoading
 * so that only one download per key runs on the LoginThreadPools executor. When a download
 * finishes, the key is released, and a decoded bitmap is both shown and cached. Each display goes
 * through the synchronized bitmap overload, which posts to the main looper and spaces out rapid
 * updates.
 */
package com.dalsaria.userprovider.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.dalsaria.userprovider.http.LoginThreadPools;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * (图片加载)
 */
public class ImageUtils {

    private static final String TAG = "ImageUtils";

    /**
     * Cached bitmaps by URL hash; entries are removed only by clearCache.
     */
    private static Map<String, Bitmap> sCacheMap = new ConcurrentHashMap<>();
    /**
     * Time of the previous display request, read and written only under the class lock of the
     * bitmap overload.
     */
    private static long sLastTime = 0;

    /**
     * Recycles every cached bitmap before emptying the map, so any view still showing one of them
     * is left holding a recycled bitmap.
     */
    public static void clearCache() {
        for (String key : sCacheMap.keySet()) {
            Bitmap value = sCacheMap.get(key);
            if (value != null) {
                value.recycle();
            }
        }
        sCacheMap.clear();
    }

    /**
     * An empty URL clears the view at once, on the calling thread. A cache hit is displayed
     * without any network work.
     */
    public static void setImage(final ImageView imageView, final String url) {
        if (url == null || url.length() == 0) {
            imageView.setImageBitmap(null);
            return;
        }
        final String key = MD5Util.md5(url);
        if (sCacheMap.containsKey(key) && sCacheMap.get(key) != null) {
            setImage(imageView, sCacheMap.get(key));
            return;
        }
        // Checking and adding under one lock makes the claim atomic. A second request for the same
        // URL while the first is running returns without touching its ImageView.
        synchronized (sDownLoading) {
            if (sDownLoading.contains(key)) {
                return;
            }
            sDownLoading.add(key);
        }
        LoginThreadPools.fixedThreadExecutor(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                URL urlObj = null;
                try {
                    // A malformed URL leaves urlObj null, so openConnection below throws; the
                    // Throwable catch logs that, and no bitmap results.
                    urlObj = new URL(url);
                } catch (MalformedURLException e) {
                    LogUtil.e(TAG, e.toString());
                }
                HttpURLConnection connection = null;
                InputStream inputStream = null;
                try {
                    connection = (HttpURLConnection) urlObj.openConnection();
                    connection.setConnectTimeout(5 * 1000);
                    connection.setReadTimeout(5 * 1000);
                    connection.setDoInput(true);
                    connection.connect();
                    inputStream = connection.getInputStream();
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } catch (Throwable throwable) {
                    LogUtil.e(TAG, throwable.toString());
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            LogUtil.e(TAG, e.toString());
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // The key is released before the null check, so a failed download can be retried
                // by a later call.
                synchronized (sDownLoading) {
                    sDownLoading.remove(key);
                }
                if (bitmap == null) {
                    return;
                }
                setImage(imageView, bitmap);
                sCacheMap.put(key, bitmap);
            }
        });
    }

    /**
     * Posts the bitmap to the main thread. If more than 1000 ms passed since the previous call, it
     * posts immediately, otherwise after 300 ms. For example, calls at 0 ms and 400 ms give the
     * second one a 300 ms delay, and a call at 1500 ms goes out at once.
     */
    public static synchronized void setImage(final ImageView imageView, final Bitmap bitmap) {
        long curTime = System.currentTimeMillis();
        Handler handler = new Handler(Looper.getMainLooper());
        if (curTime - sLastTime > 1 * 1000) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    imageView.setImageBitmap(bitmap);
                }
            });
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imageView.setImageBitmap(bitmap);
                }
            }, 300);
        }
        sLastTime = curTime;
    }

    /**
     * URL hashes with a download in flight; every access locks on the list itself.
     */
    private static List<String> sDownLoading = new ArrayList<>();
}
