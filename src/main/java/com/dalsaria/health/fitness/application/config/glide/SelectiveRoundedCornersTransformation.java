/*
 * Rounds the chosen corners of a bitmap while leaving the others square, keeping the bitmap's own
 * size rather than cropping. roundBitmap first draws the whole image as a rounded rectangle
 * through a bitmap shader. Then, for each corner whose flag is false, it paints a radius-by-radius
 * square with the same shader, filling the rounded part back in. All four flags and the radius go
 * into the disk cache key.
 */
package com.dalsaria.health.fitness.application.config.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 圆角转换工具(可选择圆角)
 *
 */

public class SelectiveRoundedCornersTransformation extends BitmapTransformation {
    /**
     * Radius in pixels, taken as given from the int argument without the DimenUtil scaling used by
     * CenterCropRoundedTransformation; it also sets the side of each corner square.
     */
    private float radius;
    private boolean cornerTopLeft, cornerTopRight, cornerBottomLeft, cornerBottomRight;

    public SelectiveRoundedCornersTransformation(Context context, int radius, boolean cornerTopLeft, boolean cornerTopRight, boolean cornerBottomLeft, boolean cornerBottomRight) {
        this.radius = radius;
        this.cornerTopLeft = cornerTopLeft;
        this.cornerTopRight = cornerTopRight;
        this.cornerBottomLeft = cornerBottomLeft;
        this.cornerBottomRight = cornerBottomRight;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The result has the input's dimensions, whatever size was requested.
        return roundBitmap(pool, toTransform);
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap toTransform) {
        if (toTransform == null) {
            return null;
        }
        Bitmap bitmap = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, toTransform.getWidth(), toTransform.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        //     topLeft    topRight
        //      *-----------*
        //      |           |
        //      |           |
        //     0 *-----------* 0
        //  bottomLeft      bottomRight
        if (!cornerTopLeft) {//左上角
            canvas.drawRect(0f, 0f, radius, radius, paint);
        }
        if (!cornerTopRight) {//右上角
            // Because the shader maps the source at its own coordinates, each square repaints the
            // original pixels; for a 200x100 bitmap with radius 16, this one covers x 184 to 200,
            // y 0 to 16.
            canvas.drawRect(canvas.getWidth() - radius, 0f, canvas.getWidth(), radius, paint);
        }
        if (!cornerBottomLeft) {//左下角
            canvas.drawRect(0f, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        }
        if (!cornerBottomRight) {//右下角
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);
        }
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // For radius 16 with only the top right corner left square, this gives the class name
        // followed by :16.0:true:false:true:true.
        messageDigest.update((getClass().getName() + ":" + radius + ":" + cornerTopLeft + ":" + cornerTopRight
                + ":" + cornerBottomLeft + ":" + cornerBottomRight).getBytes(Key.CHARSET));
    }
}
