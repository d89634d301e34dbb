package com.zalriria.common.login;

import android.graphics.Bitmap;

import com.ali.auth.third.core.model.Session;

/**
 * What a screen of the game shows of a QR login (QRCodeLoginPresent).
 */
public interface QRCodeLoginCallback {

    /** A new login QR. */
    void onRefreshCodeBitmap(Bitmap qrCode);

    /** The phone has scanned the QR and waits for the user to confirm. */
    void onScanSuccess();

    /** The QR expired or the login failed; a new QR follows where it expired. */
    void onLoginOverTime();

    void onLoginSuccess(Session session);
}
