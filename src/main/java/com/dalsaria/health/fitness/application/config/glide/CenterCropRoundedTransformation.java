/*
 * Center-crops each loaded bitmap to the requested size through Glide's CenterCrop, then redraws
 * it with all four corners rounded by one radius. transform hands the cropped result to
 * roundBitmap, which uses it as a shader to fill a rounded rectangle on a same-sized ARGB_8888
 * bitmap. updateDiskCacheKey adds the radius to the cache key, so each radius is cached
 * separately.
 */
package com.dalsaria.health.fitness.application.config.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;

import java.security.MessageDigest;

/**
 * Glide 圆角转换工具
 *
 */
public class CenterCropRoundedTransformation extends CenterCrop {
    private float radius;

    /**
     * The radius is passed through DimenUtil.scale once, here. getRadius returns that scaled
     * value.
     */
    public CenterCropRoundedTransformation(int radius) {
        this.radius = DimenUtil.scale(radius);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping runs first, so the rounded outline fits the final output size rather than the
        // size of the source.
        return roundBitmap(pool, super.transform(pool, toTransform, outWidth, outHeight));
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap toTransform) {
        if (toTransform == null) {
            return null;
        }
        // ARGB_8888 keeps an alpha channel for the area outside the rounded outline, even when
        // GlobalGlideConfig asks for RGB_565 decoding.
        Bitmap bitmap = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0.0f, 0.0f, toTransform.getWidth(), toTransform.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // For a scaled radius of 8.0 the key ends in :8.0, so transformations with different radii
        // do not share disk cache entries.
        messageDigest.update((getClass().getName() + ":" + radius).getBytes(Key.CHARSET));
    }

    public float getRadius() {
        return radius;
    }
}
