/*
 * Subclass of RequestOptions whose overrides change nothing but the return type, so a chain such
 * as new GlideRequestOptions().centerCrop().placeholder(d) stays a GlideRequestOptions. Each
 * override calls the superclass and casts its result, which works because the superclass methods
 * return the same options object or, for clone, a copy of the same class. The class and its
 * methods are final. GlideRequestBuilder and GlideRequestManager turn plain RequestOptions into
 * this type through apply.
 */
package com.dalsaria.health.fitness.application.config.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    @Override
    public final GlideRequestOptions lock() {
        // The superclass return value is ignored and this is returned directly, giving the same
        // object typed as the subclass.
        super.lock();
        return this;
    }

    @Override
    public final GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    @Override
    public final GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    @Override
    public final GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    @Override
    public final GlideRequestOptions clone() {
        // Returns a copy, so a shared instance can be changed without touching the original.
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public final GlideRequestOptions skipMemoryCache(boolean flag) {
        return (GlideRequestOptions) super.skipMemoryCache(flag);
    }

    @Override
    public final GlideRequestOptions error(Drawable errorDrawable) {
        // Shown when a load fails; the int overload below takes a resource id instead.
        return (GlideRequestOptions) super.error(errorDrawable);
    }

    @Override
    public final GlideRequestOptions error(int errorId) {
        return (GlideRequestOptions) super.error(errorId);
    }

    @Override
    public final GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public final GlideRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        // Chooses what Glide keeps in its disk cache, whose size GlobalGlideConfig sets.
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public final GlideRequestOptions priority(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @Override
    public final GlideRequestOptions placeholder(Drawable drawable) {
        return (GlideRequestOptions) super.placeholder(drawable);
    }

    @Override
    public final GlideRequestOptions placeholder(int resourceId) {
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    @Override
    public final GlideRequestOptions useAnimationPool(boolean useAnimation) {
        return (GlideRequestOptions) super.useAnimationPool(useAnimation);
    }

    @Override
    public final GlideRequestOptions override(int width, int height) {
        // Fixes the target size in pixels instead of taking it from the view; the transformations
        // in this package then receive it as outWidth and outHeight.
        return (GlideRequestOptions) super.override(width, height);
    }

    @Override
    public final GlideRequestOptions signature(Key signature) {
        // Adds the key to the cache keys, so changing it makes Glide load the image again instead
        // of using the cached one.
        return (GlideRequestOptions) super.signature(signature);
    }

    @Override
    public final <T> GlideRequestOptions set(Option<T> option, T value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    @Override
    public final GlideRequestOptions decode(Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    @Override
    public final GlideRequestOptions format(DecodeFormat decodeFormat) {
        // Overrides, for this request, the PREFER_RGB_565 default set in GlobalGlideConfig.
        return (GlideRequestOptions) super.format(decodeFormat);
    }

    @Override
    public final GlideRequestOptions downsample(DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @Override
    public final GlideRequestOptions transform(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    /**
     * 按给定顺序对加载的 {@link Bitmap} 依次应用多个转换
     */
    @SafeVarargs
    public final GlideRequestOptions setTransformations(Transformation<Bitmap>... transformations) {
        // Delegates to the superclass transforms under its own name.
        return (GlideRequestOptions) super.transforms(transformations);
    }

    @Override
    public final GlideRequestOptions apply(RequestOptions requestOptions) {
        // Copies the options set on the argument onto this object, which is how plain
        // RequestOptions become GlideRequestOptions in GlideRequestBuilder and
        // GlideRequestManager.
        return (GlideRequestOptions) super.apply(requestOptions);
    }

    @Override
    public final GlideRequestOptions dontAnimate() {
        return (GlideRequestOptions) super.dontAnimate();
    }
}
