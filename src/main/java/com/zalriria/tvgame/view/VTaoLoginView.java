/*
 * Shows a login QR code and runs the scan-to-login flow through the member SDK's LoginService.
 * onCreateView sizes the layout from action.getDisplayPixel, reads the target type from the bundle
 * and posts message 32, which calls login(). The SDK callbacks in login() turn loaded images and
 * status changes into numbered messages, which LoginHandle handles on the main thread; isFirst,
 * TYPE and loginControllerList are shared between those callbacks and the handler. On success the
 * view switches screens through action according to type and stores the session's nick and userid.
 * onDestroy drops pending messages and cancels every collected login controller.
 */
package com.zalriria.tvgame.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.core.callback.NQrCodeLoginCallback;
import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.login.LoginService;
import com.zalriria.common.bean.ZTCItem;
import com.zalriria.common.util.SharePreUtil;
import com.zalriria.common.util.TaoKeAnalysisUtil;
import com.zalriria.common.util.TvBuyLog;
import com.zalriria.tvgame.InnerTaoBaoGameAction;
import com.zalriria.tvgame.R;
import com.zalriria.tvgame.base.BaseContentView;
import com.zalriria.tvgame.utils.TvGameLog;
import com.zalriria.tvgame.utils.TvGameUT;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Must be obtained from getInstance, because onCreateView reads context and action and only that
 * factory sets them.
 */
public class VTaoLoginView extends BaseContentView {
    private final static String TAG="VTaoLoginView";
    private View view;
    private Context context;
    private ImageView qrCodeImage;
    private ImageView ivQrScanSuccess;
    private RelativeLayout rlQrOver;
    /**
     * Chooses the tip shown by message 33: message 32 sets it to time_out and message 35 sets it
     * to refresh_code just before each login() call.
     */
    private String TYPE = "time_out";
    private TextView tvTipScan;
    private TextView tvHPopTip;
    /**
     * True only until the first QR image after onCreateView arrives. Every later image also posts
     * message 33, so the expired-code tip appears while the new code is shown.
     */
    private boolean isFirst;
    /**
     * Holds one controller per QR image delivered to onQrImageLoaded so onDestroy can cancel each
     * of them; created lazily on the first image.
     */
    private List<NQrCodeLoginCallback.NQrCodeLoginController> loginControllerList;
    private ZTCItem ztcItem;
    private LoginHandle mHandler = new LoginHandle(this);
    private InnerTaoBaoGameAction action;
    /**
     * Defaults to play_game, is replaced by the bundle's type in onCreateView, and decides in
     * onQRLoginSuccess which view comes next.
     */
    private String type = "play_game";

    /**
     * Uses the main looper and holds the view only weakly, so a pending delayed message does not
     * keep the view alive and is ignored once the view has been collected.
     */
    private static class LoginHandle extends Handler {

        private WeakReference<VTaoLoginView> taoLoginViewReference;

        public LoginHandle(VTaoLoginView taoLoginView) {
            super(Looper.getMainLooper()); // 使用主线程的Looper创建Handler
            taoLoginViewReference = new WeakReference<>(taoLoginView);
        }

