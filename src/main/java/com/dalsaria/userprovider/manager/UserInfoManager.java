/*
 * Holds SDK-wide settings in one lazily created instance, filled by init and chainable setters. It
 * also keeps static state shared with other classes: the login result listener, the socket wsId
 * and the stack of login screens. init stores the context and keys, resets the screen stack and,
 * if no wsId is known, opens a socket only until the server sends one. LoginSocketManager later
 * puts that wsId into its QR URL. create returns the IUserInfo implementation and can set the
 * listener that LoginSocketManager calls after saving an account.
 */
package com.dalsaria.userprovider.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dalsaria.userprovider.provider.net.wan.callback.WanClientListener;
import com.dalsaria.userprovider.provider.net.wan.client.WanMessage;
import com.dalsaria.userprovider.utils.AndesUtils;
import com.dalsaria.userprovider.utils.LogUtil;
import com.dalsaria.userprovider.utils.ScreenAdapter;
import com.google.gson.Gson;

import java.util.Stack;

/**
 * 首页SDK管理类
 */
public class UserInfoManager {
    private static final String TAG = UserInfoManager.class.getSimpleName();

    /**
     * Empty until init; LoginSocketManager sends it in the QR URL and with /v1/authapp.
     */
    private String appkey = "";
    private String secretkey = "";
    public static String sChannel;
    public static String sVersion;

    /**
     * 登录页面栈
     */
    private static Stack<Activity> activityStack = new Stack<>();
    public static boolean requestDebug;
    public static UserInfoManager.LoginResultListener sLoginResultListener;
    private boolean isHomeEdgeLauncher = false;
    /**
     * Defaults to true until setShowAuthDialog changes it.
     */
    private boolean isShowAuthDialog = true;
    private Context context;
    /**
     * 隐私协议
     */
    private String privacyAgreement;
    /**
     * 服务条款
     */
    private String termsOfService;

    private boolean isBlackTheme = false;

    /**
     * Empty means unknown. It is set from the socket connect message here or by
     * LoginSocketManager, and initChatWanClient checks it before opening a connection.
     */
    private static String wsId = "";

    public UserInfoManager() {
    }

    /**
     * The nested holder creates the instance on the first getInstance call, and JVM class
     * initialization makes that creation happen once.
     */
    private static class Holder {
        @SuppressLint("StaticFieldLeak")
        private static UserInfoManager instance = new UserInfoManager();
    }

    public static UserInfoManager getInstance() {
        return UserInfoManager.Holder.instance;
    }


    /**
     * Records the channel and the app's version name, then runs the three-argument init; if the
     * version lookup throws, sVersion keeps its previous value.
     */
    public UserInfoManager init(Context context, String appkey, String secretkey, String channel) {
        sChannel = channel;
        try {
            sVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        }
        return init(context, appkey, secretkey);
    }

    private UserInfoManager init(Context context, String appkey, String secretkey) {
        // Fields are written on the instance returned by getInstance.
        UserInfoManager getInstance = UserInfoManager.getInstance();
        getInstance.context = context;
        getInstance.appkey = appkey;
        getInstance.secretkey = secretkey;
        // A fresh stack drops screens pushed before init, so closeLoginActivity will not finish
        // those.
        activityStack = new Stack<>();
        ScreenAdapter.init();
        initChatWanClient();
        return this;
    }

    public static void pushActivityStack(Activity activity) {
        // Before init the stack is the one made with the class, so an SDK screen opened that
        // early (a web page of the agreement) is tracked too.
        activityStack.push(activity);
    }

    public static void popActivityStack() {
        // Stack.pop throws EmptyStackException on an empty stack, so each pop must follow a
        // matching push.
        activityStack.pop();
    }

    /**
     * Finishes every tracked screen in push order; this loop removes none of them from the stack.
     */
    public static void closeLoginActivity() {
        if (activityStack != null && activityStack.size() > 0) {
            for (int i = 0; i < activityStack.size(); i++) {
                Activity activity = activityStack.get(i);
                activity.finish();
            }
        }
    }

