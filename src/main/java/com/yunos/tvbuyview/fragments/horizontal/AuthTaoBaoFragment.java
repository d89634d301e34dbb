/*
 * Shows a login QR code and runs the scan-to-login flow through the member SDK's LoginService.
 * onCreateView reads the item arguments, builds the view and sends message 32 to a main-looper
 * handler, which calls login(). The SDK callback turns each new image and status change into a
 * handler message. Those messages swap the QR bitmap and show or hide the expired and scan-success
 * overlays on delayed timers. A successful login saves the user name and id, then either goes back
 * or continues the add-to-bag or buy action reported by mAction. onDestroy cancels every
 * controller the SDK handed over and recycles the shown bitmaps.
 */
package com.yunos.tvbuyview.fragments.horizontal;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.core.callback.NQrCodeLoginCallback;
import com.ali.auth.third.core.callback.NQrCodeLoginCallback.NQrCodeLoginController;
import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.login.LoginService;
import com.zalriria.common.util.SharePreUtil;
import com.zalriria.common.util.TaoKeAnalysisUtil;
import com.zalriria.common.util.TvBuyLog;
import com.zalriria.common.widget.RecycleBitmapImageView;
import com.yunos.tvbuyview.R;
import com.yunos.tvbuyview.fragments.InnerDirectAction;
import com.yunos.tvbuyview.fragments.base.ContentFragment;
import com.yunos.tvbuyview.fragments.process.ProcessCreateOrder;
import com.yunos.tvbuyview.util.TvBuyUT;