        @Override
        public void handleMessage(Message msg) {
            VTaoLoginView vTaoLoginView = taoLoginViewReference.get();
            if (vTaoLoginView == null) {
                return;
            }
            switch (msg.what) {
                case 29:
                    Bitmap qrCodeBitmap = (Bitmap) msg.obj;
                    try {
                        TvGameLog.e(TAG, "登录二维码的 json = " + qrCodeBitmap);
                        // Skipped for the first image. For a replacement image, any pending 33 is
                        // dropped and one is sent at once to show the overlay.
                        if (!vTaoLoginView.isFirst) {
                            if (vTaoLoginView.mHandler.hasMessages(33)) {
                                vTaoLoginView.mHandler.removeMessages(33);
                            }
                            vTaoLoginView.mHandler.sendEmptyMessage(33);
                        }
                        vTaoLoginView.isFirst = false;
                        TvGameLog.e(TAG, "json : " + qrCodeBitmap);
                        if (vTaoLoginView.qrCodeImage != null) {
                            // The old drawable is read before the new bitmap is set and is passed
                            // to recycleDrawableBitmap only after it is no longer displayed.
                            Drawable drawable = vTaoLoginView.qrCodeImage.getDrawable();
                            vTaoLoginView.qrCodeImage.setImageBitmap(qrCodeBitmap);
                            vTaoLoginView.recycleDrawableBitmap(drawable);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 30:
                    TvGameLog.e(TAG, "扫码成功！！！！！");
                    if (vTaoLoginView.ivQrScanSuccess != null) {
                        vTaoLoginView.ivQrScanSuccess.setVisibility(View.VISIBLE);
                    }
                    // Removing a pending 31 first restarts the 58000 ms timer on a repeat scan, so
                    // an older timer cannot hide the icon early.
                    if (vTaoLoginView.mHandler.hasMessages(31)) {
                        vTaoLoginView.mHandler.removeMessages(31);
                    }
                    vTaoLoginView.mHandler.sendEmptyMessageDelayed(31, 58000);
                    break;

                case 31:
                    if (vTaoLoginView.ivQrScanSuccess != null) {
                        vTaoLoginView.ivQrScanSuccess.setVisibility(View.INVISIBLE);
                    }
                    break;

                case 32://展示二维码
                    TvGameLog.e(TAG, "展示二维码");
                    // Sent only from onCreateView while isFirst is still true, so the image this
                    // produces does not show the expiry overlay.
                    vTaoLoginView.TYPE = "time_out";
                    vTaoLoginView.login();
                    break;

                case 33://失效
                    TvGameLog.e(TAG, "二维码失效");
                    if (vTaoLoginView.ivQrScanSuccess != null && vTaoLoginView.ivQrScanSuccess.getVisibility() == View.VISIBLE) {
                        vTaoLoginView.ivQrScanSuccess.setVisibility(View.INVISIBLE);
                    }
                    if (vTaoLoginView.rlQrOver != null) {
                        TvGameUT.utHalfGameLoginPageFailExpose();
                        vTaoLoginView.rlQrOver.setVisibility(View.VISIBLE);
                    }
                    if (vTaoLoginView.tvHPopTip != null) {
                        // For example, after message 35 sets TYPE to refresh_code and the new
                        // image arrives through case 29, the tip says the code has expired.
                        if ("refresh_code".equals(vTaoLoginView.TYPE)) {
                            vTaoLoginView.tvHPopTip.setText("二维码已失效！请重新扫码");
                            TvGameUT.utGameLoginDisusePage();
                        } else if (vTaoLoginView.TYPE.equals("time_out")) {
                            vTaoLoginView.tvHPopTip.setText("确认超时！请重新扫码");
                        } else {
                            vTaoLoginView.tvHPopTip.setText("取消登录！请重新扫码");
                        }
                    }
                    // The overlay stays up for 3000 ms before message 34 hides it; re-sending
                    // restarts that window.
                    if (vTaoLoginView.mHandler.hasMessages(34)) {
                        vTaoLoginView.mHandler.removeMessages(34);
                    }
                    vTaoLoginView.mHandler.sendEmptyMessageDelayed(34, 3000);
                    break;

                case 34:
                    if (vTaoLoginView.rlQrOver != null) {
                        vTaoLoginView.rlQrOver.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 35:
                    // Requests a new code. When its image arrives, case 29 sees isFirst false and
                    // posts 33 with the refresh_code tip.
                    vTaoLoginView.TYPE = "refresh_code";
                    vTaoLoginView.login();
                    break;
                // Reached from onQRLoginFailure and from status changes other than states 4, 5 and
                // 6. Unlike 33, it leaves the QR image and TYPE unchanged.
                case 36:
                    if (vTaoLoginView.rlQrOver != null) {
                        vTaoLoginView.rlQrOver.setVisibility(View.VISIBLE);
                        TvGameUT.utHalfGameLoginPageFailExpose();
                    }
                    if (vTaoLoginView.tvHPopTip != null) {
                        vTaoLoginView.tvHPopTip.setText("登录失败！请重新扫码");
                    }
                    vTaoLoginView.mHandler.removeMessages(34);
                    vTaoLoginView.mHandler.sendEmptyMessageDelayed(34, 3000);
                    break;
                default:
            }
        }
    }

    public static VTaoLoginView getInstance(Context context, InnerTaoBaoGameAction action) {
        VTaoLoginView fragment = new VTaoLoginView();
        fragment.context = context;
        fragment.action = action;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tvtao_layout_tao_login_v, container, false);
        // The QR container is as wide as action.getDisplayPixel.
        view.findViewById(R.id.ll_qr_login).getLayoutParams().width = action.getDisplayPixel();
        qrCodeImage = (ImageView) view.findViewById(R.id.qrCode_image);
        ivQrScanSuccess = (ImageView) view.findViewById(R.id.iv_qr_scan_success);
        rlQrOver = (RelativeLayout) view.findViewById(R.id.rl_qr_orverdue);
        rlQrOver.setVisibility(View.INVISIBLE);
        tvTipScan = (TextView) view.findViewById(R.id.tv_tip_scan);
        tvHPopTip = (TextView) view.findViewById(R.id.tv_pop_tip);
        FrameLayout rlQrcodeView = (FrameLayout) view.findViewById(R.id.rl_qrcode_view);

        LinearLayout.LayoutParams layoutParams1 =
                (LinearLayout.LayoutParams) rlQrcodeView.getLayoutParams();
        // With a display pixel value of 500, pad is 10 and the square QR frame is the smaller of
        // dp_368 and 460 pixels.
        int pad = (int) (action.getDisplayPixel() * 0.02);
        rlQrcodeView.setPadding(pad, pad, pad, pad);
        layoutParams1.width = layoutParams1.height = Math.min(context.getResources().getDimensionPixelOffset(R.dimen.dp_368), (int) (action.getDisplayPixel() * 0.92));

        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) rlQrOver.getLayoutParams();
        layoutParams.width = action.getDisplayPixel();

        // Only guess_like reads a ZTCItem, which onQRLoginSuccess later passes to
        // showGuessLikeView.
        if (getBundle() != null) {
            type = getBundle().getString("type");
            if ("guess_like".equals(type)) {
                ztcItem = (ZTCItem) getBundle().getSerializable("data_ztcItem");
            }
        }
        setInfo();
        // isFirst must be true before message 32 is sent, so the first image loaded does not show
        // the expiry overlay.
        isFirst = true;
        mHandler.sendEmptyMessage(32);
        TvGameUT.utHalfGameLoginPageExpose();
        return view;
    }

