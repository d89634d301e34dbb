/*
 * Sends the login HTTP requests declared by the contract and passes each outcome to the view. Each
 * method builds a query map and hands it, with a WebApi URL, to LoginRequest.get. An anonymous
 * callback then turns the failure or success into one call on the view. The view is held only
 * weakly, so once it has been collected the result is skipped.
 */
package com.dalsaria.userprovider.ui.commend;

import android.text.TextUtils;

import com.dalsaria.userprovider.http.LoginRequest;
import com.dalsaria.userprovider.provider.http.entity.LoginStateEntity;
import com.dalsaria.userprovider.provider.http.entity.QRCodeEntity;
import com.dalsaria.userprovider.provider.http.webapi.WebApi;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class CommendPresenter implements CommendContract.ISignUpPresenter {

    private static final String TAG = "CommendPresenter";
    /**
     * Weak, so a pending request does not keep the view alive; every callback reads it again and
     * does nothing once it returns null.
     */
    WeakReference<CommendContract.ISignUpView> viewWeakReference;

    public CommendPresenter(CommendContract.ISignUpView v) {
        viewWeakReference = new WeakReference<>(v);
    }

    /**
     * On failure, onRequestLoginQR gets a null entity and the server message; on success it gets
     * the entity and a null message. The view can tell the two cases apart by which argument is
     * null.
     */
    @Override
    public void requestLoginQR(String action) {
        HashMap<String, String> param = new HashMap<>();
        param.put("action", action);
        LoginRequest
                .get(WebApi.createUrl("/publics/qrcode"), param, new LoginRequest.Callback<QRCodeEntity>() {

                    @Override
                    public void onFailed(int code, String msg) {
                        if (viewWeakReference.get() != null) {
                            viewWeakReference.get().onRequestLoginQR(null,msg);
                        }
                    }

                    @Override
                    public void onSuccess(QRCodeEntity data) {
                        if (viewWeakReference.get() != null) {
                            viewWeakReference.get().onRequestLoginQR(data,null);
                        }
                    }
                });
    }

    /**
     * A failed poll reaches the view as an empty-string token and a successful one as
     * data.getToken(). The error code and message are dropped.
     */
    @Override
    public void requestLoginState(String authid) {
        HashMap<String, String> param = new HashMap<>();
        param.put("authid", authid);
        LoginRequest.get(WebApi.createUrl("/v1/polling_login_state"), param,
                new LoginRequest.Callback<LoginStateEntity>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        if (viewWeakReference.get() != null) {
                            viewWeakReference.get().onRequestLoginState("");
                        }
                    }

                    @Override
                    public void onSuccess(LoginStateEntity data) {
                        if (viewWeakReference.get() != null) {
                            viewWeakReference.get().onRequestLoginState(data.getToken());
                        }
                    }
                });
    }

    @Override
    public void requestLoginQR(String action, String redirect) {
        HashMap<String, String> param = new HashMap<>();
        param.put("action", action);
        // TextUtils.isEmpty is true for both null and "", so redirect is sent only when it has
        // text; otherwise this request matches the one-argument overload.
        if (!TextUtils.isEmpty(redirect))
            param.put("redirect", redirect);
        LoginRequest
                .get(WebApi.createUrl("/publics/qrcode"), param, new LoginRequest.Callback<QRCodeEntity>() {

                    @Override
                    public void onFailed(int code, String msg) {
                        if (viewWeakReference.get() != null) {
                            viewWeakReference.get().onRequestLoginQR(null, msg);
                        }
                    }

                    @Override
                    public void onSuccess(QRCodeEntity data) {
                        if (viewWeakReference.get() != null) {
                            viewWeakReference.get().onRequestLoginQR(data, null);
                        }
                    }
                });
    }
}
