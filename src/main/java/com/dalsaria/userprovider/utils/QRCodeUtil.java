/*
 * Renders text as a QR code bitmap through the ZXing QRCodeWriter. Each module is mapped to one of
 * two given colours, pixel by pixel.
 */
package com.dalsaria.userprovider.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * (二维码)
 */
public class QRCodeUtil {

    private static final String TAG = "QRCodeUtil";

    /**
     * Uses UTF-8, error-correction level L, margin 2, and black on white.
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height) {
        return createQRCodeBitmap(content, width, height, "UTF-8", "L", "2", Color.BLACK, Color.WHITE);
    }

    /**
     * Returns null for empty content, non-positive sizes or an encoding failure. Empty strings for
     * the character set, error correction or margin leave that hint unset.
     */
    public static Bitmap createQRCodeBitmap(String content, int QR_WIDTH, int QR_HEIGHT,
                                            String character_set, String error_correction, String margin,
                                            int color_black, int color_white) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // Zero and negative sizes are rejected here.
        if (QR_WIDTH <= 0 || QR_HEIGHT <= 0) {
            return null;
        }
        try {
            Hashtable<EncodeHintType, String> hst = new Hashtable<>();
            if (!TextUtils.isEmpty(character_set)) {
                hst.put(EncodeHintType.CHARACTER_SET, character_set);
            }
            if (!TextUtils.isEmpty(error_correction)) {
                hst.put(EncodeHintType.ERROR_CORRECTION, error_correction);
            }
            if (!TextUtils.isEmpty(margin)) {
                hst.put(EncodeHintType.MARGIN, margin);
            }
            // The matrix is requested at the full bitmap size, so each matrix cell maps to exactly
            // one pixel.
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            // Fills pixels row by row: the cell at x j, row i goes to index i × width + j. With
            // width 200, the cell at x 3 in row 2 lands at 403.
            for (int i = 0; i < QR_HEIGHT; i++) {
                for (int j = 0; j < QR_WIDTH; j++) {
                    if (bitMatrix.get(j, i)) {
                        pixels[i * QR_WIDTH + j] = color_black;
                    } else {
                        pixels[i * QR_WIDTH + j] = color_white;
                    }
                }
            }
            // ARGB_8888 keeps both colours, alpha included, exactly as given.
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            return bitmap;
        } catch (WriterException e) {
            LogUtil.e(TAG, e.toString());
        }
        return null;
    }
}
