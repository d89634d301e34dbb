/*
 * Shows a login QR code obtained from the login SDK's LoginService and reacts to its scan status
 * until the user is signed in. onCreate queues message 32, which calls login(). The SDK callbacks
 * do not touch views; they post numbered messages to LoginHandle on the main looper, and
 * LoginHandle draws the code, shows the scan-success badge, shows timed prompt dialogs and
 * requests a new code when the old one expires. The TYPE and isFirst fields carry state between
 * those messages. onDestroy drops pending messages and cancels every stored login controller.
 */
package com.zalriria.common.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.core.callback.NQrCodeLoginCallback;
import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.login.LoginService;
import com.zalriria.com.R;
import com.zalriria.common.base.BaseActivity;
import com.zalriria.common.util.QRCodeManager;
import com.zalriria.common.util.SharePreUtil;
import com.zalriria.common.util.TvBuyLog;
import com.zalriria.common.util.TvCommonUT;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 淘宝登录扫码页
 */

public class TvTaoLoginActivity extends BaseActivity {
    private static final String TAG = "TvTaoLoginActivity";

    private ImageView ivQrCodeView;
    private ImageView ivQrScanSuccess;
    private TextView tvTitle;
    /**
     * True until the first QR image is handled; later images, such as one requested after expiry,
     * also raise message 33 so the user sees why the code changed.
     */
    private boolean isFirst;
    /**
     * Set to refresh_code by message 35 and back to time_out only by message 32, which is sent
     * once from onCreate; message 33 picks its prompt text from this value.
     */
    private String TYPE = "time_out";//time_out:超时，refresh_code:二维码失效
    /**
     * Created by the first showMsg and reused for every later prompt.
     */
    private AlphaDialog mMsgDialog;
    private LoginHandle mHandler = new LoginHandle(this);
    private List<NQrCodeLoginCallback.NQrCodeLoginController> loginControllerList;
    /**
     * Written in onDestroy on the main thread and read in onQrImageLoaded; volatile makes the
     * write visible to whatever thread runs that callback.
     */
    private volatile boolean destroyed;
    /**
     * Logo decoded on the first drawn QR image and kept for later redraws.
     */
    private Bitmap taoBaoLogo;
    /**
     * Filled from the intent extra; the value fullgame turns on extra analytics hits here and when
     * a code expires.
     */
    private String source = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tvtao_full_screen_login_qr);
        ivQrCodeView = (ImageView) findViewById(R.id.iv_qrCode_image);
        ivQrScanSuccess = (ImageView) findViewById(R.id.iv_qr_scan_success);
        tvTitle = findViewById(R.id.tv_taobao_title);

        SpannableString spannableString = new SpannableString("请使用【 手机淘宝 】扫码登录");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FB2C07"));
        // Colours characters 3 to 10, the span from 【 through 】 around the app name, because the
        // end index 3 + 8 = 11 is exclusive.
        spannableString.setSpan(colorSpan, 3, 3 + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTitle.setText(spannableString);
        isFirst = true;
        // Queued rather than called directly, so login() runs after onCreate returns and case 32
        // sets TYPE to time_out first.
        mHandler.sendEmptyMessage(32);
        if (getIntent().hasExtra("source")) {
            source = getIntent().getStringExtra("source");
            if (!TextUtils.isEmpty(source) && "fullgame".equals(source)) {
                TvCommonUT.utCustomHit("Expore_fulibao_login", "quanping");
            }
        }

    }

    //二维码扫码登陆成功
    public void onQRLoginSuccess(final Session session) {
        // Posted to the main-looper handler so the preference writes, the toast and finish() run
        // on the UI thread; if onDestroy runs first, removeCallbacksAndMessages drops this
        // runnable.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // An exception while reading the session, saving or toasting skips the rest of
                // this block, but finish() below still runs.
                try {
                    String nick = session.nick;
                    String userid = session.userid;
                    SharePreUtil.saveString(TvTaoLoginActivity.this, "username", nick);
                    SharePreUtil.saveString(TvTaoLoginActivity.this, "userid", userid);
                    String checkLogin = nick + " " + "亲！欢迎回来";
                    Toast.makeText(TvTaoLoginActivity.this,checkLogin, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                }
                TvBuyLog.e(TAG, "login success");
                finish();
            }
        });
    }

    //二维码扫码登陆失败
    public void onQRLoginFailure(int code, String msg) {
        // Code and message are not used; the failure is shown through message 36.
        mHandler.sendEmptyMessage(36);
    }

    //登陆
    public void login() {
        TvBuyLog.d(TAG, "login start : ");
        // Without a LoginService nothing is requested and the screen shows no code.
        if (MemberSDK.getService(LoginService.class) != null) {
            Map<String, String> options = new HashMap<>();
            // Requested QR image size, passed to the SDK as string options.
            options.put("width", "200");
            options.put("height", "200");
            // Each call adds one controller to loginControllerList; onDestroy cancels all of them,
            // and one delivered after onDestroy is cancelled at once.
            MemberSDK.getService(LoginService.class).createQrCodeAndLogin(options, new NQrCodeLoginCallback() {

                @Override
                public void onQrImageLoaded(Bitmap bitmap, NQrCodeLoginController controller) {
                    TvBuyLog.d(TAG, "onQRUrlRetrieved  bitmap : " + bitmap);
                    if (destroyed) {
                        if (controller != null) {
                            controller.cancle();
                        }
                        return;
                    }
                    // The bitmap goes to the main thread inside message 29 for drawing.
                    Message message = mHandler.obtainMessage();
                    message.obj = bitmap;
                    message.what = 29;//登录二维码
                    if (loginControllerList == null) {
                        loginControllerList = new ArrayList<>();
                    }
                    loginControllerList.add(controller);
                    mHandler.sendMessage(message);

                }

                @Override
                public void onQrImageStatusChanged(int status) {
                    //封装状态
                    //除了成功，错误统一错误处理
                    if (status == 5) {
                        mHandler.sendEmptyMessage(30);//扫码成功
                    } else if (status == 6) {
                        mHandler.sendEmptyMessage(35);//二维码失效
                    } else if (status != 4) {
                        // Any status other than 5, 6 and 4 is reported as a login failure; status
                        // 4 causes no message.
                        mHandler.sendEmptyMessage(36);//登陆失败
                    }
                }

                @Override
                public void onSuccess(Session session) {
                    onQRLoginSuccess(session);
                    TvBuyLog.e(TAG, "login success");
                }

                @Override
                public void onFailure(int i, String s) {
                    onQRLoginFailure(i, s);
                    TvBuyLog.e(TAG, "login fail");
                }
            });
        }

    }

    /**
     * Returns without showing when msg is empty or activityIsDestroy() is true; otherwise it
     * replaces the text in the single reused dialog and shows it.
     */
    public void showMsg(String msg) {
        if (TextUtils.isEmpty(msg) || activityIsDestroy())
            return;

        if (mMsgDialog == null)
            mMsgDialog = new AlphaDialog(this, R.layout.tvtao_dialog_login_msg);
        TextView tvMsg = mMsgDialog.findViewById(R.id.tv_msg);
        tvMsg.setText(msg);
        mMsgDialog.show();
    }

    public void hideMsg() {
        if (mMsgDialog != null)
            mMsgDialog.dismiss();
    }

    /**
     * Static and holding only a weak activity reference, so queued messages do not keep a finished
     * activity alive; bound to the main looper, so every case runs on the UI thread.
     */
    private static class LoginHandle extends Handler {

        private WeakReference<TvTaoLoginActivity> activityReference;

        public LoginHandle(TvTaoLoginActivity activity) {
            super(Looper.getMainLooper());
            this.activityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final TvTaoLoginActivity activity = activityReference.get();
            // The activity has been collected, so the message is dropped.
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 29://登录二维码
                    Bitmap qrCodeBitmap = (Bitmap) msg.obj;
                    try {
                        TvBuyLog.e(TAG, "登录二维码的 json = " + qrCodeBitmap);
                        // A second or later image shows the timeout or expired prompt through
                        // message 33; any queued 33 is removed first so only one prompt is
                        // pending.
                        if (!activity.isFirst) {
                            if (activity.mHandler.hasMessages(33))
                                activity.mHandler.removeMessages(33);
                            activity.mHandler.sendEmptyMessage(33);
                        }
                        activity.isFirst = false;
                        TvBuyLog.e(TAG, "json : " + qrCodeBitmap);
                        if (activity.ivQrCodeView != null) {
                            if (activity.taoBaoLogo == null)
                                activity.taoBaoLogo = BitmapFactory.decodeResource(activity.getResources(), R.drawable.tvtao_qr_small);
                            // Draws the code with the logo at the ImageView's current width and
                            // height; an exception here is printed and the previous image stays.
                            Bitmap bitmapLogo = QRCodeManager.create2DCode(qrCodeBitmap,
                                    activity.ivQrCodeView.getWidth(),
                                    activity.ivQrCodeView.getHeight(),
                                    activity.taoBaoLogo);
                            activity.ivQrCodeView.setImageBitmap(bitmapLogo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 30://扫码成功
                    TvBuyLog.e(TAG, "扫码成功！！！！！");
                    if (activity.ivQrScanSuccess != null)
                        activity.ivQrScanSuccess.setVisibility(View.VISIBLE);
                    if (activity.mHandler.hasMessages(31))
                        activity.mHandler.removeMessages(31);
                    // The badge stays up for 58000 ms before message 31 hides it; the older timer
                    // is removed so a repeated scan restarts the full time.
                    activity.mHandler.sendEmptyMessageDelayed(31, 58000);
                    break;
                case 31:
                    if (activity.ivQrScanSuccess != null)
                        activity.ivQrScanSuccess.setVisibility(View.INVISIBLE);
                    break;
                case 32://展示二维码
                    TvBuyLog.e(TAG, "展示二维码");
                    activity.TYPE = "time_out";
                    activity.login();
                    break;
                case 33://登录超时
                    TvBuyLog.e(TAG, "登录超时");
                    // A new code replaces the scanned one, so the old success badge is hidden.
                    if (activity.ivQrScanSuccess != null && activity.ivQrScanSuccess.getVisibility() == View.VISIBLE)
                        activity.ivQrScanSuccess.setVisibility(View.INVISIBLE);
                    // For example, after message 35 set TYPE to refresh_code the prompt says the
                    // code expired; while TYPE is still time_out from onCreate it reports a
                    // confirmation timeout.
                    if ("refresh_code".equals(activity.TYPE)) {
                        activity.showMsg("二维码已失效！请重新扫码");
                        if (!TextUtils.isEmpty(activity.source) && "fullgame".equals(activity.source)) {
                            TvCommonUT.utCustomHit("Expore_fulibao_login_Disuse","quanping");
                        }

                    } else if ("time_out".equals(activity.TYPE)) {
                        activity.showMsg("确认超时！请重新扫码");
                    } else {
                        activity.showMsg("取消登录！请重新扫码");
                    }
                    if (activity.mHandler.hasMessages(34))
                        activity.mHandler.removeMessages(34);
                    // The prompt hides after 3000 ms via message 34; an earlier pending 34 is
                    // removed so the new prompt gets its full three seconds.
                    activity.mHandler.sendEmptyMessageDelayed(34, 3000);
                    break;
                case 34:
                    activity.hideMsg();
                    break;
                case 35://二维码失效
                    // Records the reason before requesting a new code, so the message 29 for the
                    // new image shows the expired prompt through case 33.
                    activity.TYPE = "refresh_code";
                    activity.login();
                    break;
                case 36://登录失败
                    activity.hideMsg();
                    // Removes the hide timer of an earlier prompt so it cannot close this failure
                    // message early; a fresh 3000 ms timer follows.
                    activity.mHandler.removeMessages(34);
                    activity.showMsg("登录失败！请重新扫码");
                    activity.mHandler.sendEmptyMessageDelayed(34, 3000);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Set first so that a QR image arriving during teardown is cancelled in onQrImageLoaded
        // instead of being queued.
        destroyed = true;
        super.onDestroy();
        // Drops every queued message and posted runnable, including pending timers and a success
        // runnable that has not run yet.
        mHandler.removeCallbacksAndMessages(null);
        if (loginControllerList != null) {
            // Cancels each stored controller, then clears and releases the list.
            for (int i = 0; i < loginControllerList.size(); i++) {
                NQrCodeLoginCallback.NQrCodeLoginController controller = loginControllerList.get(i);
                if (controller != null)
                    controller.cancle();
            }
            loginControllerList.clear();
            loginControllerList = null;
        }
        // Dismisses the prompt dialog if one was ever created.
        if (mMsgDialog != null)
            mMsgDialog.dismiss();
    }

}
