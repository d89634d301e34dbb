/*
 * Drives one QR login through the member SDK's LoginService and passes each result to a
 * QRCodeLoginCallback. init() cancels the QR controllers it holds and then asks for a new QR;
 * every controller that arrives is kept, so a later init() or clear() can cancel it. Each call to
 * the callback waits on isShown(), so none reaches a cleared callback or a finishing or collected
 * activity.
 */
package com.zalriria.common.login;

import android.app.Activity;
import android.graphics.Bitmap;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.core.callback.NQrCodeLoginCallback;
import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.login.LoginService;
import com.zalriria.common.util.SharePreUtil;
import com.zalriria.common.util.TaoKeAnalysisUtil;
import com.zalriria.common.util.TvBuyLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the Taobao QR login of the game's dialogs: it asks for a QR and tells the callback what
 * the QR's status means (5 scanned; 6 expired, which asks for a new QR; any status but 4, waiting,
 * is a failure, which also gets a new QR), then the session. clear() stops it.
 */
public class QRCodeLoginPresent {

    private static final String TAG = "QRCodeLoginPresent";
    /**
     * Weak, so the presenter does not keep a closed activity alive; once the activity is
     * collected, isShown() returns false.
     */
    private final WeakReference<Activity> activity;
    private QRCodeLoginCallback callback;
    /**
     * Controllers of the QRs asked for since the last cancel; cancelControllers() cancels them and
     * empties the list.
     */
    private final List<NQrCodeLoginCallback.NQrCodeLoginController> controllers = new ArrayList<>();

    public QRCodeLoginPresent(Activity activity, QRCodeLoginCallback callback) {
        this.activity = new WeakReference<>(activity);
        this.callback = callback;
    }

    /** Asks for a new QR; an earlier one of this login stops. */
    public void init() {
        LoginService service = MemberSDK.getService(LoginService.class);
        if (service == null || callback == null) {
            return;
        }
        cancelControllers();
        Map<String, String> options = new HashMap<>();
        options.put("width", "200");
        options.put("height", "200");
        service.createQrCodeAndLogin(options, new NQrCodeLoginCallback() {
            @Override
            public void onQrImageLoaded(Bitmap qrImage, NQrCodeLoginController controller) {
                // clear() ran before this QR arrived; the controller is not kept, so it is
                // cancelled here, since nothing else would stop it.
                if (callback == null) {
                    if (controller != null) {
                        controller.cancle();
                    }
                    return;
                }
                // Kept even when the screen is not shown, so that clear() can still cancel it.
                controllers.add(controller);
                if (isShown()) {
                    callback.onRefreshCodeBitmap(qrImage);
                }
            }

            @Override
            public void onQrImageStatusChanged(int status) {
                if (!isShown()) {
                    return;
                }
                if (status == 5) {
                    callback.onScanSuccess();
                } else if (status != 4) {
                    callback.onLoginOverTime();
                    init();
                }
            }

            @Override
            public void onSuccess(Session session) {
                TvBuyLog.i(TAG, "login success " + session);
                Activity page = activity.get();
                if (page != null && session != null) {
                    // Saved whether or not the callback is still set; only a collected activity or
                    // a null session skips this.
                    SharePreUtil.saveString(page, "username", session.nick);
                    SharePreUtil.saveString(page, "userid", session.userid);
                    TaoKeAnalysisUtil.taoKeFirstLoginAnalysis(page, session.nick);
                }
                if (isShown()) {
                    callback.onLoginSuccess(session);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                TvBuyLog.e(TAG, "login fail " + code + " " + msg);
                // Unlike a status change, a failure asks for no new QR; the screen must call
                // init() again.
                if (isShown()) {
                    callback.onLoginOverTime();
                }
            }
        });
    }

    /** Stops the login: no callback follows. */
    public void clear() {
        cancelControllers();
        callback = null;
    }

    private boolean isShown() {
        Activity page = activity.get();
        return callback != null && page != null && !page.isFinishing();
    }

    private void cancelControllers() {
        for (NQrCodeLoginCallback.NQrCodeLoginController controller : controllers) {
            if (controller != null) {
                controller.cancle();
            }
        }
        controllers.clear();
    }
}
