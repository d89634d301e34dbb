/*
 * Shows a full-screen QR code that lets a phone either change the account's login phone number or
 * bind a WeChat account, depending on a boolean intent extra that defaults to change-phone.
 * onCreate builds every view in code, starts a looping scan-bar animation, then opens a WAN chat
 * client. The server's "connect" message supplies a ws id, from which a query string is built and
 * turned into the QR target URL; that URL is fetched from the server in change-phone mode and
 * built locally in bind mode. A later "push_message" means the phone finished the flow, so the
 * screen shows a toast, closes the client and finishes; onDestroy also closes the client.
 */
package com.dalsaria.userprovider.ui.unbind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaria.edeviceid.DeviceIdProvider;
import com.dalsaria.userprovider.R;
import com.dalsaria.userprovider.common.BaseActivity;
import com.dalsaria.userprovider.http.LoginRequest;
import com.dalsaria.userprovider.manager.UserInfoManager;
import com.dalsaria.userprovider.provider.http.entity.QRCodeEntity;
import com.dalsaria.userprovider.provider.http.webapi.WebApi;
import com.dalsaria.userprovider.provider.net.wan.callback.WanClientListener;
import com.dalsaria.userprovider.provider.net.wan.client.WanMessage;
import com.dalsaria.userprovider.utils.AndesUtils;
import com.dalsaria.userprovider.utils.LogUtil;
import com.dalsaria.userprovider.utils.QRCodeUtil;
import com.dalsaria.userprovider.utils.ScreenAdapter;
import com.dalsaria.userprovider.utils.SpUtil;
import com.dalsaria.userprovider.utils.StringUtil;
import com.dalsaria.userprovider.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Describe: 更换登录手机号 和 绑定微信 的二维码界面
 */
public class UnbindActivity extends BaseActivity {

    private static final String DBID = "DBID";

    private static final String TOKEN = "TOKEN";

    /**
     * Extra key for the mode flag; initView reads it with a default of true, so an intent without
     * it opens in change-phone mode.
     */
    private static final String CHANGE_PHONE = "is_change_phone";

    /**
     * Target of showQrCode; it is created in initView, so a QR can only be shown after initView
     * has run.
     */
    private ImageView mQrCodeView;

    /**
     * One animation instance is reused for every pass of the scan bar, and its end listener
     * restarts it.
     */
    private TranslateAnimation top2bottom;

    private LinearLayout llscanning;

    /**
     * Set in initView and read later in the connect handler to choose where the QR target comes
     * from.
     */
    private boolean mIsChangePhone;

    /**
     * Dark-theme flag read in onCreate before initView, which picks text colors from it; the lower
     * hint text ignores it and always uses the dark text color.
     */
    private boolean mIsBlack;

    private final static String TAG = UnbindActivity.class.getSimpleName();

    private void initAnimation(){
        // Moves the bar straight down by the scaled 624, from a top of 183 to 807, so the 90-high
        // bar ends flush with the bottom of the 714-high QR background (183 + 714 = 897 = 807 +
        // 90).
        top2bottom = new TranslateAnimation(0f, 0f,
                0f, ScreenAdapter.scaleY(624));
        top2bottom.setDuration(1400);
        top2bottom.setRepeatCount(0);
        top2bottom.setInterpolator(new LinearInterpolator());
        top2bottom.setFillEnabled(true);
        // Fill-after holds the end position once a pass ends, until the end listener restarts the
        // bar from the top.
        top2bottom.setFillAfter(true);
        top2bottom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // With a repeat count of 0, each pass ends here and is restarted, so the loop runs
                // for as long as the view is shown; nothing else in this class cancels it.
                top2bottom.cancel();
                llscanning.startAnimation(top2bottom);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Starts the first pass, so llscanning must already exist and be added to the layout,
        // which initView does just before calling this.
        llscanning.startAnimation(top2bottom);
    }

