/*
 * Shows a login QR code inside a TV game screen and moves to the next game screen once the user
 * logs in. login asks the member SDK's LoginService for a 200x200 code, and the SDK callback posts
 * messages to LoginHandler on the main looper. The handler swaps in the QR bitmap, shows a
 * scan-success marker, or shows a timed overlay with a tip. login runs when the view is created
 * and again whenever the SDK reports the code expired. On success the code fades into a welcome
 * tip, and two seconds later the action opens a screen chosen by the bundle's type, then the
 * user's name and id are saved.
 */
package com.zalriria.tvgame.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.core.callback.NQrCodeLoginCallback;
import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.login.LoginService;
import com.zalriria.common.bean.Lottery;
import com.zalriria.common.bean.ZTCItem;
import com.zalriria.common.util.SharePreUtil;
import com.zalriria.common.util.TaoKeAnalysisUtil;
import com.zalriria.common.util.TvBuyLog;
import com.zalriria.tvgame.InnerTaoBaoGameAction;
import com.zalriria.tvgame.R;
import com.zalriria.tvgame.base.BaseContentView;
import com.zalriria.tvgame.utils.TvGameLog;
import com.zalriria.tvgame.utils.TvGameUT;

import f.d.f.g_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Create only through getInstance, which sets context and action; onCreateView reads action, so
 * both must be set before the view is created.
 */
public class TaoLoginView extends BaseContentView {

    private static final String TAG = "TaoLoginView";

    private View view;
    private Context context;
    private ImageView qrCodeImage;
    private ImageView ivQrScanSuccess;
    private RelativeLayout rlQrCodeView;
    private RelativeLayout rlQrOver;
    private TextView tvHPopTip, txtKefuPhone;
    private View viewBackGround;
    private ZTCItem ztcItem;
    private Lottery lottery;
    private InnerTaoBaoGameAction action;
    /**
     * Holds one controller per QR image the SDK delivered. It stays null until the first image
     * arrives, and onDestroy cancels each entry and nulls the list.
     */
    private ArrayList<NQrCodeLoginCallback.NQrCodeLoginController> loginControllerList;
    /**
     * Chooses the tip text when the timeout overlay appears: "time_out" on a normal load,
     * "refresh_code" after the SDK reports an expired code. It is separate from type, which
     * chooses the screen opened after login.
     */
    private String TYPE = "time_out";


    /**
     * Stays true until the first QR image is shown; every later image raises the timeout overlay
     * first.
     */
    private boolean isFirst;

    public static TaoLoginView getInstance(Context context, InnerTaoBaoGameAction action) {
        TaoLoginView fragment = new TaoLoginView();
        fragment.context = context;
        fragment.action = action;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tvtao_layout_tao_login_h, container, false);
        qrCodeImage = view.findViewById(R.id.qrCode_image);
        ivQrScanSuccess = view.findViewById(R.id.iv_qr_scan_success);
        rlQrCodeView = view.findViewById(R.id.rl_qrcode_view);
        rlQrOver = view.findViewById(R.id.rl_qr_orverdue);
        rlQrCodeView.setVisibility(View.VISIBLE);
        rlQrOver.setVisibility(View.INVISIBLE);
        tvHPopTip = view.findViewById(R.id.tv_h_pop_tip);
        txtKefuPhone = view.findViewById(R.id.txt_kefu_phone);
        viewBackGround = view.findViewById(R.id.viewBackGround);
        // A background of zero means none was given, so the layout's default stays.
        if(action.getBackGround()!=0){
            viewBackGround.setBackgroundResource(action.getBackGround());
        }
        // Without a bundle, type stays "play_game" and ztcItem and lottery stay null, so a
        // successful login opens the plain play-game view.
        if (getBundle() != null) {
            type = getBundle().getString("type");
            ztcItem = (ZTCItem) getBundle().getSerializable("data_ztcItem");
            lottery = (Lottery) getBundle().getSerializable("data_lottery");
        }
        // Set before the first load so the first QR image does not raise the timeout overlay; the
        // message then calls login through the handler.
        isFirst = true;
        mHandler.sendEmptyMessage(MESSAGE_LOADING);
        TvGameUT.utHalfGameLoginPageExpose();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Drops queued messages, including the delayed success runnable, so none of them runs
        // against the torn-down view.
        mHandler.removeCallbacksAndMessages(null);
        if (loginControllerList != null) {
            for (int i = 0; i < loginControllerList.size(); i++) {
                NQrCodeLoginCallback.NQrCodeLoginController controller = loginControllerList.get(i);
                if (controller != null) {
                    controller.cancle();
                }
            }
            loginControllerList.clear();
            loginControllerList = null;
        }
        if (qrCodeImage != null) {
            Drawable drawable = qrCodeImage.getDrawable();
            // The field is cleared before recycling so any later QR message skips this view
            // instead of drawing a recycled bitmap.
            qrCodeImage = null;
            recycleDrawableBitmap(drawable);
        }
        if (ivQrScanSuccess != null) {
            Drawable drawable = ivQrScanSuccess.getDrawable();
            ivQrScanSuccess = null;
            recycleDrawableBitmap(drawable);
        }

