/*
 * Runs a full-screen TV checkout screen. The left column lists payment methods and the right panel
 * shows a QR code or an SMS keypad. onCreate reads product parameters from the launching Intent
 * and API keys from manifest metadata. A worker thread then requests the order and QR image URLs
 * and posts message 1 to uiHandler, which builds the layout. Focusing a method loads its QR code
 * and starts a one-second polling thread for that order's payment state. Worker threads report
 * outcomes as message codes to uiHandler, which shows a status overlay and usually ends via
 * finishWithResult, returning a back code and the order number in the result Intent. The polling
 * flags, pollThread, payStep, inputMode and statusView are shared between the UI thread and these
 * workers.
 */
package com.dalsaria.dangbeipaysdknew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsaria.dangbeipaysdknew.common.HttpClient;
import com.dalsaria.dangbeipaysdknew.common.Logger;
import com.dalsaria.dangbeipaysdknew.common.ReportUtil;
import com.dalsaria.dangbeipaysdknew.core.util.ApiUrls;
import com.dalsaria.dangbeipaysdknew.core.util.DisplayUtil;
import com.dalsaria.dangbeipaysdknew.core.util.FontLoader;
import com.dalsaria.dangbeipaysdknew.core.util.LayoutParamsUtil;
import com.dalsaria.dangbeipaysdknew.core.util.NetworkReceiver;
import com.dalsaria.dangbeipaysdknew.core.util.NetworkUtil;
import com.dalsaria.dangbeipaysdknew.core.util.ParamEncoder;
import com.dalsaria.dangbeipaysdknew.core.util.SignUtil;
import com.dalsaria.edeviceid.DeviceUtil;
import com.dalsaria.userprovider.utils.QRCodeUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面
 */