    /**
     * Opens a WAN client whose listener drives the whole screen; onReConnect calls this again,
     * creating a new listener each time.
     */
    private void initChatWanClient(){
        AndesUtils.openChatClient(new WanClientListener() {
            @Override
            public void onClientMessageReceive(String msg) {
                try{
                    // Any parse failure, null data or null cmd throws into the catch below, which
                    // only logs, so a bad message leaves the screen unchanged.
                    WanMessage wanMessage = new Gson().fromJson(msg, WanMessage.class);
                    Object o = wanMessage.getData();
                    String cmd = wanMessage.getCmd();
                    // Commands other than the two below are ignored.
                    switch (cmd) {
                        case "connect":
                            // The untyped data is turned back into text and parsed as the connect
                            // payload that carries the ws id.
                            WanMessage.WsData wsData = new Gson().fromJson(o.toString(), WanMessage.WsData.class);
                            // Query shared by both modes, e.g. deviceid=<id>&wsid=<ws
                            // id>&token=<saved token>&appkey=<key>; the token becomes an empty
                            // string when none is saved.
                            String params = "deviceid=" + DeviceIdProvider.getDeviceId(UnbindActivity.this) + "&wsid=" +  wsData.getWs_id() + "&token="  + SpUtil.getString(SpUtil.SpKey.KEY_SELECT_TOKEN,"")+ "&appkey=" + UserInfoManager.getInstance().getAppkey();
                            if (mIsChangePhone) {//如果是更换手机号的话，则请求接口去获取二维码
                                requestLoginQR(wsData.getWs_id(), params);
                            } else {
                                // Bind mode needs no request: the QR points straight at the
                                // /v1/wauth endpoint with the same query.
                                String url = StringUtil.getUrl(WebApi.createUrl("/v1/wauth"), params);
                                // In both modes the ws id is stored on the current client before
                                // the QR is shown.
                                AndesUtils.getWanClient().setWsId(wsData.getWs_id());
                                showQrCode(url);
                            }
                            break;
                        case "push_message":
                            // The action inside the push payload names which flow finished.
                            String push_message = new Gson().fromJson(o.toString(), WanMessage.PushMsg.class).getData().getAction();
                            if (push_message.equals("mchmobile")) {
                                ToastUtil.showToast(UnbindActivity.this, "手机号更新成功");
                            } else if (push_message.equals("bindtripart")) {
                                ToastUtil.showToast(UnbindActivity.this, "绑定微信成功");
                            }
                            // Every action, including unknown ones, closes the client and
                            // finishes; only the two known actions show a toast.
                            AndesUtils.closeChatClient();
                            UnbindActivity.this.finish();
                            break;
                    }
                }catch (Exception e){
                    LogUtil.e(TAG,e.toString());
                }
            }

            @Override
            public void onServerConnected() {
                LogUtil.d("login_sdk","onServerConnected: ");
            }

            @Override
            public void onReConnect(int code, String msg) {
                // Reconnecting closes the old client and opens a fresh one with a new listener.
                // This repeats on every reconnect callback, with no retry limit, until the screen
                // is destroyed.
                if(AndesUtils.getWanClient() != null){
                    AndesUtils.closeChatClient();
                }
                // Checked after closing, so a callback that arrives after onDestroy leaves no
                // client open.
                if (!isDestroyed()) {
                    initChatWanClient();
                }
            }
        });
    }

    private void initConnect() {
        initChatWanClient();
    }


