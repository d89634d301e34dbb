/*
 * Sets Glide's global caches and default decode format: a 50 MiB disk cache in the app's internal
 * cache directory, a memory cache of one eighth of the maximum heap, a bitmap pool of half that,
 * and RGB_565 decoding by default.
 */
package com.dalsaria.health.fitness.application.config.glide;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

public class GlobalGlideConfig extends AppGlideModule {
    /**
     * Computed once when the class loads; for example, a 256 MiB heap gives 33554432 bytes, and
     * bitmapPoolSize is then 16777216.
     */
    private final static int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;  // 1/8的大小作为缓存的大小

    public final static int bitmapPoolSize = memoryCacheSize / 2;  // 复用池是缓存的二分之一


    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 设置磁盘缓存大小
        int diskCacheSize = 1024 * 1024 * 50;
        // The size is 1024 * 1024 * 50 = 52428800 bytes.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, diskCacheSize));
        // 设置图片内存缓存大小
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));  // 内存缓存大小
        // 设置图片复用池大小
        builder.setBitmapPool(new LruBitmapPool(bitmapPoolSize));  // 复用池大小
        // 设置图片解码格式
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));
    }
}
