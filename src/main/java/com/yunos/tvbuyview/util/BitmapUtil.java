package com.yunos.tvbuyview.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Picture work of the banner merge and the image search.
 */
public class BitmapUtil {

    /** The longest side of a picture sent to the image search. */
    private static final int SEARCH_MAX_SIDE = 800;

    /**
     * The picture at the size of the design (width x height, both above 0), or as it is;
     * maxSide above 0 also keeps its longest side within that many pixels.
     */
    public static Bitmap changeByDesignSize(Bitmap bitmap, int width, int height, int maxSide) {
        if (bitmap == null) {
            return null;
        }
        int w = width > 0 ? width : bitmap.getWidth();
        int h = height > 0 ? height : bitmap.getHeight();
        if (maxSide > 0 && Math.max(w, h) > maxSide) {
            float scale = (float) maxSide / Math.max(w, h);
            w = Math.max(1, Math.round(w * scale));
            h = Math.max(1, Math.round(h * scale));
        }
        if (w == bitmap.getWidth() && h == bitmap.getHeight()) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /** The picture with corners rounded by radius pixels. */
    public static Bitmap fillet(Bitmap bitmap, int radius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return result;
    }

    /** The background with up to three pictures drawn onto it, each at its left and top. */
    public static Bitmap mergeBitmap(Bitmap background, Bitmap first, int left1, int top1,
                                     Bitmap second, int left2, int top2,
                                     Bitmap third, int left3, int top3) {
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        if (first != null && !first.isRecycled()) {
            canvas.drawBitmap(first, left1, top1, null);
        }
        if (second != null && !second.isRecycled()) {
            canvas.drawBitmap(second, left2, top2, null);
        }
        if (third != null && !third.isRecycled()) {
            canvas.drawBitmap(third, left3, top3, null);
        }
        return result;
    }

    /** Writes the picture as a JPEG; false when it can't be written. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** The picture at that path, its longest side within 800 pixels, written to the file as a JPEG. */
    public static void compressBitmapToFile(String path, File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= SEARCH_MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("not a picture: " + path);
        }
        Bitmap scaled = changeByDesignSize(bitmap, -1, -1, SEARCH_MAX_SIDE);
        try (OutputStream out = new FileOutputStream(file)) {
            if (!scaled.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
                throw new IOException("can't write " + file);
            }
        }
    }
}
