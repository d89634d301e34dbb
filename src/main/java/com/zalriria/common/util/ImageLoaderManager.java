package com.zalriria.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's picture loader over Universal Image Loader, which it starts on first use when the
 * host has not (TvBuyInit, TvGameInit). An empty URL fails at once.
 */
public class ImageLoaderManager {

    private static ImageLoaderManager manager;
    private final ImageLoader imageLoader;
    /** The view each URL is being shown in, so that its loading can be stopped by URL. */
    private final Map<String, WeakReference<ImageView>> shownIn = new HashMap<>();

    private ImageLoaderManager(Context context) {
        imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    public static synchronized ImageLoaderManager getImageLoaderManager(Context context) {
        if (manager == null) {
            manager = new ImageLoaderManager(context);
        }
        return manager;
    }

    public void loadImage(String url, ImageLoadingListener listener) {
        loadImage(url, ImageOptionsUtil.getOptions(), listener);
    }

    public void loadImage(String url, DisplayImageOptions options, ImageLoadingListener listener) {
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onLoadingFailed(url, null, new FailReason(FailReason.FailType.IO_ERROR, null));
            }
            return;
        }
        imageLoader.loadImage(url, options, listener);
    }

    /** Shows the picture in the view (and tells the listener, which may be null). */
    public void loadImage(String url, ImageView imageView, ImageLoadingListener listener) {
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onLoadingFailed(url, imageView, new FailReason(FailReason.FailType.IO_ERROR, null));
            }
            return;
        }
        shownIn.put(url, new WeakReference<>(imageView));
        imageLoader.displayImage(url, imageView, ImageOptionsUtil.getOptions(), listener);
    }

    /** Stops loading that URL into the view it was to be shown in. */
    public void cancelLoadTask(String url) {
        WeakReference<ImageView> view = shownIn.remove(url);
        if (view != null && view.get() != null) {
            imageLoader.cancelDisplayTask(view.get());
        }
    }

    public void clearMemoryCache() {
        imageLoader.clearMemoryCache();
    }
}
