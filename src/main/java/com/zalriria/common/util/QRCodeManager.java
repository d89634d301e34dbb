package com.zalriria.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Draws the login QR at the size of its view, with the Taobao logo in its middle.
 */
public class QRCodeManager {

    /** The logo's side as a share of the QR's. */
    private static final float LOGO_SHARE = 0.2f;

    /**
     * The QR scaled to width x height (its own size where a view has none yet) with the logo,
     * scaled to a fifth of the QR, in the middle. Without a logo only the scaled QR.
     */
    public static Bitmap create2DCode(Bitmap qrCode, int width, int height, Bitmap logo) {
        if (qrCode == null) {
            return null;
        }
        int w = width > 0 ? width : qrCode.getWidth();
        int h = height > 0 ? height : qrCode.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(qrCode, null, new Rect(0, 0, w, h), null);
        if (logo != null) {
            int logoW = (int) (w * LOGO_SHARE);
            int logoH = (int) (h * LOGO_SHARE);
            int left = (w - logoW) / 2;
            int top = (h - logoH) / 2;
            canvas.drawBitmap(logo, null, new Rect(left, top, left + logoW, top + logoH), null);
        }
        return result;
    }
}
