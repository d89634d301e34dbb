/*
 * Stand-in for the Ali auth SDK's QR login callback (a sign-in SDK that can't be had here). The
 * QR's status: 4 waiting to be scanned, 5 scanned and waiting for the phone to confirm, 6 expired.
 */
package com.ali.auth.third.core.callback;

import android.graphics.Bitmap;

import com.ali.auth.third.core.model.Session;

public interface NQrCodeLoginCallback {

    /** A new QR is ready; the controller stops its login. */
    void onQrImageLoaded(Bitmap qrImage, NQrCodeLoginController controller);

    void onQrImageStatusChanged(int status);

    void onSuccess(Session session);

    void onFailure(int code, String msg);

    interface NQrCodeLoginController {

        /** Stops waiting for this QR: no further callback comes. (The SDK's spelling.) */
        void cancle();
    }
}