    private void setInfo() {
        String content = "打开【手机淘宝】扫码登录";
        // The span covers the brackets as well: 手 is at index 3 and 宝 is at 6, so start 2 and
        // exclusive end 8 colour 【手机淘宝】 at indices 2 to 7.
        int indexStart = content.indexOf("手") - 1;
        int indexEnd = content.indexOf("宝") + 2;
        SpannableString spannableString = new SpannableString(content);  //需要转换的文字
        int color = context.getResources().getColor(R.color.colorff4400);
        ForegroundColorSpan foregroundColor = new ForegroundColorSpan(color); //颜色
        spannableString.setSpan(foregroundColor, indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//根据开始和结束位置设置文字变化
        tvTipScan.setText(spannableString); //赋值
    }

    @Override
    public void onDestroy() {
        // Pending messages are removed first, so no delayed 31, 34 or other message touches the
        // views released below.
        mHandler.removeCallbacksAndMessages(null);
        if (loginControllerList != null) {
            // Each loaded QR image added one controller, so cancelling all of them stops every
            // login request this view started.
            for (int i = 0; i < loginControllerList.size(); i++) {
                NQrCodeLoginCallback.NQrCodeLoginController loginController = loginControllerList.get(i);
                if (loginController != null) {
                    loginController.cancle();
                }
            }
            loginControllerList.clear();
            loginControllerList = null;
        }
        if (qrCodeImage != null) {
            recycleDrawableBitmap(qrCodeImage.getDrawable());
            qrCodeImage = null;
        }
        if (ivQrScanSuccess != null) {
            recycleDrawableBitmap(ivQrScanSuccess.getDrawable());
            ivQrScanSuccess = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Asks the SDK for a 200 by 200 QR code and routes the resulting flow into the handler.
     * Nothing happens if no LoginService is available. Each call starts a new request, and its
     * controller is added to loginControllerList.
     */
    public void login() {
        LoginService loginService = MemberSDK.getService(LoginService.class);
        if (loginService != null) {
            Map<String, String> extMap = new HashMap<>();
            extMap.put("width", "200");
            extMap.put("height", "200");
            loginService.createQrCodeAndLogin(extMap, new NQrCodeLoginCallback() {
                @Override
                public void onQrImageLoaded(Bitmap bitmap, NQrCodeLoginController loginController) {
                    //获取到二维码图片成功
                    TvBuyLog.d(TAG, "onQRUrlRetrieved  bitmap : " + bitmap);
                    // The bitmap travels in a message, so case 29 sets it on the ImageView on the
                    // main thread.
                    Message message = mHandler.obtainMessage();
                    message.obj = bitmap;
                    message.what = 29;
                    if (loginControllerList == null) {
                        loginControllerList = new ArrayList<>();
                    }
                    loginControllerList.add(loginController);
                    mHandler.sendMessage(message);
                }

                @Override
                public void onQrImageStatusChanged(int state) {
                    //显示层可回调二维码状态到界面提示用户
                    if (state == 5) {//已经扫码成功，待授权登录
                        mHandler.sendEmptyMessage(30);
                    } else if (state == 6) {
                        mHandler.sendEmptyMessage(35);
                    } else if (state != 4) {
                        mHandler.sendEmptyMessage(36);
                    }
                }

                @Override
                public void onSuccess(Session session) {
                    //扫码登录成功，返回帐号session
                    onQRLoginSuccess(session);
                    TvBuyLog.e(TAG, "login success");
                }

                @Override
                public void onFailure(int code, String msg) {
                    //登录失败
                    onQRLoginFailure(code, msg);
                    TvBuyLog.e(TAG, "login fail");

                }
            });
        }
    }

    /**
     * 扫码成功后的回调
     *
     * @param session
     */
    public void onQRLoginSuccess(final Session session) {
        // Posted to the view so that screen switching and saving run on the UI thread, whichever
        // thread delivers the SDK callback.
        view.post(new Runnable() {
            @Override
            public void run() {
                TvGameLog.e(TAG, "切换界面");
                // A type other than these two cases switches no view, but the session is still
                // saved below.
                switch (type) {
                    case "play_game":
                        TvGameLog.e(TAG, "登录成功，会跳转到小游戏界面 ：type  :" + type);
                        action.showPlayGameView();
                        break;
                    case "guess_like":
                        TvGameLog.e(TAG, "登录成功，回跳转到猜你喜欢界面 ：type  :" + type);
                        action.showGuessLikeView(ztcItem, true);
                        break;
                }

                String userName = session.nick;  //获取用户昵称
                String userId = session.userid;  //用户userid
                // The nick and userid are stored under the keys username and userid, and the nick
                // is also passed to taoKeFirstLoginAnalysis.
                SharePreUtil.saveString(context, "username", userName);
                SharePreUtil.saveString(context, "userid", userId);
                TaoKeAnalysisUtil.taoKeFirstLoginAnalysis(context, userName);
            }
        });

    }

    /**
     * 扫码失败后的回调
     *
     * @param code
     * @param msg
     */
    public void onQRLoginFailure(int code, String msg) {
        // code and msg are not used; every failure shows the same login-failed overlay through
        // message 36.
        mHandler.sendEmptyMessage(36);
    }
}