        super.onDestroy();
    }

    /**
     * The handler is bound to the main looper, so SDK callbacks from any thread update views on
     * the UI thread. Its weak reference means a pending message does not keep this view alive.
     */
    private final LoginHandler mHandler = new LoginHandler(this);

    private static final int MESSAGE_SHOW_QR_CODE = 29;
    private static final int MESSAGE_QR_SCAN_SUCCESS = 30;
    private static final int MESSAGE_HIDE_QR_SCAN_SUCCESS = 31;
    private static final int MESSAGE_LOADING = 32;
    private static final int MESSAGE_CONFIRM_TIME_OUT = 33;
    private static final int MESSAGE_TOAST_DISMISS = 34;
    private static final int MESSAGE_REFRESH_QR_CODE = 35;
    private static final int MESSAGE_QR_GENERATE_ERROR = 36;

    /**
     * Returns early once the view has been collected. Each case null-checks the views it touches
     * because onDestroy clears some of them.
     */
    private static final class LoginHandler extends Handler {
        private WeakReference<TaoLoginView> taoLoginViewWeakReference;

        LoginHandler(TaoLoginView taoLoginView) {
            super(Looper.getMainLooper());
            this.taoLoginViewWeakReference = new WeakReference<>(taoLoginView);
        }

        @Override
        public void handleMessage(Message msg) {
            TaoLoginView taoLoginView = taoLoginViewWeakReference.get();
            if (taoLoginView == null) {
                return;
            }

            switch (msg.what) {
                case MESSAGE_LOADING: {
                    TvGameLog.e(TAG, "展示二维码");
                    taoLoginView.TYPE = "time_out";
                    taoLoginView.login();
                }
                break;
                case MESSAGE_SHOW_QR_CODE: {
                    Bitmap data = (Bitmap) msg.obj;
                    try {
                        TvGameLog.e(TAG, "登录二维码的 json = " + data);
                        // Example: the first load shows image A with isFirst true, so no overlay
                        // appears. After an expiry, TYPE becomes "refresh_code" and image B
                        // arrives with isFirst false. The overlay then says the code expired for
                        // three seconds over the new code.
                        if (!taoLoginView.isFirst) {
                            // Removing any queued timeout before sending keeps at most one
                            // pending, so the overlay logic runs once per new image.
                            if (taoLoginView.mHandler.hasMessages(MESSAGE_CONFIRM_TIME_OUT)) {
                                taoLoginView.mHandler.removeMessages(MESSAGE_CONFIRM_TIME_OUT);
                            }
                            taoLoginView.mHandler.sendEmptyMessage(MESSAGE_CONFIRM_TIME_OUT);
                        }
                        taoLoginView.isFirst = false;
                        if (taoLoginView.qrCodeImage != null) {
                            // The old drawable is read before the new bitmap is set and recycled
                            // only afterwards, so the view never draws a recycled bitmap.
                            Drawable drawable = taoLoginView.qrCodeImage.getDrawable();
                            taoLoginView.qrCodeImage.setImageBitmap(data);
                            taoLoginView.recycleDrawableBitmap(drawable);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case MESSAGE_CONFIRM_TIME_OUT: {
                    TvGameLog.e(TAG, "登录超时");
                    if (taoLoginView.ivQrScanSuccess != null) {
                        if (taoLoginView.ivQrScanSuccess.getVisibility() == View.VISIBLE) {
                            taoLoginView.ivQrScanSuccess.setVisibility(View.INVISIBLE);
                        }
                    }
                    if (taoLoginView.rlQrOver != null) {
                        TvGameUT.utHalfGameLoginPageFailExpose();
                        taoLoginView.rlQrOver.setVisibility(View.VISIBLE);
                    }
                    if (taoLoginView.tvHPopTip != null) {
                        if ("refresh_code".equals(taoLoginView.TYPE)) {
                            taoLoginView.tvHPopTip.setText("二维码已失效！请重新扫码");
                            TvGameUT.utGameLoginDisusePage();
                        } else if (taoLoginView.TYPE.equals("time_out")) {
                            taoLoginView.tvHPopTip.setText("确认超时！请重新扫码");
                        } else {
                            taoLoginView.tvHPopTip.setText("取消登录！请重新扫码");
                        }
                    }
                    // Removing the pending dismiss restarts the three-second window, so
                    // back-to-back overlays each stay up for the full time.
                    if (taoLoginView.mHandler.hasMessages(MESSAGE_TOAST_DISMISS)) {
                        taoLoginView.mHandler.removeMessages(MESSAGE_TOAST_DISMISS);
                    }
                    taoLoginView.mHandler.sendEmptyMessageDelayed(MESSAGE_TOAST_DISMISS, 3 * 1000);
                }
                break;
                case MESSAGE_TOAST_DISMISS: {
                    if (taoLoginView.rlQrOver != null) {
                        taoLoginView.rlQrOver.setVisibility(View.INVISIBLE);
                    }
                }
                break;

                case MESSAGE_QR_SCAN_SUCCESS: {
                    TvGameLog.e(TAG, "扫码成功！！！！！");
                    if (taoLoginView.ivQrScanSuccess != null) {
                        taoLoginView.ivQrScanSuccess.setVisibility(View.VISIBLE);
                    }
                    if (taoLoginView.mHandler.hasMessages(MESSAGE_HIDE_QR_SCAN_SUCCESS)) {
                        taoLoginView.mHandler.removeMessages(MESSAGE_HIDE_QR_SCAN_SUCCESS);
                    }
                    // The marker hides after 58 seconds unless another scan restarts the delay.
                    taoLoginView.mHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_QR_SCAN_SUCCESS, 58 * 1000);
                }
                break;
                case MESSAGE_HIDE_QR_SCAN_SUCCESS: {
                    if (taoLoginView.ivQrScanSuccess != null) {
                        taoLoginView.ivQrScanSuccess.setVisibility(View.INVISIBLE);
                    }
                }
                break;
                case MESSAGE_REFRESH_QR_CODE: {
                    // Marks the next overlay as an expired code and requests a fresh QR image; the
                    // overlay itself is raised when that image arrives.
                    taoLoginView.TYPE = "refresh_code";
                    taoLoginView.login();
                }
                break;
                case MESSAGE_QR_GENERATE_ERROR: {
                    if (taoLoginView.rlQrOver != null) {
                        taoLoginView.rlQrOver.setVisibility(View.VISIBLE);
                        TvGameUT.utHalfGameLoginPageFailExpose();
                    }
                    if (taoLoginView.tvHPopTip != null) {
                        taoLoginView.tvHPopTip.setText("登录失败！请重新扫码");
                    }
                    // removeMessages is a no-op when nothing is queued, so this restarts the
                    // three-second dismiss like the timeout case.
                    taoLoginView.mHandler.removeMessages(MESSAGE_TOAST_DISMISS);
                    taoLoginView.mHandler.sendEmptyMessageDelayed(MESSAGE_TOAST_DISMISS, 3 * 1000);
                }
                break;
            }
        }
    }

    /**
     * Each call requests a new code, and the SDK answers through loginCallback. If the service is
     * null nothing happens and no overlay is shown.
     */
    public void login() {
        LoginService service = MemberSDK.getService(LoginService.class);
        if (service != null) {
            Map<String, String> map = new HashMap<>();
            map.put("width", "200");
            map.put("height", "200");
            service.createQrCodeAndLogin(map, loginCallback);
        }
    }

    /**
     * Decides which screen opens after login; it is overwritten from the bundle's "type" in
     * onCreateView.
     */
    private String type = "play_game";
    private NQrCodeLoginCallback loginCallback = new NQrCodeLoginCallback() {
        @Override
        public void onQrImageLoaded(Bitmap bitmap, NQrCodeLoginController nQrCodeLoginController) {
            TvBuyLog.d(TAG, "onQRUrlRetrieved  bitmap : " + bitmap);
            Message message = mHandler.obtainMessage();
            message.obj = bitmap;
            message.what = MESSAGE_SHOW_QR_CODE;
            if (loginControllerList == null) {
                loginControllerList = new ArrayList<>();
            }
            loginControllerList.add(nQrCodeLoginController);
            mHandler.sendMessage(message);
        }

        @Override
        public void onQrImageStatusChanged(int status) {
            // Status 4 is ignored. Any status other than 4, 5 or 6 shows the generic login-failed
            // overlay.
            if (status == 5) {
                //扫码成功，等待确认中
                mHandler.sendEmptyMessage(MESSAGE_QR_SCAN_SUCCESS);
            } else if (status == 6) {
                //扫码失效，重新刷新二维码
                mHandler.sendEmptyMessage(MESSAGE_REFRESH_QR_CODE);
            } else if (status != 4) {
                //其他情况都统一为生成二维码异常
                mHandler.sendEmptyMessage(MESSAGE_QR_GENERATE_ERROR);
            }
        }

        @Override
        public void onSuccess(final Session session) {
            TvGameLog.e(TAG, "登录成功");
            g_2.a(session.openSid, session.userid);
            showLoginToast(session.nick);
            // The fade takes 400 ms, so the welcome tip stays visible for about 1.6 seconds before
            // the screen switch.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onQRLoginSuccess(session.userid, session.nick);
                }
            }, 2 * 1000);

        }

        @Override
        public void onFailure(int i, String s) {
            mHandler.sendEmptyMessage(MESSAGE_QR_GENERATE_ERROR);
            TvBuyLog.e(TAG, "login fail");
        }
    };


    private void showLoginToast(final String userName) {
        // Posted to the view so the animation starts on the UI thread even when onSuccess arrives
        // on another thread.
        view.post(new Runnable() {
            @Override
            public void run() {
                rlQrCodeView.animate().alpha(0.0F).setDuration(400).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The QR panel is hidden once fully transparent, and the overlay panel is
                        // reused to carry the welcome tip.
                        rlQrCodeView.setVisibility(View.INVISIBLE);
                        rlQrOver.setVisibility(View.VISIBLE);
                        tvHPopTip.setText(userName + "，亲！欢迎回来");
                        TvGameUT.utHalfGameLoginPageSuccessExpose();
                    }
                });
            }
        });
    }

    private void onQRLoginSuccess(final String userId, final String userName) {
        view.post(new Runnable() {
            @Override
            public void run() {
                TvGameLog.e(TAG, "切换界面");
                // A type matching none of the cases opens no screen, but the user's name and id
                // are still saved below.
                switch (type) {
                    case "play_game":
                        TvGameLog.e(TAG, "登录成功，会跳转到小游戏界面 ：type  :" + type);
                        action.showPlayGameView();
                        break;
                    case "guess_like":
                        TvGameLog.e(TAG, "登录成功，回跳转到猜你喜欢界面 ：type  :" + type);
                        action.showGuessLikeView(ztcItem, true);
                        break;
                    case "win_price":
                        TvGameLog.e(TAG, "【登录后置】小游戏中奖后登录成功返回 ：type  :" + type);
                        // Only a non-null lottery is passed on, so the play-game view may get an
                        // empty bundle.
                        Bundle mBundle = new Bundle();
                        if (lottery != null) {
                            mBundle.putSerializable("data_lottery", lottery);
                        }
                        action.showPlayGameView(mBundle);
                        break;
                    case "h_guess_like":
                        TvGameLog.e(TAG, "【登录后置】小游戏猜你喜欢收藏后登录成功返回 ：type  :" + type);
                        Bundle mBundle1 = new Bundle();
                        if (ztcItem != null) {
                            mBundle1.putSerializable("data_ztcItem", ztcItem);
                        }
                        action.showPlayGameView(mBundle1);
                        break;
                }
                // Saved after the action call, so it happens whichever branch ran.
                SharePreUtil.saveString(context, "username", userName);
                SharePreUtil.saveString(context, "userid", userId);
                TaoKeAnalysisUtil.taoKeFirstLoginAnalysis(context, userName);
            }
        });
    }
}
