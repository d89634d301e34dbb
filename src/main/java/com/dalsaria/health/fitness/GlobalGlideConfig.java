/*
 * Sets Glide's app-wide defaults: a 32 MiB disk cache in the app's internal cache directory, a 32
 * MiB in-memory resource cache, a 32 MiB bitmap pool, and RGB_565 decoding for every request that
 * does not override it. The two static fields hold one eighth and one sixteenth of the heap limit
 * reported by Runtime.maxMemory().
 */
package com.dalsaria.health.fitness;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

public class GlobalGlideConfig extends AppGlideModule {
    private static final int maxMemoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
    public static final int halfMemoryCacheSize = maxMemoryCacheSize / 2;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context, 1024 * 1024 * 32));
        builder.setMemoryCache(new LruResourceCache(1024 * 1024 * 32));
        builder.setBitmapPool(new LruBitmapPool(1024 * 1024 * 32));
        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, so a decoded bitmap takes
        // half the memory but has no alpha channel.
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));
    }
}
