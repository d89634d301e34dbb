package com.dalsaria.health.fitness.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap steps of the blurred dialog background.
 */
public final class ImageUtils2 {

    /**
     * Pixels averaged on each side of a pixel in one blur pass.
     */
    private static final int BLUR_RADIUS = 8;

    /**
     * The blur works on a picture this many times smaller, then scales it back up.
     */
    private static final int BLUR_DOWNSCALE = 4;

    private ImageUtils2() {
    }

    /**
     * The bitmap as it comes back from JPEG at this quality (0 to 100): smaller detail, fewer
     * bytes to blur. Null for a null bitmap.
     */
    public static Bitmap recompressJpeg(Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * A blurred copy of the bitmap at its size (a box blur, across then down, on a downscaled
     * copy). Null for a null bitmap.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap) {
        return blur(bitmap, BLUR_RADIUS, BLUR_DOWNSCALE);
    }

    /**
     * A blurred picture of the bitmap as a drawable: radius pixels on each side, on a copy
     * downscale times smaller. Null for a null bitmap.
     */
    public static BitmapDrawable createBlurDrawable(Bitmap bitmap, int radius, int downscale) {
        Bitmap blurred = blur(bitmap, radius, downscale);
        return blurred == null ? null : new BitmapDrawable(Resources.getSystem(), blurred);
    }

    private static Bitmap blur(Bitmap bitmap, int radius, int downscale) {
        if (bitmap == null) {
            return null;
        }
        int width = Math.max(1, bitmap.getWidth() / downscale);
        int height = Math.max(1, bitmap.getHeight() / downscale);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] pass = new int[pixels.length];
        boxBlur(pixels, pass, width, height, 1, width, radius);
        boxBlur(pass, pixels, height, width, width, 1, radius);
        Bitmap blurred = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        return Bitmap.createScaledBitmap(blurred, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    /**
     * Averages each line's pixels over radius on each side. A line has length pixels, step
     * apart; lines start lineStep apart.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep, int radius) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int color = in[start + k * step];
                    a += color >>> 24;
                    r += (color >> 16) & 0xff;
                    g += (color >> 8) & 0xff;
                    b += color & 0xff;
                    count++;
                }
                out[start + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }
}
