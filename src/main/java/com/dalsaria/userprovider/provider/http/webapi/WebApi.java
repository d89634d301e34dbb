/*
 * Builds https URLs for the login service. createUrl reads UserInfoManager.requestDebug on every
 * call to choose the test host or the production host, then appends a path from Login. Each path
 * is a version prefix plus an endpoint, mostly under /v1, with QR-code login under /publics.
 */
package com.dalsaria.userprovider.provider.http.webapi;

import com.dalsaria.userprovider.manager.UserInfoManager;

public class WebApi {
    private static final String API_VERSION_V1 = "/v1";
    private static final String API_VERSION_PIUBLIC = "/publics";
    public static final String SCHEME_HTTPS = "https";
    /**
     * HOST and TEST_HOST are mutable statics, so changing either alters every URL built
     * afterwards.
     */
    public static String HOST = "login-service.example";

    public static String TEST_HOST = "login-service-test.example";

    public static String TimeStamp = "https://im-service.example/timestamp?appkey=YOUR_APP_KEY";

    public static String createUrl(String path) {
        return UserInfoManager.requestDebug ? createUrl(TEST_HOST, path) : createUrl(HOST, path);
    }

    /**
     * No separator is inserted between host and path, so each path must start with a slash, as
     * every Login constant does.
     */
    private static String createUrl(String host, String path) {
        return new StringBuilder(SCHEME_HTTPS).append("://").append(host).append(path).toString();
    }

    public interface Login {


        String BIND_TRI = API_VERSION_V1 + "/wauth";//微信扫码
        String UN_BIND_TRI = API_VERSION_V1 + "/unbindtripart";//解除微信绑定

        String AUTH_APP = API_VERSION_V1 + "/authapp"; //发激活码
        String AUTO_LOGIN = API_VERSION_V1 + "/autologin"; //自动登录
        String OLD_REGISTER = API_VERSION_V1 + "/exchange_token"; //老用户注册
        String CLEAR = API_VERSION_V1 + "/clear"; //清除历史记录
        String CHANGE_PROFILE = API_VERSION_V1 + "/change_profile"; //更新个人信息
        String USER_AUTH = API_VERSION_V1 + "/userauth"; //授权是否登录
        String USER_INFO = API_VERSION_V1 + "/userinfo"; //获取用户信息
        /**
         * Uses the public prefix rather than the versioned one, so the QR-code endpoint sits
         * outside /v1.
         */
        String M_LOGIN = API_VERSION_PIUBLIC + "/qrcode";
        String POLL_LOGIN_STATE = API_VERSION_V1 + "/polling_login_state";//轮询登录状态
    }
}
