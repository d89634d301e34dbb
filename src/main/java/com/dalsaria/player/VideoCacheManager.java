/*
 * Keeps one process-wide VideoCacheProxy and rewrites source URLs through it. configure builds the
 * proxy on a background pool thread when enabled; until that finishes, or if it never runs,
 * resolveUrl returns sources unchanged.
 */
package com.dalsaria.player;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dalsaria.videocache.VideoCacheProxy;

import java.io.File;

public class VideoCacheManager {

    /**
     * volatile so a proxy published by the pool thread is seen by resolveUrl on other threads.
     */
    private volatile VideoCacheProxy cacheProxy;

    private VideoCacheManager() {
    }

    private static volatile VideoCacheManager instance;

    /**
     * Double-checked locking; the volatile field keeps a half-built instance from being seen.
     */
    public static VideoCacheManager getInstance() {
        if (instance == null) {
            synchronized (VideoCacheManager.class) {
                if (instance == null) {
                    instance = new VideoCacheManager();
                }
            }
        }
        return instance;
    }


    public static class CacheConfig {

        public Context context;
        public boolean enabled = false;
        // 缓存目录
        public File cacheDir;
        public int maxConnections = 20;
        // 设置磁盘缓存大小,默认600MB
        public long cacheSize = 600 * 1024 * 1024;

    }

    /**
     * Creates the cache proxy on a background thread when caching is enabled.
     *
     * @param config cache config to use.
     */
    public void configure(final CacheConfig config) {
        // When disabled nothing happens, and any proxy already built stays in use.
        if (config.enabled) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @SuppressWarnings("ResultOfMethodCallIgnored")
                @Override
                public void run() {
                    VideoCacheProxy.Builder builder = new VideoCacheProxy.Builder(config.context);
                    builder.cacheDirectory(config.cacheDir);
                    builder.maxConnections(config.maxConnections);
                    builder.maxCacheSize(config.cacheSize);
                    VideoCacheProxy proxy = builder.build();
                    cacheProxy = proxy;
                }
            });
        }
    }

    /**
     * parse url to a new one.
     *
     * @param originUrl Original source.
     * @return the proxied url, or the original source when it is not cached.
     */
    String resolveUrl(String originUrl) {
        // Local sources and URLs ending in m3u8 skip the proxy; anything else is proxied once a
        // proxy exists.
        if (UriUtils.isLocal(Uri.parse(originUrl))) {
            return originUrl;
        }

        if (!TextUtils.isEmpty(originUrl) && originUrl.endsWith("m3u8")) {
            return originUrl;
        }

        if (cacheProxy != null) {
            return cacheProxy.getProxyUrl(originUrl);
        }
        return originUrl;
    }
}
