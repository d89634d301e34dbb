/*
 * Renders text as a QR code bitmap with the ZXing encoder, using UTF-8, the highest
 * error-correction level and no quiet zone. Both builders turn the encoded BitMatrix into black
 * and white ARGB pixels. createCroppedQrBitmap also tracks the bounds of the dark modules and cuts
 * the image down to them, keeping one extra pixel at the top and left. Both return null for
 * non-positive sizes or when encoding fails.
 */
package com.dalsaria.health.fitness.utils;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QrCodeGenerator {

    public static final String TAG = "o";

    /**
     * 对BitMatrix去除空白区域
     */
    public static Bitmap createCroppedQrBitmap(String content, int width, int height) {
        // Zero and negative sizes are rejected here.
        if (width <= 0 || height <= 0) {
            return null;
        }
        try {
            Hashtable hints = new Hashtable();
            //设置编码
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // A margin of 0 asks ZXing for no quiet zone around the code.
            hints.put(EncodeHintType.MARGIN, 0);
            //设置容错级别
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // 先生成二维码
            MultiFormatWriter writer = new MultiFormatWriter();
            // The matrix is then read at exactly width × height, one matrix cell per bitmap pixel.
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hints);

            // left stays -1 until the first dark pixel is seen, and left and top are both taken
            // from that first dark pixel in row-major order; right and bottom grow to the largest
            // x and y of any dark pixel.
            int left = -1, top = 0, right = 0, bottom = 0;
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        if (left == -1) {
                            left = x;
                            top = y;
                        }
                        right = Math.max(right, x);
                        bottom = Math.max(bottom, y);
                        // Set modules become opaque black and all other cells opaque white.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }

            // ARGB_4444 stores each pixel in 16 bits, which is enough for the pure black and white
            // written here.
            Bitmap rawBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            rawBitmap.setPixels(pixels, 0, width, 0, 0, width,
                    height);

            // Width and height run from one pixel before the first dark pixel (clamped at 0) to
            // the last dark pixel inclusive. With left 10 and right 189, the crop starts at x 9
            // and is 189 - 9 + 1 = 181 pixels wide, so the spare pixel exists only on the left and
            // top.
            int newWidth = right - Math.max(left - 1, 0) + 1;//预留一像素边界
            int newHeight = bottom - Math.max(top - 1, 0) + 1;

            return Bitmap.createBitmap(rawBitmap, left - 1 < 0 ? 0 : left - 1, top - 1 < 0 ? 0 : top - 1, newWidth, newHeight,
                    null, false);
        } catch (WriterException e) {
            // Encoding errors are logged and reported as null.
            Log.e(TAG, "error:", e);
            return null;
        }
    }

    /**
     * Uses the same encoding as createCroppedQrBitmap but returns the full requested size, padding
     * included. Returns null for a size of 0 or less, or on encoding failure, without logging.
     */
    public static Bitmap createQrBitmap(String content, int width, int height) {
        // Zero and negative sizes are rejected here.
        if (width <= 0 || height <= 0) {
            return null;
        }
        try {
            Hashtable hints = new Hashtable();
            //设置编码
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 0);
            //设置容错级别
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // 先生成二维码
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hints);

            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }

            Bitmap rawBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            rawBitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            return rawBitmap;
        } catch (WriterException e) {
            return null;
        }
    }
}