    public UserInfoManager showLog(Boolean debug) {
        LogUtil.setDebug(debug);
        return this;
    }

    private void initChatWanClient() {
        //假如没有wsId那么尝试进行连接 目的为了获取wsId以供生成二维码
        if (!TextUtils.isEmpty(wsId)) {
            return;
        }
        AndesUtils.openChatClient(new WanClientListener() {

            /**
             * SDK完成初始长连请求回调
             */
            @Override
            public void onServerConnected() {

            }

            /**
             * 接收消息回调
             */
            @Override
            public void onClientMessageReceive(String cmdStr) {
                try {
                    WanMessage message = (new Gson()).fromJson(cmdStr, WanMessage.class);
                    Object data = message.getData();
                    String cmd = message.getCmd();
                    switch (cmd) {
                        case "connect":
                            WanMessage.WsData wsData = (new Gson()).fromJson(data.toString(), WanMessage.WsData.class);
                            // The id is kept in the static wsId, and the connection is closed as
                            // soon as it is stored.
                            wsId = wsData.getWs_id();
                            if (AndesUtils.getWanClient() != null) {
                                AndesUtils.closeChatClient();
                            }
                            break;

                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, e.toString());
                }
            }

            /**
             * SDK内部触发自动连接回调
             */
            @Override
            public void onReConnect(int code, String msg) {

            }
        });
    }

    /**
     * 首页SDK接口层
     */
    public IUserInfo create(Context context) {
        // Any listener set earlier stays in place.
        return new UserInfoRealiZation(context);
    }


    /**
     * 首页SDK接口层
     *
     * @param resultListener 登陆回调
     */
    public IUserInfo create(Context context, UserInfoManager.LoginResultListener resultListener) {
        // The listener is static, so the last call to create or setsLoginResultListener replaces
        // it for every caller.
        sLoginResultListener = resultListener;
        return new UserInfoRealiZation(context);
    }

    public Context getContext() {
        return context;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getSecretkey() {
        return secretkey;
    }

    public String getPrivacyAgreement() {
        return privacyAgreement;
    }

    /**
     * 隐私协议
     */
    public UserInfoManager setPrivacyAgreement(String privacyAgreement) {
        this.privacyAgreement = privacyAgreement;
        return this;
    }


    public UserInfoManager setRequestBug(Boolean debug) {
        requestDebug = debug;
        return this;
    }

    public String getTermsOfService() {
        return termsOfService;
    }

    /**
     * 服务条款
     */
    public UserInfoManager setTermsOfService(String termsOfService) {
        this.termsOfService = termsOfService;
        return this;
    }

    public UserInfoManager setShowAuthDialog(boolean showAuthDialog) {
        isShowAuthDialog = showAuthDialog;
        return this;
    }

    /**
     * LoginSocketManager checks this to decide whether a login saves the account to the local
     * file, replacing any accounts already stored.
     */
    public boolean isHomeEdgeLauncher() {
        return isHomeEdgeLauncher;
    }

    public UserInfoManager setIsHome(boolean homeEdgeLauncher) {

        isHomeEdgeLauncher = homeEdgeLauncher;
        return this;
    }

    public boolean isShowAuthDialog() {
        return isShowAuthDialog;
    }

    /**
     * 设置主题 true为黑色主题 false为白色主题
     *
     * @param blackTheme 主题
     */
    public UserInfoManager setBlackTheme(boolean blackTheme) {
        isBlackTheme = blackTheme;

        return this;
    }


    public boolean isBlackTheme() {
        return isBlackTheme;
    }

    public void setsLoginResultListener(UserInfoManager.LoginResultListener loginResultListener) {
        sLoginResultListener = loginResultListener;
    }

    public interface LoginResultListener {
        void onFailed(int code, String msg);

        void onSuccess(String token);
    }

    public static String getWsId() {
        return wsId;
    }

    /**
     * Called by LoginSocketManager when the socket reports a different ws_id; LoginSocketManager
     * calls equals on the current value, so it must not be set to null.
     */
    public static void setWsId(String wsId) {
        UserInfoManager.wsId = wsId;
    }
}
