/*
 * Shows a vertical QR-code login screen, starts a QR login through the MemberSDK LoginService, and
 * reacts to scan, refresh, success and failure events. Both the SDK callback and QRTaskListener
 * events turn into messages on a main-looper handler, which swaps the code image, shows the
 * scan-success overlay, and shows and hides timed "overdue" tip panels. On success, the saved item
 * fields decide whether the screen just closes or goes on to add to bag or create an order.
 * onDestroy cancels every login controller collected so far and recycles the image bitmaps.
 */
package com.yunos.tvbuyview.fragments.vertical;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.core.callback.NQrCodeLoginCallback;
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
import com.yunos.tvbuyview.request.QRTaskListener;
import com.yunos.tvbuyview.util.TvBuyUT;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VAuthTaoBaoFragment extends ContentFragment implements QRTaskListener.QRResultListener {
    private static final String TAG = "VAuthTaoBaoFragment";

    /**
     * Item fields are overwritten from the arguments bundle in onCreateView; a missing string key
     * yields null and a missing int key yields 0, replacing these defaults.
     */
    public String mItemId = "";
    public int mQuantity = 1;
    public String mSkuId = "";
    public String mExParams = "";
    /**
     * -100 makes a successful login only close this screen; any other value runs the purchase
     * branch in onQRLoginSuccess.
     */
    public int mType;

    /**
     * True until the first QR image arrives, so only later images (refreshes) raise the overdue
     * tip.
     */
    private boolean isFirst;
    private View rootView;
    private RecycleBitmapImageView ivQrCodeView;
    private RecycleBitmapImageView ivQrScanSuccess;
    private FrameLayout rlQrCodeView;
    private RelativeLayout rlQrOrverdue;
    private TextView tvTipScan;
    private TextView tvPopTip;
    /**
     * Controllers handed out by the SDK for each generated code; guarded by this fragment's
     * monitor and cancelled together in onDestroy.
     */
    private ArrayList<NQrCodeLoginCallback.NQrCodeLoginController> loginControllerList;
    /**
     * Set under the same lock as loginControllerList, so no controller can be added after
     * onDestroy has cancelled the list.
     */
    private boolean mDestroyed;

    /**
     * Created with the fragment, so it exists before onCreateView queues the first login message.
     */
    private final MyHandler mHandler = new MyHandler(this);

    public static VAuthTaoBaoFragment newInstance(Context applicationContext, InnerDirectAction action) {
        VAuthTaoBaoFragment fragment = new VAuthTaoBaoFragment();
        fragment.mContext = applicationContext;
        fragment.mAction = action;
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_vertical_qrlogin, container, false);
        rootView.findViewById(R.id.ll_qr_login).getLayoutParams().width = mAction.getDisplayPixel();

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mItemId = bundle.getString("mItemId");
            mSkuId = bundle.getString("mSkuId");
            mQuantity = bundle.getInt("mQuantity");
            mType = bundle.getInt("mType");
            mExParams = bundle.getString("mExParams");
        }

        ivQrCodeView = (RecycleBitmapImageView) rootView.findViewById(R.id.iv_qrCode_image);
        ivQrScanSuccess = (RecycleBitmapImageView) rootView.findViewById(R.id.iv_qr_scan_success);
        rlQrOrverdue = (RelativeLayout) rootView.findViewById(R.id.rl_qr_orverdue);
        rlQrOrverdue.setVisibility(View.INVISIBLE);
        tvTipScan = (TextView) rootView.findViewById(R.id.tv_scan_tip);
        tvPopTip = (TextView) rootView.findViewById(R.id.tv_pop_tip);
        rlQrCodeView = (FrameLayout) rootView.findViewById(R.id.rl_qrcode_view);

        LinearLayout.LayoutParams rl_QrCodeViewLayoutParams = (LinearLayout.LayoutParams) rlQrCodeView.getLayoutParams();
        // Example: a display width of 300 px gives padding (int) 6.0 = 6 and codeSize (int) 276.0
        // = 276, then capped by the dp_368 dimension.
        int padding = (int) (mAction.getDisplayPixel() * 0.02);
        rlQrCodeView.setPadding(padding, padding, padding, padding);
        int codeSize = (int) (mAction.getDisplayPixel() * 0.92);
        codeSize = Math.min(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_368), codeSize);
        rl_QrCodeViewLayoutParams.width = codeSize;
        rl_QrCodeViewLayoutParams.height = codeSize;
        TvBuyLog.e(TAG, "width : " + codeSize + " \uff0c padding : " + padding);

        FrameLayout.LayoutParams rl_QrOrverdueParams = (FrameLayout.LayoutParams) rlQrOrverdue.getLayoutParams();
        rl_QrOrverdueParams.width = mAction.getDisplayPixel();

        setInfo();
        // Registration here is paired with unregister calls in onPause, onResume and onDestroy.
        QRTaskListener.registerQRListener(this);
        // Reset with each new view so the first image of this view shows no overdue tip.
        isFirst = true;
        mHandler.sendEmptyMessage(MSG_LOGIN_LOGIN);
        TvBuyUT.utAuthLoginExpose();
        return loadViewWithAnimation(rootView);
    }

    private void setInfo() {
        String mTextTip = "\u6253\u5f00\u3010\u624b\u673a\u6dd8\u5b9d\u3011\u626b\u7801\u767b\u5f55";
        // Highlight the bracketed app name, brackets included
        int mStart = mTextTip.indexOf("\u624b") - 1;
        int mEnd = mTextTip.indexOf("\u5b9d") + 2;

        SpannableString spannableString = new SpannableString(mTextTip);
        int colorID = mContext.getResources().getColor(R.color.colorff4400);
        spannableString.setSpan(new ForegroundColorSpan(colorID), mStart, mEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTipScan.setText(spannableString);
    }

    /**
     * Asks the SDK for a new 200 x 200 QR code; the SDK callbacks only post handler messages or
     * delegate to the QRTaskListener methods below. If the service is null, nothing happens and no
     * image arrives.
     */
    public void login() {
        TvBuyLog.d(TAG, "login start : ");
        LoginService service = MemberSDK.getService(LoginService.class);
        if (service != null) {
            Map<String, String> params = new HashMap<>();
            params.put("width", "200");
            params.put("height", "200");
            service.createQrCodeAndLogin(params, new NQrCodeLoginCallback() {
                @Override
                public void onQrImageLoaded(final Bitmap bitmap, NQrCodeLoginCallback.NQrCodeLoginController controller) {
                    TvBuyLog.d(TAG, "onQRUrlRetrieved  bitmap : " + bitmap);
                    // The message is prepared before the lock, but it is sent only if the fragment
                    // is not yet destroyed.
                    Message message = mHandler.obtainMessage();
                    message.obj = bitmap;
                    message.what = REFALSH_IMAGE;

                    synchronized (VAuthTaoBaoFragment.this) {
                        // A code that arrives after onDestroy is cancelled at once and never kept
                        // or shown.
                        if (mDestroyed) {
                            if (controller != null) {
                                controller.cancle();
                            }
                            return;
                        }
                        if (loginControllerList == null) {
                            loginControllerList = new ArrayList<NQrCodeLoginCallback.NQrCodeLoginController>();
                        }

                        loginControllerList.add(controller);
                    }

                    mHandler.sendMessage(message);
                }

                @Override
                public void onQrImageStatusChanged(int i) {
                    // Status 5 shows the scan overlay and 6 requests a new code. Status 4 is
                    // ignored, and any other value is treated as a login failure.
                    if (5 == i) {
                        mHandler.sendEmptyMessage(SHOW_SCAN_CODE_SUCCESS);
                    } else if (6 == i) {
                        mHandler.sendEmptyMessage(MSG_LOGIN_REFRESH);
                    } else if (4 != i) {
                        mHandler.sendEmptyMessage(MSG_LOGIN_FAILURE);
                    }
                }

                @Override
                public void onSuccess(Session session) {
                    onQRLoginSuccess(session);
                    TvBuyLog.e(TAG, "刷新二维码---");
                }

                @Override
                public void onFailure(int i, String s) {
                    onQRLoginFailure(i, s);
                    TvBuyLog.e(TAG, "login fail code : " + i + "   msg : " + s);
                }
            });
        }
    }

    @Override
    public void onPause() {
        // Removing all messages also drops pending delayed hide timers and any login request not
        // yet run.
        super.onPause();
        QRTaskListener.unregisterQRListener(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unregisters before registering, so each resume starts from a single fresh registration.
        QRTaskListener.unregisterQRListener(this);
        QRTaskListener.registerQRListener(this);
    }

    @Override
    public void onDestroy() {
        QRTaskListener.unregisterQRListener(this);
        mHandler.removeCallbacksAndMessages(null);

        synchronized (this) {
            mDestroyed = true;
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
        }

        if (ivQrCodeView != null) {
            recycleDrawableBitmap(ivQrCodeView.getDrawable());
            ivQrCodeView = null;
        }

        if (ivQrScanSuccess != null) {
            recycleDrawableBitmap(ivQrScanSuccess.getDrawable());
            ivQrScanSuccess = null;
        }

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void destroyView() {

    }

    /**
     * Login succeeded
     */
    @Override
    public void onQRLoginSuccess(final Session session) {
        rootView.post(new Runnable() {

            @Override
            public void run() {
                TvBuyUT.utAuthLoginSuc();
                userName = session.nick;
                String userID = session.userid;
                // Stores the session's nick and userid in shared preferences before any
                // navigation, so the next screen can read them.
                SharePreUtil.saveString(mContext, "username", userName);
                SharePreUtil.saveString(mContext, "userid", userID);
                mAction.showMessage(57, userName + " \u4eb2\uff01\u6b22\u8fce\u56de\u6765");
                // Branches on mAction.getTypeAddBagOrBuy(): 55 closes this screen and adds to bag
                // without extra params, 56 starts the order flow, 57 closes and adds to bag with
                // mExParams. Any other value leaves the screen open.
                if (-100 != mType) {
                    if (mAction.getTypeAddBagOrBuy() == 55) {
                        mAction.dispatchBackPress(false);
                        mAction.businessAddBag(mItemId, mQuantity, mSkuId, null);
                    } else if (mAction.getTypeAddBagOrBuy() == 56) {// buy now
                        ProcessCreateOrder.queryOutPreferentialId(mAction, mItemId, "142857", mQuantity, mSkuId);
                    } else if (mAction.getTypeAddBagOrBuy() == 57) {
                        mAction.dispatchBackPress(false);
                        mAction.businessAddBag(mItemId, mQuantity, mSkuId, mExParams);
                    }
                } else {
                    mAction.dispatchBackPress(false);
                }
                TaoKeAnalysisUtil.taoKeFirstLoginAnalysis(mContext, userName);
            }
        });
    }

    /**
     * Login failed
     */
    @Override
    public void onQRLoginFailure(int resultCode, String message) {
        // Login failure only shows the failure tip; it does not request a new code.
        mHandler.sendEmptyMessage(MSG_LOGIN_FAILURE);
    }

    /**
     * QR code scanned
     */
    @Override
    public void onQRScanCodeSuccess(int resultCode, String message) {
        mHandler.sendEmptyMessage(SHOW_SCAN_CODE_SUCCESS);
    }

    /**
     * QR code expired and needs a refresh
     */
    @Override
    public void onRefreshQRCode(int resultCode, String message) {
        mHandler.sendEmptyMessage(MSG_LOGIN_REFRESH);
    }

    // Reason for the last login request: "refresh_code" or "time_out"
    private String TYPE = "time_out";

    private String userName = "";

    private static final int REFALSH_IMAGE = 0x1d;// new QR image loaded
    private static final int SHOW_SCAN_CODE_SUCCESS = 0x1e;// show scan success
    private static final int CANCEL_SHOW_SCAN_CODE_SUCCESS = 0x1f;// hide scan success
    private static final int MSG_LOGIN_LOGIN = 0x20;// request a QR code login
    private static final int MSG_SHOW_OVERDUE = 0x21;// show the QR code invalid tip
    private static final int MSG_LOGIN_OVERDUE = 0x22;// hide the overdue tip
    private static final int MSG_LOGIN_REFRESH = 0x23;// QR code expired, request a new one
    private static final int MSG_LOGIN_FAILURE = 0x24;// login failed

    /**
     * Runs on the main looper and holds the fragment weakly, so queued or delayed messages do not
     * keep a released fragment alive; messages arriving after collection are dropped.
     */
    private static final class MyHandler extends Handler {
        private WeakReference<VAuthTaoBaoFragment> authTaoBaoFragmentWeakReference;

        public MyHandler(final VAuthTaoBaoFragment authTaoBaoFragment) {
            super(Looper.getMainLooper());
            authTaoBaoFragmentWeakReference = new WeakReference<>(authTaoBaoFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            VAuthTaoBaoFragment fragment = authTaoBaoFragmentWeakReference.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case REFALSH_IMAGE: {
                    TvBuyLog.e(TAG, "CommonConstans.REFALSH_IMAGE.....");
                    Bitmap bitmap = (Bitmap) msg.obj;
                    try {
                        // After the first image, each new image re-queues a single
                        // MSG_SHOW_OVERDUE to tell the user the old code no longer works.
                        if (!fragment.isFirst) {
                            if (fragment.mHandler.hasMessages(MSG_SHOW_OVERDUE)) {
                                fragment.mHandler.removeMessages(MSG_SHOW_OVERDUE);
                            }
                            fragment.mHandler.sendEmptyMessage(MSG_SHOW_OVERDUE);
                        }
                        fragment.isFirst = false;
                        TvBuyLog.e(TAG, "json : " + bitmap);
                        if (fragment.ivQrCodeView != null) {
                            // The old drawable is taken before the new bitmap is set and recycled
                            // only afterwards, so the view never draws the recycled bitmap.
                            Drawable drawable = fragment.ivQrCodeView.getDrawable();
                            fragment.ivQrCodeView.setImageBitmap(bitmap);
                            fragment.recycleDrawableBitmap(drawable);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case SHOW_SCAN_CODE_SUCCESS:
                    if (fragment.ivQrScanSuccess != null) {
                        fragment.ivQrScanSuccess.setVisibility(View.VISIBLE);
                    }
                    // Removing the pending hide first restarts the timer: the overlay hides 1000 *
                    // 58 = 58000 ms after the latest scan event.
                    if (fragment.mHandler.hasMessages(CANCEL_SHOW_SCAN_CODE_SUCCESS)) {
                        fragment.mHandler.removeMessages(CANCEL_SHOW_SCAN_CODE_SUCCESS);
                    }
                    fragment.mHandler.sendEmptyMessageDelayed(CANCEL_SHOW_SCAN_CODE_SUCCESS, 1000 * 58);
                    break;
                case CANCEL_SHOW_SCAN_CODE_SUCCESS:
                    if (fragment.ivQrScanSuccess != null) {
                        fragment.ivQrScanSuccess.setVisibility(View.INVISIBLE);
                    }
                    break;
                case MSG_LOGIN_LOGIN:
                    fragment.TYPE = "time_out";
                    fragment.login();
                    break;
                case MSG_SHOW_OVERDUE:
                    // The overdue panel replaces the scan overlay rather than stacking on it.
                    if (fragment.ivQrScanSuccess != null && fragment.ivQrScanSuccess.getVisibility() == View.VISIBLE) {
                        fragment.ivQrScanSuccess.setVisibility(View.INVISIBLE);
                    }
                    if (fragment.rlQrOrverdue != null) {
                        fragment.rlQrOrverdue.setVisibility(View.VISIBLE);
                    }
                    if (fragment.tvPopTip != null) {
                        if ("refresh_code".equals(fragment.TYPE)) {
                            fragment.tvPopTip.setText("\u4e8c\u7ef4\u7801\u5df2\u5931\u6548\uff01\u8bf7\u91cd\u65b0\u626b\u7801");
                        } else if ("time_out".equals(fragment.TYPE)) {
                            fragment.tvPopTip.setText("\u786e\u8ba4\u8d85\u65f6\uff01\u8bf7\u91cd\u65b0\u626b\u7801");
                        } else {
                            fragment.tvPopTip.setText("\u53d6\u6d88\u767b\u5f55\uff01\u8bf7\u91cd\u65b0\u626b\u7801");
                        }
                    }
                    // Re-arming the hide means repeated tips stay up 3000 ms from the latest one.
                    if (fragment.mHandler.hasMessages(MSG_LOGIN_OVERDUE)) {
                        fragment.mHandler.removeMessages(MSG_LOGIN_OVERDUE);
                    }
                    fragment.mHandler.sendEmptyMessageDelayed(MSG_LOGIN_OVERDUE, 3000);
                    TvBuyUT.utAuthLoginDisuse();
                    break;
                case MSG_LOGIN_OVERDUE:
                    if (fragment.rlQrOrverdue != null) {
                        fragment.rlQrOrverdue.setVisibility(View.INVISIBLE);
                    }
                    break;
                case MSG_LOGIN_REFRESH:
                    // Records the reason before login(), so the next image's overdue tip uses the
                    // refresh text.
                    fragment.TYPE = "refresh_code";
                    fragment.login();
                    break;
                case MSG_LOGIN_FAILURE:
                    if (fragment.rlQrOrverdue != null) {
                        fragment.rlQrOrverdue.setVisibility(View.VISIBLE);
                    }
                    if (fragment.tvPopTip != null) {
                        fragment.tvPopTip.setText("\u767b\u5f55\u5931\u8d25\uff01\u8bf7\u91cd\u65b0\u626b\u7801");
                    }
                    // Unlike MSG_SHOW_OVERDUE, no new code is requested; the tip simply hides
                    // after 3000 ms.
                    fragment.mHandler.removeMessages(MSG_LOGIN_OVERDUE);
                    fragment.mHandler.sendEmptyMessageDelayed(MSG_LOGIN_OVERDUE, 3000);
                    break;
                default:
                    break;
            }
        }
    }
}