import f.d.f.g_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class AuthTaoBaoFragment extends ContentFragment {
    private static final String TAG = "com.yunos.tvbuyview.fragments.horizontal.AuthTaoBaoFragment";
    private RecycleBitmapImageView qrCodeImage;
    private RelativeLayout rlQrOver;
    private RecycleBitmapImageView ivQrScanSuccess;
    private View rootView;
    /**
     * Picks the text shown by message 33: "refresh_code" after status 6 asks for a new code,
     * "time_out" otherwise, and the cancel text for any other value.
     */
    private String TYPE = "time_out";// 超时：time_out 刷新二维码：refresh_code
    private String mItemId = "";
    private int mQuantity = 1;
    private String mSkuId = "";
    private String mExParams = "";
    private int mType;
    private final mHandler mHandler = new mHandler(this);
    private TextView tvTipScan;
    private TextView tvHPopTip;
    private LinearLayout llAuthBg;
    /**
     * True until the first QR image arrives. Every later image first fires message 33, so a
     * replaced code briefly shows the expired overlay and its tip.
     */
    private boolean isFirst;


    /**
     * Holds one controller per loaded QR image so onDestroy can cancel them all. It is created
     * lazily on the first image and set back to null on destroy.
     */
    private ArrayList<NQrCodeLoginController> loginControllerList;
    /**
     * Volatile so that a write made in onDestroy is seen by the SDK callback even if that callback
     * runs on another thread.
     */
    private volatile boolean isDestroyed;

    /**
     * Context and action are stored as fields rather than in the arguments Bundle, so they are not
     * restored if the system recreates the fragment.
     */
    public static AuthTaoBaoFragment newInstance(Context mContext,
                                                 InnerDirectAction mAction) {
        AuthTaoBaoFragment fragment = new AuthTaoBaoFragment();
        fragment.mContext = mContext;
        fragment.mAction = mAction;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // When a Bundle is present, a missing "mQuantity" key gives getInt's default of 0, which
        // replaces the field's default of 1. A missing string key gives null rather than "".
        if (getArguments() != null) {
            Bundle mBundle = getArguments();
            mItemId = mBundle.getString("mItemId");
            mSkuId = mBundle.getString("mSkuId");
            mQuantity = mBundle.getInt("mQuantity");
            mExParams = mBundle.getString("mExParams");
            mType = mBundle.getInt("mType");
        }
        rootView = inflater.inflate(R.layout.layout_horizontal_qrlogin, container, false);
        qrCodeImage = (RecycleBitmapImageView) rootView.findViewById(R.id.qrCode_image);
        ivQrScanSuccess = (RecycleBitmapImageView) rootView.findViewById(R.id.iv_qr_scan_success);
        rlQrOver = (RelativeLayout) rootView.findViewById(R.id.rl_qr_orverdue);
        rlQrOver.setVisibility(View.INVISIBLE);
        tvTipScan = (TextView) rootView.findViewById(R.id.tv_tip_scan);
        tvHPopTip = (TextView) rootView.findViewById(R.id.tv_h_pop_tip);
        // A non-zero float-layer background replaces the two default background views, which are
        // hidden. A zero value keeps the layout's own background.
        if (mAction != null && mAction.getFloatLayerBackground() != 0) {
            llAuthBg = (LinearLayout) rootView.findViewById(R.id.ll_auth_bg);
            llAuthBg.setBackgroundResource(mAction.getFloatLayerBackground());
            View vBg1 = rootView.findViewById(R.id.v_bg_one);
            if (vBg1 != null) {
                vBg1.setVisibility(View.GONE);
            }
            View vBg2 = rootView.findViewById(R.id.v_bg_two);
            if (vBg2 != null) {
                vBg2.setVisibility(View.GONE);
            }
        }
        setInfo();
        // Must be set before message 32 so that the first image from login() is shown without the
        // expired overlay.
        isFirst = true;
        mHandler.sendEmptyMessage(32);
        TvBuyUT.utAuthLoginExpose();
        return loadViewWithAnimation(rootView);
    }

    /**
     * Colours both app names inside the tip. For the first span, indexOf("手") is 3 and
     * indexOf("宝") is 6, giving the exclusive span 2..8, which is "【手机淘宝】". For the second span, 天
     * is at 10 and 猫 at 11, giving 9..13, which is "【天猫】".
     */
    private void setInfo() {
        String tip = "打开【手机淘宝】或【天猫】扫码登录";
        int colorP = mContext.getResources().getColor(R.color.colorff4400);
        int indexStart = tip.indexOf("手") - 1;
        int indexEnd = tip.indexOf("宝") + 2;
        SpannableString msp = new SpannableString(tip);
        msp.setSpan(new ForegroundColorSpan(colorP), indexStart, indexEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        colorP = mContext.getResources().getColor(R.color.colorff0036);
        indexStart = tip.indexOf("天") - 1;
        indexEnd = tip.indexOf("猫") + 2;
        msp.setSpan(new ForegroundColorSpan(colorP), indexStart, indexEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTipScan.setText(msp);

    }

    /**
     * Requests a 200x200 QR code, with results delivered to iLoginCallback. If the service is null
     * or the call throws, the exception is only printed, and no code or overlay appears.
     */
    public void login() {
        TvBuyLog.d(TAG, "login start: ");
        final LoginService mLoginService = MemberSDK.getService(LoginService.class);
        if (mLoginService != null) {
            try {
                HashMap<String, String> bizParams = new HashMap<>();
                bizParams.put("width", "200");
                bizParams.put("height", "200");
                mLoginService.createQrCodeAndLogin(bizParams, iLoginCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops every pending message, including the delayed 31 and 34. An overlay or scan-success
        // image that is visible at pause stays visible.
        mHandler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onDestroy() {
        // Set before anything else so that a QR image arriving during or after teardown cancels
        // its own controller instead of being added to the list.
        isDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
        if (loginControllerList != null) {
            for (int i = 0; i < loginControllerList.size(); i++) {
                NQrCodeLoginController controller = loginControllerList.get(i);
                if (controller != null) {
                    controller.cancle();
                }
            }
            loginControllerList.clear();
            loginControllerList = null;
        }
        if (qrCodeImage != null) {
            Drawable oldDraw = qrCodeImage.getDrawable();
            // The field is nulled before the old drawable is recycled, so a later message 29 skips
            // the view through its null check.
            qrCodeImage = null;
            recycleDrawableBitmap(oldDraw);
        }
        if (ivQrScanSuccess != null) {
            Drawable oldDraw = ivQrScanSuccess.getDrawable();
            ivQrScanSuccess = null;
            recycleDrawableBitmap(oldDraw);
        }
        super.onDestroy();
    }

    /**
     * Each event is posted to the handler as a message, so all view changes happen on the main
     * looper. The exception is onSuccess, which posts through rootView.
     */
    private NQrCodeLoginCallback iLoginCallback = new NQrCodeLoginCallback() {
        @Override
        public void onFailure(int i, String s) {
            mHandler.sendEmptyMessage(36);
        }

        @Override
        public void onSuccess(Session session) {
            g_2.a(session.openSid, session.userid);
            onQRLoginSuccess(session.userid, session.nick);
        }

        @Override
        public void onQrImageLoaded(Bitmap bitmap, NQrCodeLoginController nQrCodeLoginController) {
            TvBuyLog.d(TAG, "onQRUrlRetrieved  bitmap : " + bitmap);
            if (isDestroyed) {
                if (nQrCodeLoginController != null) {
                    nQrCodeLoginController.cancle();
                }
                return;
            }
            Message msg = mHandler.obtainMessage();
            msg.obj = bitmap;
            msg.what = 29;
            // A late callback after onDestroy has nulled the list is caught by the isDestroyed
            // check above, so the list is only recreated while the fragment is alive.
            if (loginControllerList == null){
                loginControllerList = new ArrayList<>();
            }
            loginControllerList.add(nQrCodeLoginController);
            mHandler.sendMessage(msg);
        }

        @Override
        public void onQrImageStatusChanged(int status) {
            // Status 5 shows the scan-success image (message 30), and status 6 fetches a fresh
            // code (message 35). Status 4 is ignored. Any other status shows the failure overlay
            // (message 36).
            if (status == 5) {//已经扫描
                mHandler.sendEmptyMessage(30);
                return;
            } else if (status == 6) {
                mHandler.sendEmptyMessage(35);
                return;
            } else if (status != 4){
                mHandler.sendEmptyMessage(36);
            }


        }
    };

    @Override
    public void destroyView() {
    }

    /**
     * Runs on the UI thread through rootView.post. When mType is -100 it only goes back. Otherwise
     * a type of 55 or 57 adds the item to the bag, and 56 starts the order-creation query with a
     * fixed adzone id. Any other type does nothing beyond the welcome message and the analysis
     * call.
     */
    private void onQRLoginSuccess(final String userId, final String userName) {
        rootView.post(new Runnable() {
            @Override
            public void run() {
                TvBuyUT.utAuthLoginSuc();
                SharePreUtil.saveString(mContext, "username", userName);
                SharePreUtil.saveString(mContext, "userid", userId);
                mAction.showMessage(57,
                        userName + " 亲！欢迎回来 ");
                if (-100 == mType) {
                    mAction.dispatchBackPress(false);
                } else {
                    if (mAction.getTypeAddBagOrBuy() == 55) {
                        mAction.businessAddBag(mItemId, mQuantity, mSkuId, mExParams);
                    } else if (mAction.getTypeAddBagOrBuy() == 57) {
                        mAction.businessAddBag(mItemId, mQuantity, mSkuId, mExParams);
                    } else if (mAction.getTypeAddBagOrBuy() == 56) {
                        String adzoneID = "142857";
                        ProcessCreateOrder.queryOutPreferentialId(mAction, mItemId, adzoneID, mQuantity, mSkuId);
                    }
                }
                TaoKeAnalysisUtil.taoKeFirstLoginAnalysis(mContext, userName);
            }
        });
    }

    /**
     * Static and holding only a weak reference, so queued or delayed messages do not keep a
     * destroyed fragment alive. A message whose fragment has been collected is dropped.
     */
    private static final class mHandler extends Handler {
        private WeakReference<AuthTaoBaoFragment> authTaoBaoFragmentWeakReference;

        mHandler(AuthTaoBaoFragment authTaoBaoFragment) {
            super(Looper.getMainLooper());
            authTaoBaoFragmentWeakReference = new WeakReference<AuthTaoBaoFragment>(authTaoBaoFragment);
        }

        @Override
        public void handleMessage(final Message msg) {
            final AuthTaoBaoFragment fragment = authTaoBaoFragmentWeakReference.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case 32:// 生成二维码
                    TvBuyLog.e(TAG, "展示二维码");
                    fragment.TYPE = "time_out";
                    fragment.login();
                    break;
                case 35:// 刷新二维码
                    fragment.TYPE = "refresh_code";
                    fragment.login();
                    break;
                case 29:// 生成二维码成功，并展示出来
                    Bitmap bitmap = (Bitmap) msg.obj;
                    try {
                        TvBuyLog.e(TAG, "登录二维码的 json = " + bitmap);
                        // Removing any pending 33 before sending a new one keeps at most one in
                        // the queue, so two quick image swaps show the expired overlay once.
                        if (!fragment.isFirst) {
                            if (fragment.mHandler.hasMessages(33)) {
                                fragment.mHandler.removeMessages(33);
                            }
                            fragment.mHandler.sendEmptyMessage(33);
                        }
                        fragment.isFirst = false;
                        if (fragment.qrCodeImage != null) {
                            // The old drawable is recycled only after the view shows the new
                            // bitmap, so the view never draws a recycled bitmap.
                            Drawable oldDraw = fragment.qrCodeImage.getDrawable();
                            fragment.qrCodeImage.setImageBitmap(bitmap);
                            fragment.recycleDrawableBitmap(oldDraw);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 33:// 扫描超时
                    TvBuyLog.e(TAG, "登录超时");
                    if (fragment.ivQrScanSuccess != null && fragment.rlQrOver != null) {
                        if (fragment.ivQrScanSuccess.getVisibility() == View.VISIBLE) {
                            fragment.ivQrScanSuccess.setVisibility(View.INVISIBLE);
                        }
                        fragment.rlQrOver.setVisibility(View.VISIBLE);
                    }
                    // The text depends on TYPE at the moment 33 runs. If an image arrives after
                    // status 6, TYPE is "refresh_code" and the text reads that the code has
                    // expired.
                    if (fragment.tvHPopTip != null) {
                        if (fragment.TYPE.equals("refresh_code")) {
                            fragment.tvHPopTip.setText("二维码已失效！请重新扫码");
                        } else if (fragment.TYPE.equals("time_out")) {
                            fragment.tvHPopTip.setText("确认超时！请重新扫码");
                        } else {
                            fragment.tvHPopTip.setText("取消登录！请重新扫码");
                        }
                    }
                    // Restarts the 3000 ms timer rather than stacking a second one, so the overlay
                    // hides 3 s after the latest 33 or 36.
                    if (fragment.mHandler.hasMessages(34)) {
                        fragment.mHandler.removeMessages(34);
                    }
                    fragment.mHandler.sendEmptyMessageDelayed(34, 3000);
                    TvBuyUT.utAuthLoginDisuse();
                    break;
                case 30:// 扫描二维码成功但未登录
                    TvBuyLog.e(TAG, "扫码成功！！！！！");
                    if (fragment.ivQrScanSuccess != null) {
                        fragment.ivQrScanSuccess.setVisibility(View.VISIBLE);
                    }
                    if (fragment.mHandler.hasMessages(31)) {
                        fragment.mHandler.removeMessages(31);
                    }
                    // The scan-success image hides itself after 58000 ms unless a newer status 5
                    // restarts this timer first.
                    fragment.mHandler.sendEmptyMessageDelayed(31, 58000);
                    break;
                case 31:
                    if (fragment.ivQrScanSuccess != null) {
                        fragment.ivQrScanSuccess.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 34:
                    if (fragment.rlQrOver != null) {
                        fragment.rlQrOver.setVisibility(View.INVISIBLE);
                    }
                    break;
                // Used both for SDK failures and for unknown statuses. The overlay shows the
                // failure text and hides again after 3000 ms through message 34.
                case 36:// 扫码登录失败
                    if (fragment.rlQrOver != null && fragment.tvHPopTip != null) {
                        fragment.rlQrOver.setVisibility(View.VISIBLE);
                        fragment.tvHPopTip.setText("登录失败！请重新扫码");
                    }
                    fragment.mHandler.removeMessages(34);
                    fragment.mHandler.sendEmptyMessageDelayed(34, 3000);
                    break;
            }
        }
    }
}
