package lib.ad.base.util.media.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import lib.ad.base.util.media.download.HttpDownloader;

/**
 * Loads ad pictures, keeping the downloaded bytes of the last ones (up to 8 MB) by URL.
 */
public final class ImageLoader {

    private static final int CACHE_BYTES = 8 * 1024 * 1024;

    private static volatile ImageLoader instance;

    private final LruCache<String, byte[]> cache = new LruCache<String, byte[]>(CACHE_BYTES) {
        @Override
        protected int sizeOf(String key, byte[] value) {
            return value.length;
        }
    };

    private ImageLoader() {
    }

    /**
     * Sets the loader up (its cache) ahead of the first ad.
     */
    public static void initLoader() {
        getInstance();
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * The picture at {@code url}, from the cache or downloaded. When it does not arrive (the
     * download failed or timed out) the callback hears onTimeout and null is returned; else it
     * hears onComplete.
     */
    public Bitmap load(String url, Context context, Callback callback) {
        byte[] bytes = get(url);
        if (bytes == null) {
            bytes = new HttpDownloader().download(url, null);
            if (bytes == null) {
                if (callback != null) {
                    callback.onTimeout();
                }
                return null;
            }
            cache.put(url, bytes);
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (callback != null) {
            callback.onComplete();
        }
        return bitmap;
    }

    /** The cached bytes of {@code url}, or null. */
    public byte[] get(String url) {
        return url == null ? null : cache.get(url);
    }

    public LruCache<String, byte[]> getCache() {
        return cache;
    }

    /**
     * What a load reports.
     */
    public abstract static class Callback {
        public void onComplete() {
        }

        public void onTimeout() {
        }
    }
}
