package com.dalsaria.userprovider.manager;

/**
 * What LoginSocketManager reports to a screen that draws the login QR itself.
 */
public interface ILoginSocket {

    /**
     * The full text to show as QR code; called again whenever it changes (a new socket id).
     */
    void onGetLoginQr(String qrUrl);

    /**
     * The token of the account that scanned the QR.
     */
    void onGetLoginSuccessInfo(String token);
}
