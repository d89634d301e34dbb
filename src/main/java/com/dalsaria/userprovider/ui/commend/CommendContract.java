/*
 * Pairs a login view with its presenter: the presenter asks for a login QR code or polls the login
 * state, then reports each result back through the view's callbacks.
 */
package com.dalsaria.userprovider.ui.commend;

import com.dalsaria.userprovider.provider.http.entity.QRCodeEntity;

public interface CommendContract {

    interface ISignUpView {

        void onRequestLoginQR(QRCodeEntity qrCodeEntity,String msg);

        void onRequestLoginState(String token);
    }

    interface ISignUpPresenter {
        void requestLoginQR(String action);

        void requestLoginState(String authId);

        void requestLoginQR(String action, String redirect);
    }

}