public class DalsaRiaPayActivity extends Activity implements NetworkReceiver.NetworkChangeListener,
        NetworkUtil.ImageLoadListener {
    /**
     * Upper bound on status queries per polling run. Each run sleeps one second before a query, so
     * 120 polls end the screen after roughly two minutes plus request time; checkPayTimeout
     * enforces this.
     */
    public static final int MAX_POLL_COUNT = 120;

    /**
     * The three is...Polling flags are set to true by the polling threads once they start
     * querying. The start methods return early while their flag is true, and startCheckoutPolling
     * and resetPollingFlags clear the QR flags so polling can be started again.
     */
    public boolean isAlipayPolling = false;
    public boolean isWechatPolling = false;
    public boolean isCheckoutPolling = false;


    /**
     * Cached QR images, one per method, filled by the image callback in loadPayQr. They are
     * cleared in onDestroy, and a non-null value makes loadPayQr skip the download.
     */
    private Drawable wechatDrawable = null;
    private Drawable alipayDrawable = null;
    private String wechatImageUrl, alipayImageUrl;

    /**
     * Order number from the pay-info response. It is used to sign and query payment state, sent as
     * user_no in the SMS requests, and returned to the caller as Out_trade_no.
     */
    private String orderNo = ""; //订单号
    /**
     * In phone mode this holds digits with separating spaces, formatted as 3-4-4 for a total of 13
     * characters. In code mode it holds the bare code digits. appendDigit builds it and the delete
     * button trims it.
     */
    private String inputDigits = ""; //全部输入号码（包括空格）
    /**
     * Appended to the order number or user number before MD5 hashing in queryPayState and
     * submitSmsCode.
     */
    private String signKey = "YOUR_SIGN_KEY"; //支付参数sign  signKey
    /**
     * Holds the most recent bitmap decoded by the asset helpers. Each load replaces it, and
     * onDestroy recycles only the bitmap held at that moment.
     */
    private Bitmap bitmap; //最近加载的图片资源
    private RelativeLayout qrPanel; //二维码所在容器
    /**
     * Selects the length limits and spacing rules: phone mode allows 13 characters with spaces,
     * code mode allows 6 digits. Message 1007 switches it to 1, and loadPayQr resets it to 0.
     */
    private int inputMode = 0; //输入模式。0:phone   1:code

    /**
     * Overlay panel added last to rootLayout so its status boxes draw over the QR and input
     * panels.
     */
    private RelativeLayout overlayPanel; //状态提示所在容器

    /**
     * Position of the QR panel. initLayouts sets it, and requestPayInfo reassigns it after a
     * successful parse; message 1 applies whichever value is current.
     */
    private RelativeLayout.LayoutParams qrLayoutParams;

    private String productId = "";
    private String productName = "";
    private String price = "";
    private String productDesc = "";
    private String channel = "";
    private String order = "";
    /**
     * Defaults to "0" unless the Intent supplies isContract; it is sent unsigned as is_contract.
     */
    private String isContract = "0";
    private String extra = "";
    /**
     * dbKey and payAppKey come from manifest metadata in loadAppMetaData. If either is empty,
     * message 1005 is posted and the screen ends with back code 5.
     */
    private String dbKey;
    private String payAppKey;

    private AssetManager assetManager; //获取资源
    private RelativeLayout rootLayout; //根布局
    private RelativeLayout methodPanel; //左方支付方式所在容器
    private RelativeLayout.LayoutParams methodLayoutParams;
    /**
     * Set to true by selectPayMethod and false by stopPolling. The Back key uses it to decide
     * whether to dismiss an overlay or cancel the payment.
     */
    private boolean resultShowing = false; // 已选择支付方式
    private boolean secondaryBack = false; // 输入状态下鉴定退出
    /**
     * Non-null while a dismissable status box sits in overlayPanel. Delayed removal runnables
     * check it first, so a box already closed by Back is not removed again, and input errors skip
     * adding a second box.
     */
    private View statusView = null; // 支付结果框

    /**
     * Single-element list from requestPayInfo. A map with only an error key means failure; a
     * successful map holds the amount, order number, image URLs and extra data.
     */
    private ArrayList<HashMap<String, Object>> payInfo;

    private Button commitButton; // 确定按钮
    private Button getCodeButton; //获取验证码按钮
    private EditText phoneInput; //输入号码
    private ImageView deleteIcon; //退格图标
    private ArrayList<HashMap<String, Object>> payStatusList;  //支付状态的返回结果
    private Thread pollThread;
    private TimerTask pollTask;

    /**
     * 0 while a QR method is active and 1 once SMS is chosen or a code is submitted. The result
     * messages use it to choose between dimming the input panel and dimming the QR panel.
     */
    private int payStep = 0; //支付步骤（0 扫码支付  1 短信支付）
    /**
     * Bumped on every method selection. An image callback compares it with the value it captured
     * and drops results that arrive after the user moved to another method.
     */
    private int qrLoadSeq = 0;
    /**
     * Loop conditions for the Alipay and WeChat polling threads. Starting one method's poll sets
     * the other's stop flag, so only the newest loop keeps running.
     */
    private boolean stopAlipayPolling = false;
    private boolean stopWechatPolling = false;

    /**
     * Set at the end of a full onCreate and cleared in onDestroy. It stays null when
     * loadAppMetaData aborts startup.
     */
    private static DalsaRiaPayActivity instance;
    private int screenWidth;
    private int screenHeight;
    private int densityDpi;
    /**
     * Only decremented by message 2.
     */
    private int countdown;
    /**
     * Reset to 0 when a WeChat or Alipay poll starts, and incremented after each status query so
     * checkPayTimeout can compare it with MAX_POLL_COUNT.
     */
    private int pollCount;

    private String deviceEid;
    private String channelCode = "";
    private String complainButtonText;
    private String complainGuide;
    private String qrText;
    private String complainUrl;
    private String protocolUrl;
    /**
     * Sent with the device id to the checkout endpoint while the feedback QR is shown; taken from
     * the response's extra object.
     */
    private String md5Token;

    /**
     * Records that the timeout toast was shown; checkPayTimeout reads it together with the last
     * polled status.
     */
    private boolean timeoutShown;
    /**
     * True unless the decoded vpimg value is "0"; showMainLayout adds the third, SMS item only
     * when it is true.
     */
    private boolean hasVpImage = false;
    /**
     * webError is set by the protocol page's error callback and blocks onPageFinished from showing
     * a failed page. webShowing is true while that page fills the screen and makes Back close it.
     */
    private boolean webError;
    private boolean webShowing;
    /**
     * Loop condition of the checkout poll. It is set either on a successful checkout status or by
     * resetPollingFlags.
     */
    private boolean checkoutDone = false;
    /**
     * Set by message 1004, after which showMainLayout returns immediately. This stops the later
     * message 1 from drawing the main layout over the error screen.
     */
    private boolean fatalError;

    private String phoneNumber = ""; //手机号
    /**
     * Id of the last selected method item: 101 for WeChat, 102 for Alipay, 103 for SMS.
     * selectPayMethod uses it to decide whether to rebuild the SMS panel, and Back from feedback
     * uses it to restart the matching poll.
     */
    private int lastFocusId = 101; // 上一次获得焦点按钮id
    private RelativeLayout wechatItem; //微信按钮容器
    private RelativeLayout alipayItem; //支付宝按钮容器
    private RelativeLayout smsItem; //短信按钮容器
    private RelativeLayout serviceItem; //联系客服入口
    private RelativeLayout agreementItem; //协议布局
    /**
     * Back code passed to finishWithResult by the delayed finish runnables. The code uses 0 for
     * cancel or timeout, 1 for paid or submitted, 2 for failure, 3 for bad order data, 5 for a bad
     * key and 6 for network loss.
     */
    private int resultState = 0;
    /**
     * Counts MENU presses that arrive within 800 ms of each other. The third such press shows
     * channelCode; onKeyDown traces the counting.
     */
    private int menuPressCount = 0;
    private long lastMenuTime;

    /**
     * Set while the customer-service feedback layout fills the screen; Back restores the main
     * panels and restarts payment polling.
     */
    private boolean showingAgreement = false;
    private DisplayMetrics displayMetrics; //屏幕各种属性
    private NetworkReceiver networkReceiver;
    private RelativeLayout feedbackLayout;
    private ImageView loadingView;
    private TextView titleView;
    private WebView protocolWebView;

    /**
     * Thread CPU time taken in initWindow; onCreate logs the difference as setup duration.
     */
    long startTime;

    /**
     * Intentionally empty. loadPayQr passes its own listener to NetworkUtil.loadImage, and the
     * activity is passed there only as the context.
     */
    @Override
    public void onImageLoaded(String url, Drawable drawable) {
    }


    /**
     * Filled by loadPayChannel after the main layout is posted, so it stays empty until that
     * request returns code "0".
     */
    public String getChannelCode() {
        return channelCode;
    }

    /**
     * 网络断开
     */
    @Override
    public void onNetworkLost() {
        // Connectivity broadcasts also arrive for changes that leave a network up, so availability
        // is checked again before the screen ends with back code 6.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            finishWithResult(6);
            Toast.makeText(this, "网络断开，请重新支付", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Client for the user-agreement WebView. It swaps the page into the root only after a load
     * finishes without error and falls back to the main panels when a load fails after the page
     * was shown.
     */
    private class PayWebViewClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            // On each resource load, runs script that passes the document's html markup, wrapped
            // in head tags, to getSource on the page's java_obj object.
            view.loadUrl("javascript:window.java_obj.getSource('<head>'+" +
                    "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (webError) {
                return;
            }
            // The whole root is replaced by the WebView, so the method and QR panels are detached
            // until closeProtocolPage adds them back.
            rootLayout.removeAllViews();
            rootLayout.addView(protocolWebView, LayoutParamsUtil.createRelative(0, 0, -1, -1, false));
            webShowing = true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Recording the error first makes any later onPageFinished for this load return
            // without showing the page. The spinner is removed, and the main panels return only if
            // the page was already on screen.
            webError = true;
            showNetworkErrorToast();
            loadingView.clearAnimation();
            qrPanel.removeView(loadingView);
            if (webShowing) {
                closeProtocolPage();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Cancelling the handler stops the load instead of proceeding over a certificate
            // error.
            handler.cancel();
        }

    }

    /**
     * 界面消息处理
     */
    @SuppressLint("HandlerLeak")
    Handler uiHandler = new Handler() {
        // The Handler is created with the activity on the main thread, so handleMessage runs
        // there. Worker threads send it numeric codes: 1 to build the main layout, 1001 for a
        // completed payment, 1002 or 1010 for failures that can be dismissed, 1003 to 1006 for
        // fatal errors that end the screen after 3 seconds, 1007 to switch the SMS panel to code
        // entry, and 1008 for a submitted SMS payment.
        @Override
        @SuppressLint("SetTextI18n")
        public void handleMessage(Message msg) {
            Logger.debug("msg.what = " + msg.what);
            switch (msg.what) {
                // Corner radii are four x/y pairs running top-left, top-right, bottom-right,
                // bottom-left. The QR panel array rounds only its right corners by 20 and the
                // method panel array rounds only its left corners, so the two panels form one
                // rounded card.
                case 1: // 显示主界面
                    Logger.debug("initViewAndStartThread", "addMain start");

                    int begin = Color.parseColor("#FF303133");
                    int end = Color.parseColor("#FF232325");
                    int leftRadius = 20;
                    int rightRadius = 20;

                    // 二维码区域
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(begin);
                    drawable.setCornerRadii(new float[]{0, 0, leftRadius, leftRadius, leftRadius, leftRadius, 0, 0});
                    int strokeWidth = 0;
                    int strokeColor = 0;
                    drawable.setStroke(strokeWidth, strokeColor);

                    // 支付方式区域
                    GradientDrawable drawable1 = new GradientDrawable();
                    drawable1.setColor(end);
                    drawable1.setCornerRadii(new float[]{rightRadius, rightRadius, 0, 0, 0, 0, rightRadius, rightRadius});
                    drawable1.setStroke(strokeWidth, strokeColor);

                    qrPanel.setLayoutParams(qrLayoutParams);
                    qrPanel.setBackgroundDrawable(drawable);

                    methodPanel.setLayoutParams(methodLayoutParams);
                    methodPanel.setBackgroundDrawable(drawable1);

                    showMainLayout();
                    break;
                case 2: // 展示倒计时
                    countdown--;
                    break;
                case 3:
                    if (pollTask != null) {
                        pollTask.cancel();
                    }
                    break;
                // A missing AcmeKey reaches here before setContentView has ever run in onCreate,
                // so this case installs rootLayout itself, shows a cross icon (any type other than
                // 1) and finishes with back code 5 after 3 seconds.
                case 1005:
                    resultState = 5;
                    if (rootLayout != null) {
                        rootLayout.removeAllViews();
                    }
                    overlayPanel.addView(createStatusView(5, "AcmeKey不正确"));
                    rootLayout.addView(overlayPanel);
                    setContentView(rootLayout);
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishWithResult(resultState);
                        }
                    }, 3000);
                    break;
                case 1006:
                    // Posted by loadAppMetaData and by the polling loops when the network is gone.
                    // The screen is replaced by the timeout message and finishes with back code 6
                    // after 3 seconds.
                    resultState = 6;
                    if (rootLayout != null) {
                        rootLayout.removeAllViews();
                    }
                    overlayPanel.addView(createStatusView(5,
                            "网络连接超时，请查看网络状态"));
                    rootLayout.addView(overlayPanel);
                    setContentView(rootLayout);
                    (new Handler()).postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    finishWithResult(resultState);
                                }
                            }, 3000);
                    break;
                case 1002:
                    // The spinner may still be turning from the get-code request, so it is stopped
                    // and detached before the failure box appears.
                    if (loadingView != null) {
                        loadingView.clearAnimation();
                        if (qrPanel.indexOfChild(loadingView) != -1) {
                            qrPanel.removeView(loadingView);
                        }
                    }
                    String titleText = "支付失败！请稍后再试...";
                    resultState = 2;
                    // During SMS entry the screen stays open and shows the server text carried in
                    // msg.obj; sendSmsCode sets it from info or error. On the QR step the screen
                    // also schedules a finish with code 2. In both cases the box is removed and
                    // alpha restored after 3 seconds if it is still shown.
                    if (payStep > 0) {
                        dimInputPanel();
                        if (msg.obj != null) {
                            titleText = msg.obj.toString();
                        }
                    } else {
                        dimQrPanel();
                        (new Handler()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finishWithResult(resultState);
                            }
                        }, 3000);
                    }
                    statusView = createStatusView(2, titleText);
                    overlayPanel.addView(statusView);
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (statusView != null) {
                                overlayPanel.removeAllViews();
                                statusView = null;
                                restorePanelAlpha();
                            }
                        }
                    }, 3000);
                    break;
                case 1003:
                    // Used for missing launch parameters and for a non-"null" back field during
                    // polling. The screen ends with code 3 after 3 seconds.
                    if (rootLayout != null) {
                        rootLayout.removeAllViews();
                    }
                    resultState = 3;
                    overlayPanel.addView(createStatusView(3,
                            "订单信息获取失败，参数不正确..."));
                    rootLayout.addView(overlayPanel);
                    setContentView(rootLayout);
                    (new Handler()).postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    finishWithResult(resultState);
                                }
                            }, 3000);
                    break;
                case 1004: // 获取支付二维码失败
                    fatalError = true;
                    // The text comes from the Bundle built in postErrorMessage. overlayPanel
                    // becomes the whole content view, and fatalError keeps the message 1 that
                    // follows from rebuilding the main layout.
                    String mess = msg.getData().get("message").toString();
                    if (rootLayout != null) {
                        rootLayout.setVisibility(View.INVISIBLE);
                        rootLayout.removeAllViews();
                    }
                    resultState = 3;
                    overlayPanel.addView(createStatusView(3, mess));
                    setContentView(overlayPanel);
                    (new Handler()).postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    finishWithResult(resultState);
                                }
                            }, 3000);
                    break;
                case 1007: // 显示短信验证码输入界面
                    if (loadingView != null) {
                        loadingView.clearAnimation();
                        if (qrPanel.indexOfChild(loadingView) != -1) {
                            qrPanel.removeView(loadingView);
                        }
                    }
                    // A successful code request turns the panel into code entry. The shared input
                    // is cleared for 6 digits, focus moves to key 1, the confirm button takes the
                    // get-code button's place, and the method items lose focus ability so the
                    // D-pad stays on the keypad.
                    commitButton.setVisibility(View.VISIBLE);
                    phoneInput.setText("");
                    phoneInput.setHint("请输入验证码");
                    inputDigits = "";
                    inputMode = 1;
                    qrPanel.findViewById(1).requestFocus();
                    getCodeButton.setVisibility(View.GONE);
                    if (inputMode != 0) {
                        phoneInput.setAlpha(0.5f);
                    }
                    methodPanel.findViewById(101).setFocusable(false);
                    methodPanel.findViewById(102).setFocusable(false);
                    methodPanel.findViewById(103).setFocusable(false);
                    break;
                case 1008: // 支付结果（手机支付）
                    // Server status 0000 for the SMS submission. This is shown as a submitted
                    // payment and ends with code 1 after 3 seconds.
                    resultState = 1;
                    if (payStep > 0) {
                        dimInputPanel();
                    } else {
                        dimQrPanel();
                    }
                    overlayPanel.addView(createStatusView(1, "提交成功，请等扣费通知！"));
                    (new Handler()).postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    finishWithResult(resultState);
                                }
                            }, 3000);
                    break;
                case 1010: // 支付结果（手机支付）
                    // SMS submission failed. Unlike 1008, the screen stays open and the box clears
                    // itself after 3 seconds so the user can retry.
                    resultState = 2;
                    if (payStep > 0) {
                        dimInputPanel();
                    } else {
                        dimQrPanel();
                    }
                    statusView = createStatusView(2, "提交失败，请重试！");
                    overlayPanel.addView(statusView);
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (statusView != null) {
                                overlayPanel.removeAllViews();
                                statusView = null;
                                restorePanelAlpha();
                            }
                        }
                    }, 3000);
                    break;
                case 1001: // 支付结果
                    // A polling thread saw a completed payment. The active panel is dimmed and the
                    // screen finishes with code 1 after 3 seconds.
                    resultState = 1;
                    if (payStep > 0) {
                        dimInputPanel();
                    } else {
                        dimQrPanel();
                    }
                    overlayPanel.addView(createStatusView(1, "支付成功！正在为您跳转，请稍后..."));
                    (new Handler()).postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    finishWithResult(resultState);
                                }
                            }, 3000);
                    break;
                default:
                    break;
            }

            // Every code except 1001, 1, 2, 3, 1007 and 1008 is reported with channelCode on a
            // separate thread, which keeps the network call off the main thread. This covers the
            // failure codes and any unknown code.
            if (msg.what != 1001) {
                if (msg.what != 1) {
                    if (msg.what != 2) {
                        if (msg.what != 3 && msg.what != 1007 && msg.what != 1008) {
                            Logger.info(Thread.currentThread().getName());
                            // 消息分发后会被回收，先保存what
                            final int what = msg.what;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    ReportUtil
                                            .reportError(getApplicationContext(), channelCode,
                                                    String.valueOf(what));
                                }
                            }).start();
                        }
                    }
                }
            }
        }
    };

    /**
     * 获取本对象
     */
    public static DalsaRiaPayActivity getInstance() {
        // Returns the running activity, or null before onCreate completes, after onDestroy, or
        // when startup was aborted.
        return instance;
    }

    /**
     * 短信支付界面变暗
     */
    private void dimInputPanel() {
        // Fades the SMS input panel to 10% alpha behind a status box, choosing the buttons for the
        // current inputMode. Each lookup is null-checked because views depend on the mode.
        // restorePanelAlpha is the counterpart.
        if (qrPanel.findViewWithTag("ZhiFuJinE") != null) {
            qrPanel.findViewWithTag("ZhiFuJinE").setAlpha(0.1f);
        }
        if (qrPanel.findViewWithTag("phoneNubmer") != null) {
            qrPanel.findViewWithTag("phoneNubmer").setAlpha(0.1f);
        }
        if (qrPanel.findViewWithTag("title") != null) {
            rootLayout.findViewWithTag("title").setAlpha(0.1f);
        }
        if (qrPanel.findViewWithTag("title1") != null) {
            rootLayout.findViewWithTag("title1").setAlpha(0.1f);
        }
        if (inputMode == 0) {
            if (qrPanel.findViewWithTag("getYzm") != null) {
                qrPanel.findViewWithTag("getYzm").setAlpha(0.1f);
            }
        } else {
            if (qrPanel.findViewWithTag("getYzmRetry") != null) {
                qrPanel.findViewWithTag("getYzmRetry").setAlpha(0.1f);
            }
            if (qrPanel.findViewWithTag("buttonBack") != null) {
                qrPanel.findViewWithTag("buttonBack").setAlpha(0.1f);
            }
            if (qrPanel.findViewWithTag("buttonCommit") != null) {
                qrPanel.findViewWithTag("buttonCommit").setAlpha(0.1f);
            }
        }
    }

    /**
     * 二维码界面变暗
     */
    private void dimQrPanel() {
        // Fades the amount banner, the QR image and the first view tagged title to 10% alpha
        // behind a status box. findViewWithTag returns only the first match in child order.
        if (qrPanel.findViewWithTag("erweima") != null) {
            qrPanel.findViewWithTag("erweima").setAlpha(0.1f);
        }
        if (qrPanel.findViewWithTag("ZhiFuJinE") != null) {
            qrPanel.findViewWithTag("ZhiFuJinE").setAlpha(0.1f);
        }
        if (qrPanel.findViewWithTag("title") != null) {
            qrPanel.findViewWithTag("title").setAlpha(0.1f);
        }
    }

    /**
     * 恢复界面透明度
     */
    private void restorePanelAlpha() {
        // Undoes both dim methods. The QR image and title views return to 0.7 alpha rather than
        // fully opaque, while the amount, phone field and buttons return to 1.
        if (qrPanel.findViewWithTag("ZhiFuJinE") != null) {
            qrPanel.findViewWithTag("ZhiFuJinE").setAlpha(1f);
        }
        if (qrPanel.findViewWithTag("erweima") != null) {
            qrPanel.findViewWithTag("erweima").setAlpha(0.7f);
        }
        if (qrPanel.findViewWithTag("phoneNubmer") != null) {
            qrPanel.findViewWithTag("phoneNubmer").setAlpha(1f);
        }
        if (inputMode == 0) {
            if (qrPanel.findViewWithTag("getYzm") != null) {
                qrPanel.findViewWithTag("getYzm").setAlpha(1f);
            }
        } else {
            if (qrPanel.findViewWithTag("getYzmRetry") != null) {
                qrPanel.findViewWithTag("getYzmRetry").setAlpha(1f);
            }
            if (qrPanel.findViewWithTag("buttonBack") != null) {
                qrPanel.findViewWithTag("buttonBack").setAlpha(1f);
            }
            if (qrPanel.findViewWithTag("buttonCommit") != null) {
                qrPanel.findViewWithTag("buttonCommit").setAlpha(1f);
            }
        }
        if (rootLayout.findViewWithTag("title") != null) {
            rootLayout.findViewWithTag("title").setAlpha(0.7f);
        }
        if (rootLayout.findViewWithTag("title1") != null) {
            rootLayout.findViewWithTag("title1").setAlpha(0.7f);
        }
    }

    /**
     * Restores the three panels in the same order onKeyDown uses after feedback, with overlayPanel
     * last so it stays on top. Focus returns to the agreement entry, which exists whenever the
     * agreement page could be opened.
     */
    private void closeProtocolPage() {
        webShowing = false;
        qrPanel.removeView(loadingView);
        rootLayout.removeAllViews();
        rootLayout.addView(qrPanel);
        rootLayout.addView(methodPanel);
        rootLayout.addView(overlayPanel);
        agreementItem.requestFocus();
    }

    /**
     * Posting with no delay lets the current key event finish before the activity closes with back
     * code 0.
     */
    private void cancelPay() {
        resultState = 0;
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishWithResult(resultState);
            }
        }, 0);
    }

    /**
     * Interrupts the current polling thread and forgets it. The loops check Thread.interrupted at
     * the top of each pass.
     */
    private void stopPolling() {
        if (pollThread != null) {
            pollThread.interrupt();
            pollThread = null;
        }
        if (pollTask != null) {
            pollTask.cancel();
        }
        resultShowing = false;
    }

    /**
     * Builds a 480x480 scaled QR for complainUrl, which already carries deviceEid, with its
     * caption, and starts checkout polling. The caller attaches feedbackLayout to the root.
     */
    private void showFeedback() {
        feedbackLayout = new RelativeLayout(this);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(new float[]{12, 12, 12, 12, 12, 12, 12, 12});
        drawable.setColor(Color.parseColor("#FF303133"));
        feedbackLayout.setBackgroundDrawable(drawable);
        TextView service = new TextView(this);
        service.setText("扫码反馈");
        service.setTextColor(Color.parseColor("#FFFFFFFF"));
        service.setGravity(Gravity.CENTER_HORIZONTAL);
        service.setTextSize(DisplayUtil.scale(44)
                / displayMetrics.scaledDensity);
        ImageView iv = new ImageView(this);
        Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(complainUrl,
                DisplayUtil.scale(480),
                DisplayUtil.scale(480));
        service.setGravity(Gravity.CENTER);
        iv.setImageBitmap(bitmap);
        TextView ios = new TextView(this);
        ios.setText(qrText);
        ios.setTextColor(Color.parseColor("#FFFFFFFF"));
        ios.setGravity(Gravity.CENTER_HORIZONTAL);
        ios.setTextSize(DisplayUtil.scale(32)
                / displayMetrics.scaledDensity);
        ios.setAlpha(0.5f);
        feedbackLayout.addView(service, LayoutParamsUtil.createRelative(
                238, 50, 177, 50, false));
        feedbackLayout.addView(iv, LayoutParamsUtil.createRelative(
                86, 130, 480, 480, false));
        feedbackLayout.addView(ios, LayoutParamsUtil.createRelative(
                54, 640, 546, 100, false));
        startCheckoutPolling();
    }

    /**
     * Shows the spinner, then builds and loads a WebView that is not attached yet.
     * PayWebViewClient attaches it on a clean finish or removes the spinner on error. webError is
     * reset first so an earlier failure does not block this load.
     */
    private void openProtocolPage() {
        webError = false;
        showLoadingView();
        protocolWebView = new WebView(this);
        WebSettings wSet = protocolWebView.getSettings();
        wSet.setRenderPriority(WebSettings.RenderPriority.HIGH);
        wSet.setJavaScriptEnabled(true);
        wSet.setDomStorageEnabled(true);
        wSet.setUseWideViewPort(false);
        wSet.setLoadWithOverviewMode(true);
        wSet.setSupportZoom(false);
        wSet.setBuiltInZoomControls(false);
        wSet.setSupportZoom(false);
        wSet.setAllowFileAccess(true);
        protocolWebView.setVerticalScrollBarEnabled(true);
        protocolWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        protocolWebView.setBackgroundColor(0);
        if (Build.VERSION.SDK_INT >= 19) {
            protocolWebView.evaluateJavascript("enable();", null);
        } else {
            protocolWebView.loadUrl("javascript:enable();");
        }
        protocolWebView.loadUrl(protocolUrl);
        protocolWebView.setWebViewClient(new PayWebViewClient());
    }

    private void showNetworkErrorToast() {
        Toast.makeText(this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
    }

    /**
     * Stops both QR polls through their flags before running its own loop, so only the checkout
     * loop keeps querying while feedback is shown.
     */
    private void startCheckoutPolling() {
        if (isCheckoutPolling) {
            return;
        }
        stopAlipayPolling = true;
        stopWechatPolling = true;
        isAlipayPolling = false;
        isWechatPolling = false;
        pollThread = new Thread() {
            @Override
            public void run() {
                // Loops once per second until checkoutDone. A null or empty result ends the
                // thread. code must be the Integer 0, because equals(0) compares against an
                // Integer; then status "1" shows a toast and closes the activity, while any other
                // status keeps polling. Any other code breaks out.
                while (!checkoutDone) {
                    if (Thread.interrupted()) {
                        return;
                    }
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        ThrowableExtension.printStackTrace(e);
                        return;
                    }
                    if (!NetworkUtil.isNetworkAvailable(DalsaRiaPayActivity.this)) {
                        postMessage(1006);
                        return;
                    }
                    isCheckoutPolling = true;
                    Logger.debug("+++++++getCheckoutPlain++++++++");
                    checkoutResult = queryCheckoutInfo(deviceEid,
                            md5Token);
                    if (checkoutResult == null) {
                        return;
                    }
                    if (checkoutResult.size() == 0) {
                        return;
                    }

                    if (checkoutResult.get(0).get("code").equals(0)) {
                        if (checkoutResult.get(0).get("status")
                                .equals("1")) {
                            checkoutDone = true;
                            Logger.debug("+++++++++++++++" + Thread.currentThread());
                            // 反馈提交成功，关闭页面
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(DalsaRiaPayActivity.this,
                                            "反馈提交成功", Toast.LENGTH_SHORT)
                                            .show();
                                    finish();
                                }
                            });
                        }
                        continue;
                    }
                    break;
                }
            }
        };
        pollThread.start();
    }

    /**
     * Builds the centred status box: a framed row with a 30dp check icon for type 1 or a cross for
     * any other type, followed by the text. Width is half the screen minus 130dp and height a
     * tenth of the screen; on a 1920x1080 display that is 960px minus 130dp, by 108px.
     */
    private View createStatusView(int type, String text) {
        AssetManager manager = getResources().getAssets();
        RelativeLayout.LayoutParams params;
        RelativeLayout pRlt = new RelativeLayout(this);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        pRlt.setLayoutParams(params);
        LinearLayout lLnr = new LinearLayout(this);
        params = new RelativeLayout.LayoutParams(screenWidth / 2 - NetworkUtil.dp2px(this, 130f), screenHeight / 10);
        lLnr.setLayoutParams(params);
        lLnr.setGravity(Gravity.CENTER);
        try {
            lLnr.setBackgroundDrawable(loadAssetDrawable(manager, "dangbeipay_kuang.png",
                    "dangbeipay_kuang"));
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        ImageView img = new ImageView(this);
        img.setLayoutParams(new ViewGroup.LayoutParams(NetworkUtil.dp2px(this, 30f), NetworkUtil.dp2px(this, 30f)));
        if (type == 1) {
            try {
                img.setBackgroundDrawable(loadAssetDrawable(manager, "dangbeipay_gou.png",
                        "dangbeipay_gou"));
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            try {
                img.setBackgroundDrawable(loadAssetDrawable(manager, "dangbeipay_cha.png",
                        "dangbeipay_cha"));
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        lLnr.addView(img);
        TextView status = new TextView(this);
        status.setText(text);
        status.setTextSize(NetworkUtil.getTextSize(densityDpi)
                - NetworkUtil.dp2px(this, 2f));
        status.setTextColor(Color.parseColor("#ffffff"));
        status.setPadding(NetworkUtil.dp2px(this, 10f), 0, 0, 0);
        lLnr.addView(status);
        pRlt.addView(lLnr);
        return pRlt;
    }

    /**
     * Builds a focusable pill entry whose background drawable, icon and text colour change on
     * focus. Focusing it also replaces the QR panel's hint text with complainGuide.
     */
    private RelativeLayout createMenuEntry(final String text, final String highlightIcon, final String normalIcon) {
        final GradientDrawable selectBgDrawable = new GradientDrawable();
        selectBgDrawable.setCornerRadii(new float[]{50, 50, 50, 50, 50, 50, 50, 50});
        selectBgDrawable.setColor(Color.parseColor("#26FFFFFF"));
        final RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setBackgroundDrawable(selectBgDrawable);
        final ImageView imageView = new ImageView(this);
        final TextView textView = new TextView(this);
        relativeLayout.addView(imageView, LayoutParamsUtil.createRelative(63, 30, 50, 42, false));
        relativeLayout.addView(textView, LayoutParamsUtil.createRelative(35, 0,
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, false));
        textView.setTextColor(Color.parseColor("#4DFFFFFF"));
        textView.setTextSize(DisplayUtil.scale(36) / displayMetrics.scaledDensity);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        relativeLayout.setFocusable(true);
        relativeLayout.setEnabled(true);
        setImageAsset(imageView, normalIcon);
        relativeLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    selectBgDrawable.setColor(Color.parseColor("#FFF0C41C"));
                    setImageAsset(imageView, highlightIcon);
                    textView.setTextColor(Color.parseColor("#FF333333"));
                    titleView.setText(complainGuide);
                } else {
                    selectBgDrawable.setColor(Color.parseColor("#26FFFFFF"));
                    setImageAsset(imageView, normalIcon);
                    textView.setTextColor(Color.parseColor("#4DFFFFFF"));
                }
            }
        });
        return relativeLayout;
    }

    /**
     * 查询支付状态
     *
     * @param out_trade_no 订单号
     * @param resultType   0:微信  1:支付宝
     */
    private ArrayList<HashMap<String, Object>> queryPayState(String out_trade_no, int resultType) {
        // Signs the order number with md5(out_trade_no + signKey) and posts it to the WeChat URL
        // when resultType is 0 or the Alipay URL when it is 1. The reply becomes one map:
        // ZhiFuZhuangTai defaults to "CLOSED" when trade_state is absent, and back defaults to the
        // string "null". A parse failure returns an empty list.
        String md5SignString = null;
        String resultJson = null;
        String urls = "";

        HashMap<String, String> param = new HashMap<String, String>();
        md5SignString = out_trade_no + signKey;
        param.put("out_trade_no", out_trade_no);
        param.put("sign", SignUtil.md5(md5SignString));
        param.put("dbkey", String.valueOf(dbKey));

        ArrayList<HashMap<String, Object>> infoList = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> infoMap = null;
        if (resultType == 1) { // 支付宝轮询
            urls = ApiUrls.ALIPAY_STATE_URL;
            resultJson = HttpClient.post(urls, param);
        } else if (resultType == 0) { // 微信轮询
            urls = ApiUrls.WECHAT_STATE_URL;
            resultJson = HttpClient.post(urls, param);
        }
        Logger.debug("paystate info = " + resultJson);
        JSONObject jsonObj;
        try {
            infoMap = new HashMap<String, Object>();
            jsonObj = new JSONObject(resultJson);
            Logger.debug("trade_state info = " + jsonObj.opt("trade_state"));
            infoMap.put("ZhiFuZhuangTai",
                    jsonObj.has("trade_state") ? (Object) jsonObj.opt("trade_state") : (Object) "CLOSED");
            infoMap.put("back", jsonObj.has("back") ? jsonObj.getString("back") : "null");
            infoList.add(infoMap);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        Logger.debug("getResultCode", "***********************");
        return infoList;
    }

    /**
     * Sends the encoded device id and md5 token to the checkout endpoint. The result is a one-map
     * list with code and status, or an empty list when the reply cannot be parsed or lacks status.
     */
    private ArrayList<HashMap<String, Object>> queryCheckoutInfo(String deviceEid, String md5Token) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("deviceEid", ParamEncoder.encode(deviceEid));
        param.put("md5", ParamEncoder.encode(md5Token));
        ArrayList<HashMap<String, Object>> infoList = new ArrayList<HashMap<String, Object>>();
        String resultJson = HttpClient.post(ApiUrls.CHECKOUT_URL, param);
        Logger.debug("CheckoutPlain info = " + resultJson);
        JSONObject jsonObj;
        try {
            HashMap<String, Object> infoMap = new HashMap<String, Object>();
            jsonObj = new JSONObject(resultJson);
            infoMap.put("code", jsonObj.opt("code"));
            infoMap.put("status", jsonObj.getString("status"));
            infoList.add(infoMap);
            return infoList;
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return infoList;
        }
    }

    /**
     * 请求支付信息
     */
    private ArrayList<HashMap<String, Object>> requestPayInfo(
            final String pid, String pname, String price, String pdesc, String pchannel,
            final String order, String extra, String sdkVersion, String deviceId, String versionName) {
        // The product name is cut to 30 characters; the local is named encodePid. For example, a
        // 40-character name sends and signs only its first 30 characters.
        String md5SignString = null;
        String encodePid;
        if (pname.length() > 30) {
            String substring = pname.substring(0, 30);
            encodePid = substring;
        } else {
            encodePid = pname;
        }
        HashMap<String, String> param = new HashMap<String, String>();
        StringBuilder sb = new StringBuilder();
        Logger.debug("encodePid = " + ParamEncoder.encode(encodePid) + ",decodePid = "
                + ParamEncoder.decode(ParamEncoder.encode(encodePid)));
        param.put("pid", ParamEncoder.encode(pid));
        param.put("pname", ParamEncoder.encode(encodePid));
        param.put("pdesc", ParamEncoder.encode(pdesc));
        param.put("dbkey", ParamEncoder.encode(dbKey));
        param.put("vername", ParamEncoder.encode(versionName));
        param.put("deviceid", ParamEncoder.encode(deviceId));
        param.put("appidkey", ParamEncoder.encode(payAppKey));
        param.put("total_fee", ParamEncoder.encode(price));
        param.put("sdkversion", ParamEncoder.encode(sdkVersion));
        param.put("is_contract", ParamEncoder.encode(isContract));
        sb.append("pid=").append(pid).append("&").append("pname=")
                .append(encodePid).append("&").append("pdesc=").append(pdesc)
                .append("&").append("dbkey=").append(dbKey).append("&")
                .append("vername=").append(versionName).append("&")
                .append("deviceid=").append(deviceId).append("&").append("appidkey=")
                .append(payAppKey).append("&").append("total_fee=").append(price)
                .append("&").append("sdkversion=").append(sdkVersion)
                .append("&YOUR_SIGN_SALT");
        md5SignString = sb.toString();
        param.put("sign", ParamEncoder.encode(SignUtil.md5(md5SignString)));
        param.put("order", ParamEncoder.encode(order));
        param.put("extra", ParamEncoder.encode(extra));

        param.put("pchannel", ParamEncoder.encode(pchannel));
        param.put("mac", ParamEncoder.encode(DeviceUtil.getMac(this)));
        param.put("vcode",
                ParamEncoder.encode(Build.VERSION.SDK_INT + ""));
        param.put("brand", ParamEncoder.encode(DeviceUtil.getBrand()));
        param.put("rommodel", ParamEncoder.encode(DeviceUtil.getRomModel()));
        String resultJson = "";
        ArrayList<HashMap<String, Object>> infoList = new ArrayList<HashMap<String, Object>>();
        final String time = String.valueOf(System.currentTimeMillis());
        resultJson = HttpClient.post(ApiUrls.PAY_INFO_URL, param);
        Logger.debug("getPayInfo result = " + resultJson);
        final String endTime = String.valueOf(System.currentTimeMillis());
        // HttpClient returns the string "error" for a failed request. That becomes a one-key error
        // map, which fetchPayQr treats as failure.
        if ("error".equals(resultJson)) {
            HashMap<String, Object> infoMap = new HashMap<String, Object>();
            infoMap.put("error", "网络故障，请稍后再试");
            infoList.add(infoMap);
            return infoList;
        }
        JSONObject jsonObj;
        try {
            HashMap<String, Object> infoMap = new HashMap<String, Object>();
            jsonObj = new JSONObject(resultJson);
            // The map joins the list before any field is read, so a later JSONException still
            // returns whatever was filled in, and the catch adds an error map only when parsing
            // failed outright.
            infoList.add(infoMap);
            boolean codeResult = jsonObj.has("code");
            // A negative numeric code is a server-side refusal whose msg becomes the error. A
            // missing or non-negative code counts as success and triggers the timing report.
            if (codeResult) {
                codeResult = jsonObj.getInt("code") < 0;
            }
            if (codeResult) {
                infoMap.put("error", jsonObj.get("msg"));
                return infoList;
            } else {
                final JSONArray timeArray = jsonObj.optJSONArray("time");
                // Reports the request start and end times plus the two server times from the time
                // array, on a separate thread so it does not delay the caller.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ReportUtil.reportPayTime(payAppKey,
                                    pid, order, time,
                                    "", timeArray.getString(0), timeArray.getString(1),
                                    endTime);
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }).start();

            }

            JSONObject extraJson = jsonObj.optJSONObject("extra");
            infoMap.put("extra", extraJson);
            infoMap.put("wximg", ParamEncoder.decode((String) jsonObj.opt("wximg")));
            infoMap.put("alimg", ParamEncoder.decode((String) jsonObj.opt("alimg")));
            infoMap.put("ZhiFuJinE",
                    ParamEncoder.decode((String) jsonObj.opt("Total_fee")));
            infoMap.put("ZhiFuNeiRong", ParamEncoder.decode((String) jsonObj.opt("Body")));
            infoMap.put("DingDanHao",
                    ParamEncoder.decode((String) jsonObj.opt("Out_trade_no")));
            infoMap.put("vpimg",
                    ParamEncoder.decode(String.valueOf(jsonObj.opt("vpimg"))));
            infoMap.put("pid",
                    ParamEncoder.decode(String.valueOf(jsonObj.opt("pid"))));
            // A decoded vpimg value of "0" hides the SMS method; any other value, including a
            // missing one, shows it.
            hasVpImage = !ParamEncoder.decode(String.valueOf(jsonObj
                    .optString("vpimg"))).equals("0");

            qrLayoutParams = LayoutParamsUtil
                    .createRelative(436, 0, 764, 900, false);

            // A successful map holds many keys with error set to empty. fetchPayQr relies on the
            // map having more than one entry to take the success path.
            infoMap.put("error", "");
            String wximg_str = "";
            if (jsonObj.has("wximg_str")) {
                wximg_str = jsonObj.getString("wximg_str");
            } else {
                wximg_str = jsonObj.getString("");
            }
            infoMap.put("wximg_str", wximg_str);
        } catch (JSONException e) {
            Logger.debug("e....JSONException = " + e.toString());
            ThrowableExtension.printStackTrace(e);
            if (infoList.isEmpty()) {
                HashMap<String, Object> errorMap = new HashMap<String, Object>();
                errorMap.put("error", "网络故障，请稍后再试");
                infoList.add(errorMap);
            }
        }
        return infoList;
    }

    /**
     * @param code msg.what的值
     */
    private void postMessage(int code) {
        // Sends a bare code to uiHandler; it is safe to call from worker threads because the
        // message is handled on the main thread.
        Message msg = new Message();
        msg.what = code;
        uiHandler.sendMessage(msg);
    }

    /**
     * 显示二维码
     *
     * @param bitmap 二维码图片，为空时只显示边框
     * @param title  底部提示文字
     */
    private void showQrCode(Drawable bitmap, String title) {
        // Adds four views to qrPanel without clearing it: the product name, a border image, the QR
        // image (white until a drawable is given) and the hint text kept in titleView. Both text
        // views carry the tag title.
        TextView tv = new TextView(this);
        tv.setTag("title");
        tv.setText(productName);
        tv.setTextColor(Color.parseColor("#FFFFFF"));
        tv.setAlpha(0.6f);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextSize(DisplayUtil.scale(36)
                / displayMetrics.scaledDensity);
        tv.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams params = LayoutParamsUtil.createRelative(0,
                162, 580, 47, false);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        tv.setLayoutParams(params);
        qrPanel.addView(tv);

        ImageView qrcodeBg = new ImageView(this);
        qrcodeBg.setLayoutParams(LayoutParamsUtil.createRelative(92, 245, 580, 580, false));
        setImageAsset(qrcodeBg, "dangbeipay_zxing_border_bg.png");
        qrPanel.addView(qrcodeBg);

        ImageView imageView = new ImageView(this);
        imageView.setTag("erweima");
        imageView.setLayoutParams(LayoutParamsUtil.createRelative(138, 291, 488,
                488, false));
        imageView.setBackgroundColor(Color.WHITE);
        if (bitmap != null) {
            imageView.setImageDrawable(bitmap);
        }
        qrPanel.addView(imageView);

        titleView = new TextView(this);
        titleView.setTag("title");
        titleView.setText(title);
        titleView.setTextColor(Color.parseColor("#FFFFFF"));
        titleView.setAlpha(0.3f);
        titleView.setTextSize(DisplayUtil.scale(28)
                / displayMetrics.scaledDensity);
        titleView.setGravity(Gravity.CENTER);
        titleView.setLayoutParams(LayoutParamsUtil.createRelative(88, 830, 588, 37, false));
        qrPanel.addView(titleView);
    }

    /**
     * This and the two helpers below load an asset into a view's background or image. Each stores
     * the decoded bitmap in the bitmap field and logs, rather than throws, an IOException.
     */
    private void setButtonBackground(Button button, String name) {
        try {
            bitmap = loadAssetBitmap(name);
            button.setBackgroundDrawable(new BitmapDrawable(bitmap));
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void setImageButtonBackground(ImageButton imageButton, String name) {
        try {
            bitmap = loadAssetBitmap(name);
            imageButton.setBackgroundDrawable(new BitmapDrawable(bitmap));
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void setImageAsset(ImageView imageView, String name) {
        try {
            bitmap = loadAssetBitmap(name);
            imageView.setImageBitmap(bitmap);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 显示二维码错误
     *
     * @param errorMsg 错误信息
     */
    private void postErrorMessage(String errorMsg) {
        // The text travels in the Bundle under "message", which is the key message 1004 reads.
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("message", errorMsg);
        msg.setData(bundle);
        msg.what = 1004;
        uiHandler.sendMessage(msg);
    }

    /**
     * Last checkout-poll result, written by the checkout thread each pass.
     */
    private ArrayList<HashMap<String, Object>> checkoutResult;

    /**
     * 提交手机短信支付后的网络请求
     */
    private void submitSmsCode(String pid, String order, String telnum,
                               String telcode, String userno) {
        // Runs on the confirm button's worker thread. It signs with md5(userno + signKey) and
        // posts the phone number and code. Status "0000" posts 1008 and any other status posts
        // 1010. A reply with an error field posts neither, and a parse failure posts 1010.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("pid", pid);
        param.put("order", order);
        param.put("mobile", telnum);
        param.put("code", telcode);
        param.put("user_no", userno);

        String md5SignString = userno + signKey;
        param.put("sign", SignUtil.md5(md5SignString));

        ArrayList<HashMap<String, Object>> infoList = new ArrayList<HashMap<String, Object>>();

        String payResultJson = HttpClient.post(ApiUrls.SMS_COMMIT_URL, param);
        Logger.info("sendCode info" + payResultJson);
        JSONObject jsonObj;
        HashMap<String, Object> infoMap = null;
        try {
            infoMap = new HashMap<String, Object>();
            jsonObj = new JSONObject(payResultJson);
            Object error;
            if (jsonObj.has("error")) {
                error = jsonObj.opt("error");
            } else {
                String status = jsonObj.optString("status");
                if ("0000".equals(status)) {
                    postMessage(1008);
                } else {
                    postMessage(1010);
                }
                error = "";
            }
            infoMap.put("error", error);
            infoList.add(infoMap);
            jsonObj.optString("info");
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            postMessage(1010);
        }
    }

    /**
     * 显示支付二维码（加载到二维码控件）
     *
     * @param imageUrl 图片地址
     * @param isAlipay 是否支付宝
     */
    private void loadPayQr(String imageUrl, final boolean isAlipay) {
        // Shows the cached QR for the method at once. Otherwise it shows an empty frame and
        // downloads the image, and the callback draws it only if qrLoadSeq is unchanged. For
        // example, WeChat requested at seq 5 and Alipay focused at seq 6 makes the late WeChat
        // callback return without caching. inputMode and payStep return to 0 once a QR is shown.
        Drawable d = null;
        if (isAlipay) {
            d = alipayDrawable;
        } else {
            d = wechatDrawable;
        }
        if (d == null) {
            showQrCode(null, complainGuide);
            // Captured now so the callback can tell whether another selection happened while the
            // image was downloading.
            final int seq = qrLoadSeq;
            NetworkUtil.loadImage(imageUrl, uiHandler, this, new NetworkUtil.ImageLoadListener() {
                @Override
                public void onImageLoaded(String url, Drawable bitmap) {
                    if (seq != qrLoadSeq) {
                        return;
                    }
                    if (isAlipay) {
                        alipayDrawable = bitmap;
                        showQrCode(alipayDrawable, complainGuide);
                    } else {
                        wechatDrawable = bitmap;
                        showQrCode(wechatDrawable, complainGuide);
                    }
                    // 默认输入状态取消 inputMode变成0
                    inputMode = 0;
                    payStep = 0;
                }
            });
        } else {
            showQrCode(d, complainGuide);
            inputMode = 0;
            payStep = 0;
        }
    }

    /**
     * 短信支付：请求发送验证码
     */
    private ArrayList<HashMap<String, Object>> requestSmsCode(String pid, String order, String mobile) {
        // Asks the server to text a code to the 11-digit number, using the order number as
        // user_no. The result map always holds both info and error, with the unused one set to
        // empty, because sendSmsCode reads both; zt carries the status that sendSmsCode compares
        // with "1".
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("pid", pid);
        param.put("order", order);
        param.put("mobile", mobile);
        param.put("user_no", orderNo);
        param.put("dbkey", String.valueOf(dbKey));
        param.put("appidkey", String.valueOf(payAppKey));
        param.put("pchannel", channel);
        param.put("sdkversion", "1.9.2.2");

        ArrayList<HashMap<String, Object>> infoList = new ArrayList<HashMap<String, Object>>();
        String resultJson = HttpClient.post(ApiUrls.SMS_CODE_URL, param);
        Logger.info("sms", "sms info:" + resultJson);
        JSONObject jsonObj;
        try {
            HashMap<String, Object> infoMap = new HashMap<String, Object>();
            jsonObj = new JSONObject(resultJson);
            String emptyKey;
            if (jsonObj.has("error")) {
                infoMap.put("error", jsonObj.opt("error"));
                infoMap.put("zt", "");
                emptyKey = "info";
            } else {
                infoMap.put("DingDanHao", jsonObj.opt("order_no"));
                infoMap.put("zt", jsonObj.opt("status"));
                infoMap.put("info", jsonObj.opt("info"));
                emptyKey = "error";
            }
            infoMap.put(emptyKey, "");
            infoList.add(infoMap);
            return infoList;
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return infoList;
        }
    }

    /**
     * getPayChannel 根据渠道名获取支付通道
     *
     * @param channel 渠道名
     */
    private ArrayList<HashMap<String, Object>> getPayChannel(String channel) {
        // Looks up the channel's pay route. The result is a one-map list with channel, code and
        // message, or only error; a parse failure gives an empty list.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("channel", channel);

        ArrayList<HashMap<String, Object>> infoList = new ArrayList<HashMap<String, Object>>();
        String resultJson = HttpClient.post(ApiUrls.PAY_CHANNEL_URL, param);
        JSONObject jsonObj;
        HashMap<String, Object> infoMap = null;
        try {
            infoMap = new HashMap<String, Object>();
            jsonObj = new JSONObject(resultJson);
            if (jsonObj.has("error")) {
                infoMap.put("error", jsonObj.opt("error"));
            } else {
                infoMap.put("channel", jsonObj.opt("channel"));
                infoMap.put("code", jsonObj.opt("code"));
                infoMap.put("message", jsonObj.opt("message"));
            }
            infoList.add(infoMap);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return infoList;
    }

    /**
     * 根据索引码返回并退出本Activity
     *
     * @param backCode 返回码
     */
    private void finishWithResult(int backCode) {
        // 停止轮询
        resetPollingFlags();
        // 设置返回数据
        Intent intent = getIntent();
        // The polling flags are reset first so every loop exits on its next check. The back code
        // and order number are written only when the launching Intent carried extras; otherwise
        // the result Intent has neither.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            bundle.putInt("back", backCode);
            bundle.putString("Out_trade_no", orderNo);
            intent.putExtras(bundle);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 注册网络状态监听
     */
    private void registerNetworkReceiver() {
        // Registered first in onCreate so losing the network at any point ends the screen through
        // onNetworkLost; unregistered in onDestroy.
        if (networkReceiver == null) {
            networkReceiver = new NetworkReceiver();
        }
        networkReceiver.setListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    /**
     * Called after super.onDestroy; it does nothing when registration never created a receiver.
     */
    private void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    /**
     * 初始化
     */
    private void initWindow() {
        // requestWindowFeature has to run before any setContentView, which is why onCreate calls
        // this before building layouts. Screen size and density feed createStatusView, and
        // assetManager is needed by every asset helper.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DisplayUtil.init(this);
        startTime = SystemClock.currentThreadTimeMillis();
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        densityDpi = displayMetrics.densityDpi;
        assetManager = getResources().getAssets();
    }

    /**
     * 读取Intent参数
     */
    private void readIntentExtras() {
        // Each Intent key is case-sensitive and replaces its default only when present, so missing
        // keys leave empty strings that loadAppMetaData rejects, except order, extra and
        // isContract.
        Intent intent = getIntent();

        if (intent != null && (intent.getStringExtra("PID") != null)) {
            productId = intent.getStringExtra("PID");
        }

        if (intent != null && (intent.getStringExtra("Pname") != null)) {
            productName = intent.getStringExtra("Pname");
        }
        if (intent != null && (intent.getStringExtra("Pdesc") != null)) {
            productDesc = intent.getStringExtra("Pdesc");
        }
        if (intent != null && (intent.getStringExtra("Pprice") != null)) {
            price = intent.getStringExtra("Pprice");
        }
        if (intent != null && (intent.getStringExtra("Pchannel") != null)) {
            channel = intent.getStringExtra("Pchannel");
        }
        if (intent != null && (intent.getStringExtra("order") != null)) {
            order = intent.getStringExtra("order");
        }
        if (intent != null && (intent.getStringExtra("extra") != null)) {
            extra = intent.getStringExtra("extra");
        }
        if (intent != null && (intent.getStringExtra("isContract") != null)) {
            isContract = intent.getStringExtra("isContract");
        }

        Logger.debug(productId + "--" + price + "--" + productName + "---"
                + productDesc + "----" + channel + "isContract = " + isContract);
    }

    /**
     * 初始化自定义控件
     */
    private void initLayouts() {
        // Creates the three panels in a 1200x900 design grid: methods at x 0 width 436, QR and
        // overlay at x 436 width 764. qrPanel keeps its first params object, while the
        // qrLayoutParams field is then pointed at a 436-wide object at x 0.
        rootLayout = new RelativeLayout(this);
        rootLayout.setGravity(Gravity.CENTER);
        qrPanel = new RelativeLayout(this);
        qrLayoutParams = LayoutParamsUtil
                .createRelative(436, 0, 764, 900, false);
        qrPanel.setLayoutParams(qrLayoutParams);

        overlayPanel = new RelativeLayout(this);
        overlayPanel.setLayoutParams(LayoutParamsUtil
                .createRelative(436, 0, 764, 900, false));

        methodPanel = new RelativeLayout(this);
        qrLayoutParams = LayoutParamsUtil.createRelative(0,
                0, 436, 900, false);
        methodLayoutParams = LayoutParamsUtil.createRelative(0,
                0, 436, 900, false);
        methodPanel.setLayoutParams(methodLayoutParams);
    }

    /**
     * 新建线程中加载数据并显示View
     */
    private void startInitThread() {
        // The order on this thread matters: the pay info must be loaded before message 1 builds
        // the layout, which reads the image URLs and hasVpImage. Looper.prepare lets fetchPayQr
        // create a Toast on this thread. The channel lookup runs last, so channelCode arrives
        // after the layout.
        new Thread() {

            @Override
            public void run() {
                Logger.debug("initViewAndStartThread", "initViewAndStartThread start");
                Looper.prepare();
                Logger.debug("initViewAndStartThread", "getQr start");
                fetchPayQr();
                Logger.debug("initViewAndStartThread", "getQr end");
                // 在主线程产生UI效果
                postMessage(1);
                Logger.debug("initViewAndStartThread", "initViewAndStartThread end");
                loadPayChannel();
            }

        }.start();
    }

    /**
     * 初始化appkey数据
     *
     * @return 参数有误或无网络时返回true
     */
    private boolean loadAppMetaData() {
        // 获取appkey
        try {
            // A channel from the Intent takes priority over the DALSARIA_CHANNEL metadata value.
            // An empty dbKey or payAppKey posts 1005 and returns true at once, so the
            // five-parameter and network checks are skipped.
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            dbKey = info.metaData.getString("DALSARIA_APPKEY");
            payAppKey = info.metaData.getString("DALSARIA_PAY_APPKEY");
            if (TextUtils.isEmpty(channel)) {
                channel = info.metaData.getString("DALSARIA_CHANNEL");
            }
            if (TextUtils.isEmpty(channel)) {
                Toast.makeText(this, "channel is null", Toast.LENGTH_SHORT).show();
            }
            if (TextUtils.isEmpty(dbKey) || TextUtils.isEmpty(payAppKey)) {
                postMessage(1005);
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "Acmekey is null", Toast.LENGTH_SHORT).show();
        }

        // 如果五个参数或其中某个参数为空值
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(productName) || TextUtils.isEmpty(price)
                || TextUtils.isEmpty(productDesc) || TextUtils.isEmpty(channel)) {
            postMessage(1003);
            return true;
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            postMessage(1006);
            return true;
        }
        return false;
    }

    /**
     * 获取支付渠道
     */
    private void loadPayChannel() {
        // Only a code of "0" sets channelCode; any other reply or an empty list leaves it empty,
        // which makes the MENU display do nothing.
        ArrayList<HashMap<String, Object>> payChannel = getPayChannel(channel);
        if (payChannel == null || payChannel.size() < 1) {
            Logger.debug("getPayChannel return data is null ");
            return;
        }
        if (payChannel.get(0).get("code") != null) {
            String c = payChannel.get(0).get("code").toString();
            if ("0".equals(c)) {
                channelCode = payChannel.get(0).get("channel").toString();
            }
        }
    }

    /**
     * 获取支付信息及二维码地址
     */
    private void fetchPayQr() {
        // Runs on the init thread. It notifies the callback registered on PayListener, if any,
        // requests pay info and copies the response's extra strings into fields before the layout
        // is built.
        if (PayListener.callback != null) {
            PayListener.callback.onStart();
        }

        payInfo = new ArrayList<HashMap<String, Object>>();
        deviceEid = DeviceUtil.getDeviceEid(this);
        String versionName = SignUtil.getVersionName(this);
        Logger.debug("initViewAndStartThread", "getQR(pid start");
        payInfo = requestPayInfo(productId, productName, price,
                productDesc, channel, order, extra, "1.9.2.2",
                deviceEid, versionName);
        Logger.debug("initViewAndStartThread", "getQR(pid end");

        // This local extra is the response's extra object, not the caller's extra field sent just
        // above. Converting an error-only map yields null here, so the complaint and protocol
        // fields stay unset.
        JSONObject extra = new JSONObject(payInfo.get(0)).optJSONObject("extra");
        if (extra != null) {
            complainButtonText = extra.optString("complainBtnStr");
            complainGuide = extra.optString("complainGuide");
            qrText = extra.optString("qrStr");
            complainUrl = extra.optString("complainUrl") + "&deviceEid=" + deviceEid;
            md5Token = extra.optString("md5");
            protocolUrl = extra.optString("protocol");
        }

        // A one-entry map is the error map. onFail is called, and a non-empty message is toasted
        // and shown through 1004, which also sets fatalError.
        if (payInfo.get(0).size() == 1) {
            if (PayListener.callback != null) {
                PayListener.callback.onFail();
            }
            String error = (String) payInfo.get(0).get("error");
            if (error != null && error.length() > 0) {
                Logger.info("payError: getQR: " + error);
                Toast.makeText(this, error, Toast.LENGTH_LONG).show();
                postErrorMessage(error);
                return;
            }
        } else {
            Logger.info("reList.get(0) = " + String.valueOf(payInfo.get(0))
                    + ",DingDanHao=" + orderNo);
            alipayImageUrl = payInfo.get(0).get("alimg").toString();
            Logger.debug("acme", "alimg = " + alipayImageUrl);
            orderNo = payInfo.get(0).get("DingDanHao").toString();
            productId = payInfo.get(0).get("pid").toString();
            wechatImageUrl = payInfo.get(0).get("wximg").toString();
            // onSuccess fires only when a QR drawable is already cached; on a first launch neither
            // is downloaded yet at this point.
            if (PayListener.callback != null && (wechatDrawable != null || alipayDrawable != null)) {
                PayListener.callback.onSuccess();
            }
        }
    }

    /**
     * 显示Loading
     */
    private void showLoadingView() {
        // Removes any earlier spinner and re-adds qrPanel, so repeated calls leave exactly one
        // spinner in one qrPanel.
        qrPanel.removeView(loadingView);
        rootLayout.removeView(qrPanel);
        loadingView = new ImageView(this);
        loadingView.setLayoutParams(LayoutParamsUtil.createRelative(
                14, 250, 300, 300, false));
        setImageAsset(loadingView, "dangbeipay_loading.png");
        startLoadingAnimation();
        qrPanel.addView(loadingView);
        rootLayout.addView(qrPanel);
    }

    /**
     * 开启Loading动画
     */
    private void startLoadingAnimation() {
        // One full turn every 2 seconds around the image centre, repeating without end (-1) at
        // constant speed.
        RotateAnimation animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, (float) 0.5,
                Animation.RELATIVE_TO_SELF, (float) 0.5);
        animation.setDuration(2000);
        animation.setRepeatCount(-1);
        animation.setInterpolator(new LinearInterpolator());
        loadingView.startAnimation(animation);
    }

    /**
     * 构建主界面：左侧支付方式，右侧二维码
     */
    @SuppressLint({"RtlHardcoded", "ResourceType"})
    private void showMainLayout() {
        // Rebuilds both panels from scratch each time it is called. It returns early after a fatal
        // QR error so the error screen stays.
        if (fatalError) {
            return;
        }
        if (rootLayout != null) {
            rootLayout.removeAllViews();
        }
        if (methodPanel != null) {
            methodPanel.removeAllViews();
        }
        if (qrPanel != null) {
            qrPanel.removeAllViews();
        }
        TextView title = new TextView(this);
        title.setText("支付方式");
        title.setTextColor(Color.parseColor("#FFFFFF"));
        title.setTextSize(DisplayUtil.scale(36) / displayMetrics.scaledDensity);
        title.setGravity(Gravity.CENTER);
        title.setLayoutParams(LayoutParamsUtil.createRelative(0, 23, 436, 120, false));
        methodPanel.addView(title);
        ImageView line = new ImageView(this);
        setImageAsset(line, "dangbeipay_pay_style_item_line.png");
        methodPanel.addView(line, LayoutParamsUtil.createRelative(0, 176, 436, 5, false));
        // Two items (WeChat, Alipay) or three with SMS. Item ids are 101 to 103, icons 111 to 113
        // and labels 121 to 123, matching the ids selectPayMethod and the key handlers look up.
        int itemCount = hasVpImage ? 3 : 2;
        LinearLayout itemList = new LinearLayout(this);
        itemList.setOrientation(LinearLayout.VERTICAL);
        methodPanel.addView(itemList, LayoutParamsUtil.createRelative(0, 180, -1, 284, false));
        for (int index = 0; index < itemCount; index++) {
            final RelativeLayout item = new RelativeLayout(this);
            item.setId(index + 101);
            item.setGravity(Gravity.CENTER);
            final ImageView icon = new ImageView(this);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            icon.setId(index + 111);
            final TextView label = new TextView(this);
            label.setId(index + 121);
            label.setTextSize(DisplayUtil.scale(36) / displayMetrics.scaledDensity);
            label.setTextColor(Color.WHITE);
            label.setAlpha(0.2f);
            label.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            switch (index) {
                case 0:
                    wechatItem = item;
                    label.setText("微信");
                    setImageAsset(icon, "dangbeipay_weixin_foc.png");
                    break;
                case 1:
                    alipayItem = item;
                    label.setText("支付宝");
                    setImageAsset(icon, "dangbeipay_zhifubao_nor.png");
                    break;
                case 2:
                    smsItem = item;
                    label.setText("短信");
                    setImageAsset(icon, "dangbeipay_note_foc_nor.png");
                    break;
                default:
                    break;
            }
            // Children are added as icon (index 0), label (index 1) and divider, and
            // selectPayMethod and resetMethodStyle rely on that order through getChildAt.
            itemList.addView(item, LayoutParamsUtil.createLinear(0, 0, 436, 140, false));
            item.addView(icon, LayoutParamsUtil.createRelative(111, 45, 50, 50, false));
            item.addView(label, LayoutParamsUtil.createRelative(181, 0, -2, -2, false));
            item.setEnabled(true);
            item.setFocusable(true);
            ImageView itemLine = new ImageView(this);
            setImageAsset(itemLine, "dangbeipay_pay_style_item_line.png");
            item.addView(itemLine, LayoutParamsUtil.createRelative(0, 136, 436, 5, false));
            final int position = index;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("ResourceType")
                public void onClick(View v) {
                    switch (position) {
                        case 0:
                            resetMethodStyle(alipayItem);
                            resetMethodStyle(smsItem);
                            selectPayMethod(wechatItem);
                            break;
                        case 1:
                            resetMethodStyle(wechatItem);
                            resetMethodStyle(smsItem);
                            selectPayMethod(alipayItem);
                            break;
                        case 2:
                            resetMethodStyle(wechatItem);
                            resetMethodStyle(alipayItem);
                            selectPayMethod(smsItem);
                            break;
                        default:
                            break;
                    }
                }
            });
            // Focus alone selects a method, so moving the D-pad over an item immediately switches
            // the QR code and its polling; losing focus resets the item's look.
            item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                @SuppressLint("ResourceType")
                public void onFocusChange(View view, boolean hasFocus) {
                    Logger.debug("tag", "onFocusChange");
                    if (hasFocus) {
                        selectPayMethod(view);
                        return;
                    }
                    resetMethodStyle(view);
                }
            });
            if (index == 2) {
                // 短信选项按右键或下键时，焦点移到数字键盘
                item.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // From the SMS item, Right or Down jumps to keypad key 1 and keeps the SMS
                        // item highlighted in its keypad-active style. Returning true consumes the
                        // key so default focus search does not override the jump.
                        if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)
                                && methodPanel.findViewById(103).isFocused()) {
                            qrPanel.findViewById(1).requestFocus();
                            try {
                                Bitmap noteBitmap = loadAssetBitmap("dangbeipay_note_foc_white.png");
                                icon.setImageBitmap(noteBitmap);
                                label.setTextColor(Color.WHITE);
                                label.setAlpha(1f);
                                item.setBackgroundColor(-12237240);
                                return true;
                            } catch (IOException e) {
                                ThrowableExtension.printStackTrace(e);
                                return true;
                            }
                        }
                        return false;
                    }
                });
            }
            // Tries to focus WeChat first. If focus is not taken, WeChat is selected directly so a
            // QR code and its poll still start.
            if (index == 0) {
                item.requestFocus();
                if (!item.hasFocus()) {
                    selectPayMethod(wechatItem);
                }
            }
        }
        // A method without an image URL in the pay info is hidden rather than shown with an empty
        // code.
        if (TextUtils.isEmpty(wechatImageUrl)) {
            methodPanel.findViewById(101).setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(alipayImageUrl)) {
            methodPanel.findViewById(102).setVisibility(View.GONE);
        }
        addServiceEntry();
        addAgreementEntry();
        rootLayout.addView(methodPanel);
        rootLayout.addView(qrPanel);
        rootLayout.addView(overlayPanel);
        Logger.debug("initViewAndStartThread", "addMain end");
    }

    /**
     * 联系客服入口
     */
    private void addServiceEntry() {
        // Opening feedback replaces the whole root with the feedback layout and starts checkout
        // polling; Back in onKeyDown restores the panels.
        serviceItem = createMenuEntry("联系客服", "icon_kefu_foc.png", "icon_kefu_nor.png");
        methodPanel.addView(serviceItem, LayoutParamsUtil.createRelative(48, 590, 340, 100, false));
        serviceItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showingAgreement = true;
                showFeedback();
                rootLayout.removeAllViews();
                rootLayout.addView(feedbackLayout, LayoutParamsUtil.createRelative(0, 0, 652, 790, false));
            }
        });
    }

    /**
     * 用户协议入口
     */
    private void addAgreementEntry() {
        // The agreement entry exists only when the response supplied a protocol URL. Clicking it
        // without a network shows a toast instead of opening the page.
        if (!TextUtils.isEmpty(protocolUrl)) {
            agreementItem = createMenuEntry("用户协议", "icon_xieyi_foc.png", "icon_xieyi_nor.png");
            methodPanel.addView(agreementItem, LayoutParamsUtil.createRelative(48, 720, 340, 100, false));
            agreementItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetworkUtil.isNetworkAvailable(DalsaRiaPayActivity.this)) {
                        showNetworkErrorToast();
                        return;
                    }
                    openProtocolPage();
                }
            });
        }
    }

    /**
     * 显示短信支付输入界面（手机号/验证码 + 数字键盘）
     */
    @SuppressLint({"ResourceType", "SetTextI18n"})
    private void showPhoneInputPanel() {
        // Builds the SMS panel: tip text, the shared input field, the get-code button, a ten-key
        // pad, delete and confirm. In the tip string, indices 7 to 9 and 10 to 12 are the two
        // carrier names, so only those four characters are coloured.
        TextView tip = new TextView(this);
        tip.setTag("title1");
        tip.setTextSize(DisplayUtil.scale(26) / displayMetrics.scaledDensity);
        SpannableString tipText = new SpannableString(
                "短信支付仅支持电信、联通的手机用户\n短信验证码可能与实际产品名称不同，请放心充值");
        ForegroundColorSpan telecomSpan = new ForegroundColorSpan(Color.parseColor("#e69310"));
        ForegroundColorSpan unicomSpan = new ForegroundColorSpan(Color.parseColor("#e69310"));
        tipText.setSpan(telecomSpan, 7, 9, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tipText.setSpan(unicomSpan, 10, 12, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tip.setText(tipText);
        tip.setAlpha(0.7f);
        tip.setTextColor(Color.parseColor("#c1c3c8"));
        tip.setGravity(Gravity.CENTER_HORIZONTAL);
        tip.setLayoutParams(LayoutParamsUtil.createRelative(0, 142, -2, -2, false));
        qrPanel.addView(tip);

        phoneInput = new EditText(this);
        phoneInput.setTag("phoneNubmer");
        phoneInput.setId(15);
        // TYPE_NULL with focus disabled keeps the system keyboard away; only the on-screen keys
        // and the delete button change the text.
        phoneInput.setInputType(InputType.TYPE_NULL);
        phoneInput.setHint(" 请输入手机号");
        phoneInput.setText(inputDigits);
        phoneInput.setTextSize(DisplayUtil.scale(36) / displayMetrics.scaledDensity);
        phoneInput.setTextColor(Color.WHITE);
        phoneInput.setTypeface(FontLoader.getInstance().getTypeface(assetManager, "fonts/DIN_bold.ttf"));
        phoneInput.setFocusable(false);
        try {
            bitmap = loadAssetBitmap("input_box_nor.png");
            phoneInput.setBackgroundDrawable(new BitmapDrawable(bitmap));
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        phoneInput.setPadding(30, 0, 0, 0);
        RelativeLayout.LayoutParams inputParams = LayoutParamsUtil.createRelative(0, 227, 546, 100, false);
        inputParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        qrPanel.addView(phoneInput, inputParams);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // 输入完整后焦点移到下一步按钮
                if (inputMode == 0) {
                    // A full phone entry is 13 characters (11 digits and 2 spaces) and moves focus
                    // to the get-code button, id 12. A full code is 6 digits and moves focus to
                    // confirm, id 14.
                    if (phoneInput.getText().toString().length() != 13) {
                        return;
                    }
                    qrPanel.findViewById(12).requestFocus();
                } else {
                    if (phoneInput.getText().toString().length() != 6) {
                        return;
                    }
                    qrPanel.findViewById(14).requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }
        });
        phoneInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    methodPanel.findViewById(103).requestFocus();
                }
                return false;
            }
        });

        getCodeButton = new Button(this);
        getCodeButton.setTag("getYzm");
        getCodeButton.setId(12);
        getCodeButton.setText("获取验证码");
        getCodeButton.setTextSize(DisplayUtil.scale(36) / displayMetrics.scaledDensity);
        getCodeButton.setTextColor(Color.parseColor("#ffffff"));
        getCodeButton.setGravity(Gravity.CENTER);
        getCodeButton.setPadding(0, 2, 0, 0);
        getCodeButton.setLayoutParams(LayoutParamsUtil.createRelative(109, 740, 546, 100, false));
        setButtonBackground(getCodeButton, "input_box_nor.png");
        getCodeButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setButtonBackground(getCodeButton, "btn_sure_long_foc.png");
                    getCodeButton.setTextColor(-13421773);
                } else {
                    setButtonBackground(getCodeButton, "input_box_nor.png");
                    getCodeButton.setTextColor(Color.WHITE);
                }
            }
        });
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fewer than 13 characters means fewer than 11 digits, so an error box is shown
                // for 2 seconds. Otherwise the substrings below drop the spaces at indices 3 and
                // 8; for example "138 1234 5678" becomes 13812345678.
                if (phoneInput.getText().toString().length() < 13) {
                    if (statusView == null) {
                        statusView = createStatusView(2, "请输入11位的手机号");
                        overlayPanel.addView(statusView);
                        dimInputPanel();
                    }
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (statusView != null) {
                                overlayPanel.removeAllViews();
                                statusView = null;
                                restorePanelAlpha();
                            }
                        }
                    }, 2000);
                    return;
                }
                // 去掉号码中的空格
                phoneNumber = inputDigits.substring(0, 3)
                        + inputDigits.substring(4, 8) + inputDigits.substring(9, 13);
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setLayoutParams(LayoutParamsUtil.createRelative(146, 250, 300, 300, false));
                    if (loadingView.getParent() == null) {
                        qrPanel.addView(loadingView);
                    }
                    startLoadingAnimation();
                }
                sendSmsCode();
            }
        });
        getCodeButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    methodPanel.findViewById(103).requestFocus();
                }
                return false;
            }
        });
        qrPanel.addView(getCodeButton);

        // 数字键盘：1-9 与 0
        int keyIndex = 0;
        // Rows 0 and 1 have four keys and row 2 has two, giving ten keys. Keys run 1 to 8 over the
        // first two rows and 9 in row 2, column 0; row 2, column 1 is key 0. Each key's view id
        // equals its digit, which the click handler appends.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 4 && (row != 2 || col <= 1); col++) {
                final Button key = new Button(this);
                key.setTag("button");
                String digitText;
                if (row == 2 && col == 1) {
                    key.setId(0);
                    digitText = String.valueOf(0);
                } else {
                    int number = keyIndex + 1;
                    key.setId(number);
                    digitText = String.valueOf(number);
                }
                key.setText(digitText);
                key.setTextSize(DisplayUtil.scale(50) / displayMetrics.scaledDensity);
                key.setTextColor(Color.parseColor("#ffffff"));
                key.setTypeface(FontLoader.getInstance().getTypeface(assetManager, "fonts/DIN_bold.ttf"));
                key.setGravity(Gravity.CENTER);
                key.setPadding(0, 2, 0, 0);
                // Keys sit 130 apart horizontally and 120 vertically from (137, 380); key 7, at
                // row 1 and column 2, lands at (397, 500).
                key.setLayoutParams(LayoutParamsUtil.createRelative(col * 130 + 137, row * 120 + 380, 100, 100, false));
                setButtonBackground(key, "keyboard_nor.png");
                keyIndex++;
                qrPanel.addView(key);
                key.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            setButtonBackground(key, "keyboard_foc.png");
                            key.setTextColor(-13421773);
                        } else {
                            setButtonBackground(key, "keyboard_nor.png");
                            key.setTextColor(Color.WHITE);
                        }
                    }
                });
                key.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Digits are appended only below the mode's limit, 13 characters for a
                        // phone number or 6 for a code, so extra presses are ignored.
                        if (inputMode == 0
                                ? phoneInput.getText().toString().length() < 13
                                : phoneInput.getText().toString().length() < 6) {
                            appendDigit(v.getId());
                        }
                    }
                });
                key.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Left on keys 1 or 5, the first column of the top two rows, jumps back to
                        // the SMS item. Up on the top row is consumed in phone mode and passed on
                        // in code mode.
                        if (event.getAction() == KeyEvent.ACTION_DOWN
                                && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                            if (v.getId() == 1 || v.getId() == 5) {
                                methodPanel.findViewById(103).requestFocus();
                                return true;
                            }
                        } else if (event.getAction() == KeyEvent.ACTION_DOWN
                                && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                                && (v.getId() == 1 || v.getId() == 2 || v.getId() == 3 || v.getId() == 4)) {
                            return inputMode != 1;
                        }
                        return false;
                    }
                });
            }
        }

        // The delete button, id 11, has the delete icon (id 17) laid over it; its focus listener
        // swaps both images so they look like one control.
        final ImageButton deleteButton = new ImageButton(this);
        deleteButton.setId(11);
        deleteButton.setTag("button1");
        deleteButton.setScaleType(ImageView.ScaleType.CENTER);
        deleteButton.setLayoutParams(LayoutParamsUtil.createRelative(397, 620, 230, 100, false));
        try {
            bitmap = loadAssetBitmap("time_box_nor.png");
            deleteButton.setBackgroundDrawable(new BitmapDrawable(bitmap));
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        deleteButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setImageButtonBackground(deleteButton, "time_box_foc.png");
                    setImageAsset(deleteIcon, "dangbeipay_delete_foc.png");
                } else {
                    setImageButtonBackground(deleteButton, "time_box_nor.png");
                    setImageAsset(deleteIcon, "dangbeipay_delete.png");
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In phone mode, a length of 5 or 10 means the last digit follows a space, so both
                // are removed. For example, "138 1" becomes "138"; other lengths lose one
                // character.
                if (phoneInput.getText().toString().length() > 0) {
                    // 手机号模式下连同空格一起删除
                    if (inputMode == 0
                            && (inputDigits.length() == 5 || inputDigits.length() == 10)) {
                        inputDigits = inputDigits.substring(0, inputDigits.length() - 2);
                    } else {
                        inputDigits = inputDigits.substring(0, inputDigits.length() - 1);
                    }
                    phoneInput.setText(inputDigits);
                }
            }
        });
        qrPanel.addView(deleteButton);

        deleteIcon = new ImageView(this);
        deleteIcon.setId(17);
        try {
            bitmap = loadAssetBitmap("dangbeipay_delete.png");
            deleteIcon.setImageDrawable(new BitmapDrawable(bitmap));
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        deleteIcon.setTag("button1");
        deleteIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        deleteIcon.setLayoutParams(LayoutParamsUtil.createRelative(461, 620, 100, 100, false));
        qrPanel.addView(deleteIcon);

        // Confirm shares the get-code button's position and starts hidden; message 1007 shows it
        // and hides get-code.
        commitButton = new Button(this);
        commitButton.setTag("buttonCommit");
        commitButton.setId(14);
        commitButton.setText("确认");
        commitButton.setTextSize(DisplayUtil.scale(36) / displayMetrics.scaledDensity);
        commitButton.setTextColor(Color.parseColor("#ffffff"));
        commitButton.setGravity(Gravity.CENTER);
        commitButton.setPadding(0, 2, 0, 0);
        commitButton.setLayoutParams(LayoutParamsUtil.createRelative(109, 740, 546, 100, false));
        setButtonBackground(commitButton, "input_box_nor.png");
        commitButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setButtonBackground(commitButton, "btn_sure_long_foc.png");
                    commitButton.setTextColor(-13421773);
                } else {
                    setButtonBackground(commitButton, "input_box_nor.png");
                    commitButton.setTextColor(Color.WHITE);
                }
            }
        });
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code shows a 2-second error box. Otherwise the submission runs on a
                // worker thread, and payStep is set to 1 only after submitSmsCode returns, before
                // its posted result is handled.
                if (phoneInput.getText().toString().equals("")) {
                    if (statusView == null) {
                        statusView = createStatusView(2, "验证码不能为空");
                        overlayPanel.addView(statusView);
                        dimInputPanel();
                    }
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (statusView != null) {
                                overlayPanel.removeAllViews();
                                statusView = null;
                                restorePanelAlpha();
                            }
                        }
                    }, 2000);
                    return;
                }
                new Thread() {
                    @Override
                    public void run() {
                        submitSmsCode(productId, order, phoneNumber,
                                phoneInput.getText().toString(), orderNo);
                        payStep = 1;
                    }
                }.start();
            }
        });
        qrPanel.addView(commitButton);
        commitButton.setVisibility(View.GONE);
    }

    /**
     * 请求发送短信验证码
     */
    private void sendSmsCode() {
        // Runs the code request off the main thread. An empty result posts a plain 1002, and zt
        // equal to "1" posts 1007. Any other status posts 1002 carrying info when it is non-empty
        // and otherwise error.
        new Thread() {
            @Override
            public void run() {
                ArrayList<HashMap<String, Object>> result = requestSmsCode(productId, order, phoneNumber);
                if (result.isEmpty()) {
                    uiHandler.sendEmptyMessage(1002);
                    return;
                }
                if ("1".equals(result.get(0).get("zt").toString())) {
                    Logger.info("send success");
                    uiHandler.sendEmptyMessage(1007);
                    return;
                }
                Message message = new Message();
                message.what = 1002;
                String key;
                if (!result.get(0).get("info").toString().equals("")) {
                    key = "info";
                } else {
                    key = "error";
                }
                message.obj = result.get(0).get(key).toString();
                uiHandler.sendMessage(message);
            }
        }.start();
    }

    /**
     * 支付方式选中
     *
     * @param selectView 101:微信  102:支付宝  103:短信
     */
    @SuppressLint("ResourceType")
    private void selectPayMethod(View selectView) {
        // Called on focus and on click. It bumps qrLoadSeq, clears and repaints the QR panel for
        // the chosen method, highlights the item, adds the amount banner, then shows the QR or SMS
        // panel and starts that method's poll.
        if (selectView == null) {
            return;
        }
        qrLoadSeq++;
        // Switching to a QR method discards any typed digits and stops the running poll before a
        // new one starts below.
        if (selectView.getId() == 101 || selectView.getId() == 102) {
            if (qrPanel != null) {
                qrPanel.removeAllViews();
            }
            inputDigits = "";
            stopPolling();
        }
        // The SMS panel is rebuilt when arriving from Alipay or while still in phone mode.
        // Re-selecting SMS during code entry, with inputMode 1 and lastFocusId 103, keeps the
        // panel and the typed code.
        if (selectView.getId() == 103) {
            // 从支付宝 微信 转向短信 返回第一步操作
            if (lastFocusId == 102) {
                if (qrPanel != null) {
                    qrPanel.removeAllViews();
                }
            } else {
                if (inputMode == 0) {
                    if (qrPanel != null) {
                        qrPanel.removeAllViews();
                    }
                }
            }
        }
        try {
            TextView textView;
            textView = (TextView) ((ViewGroup) selectView).getChildAt(1);
            textView.setTextColor(Color.parseColor("#FF333333"));
            textView.setAlpha(1f);

            ImageView imageView;
            imageView = (ImageView) ((ViewGroup) selectView).getChildAt(0);
            if (selectView.getId() == 101) {
                setImageAsset(imageView, "dangbeipay_weixin_foc.png");
            } else if (selectView.getId() == 102) {
                setImageAsset(imageView, "dangbeipay_zhifubao_foc.png");
            } else if (selectView.getId() == 103) {
                setImageAsset(imageView, "dangbeipay_note_foc_black.png");
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        selectView.setBackgroundColor(Color.parseColor("#FFF0C41C"));
        TextView tv = new TextView(this);
        tv.setTextColor(Color.parseColor("#ffffff"));
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextSize(DisplayUtil.scale(44)
                / displayMetrics.scaledDensity);
        tv.setTag("ZhiFuJinE");
        SpannableStringBuilder ssb = null;
        if (payInfo != null && payInfo.size() > 0) {
            if (payInfo.get(0).size() > 1) {
                ssb = new SpannableStringBuilder(
                        "支付金额："
                                + payInfo.get(0).get("ZhiFuJinE").toString()
                                + " 元");
                // The prefix before the amount is 5 characters, so the span from 5 to 5 plus the
                // amount's length colours just the amount; an amount of "9.9" gives the span 5 to
                // 8.
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFF0C41C")),
                        5, 5 + payInfo.get(0).get("ZhiFuJinE").toString().length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        tv.setText(ssb == null ? "" : ssb);
        tv.setBackgroundColor(Color.parseColor("#0dffffff"));
        tv.setLayoutParams(LayoutParamsUtil.createRelative(92, 40, 580, 110, false));
        tv.setGravity(Gravity.CENTER);
        qrPanel.addView(tv);
        if (selectView.getId() == 101) {
            loadPayQr(wechatImageUrl, false);
        }
        if (selectView.getId() == 102) {
            loadPayQr(alipayImageUrl, true);
        }
        if (selectView.getId() == 103) {
            this.payStep = 1;
            if (lastFocusId == 102) {
                showPhoneInputPanel();
            } else {
                if (inputMode == 0) {
                    showPhoneInputPanel();
                }
            }
        }
        // 开启进程轮询支付状态
        if (selectView.getId() == 101) {
            startWechatPolling();
        }
        // 开启进程轮询支付状态
        if (selectView.getId() == 102) {
            startAlipayPolling();
        }
        resultShowing = true;
        lastFocusId = selectView.getId();
    }

    /**
     * 开启轮询微信支付状态
     */
    private void startWechatPolling() {
        // Starting WeChat polling resets the count and flags the Alipay loop to stop. Each pass
        // sleeps one second, then with a network it queries, counts and checks the timeout.
        // Without a network it posts 1006 and ends.
        if (isWechatPolling) {
            return;
        }
        pollCount = 0;
        stopAlipayPolling = true;
        stopWechatPolling = false;
        isAlipayPolling = false;
        pollThread = new Thread() {
            @Override
            public void run() {
                while (!stopWechatPolling) {
                    if (Thread.interrupted()) {
                        return;
                    }
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    if (NetworkUtil.isNetworkAvailable(DalsaRiaPayActivity.this)) {
                        isWechatPolling = true;
                        payStatusList = new ArrayList<HashMap<String, Object>>();
                        payStatusList = queryPayState(orderNo, 0);
                        pollCount++;
                        checkPayTimeout();
                        if (payStatusList == null || payStatusList.size() == 0) {
                            Message m = new Message();
                            m.what = 1009;

                            Logger.debug(" paying ....");
                        } else if (!payStatusList.get(0).get("back").equals("null")) {
                            if (payStatusList.get(0).get("back").equals("null")) {
                                continue;
                            }
                            postMessage(1003);
                            break;
                        } else if (payStatusList.get(0).get("ZhiFuZhuangTai").equals("SUCCESS")) {
                            postMessage(1001);
                            break;
                        } else if (payStatusList.get(0).get("ZhiFuZhuangTai").equals(
                                "USERPAYING")
                                || payStatusList.get(0).get("ZhiFuZhuangTai").equals(
                                "NOTPAY")) {
                            Message m = new Message();
                            m.what = 1009;

                            Logger.debug(" paying ....");
                        } else if (payStatusList.get(0).get("ZhiFuZhuangTai").equals(
                                "REFUND")
                                || payStatusList.get(0).get("ZhiFuZhuangTai").equals(
                                "REFUND")
                                || payStatusList.get(0).get("ZhiFuZhuangTai").equals(
                                "CLOSED")
                                || payStatusList.get(0).get("ZhiFuZhuangTai").equals(
                                "REVOKED")
                                || payStatusList.get(0).get("ZhiFuZhuangTai").equals(
                                "PAYERROR")) {
                            postMessage(1002);
                            break;
                        }
                        continue;
                    }
                    postMessage(1006);
                    return;
                }
            }
        };
        pollThread.start();
    }

    /**
     * 开启支付宝进程轮询
     */
    private void startAlipayPolling() {
        // Mirrors the WeChat loop, with numeric status strings and its own stop flag.
        if (isAlipayPolling) {
            return;
        }
        pollCount = 0;
        stopWechatPolling = true;
        stopAlipayPolling = false;
        isWechatPolling = false;
        pollThread = new Thread() {
            @Override
            public void run() {
                while (!stopAlipayPolling) {
                    if (Thread.interrupted()) {
                        return;
                    }
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    if (NetworkUtil.isNetworkAvailable(DalsaRiaPayActivity.this)) {
                        isAlipayPolling = true;
                        payStatusList = new ArrayList<HashMap<String, Object>>();
                        payStatusList = queryPayState(orderNo, 1);
                        pollCount++;
                        checkPayTimeout();
                        if (payStatusList == null || payStatusList.size() == 0) {
                            Message m = new Message();
                            m.what = 1009;
                        } else if (!payStatusList.get(0).get("back").equals("null")) {
                            if (payStatusList.get(0).get("back").equals("null")) {
                                continue;
                            }
                            postMessage(1003);
                            break;
                        } else if (payStatusList.get(0).get("ZhiFuZhuangTai").equals("2")) {
                            postMessage(1001);
                            break;
                        } else if (payStatusList.get(0).get("ZhiFuZhuangTai").equals("1")) {
                            Message m = new Message();
                            m.what = 1009;
                        }
                        continue;
                    }
                    postMessage(1006);
                    return;
                }
            }
        };
        pollThread.start();
    }

    /**
     * Called from a polling thread after each query. At 120 polls it closes with back code 0, then
     * shows the timeout toast on the UI thread unless a toast was already shown and the last
     * status was SUCCESS.
     */
    private void checkPayTimeout() {
        Logger.debug("quitApy", "quitApy" + pollCount);
        if (pollCount >= MAX_POLL_COUNT) {
            finishWithResult(0);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!timeoutShown || !payStatusList.get(0).get("ZhiFuZhuangTai").equals("SUCCESS")) {
                        Toast.makeText(DalsaRiaPayActivity.this, "支付超时，请重新支付", Toast.LENGTH_SHORT).show();
                        timeoutShown = true;
                    }
                }
            });
        }
    }

    /**
     * Makes every loop condition fail on its next pass, covering the WeChat, Alipay and checkout
     * loops alike.
     */
    private void resetPollingFlags() {
        isCheckoutPolling = false;
        isWechatPolling = false;
        isAlipayPolling = false;
        stopWechatPolling = true;
        stopAlipayPolling = true;
        checkoutDone = true;
    }

    /**
     * The stream is closed in finally even if decoding throws; BitmapFactory returns null for data
     * it cannot decode.
     */
    private Bitmap loadAssetBitmap(String name) throws IOException {
        InputStream in = assetManager.open(name);
        try {
            return BitmapFactory.decodeStream(in, null, null);
        } finally {
            in.close();
        }
    }

    /**
     * Same pattern as loadAssetBitmap but builds a Drawable, used for the status box frame and
     * icons.
     */
    private Drawable loadAssetDrawable(AssetManager manager, String file, String name) throws IOException {
        InputStream in = manager.open(file);
        try {
            return Drawable.createFromStream(in, name);
        } finally {
            in.close();
        }
    }

    /**
     * 数字输入框，根据输入模式进行相应的 “ ”处理
     *
     * @param digit 输入的数字
     */
    private void appendDigit(int digit) {
        // In phone mode a space is inserted before the 4th and 8th digit: "138" plus 1 gives "138
        // 1", and "138 1234" plus 5 gives "138 1234 5", producing the 3-4-4 format of 13
        // characters.
        if (inputMode == 0) {
            if (inputDigits.length() == 3 || inputDigits.length() == 8) {
                inputDigits += " ";
            }
        }
        inputDigits += String.valueOf(digit);
        phoneInput.setText(inputDigits);
    }

    /**
     * 手机按钮 支付宝 微信 切换
     */
    @SuppressLint("ResourceType")
    private void resetMethodStyle(View selectView) {
        // Returns a method item to its unselected look, using the same child order as
        // selectPayMethod. Casting errors are logged rather than thrown.
        if (selectView == null) {
            return;
        }
        selectView.setBackgroundColor(Color.parseColor("#FF232325"));
        try {
            TextView textView;
            textView = (TextView) ((ViewGroup) selectView).getChildAt(1);
            textView.setTextColor(Color.parseColor("#FFFFFF"));
            textView.setAlpha(0.5f);
            ImageView imageView;
            imageView = (ImageView) ((ViewGroup) selectView).getChildAt(0);
            if (selectView.getId() == 101) {
                setImageAsset(imageView, "dangbeipay_weixin_nor.png");
            } else if (selectView.getId() == 102) {
                setImageAsset(imageView, "dangbeipay_zhifubao_nor.png");
            } else if (selectView.getId() == 103) {
                setImageAsset(imageView, "dangbeipay_note_foc_nor.png");
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Order matters here. The receiver is registered first, the window features are set before any
     * content, and fields and panels are built before validation. Validation may abort before
     * setContentView, in which case the error handler installs its own content. Only the full path
     * shows the spinner, starts the init thread and publishes instance.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registerNetworkReceiver();
        initWindow();
        readIntentExtras();
        initLayouts();
        // 设置app参数
        if (loadAppMetaData()) {
            return;
        }
        // 显示加载中
        showLoadingView();
        // 开启初始化线程
        startInitThread();
        //完成布局设置
        setContentView(rootLayout);
        Logger.debug("耗时 " + (SystemClock.currentThreadTimeMillis() - startTime) + "ms");
        instance = this;
    }

    /**
     * 页面被销毁
     */
    @Override
    protected void onDestroy() {
        // Stops the QR loops by flag and interrupts the active thread. It then recycles the last
        // decoded bitmap, drops the cached QR images and unregisters the network receiver after
        // super.onDestroy.
        stopAlipayPolling = true;
        stopWechatPolling = true;
        if (bitmap != null) {
            bitmap.recycle();
        }
        if (rootLayout != null) {
            rootLayout.removeAllViews();
        }
        wechatDrawable = null;
        alipayDrawable = null;
        if (pollThread != null) {
            pollThread.interrupt();
            pollThread = null;
        }
        if (instance != null) {
            instance = null;
        }
        super.onDestroy();
        System.gc();
        unregisterNetworkReceiver();
    }

    /**
     * 客户端按键处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in priority order. It closes the agreement page, or leaves feedback, or
        // dismisses a status box, or stops polling and cancels. Leaving feedback interrupts the
        // checkout thread and restarts the last QR poll, which is not skipped because
        // startCheckoutPolling cleared both QR flags.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webShowing) {
                closeProtocolPage();
            } else if (showingAgreement) {
                showingAgreement = false;
                rootLayout.removeAllViews();
                rootLayout.addView(qrPanel);
                rootLayout.addView(methodPanel);
                rootLayout.addView(overlayPanel);
                if (pollThread != null) {
                    pollThread.interrupt();
                }
                isCheckoutPolling = false;
                if (lastFocusId == 101) {
                    startWechatPolling();
                } else if (lastFocusId == 102) {
                    startAlipayPolling();
                }
                serviceItem.requestFocus();
            } else if (resultShowing) {
                if (statusView != null) {
                    overlayPanel.removeAllViews();
                    statusView = null;
                    if (!secondaryBack) {
                        restorePanelAlpha();
                    } else {
                        resultShowing = false;
                        secondaryBack = false;
                        qrPanel.findViewWithTag("mainButton0").setFocusable(true);
                        qrPanel.findViewWithTag("mainButton1").setFocusable(true);
                        qrPanel.findViewWithTag("mainButton2").setFocusable(true);
                    }
                } else {
                    stopPolling();
                    cancelPay();
                }
            } else {
                cancelPay();
                if (pollThread != null) {
                    pollThread.interrupt();
                    pollThread = null;
                }
            }
        }

        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Three MENU presses, each within 800 ms of the one before, show channelCode in a
            // status box for 3 seconds. Presses one and two raise the count to 2, and the third
            // resets it to 0. After a longer gap a press counts as the first again.
            if (menuPressCount == 2
                    && System.currentTimeMillis() - lastMenuTime < 800) {
                menuPressCount = 0;
                if (!TextUtils.isEmpty(channelCode)) {
                    if (payStep > 0) {
                        dimInputPanel();
                    } else {
                        dimQrPanel();
                    }
                    statusView = createStatusView(2, channelCode);
                    overlayPanel.addView(statusView);
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (statusView != null) {
                                overlayPanel.removeAllViews();
                                statusView = null;
                                restorePanelAlpha();
                            }
                        }
                    }, 3000);
                }
            } else {
                if (System.currentTimeMillis() - lastMenuTime > 800 && menuPressCount != 0) {
                    menuPressCount = 1;
                } else {
                    menuPressCount++;
                }
                lastMenuTime = System.currentTimeMillis();
            }
            Logger.info("菜单键 " + menuPressCount);
        }
        // Always returns false, so the key is reported as unhandled even after the branches above
        // have acted on it.
        return false;
    }
}