    /**
     * Builds all views at fixed design coordinates scaled by ScreenAdapter: texts and an image on
     * the left; the QR background, QR view, hint and scan bar on the right. It reads the mode
     * extra first, because the title texts set at the end depend on it, and ends by starting the
     * scan animation.
     */
    private void initView(FrameLayout frameLayout) {
        mIsChangePhone = getIntent().getBooleanExtra(CHANGE_PHONE, true);
        TextView title = new TextView(this);
        title.setTextColor(getResources().getColor(mIsBlack ? R.color.alpha_87_FFFFFF : R.color.alpha_87_000000));
        ScreenAdapter.scaleTxtSize(title, 60);
        FrameLayout.LayoutParams title_param = new FrameLayout.LayoutParams(ScreenAdapter.scaleX(941), FrameLayout.LayoutParams.WRAP_CONTENT);
        title_param.topMargin = ScreenAdapter.scaleY(193);
        title_param.leftMargin = ScreenAdapter.scaleX(100);
        title.setGravity(Gravity.CENTER);
        frameLayout.addView(title, title_param);

        TextView subtitle = new TextView(this);
        subtitle.setTextColor(getResources().getColor(mIsBlack ? R.color.alpha_54_FFFFFF : R.color.alpha_54_000000));
        ScreenAdapter.scaleTxtSize(subtitle, 32);
        FrameLayout.LayoutParams subtitle_param = new FrameLayout.LayoutParams(ScreenAdapter.scaleX(941), FrameLayout.LayoutParams.WRAP_CONTENT);
        subtitle_param.topMargin = ScreenAdapter.scaleY(286);
        subtitle_param.leftMargin = ScreenAdapter.scaleX(100);
        subtitle.setGravity(Gravity.CENTER);
        frameLayout.addView(subtitle, subtitle_param);

        ImageView logo = new ImageView(this);
        logo.setImageResource(R.drawable.login_sdk_bind);
        logo.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams logo_param = new FrameLayout.LayoutParams(ScreenAdapter.scaleX(623), ScreenAdapter.scaleY(502));
        logo_param.topMargin = ScreenAdapter.scaleY(380);
        logo_param.leftMargin = ScreenAdapter.scaleX(259);
        frameLayout.addView(logo, logo_param);

        ImageView qr_img_bg = new ImageView(this);
        qr_img_bg.setImageResource(R.drawable.login_sdk_qr_bg2);
        qr_img_bg.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams qr_bg_param = new FrameLayout.LayoutParams(ScreenAdapter.scaleX(634), ScreenAdapter.scaleY(714));
        qr_bg_param.topMargin = ScreenAdapter.scaleY(183);
        qr_bg_param.leftMargin = ScreenAdapter.scaleX(1135);
        frameLayout.addView(qr_img_bg, qr_bg_param);

        // The QR view is square and uses the vertical scale for both sides.
        int qr_size = ScreenAdapter.scaleY(560);
        mQrCodeView = new ImageView(this);
        FrameLayout.LayoutParams qr_code_param = new FrameLayout.LayoutParams(qr_size, qr_size);
        qr_code_param.topMargin = ScreenAdapter.scaleY(220);
        qr_code_param.leftMargin = ScreenAdapter.scaleX(1172);
        frameLayout.addView(mQrCodeView, qr_code_param);

        TextView sub_title = new TextView(this);
        sub_title.setTextColor(getResources().getColor(R.color.alpha_87_000000));
        ScreenAdapter.scaleTxtSize(sub_title, 40);
        FrameLayout.LayoutParams sub_title_param = new FrameLayout.LayoutParams(ScreenAdapter.scaleX(540), FrameLayout.LayoutParams.WRAP_CONTENT);
        sub_title_param.topMargin = ScreenAdapter.scaleY(785);
        sub_title_param.leftMargin = ScreenAdapter.scaleX(1182);
        sub_title.setGravity(Gravity.CENTER);
        frameLayout.addView(sub_title, sub_title_param);
        sub_title.setText("请使用手机扫码");


        // Scan bar: an 80-high gradient strip above a 10-high solid line, stacked in a 600 by 90
        // container placed at the top edge of the QR background (top 183).
        llscanning = new LinearLayout(this);
        View view = new View(this);
        View view1 = new View(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenAdapter.scaleX(600), ScreenAdapter.scaleY(90));
        layoutParams.leftMargin = ScreenAdapter.scaleX(1152);
        layoutParams.topMargin = ScreenAdapter.scaleY(183);
        llscanning.setLayoutParams(layoutParams);
        llscanning.setOrientation(LinearLayout.VERTICAL);

        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenAdapter.scaleY(80)));
        // The first color has no alpha byte, so it is fully transparent, and 0x80 is about half
        // opacity; the strip fades in toward the solid line below it.
        view.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x2FA0E3,0x802FA0E3}));
        view1.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenAdapter.scaleY(10)));
        view1.setBackgroundColor(getResources().getColor(R.color.FF2FA0E3));
        llscanning.addView(view);
        llscanning.addView(view1);

        // Added last, so it draws above the QR image.
        frameLayout.addView(llscanning);


        if (mIsChangePhone) {
            title.setText("手机扫码，快速更换手机号");
            subtitle.setText("更换后请使用新的手机号进行登录");
        } else {
            title.setText("微信扫码，快速绑定微信账号");
            subtitle.setText("绑定后可以使用微信登录当前账号");
        }

        // Must follow the addView above, since it starts the animation on llscanning.
        initAnimation();
    }


    /**
     * @param context 启动类
     * @param dbid    设备唯一ID
     * @param token   用户token
     */
    public static void launcher(Context context, String dbid, String token, boolean is_change_phone) {
        // A null context is ignored without error.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, UnbindActivity.class);
        // Starting from a non-Activity context, such as an application or service context, needs
        // the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(TOKEN, token);
        intent.putExtra(DBID, dbid);
        intent.putExtra(CHANGE_PHONE, is_change_phone);
        context.startActivity(intent);
    }



    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the background and the views are built, because both pick resources from it.
        mIsBlack = UserInfoManager.getInstance().isBlackTheme();
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setBackground(getResources().getDrawable(mIsBlack ? R.drawable.b_login_sdk_bg_default : R.drawable.login_sdk_bg_defult));
        frameLayout.setClipChildren(false);
        frameLayout.setClipToPadding(false);
        setContentView(frameLayout);
        // initView must run before initConnect: it sets the mode flag and creates mQrCodeView,
        // both of which the connect message handler uses.
        initView(frameLayout);
        initConnect();


    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the client opened in onCreate; the isDestroyed check in onReConnect keeps it from
        // being reopened afterwards.
        AndesUtils.closeChatClient();
    }


    /**
     * 接口请求  返回Url
     */
    private void requestLoginQR(final String ws_id, final String params) {
        HashMap<String, String> map = new HashMap<>();
        // This action value matches the push action that later reports a finished phone change.
        map.put("action", "mchmobile");
            // Asks the server for the change-phone QR target; on failure, or when the answer has
            // no URL, the QR falls back to a fixed change-phone page, so both callbacks end by
            // showing a QR with the same query appended.
            LoginRequest.get(WebApi.createUrl("/publics/qrcode"), map,
                    new LoginRequest.Callback<QRCodeEntity>() {
                        @Override
                        public void onFailed(int code, String msg) {
                            // The ws id is stored on the client in both callbacks before the QR is
                            // shown, as in bind mode.
                            AndesUtils.getWanClient().setWsId(ws_id);
                            showQrCode(StringUtil.getUrl("https://f.vendor.example/login/change_phone.html", params));
                        }

                        @Override
                        public void onSuccess(final QRCodeEntity entity) {
                            AndesUtils.getWanClient().setWsId(ws_id);
                            if(entity != null && entity.getUrl() != null){
                                showQrCode(StringUtil.getUrl(entity.getUrl(), params));
                            }else{
                                showQrCode(StringUtil.getUrl("https://f.vendor.example/login/change_phone.html", params));
                            }
                        }
                    });
    }

    private void showQrCode(final String url) {
        // Posting to the main looper lets this be called from the socket and request callbacks on
        // any thread; the bitmap is built inside the posted task, so on the main thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> mQrCodeView.setImageBitmap(QRCodeUtil.createQRCodeBitmap(url, ScreenAdapter.scaleX(560), ScreenAdapter.scaleY(560))));
    }
}
