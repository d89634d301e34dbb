package com.zalriria.tvvenue.util;

import android.graphics.Bitmap;

/**
 * Blurs the venue's background: the picture is made smaller, blurred, and drawn at the size asked
 * for, which keeps the blur fast.
 */
public class FastBlur {

    /**
     * The part of the picture from (x, y) on, made scale times smaller, blurred with that radius
     * and stretched to width x height. Null when the picture can't be read.
     */
    public static Bitmap doBlurAfterCompress(Bitmap source, int scale, int radius, int width, int height, int x, int y) {
        if (source == null || source.isRecycled() || width <= 0 || height <= 0) {
            return null;
        }
        try {
            int cropW = Math.max(1, source.getWidth() - x);
            int cropH = Math.max(1, source.getHeight() - y);
            Bitmap part = Bitmap.createBitmap(source, x, y, cropW, cropH);
            int smallW = Math.max(1, cropW / Math.max(1, scale));
            int smallH = Math.max(1, cropH / Math.max(1, scale));
            Bitmap small = Bitmap.createScaledBitmap(part, smallW, smallH, true).copy(Bitmap.Config.ARGB_8888, true);
            blur(small, Math.max(1, radius / Math.max(1, scale)));
            return Bitmap.createScaledBitmap(small, width, height, true);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Three box blurs over the rows and the columns, close to a gaussian blur. */
    private static void blur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[Math.max(w, h)];
        for (int pass = 0; pass < 3; pass++) {
            for (int row = 0; row < h; row++) {
                boxBlur(pixels, row * w, 1, w, radius, buffer);
            }
            for (int column = 0; column < w; column++) {
                boxBlur(pixels, column, w, h, radius, buffer);
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /** One line of length pixels from start, step apart: each pixel becomes the mean of its neighbours. */
    private static void boxBlur(int[] pixels, int start, int step, int length, int radius, int[] buffer) {
        for (int i = 0; i < length; i++) {
            buffer[i] = pixels[start + i * step];
        }
        for (int i = 0; i < length; i++) {
            int a = 0, r = 0, g = 0, b = 0, n = 0;
            for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                int c = buffer[k];
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
                n++;
            }
            pixels[start + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
        }
    }
}
