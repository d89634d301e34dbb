/*
 * Shared string constants for the login SDK: the login broadcast action and permission, the extra
 * keys that broadcast carries, and two fixed APK keys.
 */
package com.dalsaria.userprovider.manager;

/**
 * 全局管理类
 */
public class GlobalVar {


    public static final String LOGIN_SDK_STATE_RESULT="com.login.sdk.state.result";
    /**
     * Held by the receivers of a login broadcast, which carries the user's token.
     */
    public static final String LOGIN_SDK_STATE_PERMISSION="com.login.sdk.permission.STATE_RESULT";

    /**
     * 登陆广播参数
     */
    public static final class BROADCAST {
        /**
         * Extra keys for the login broadcast, for the token, the login state and a package name.
         */
        public static final String LOGIN_SDK_BROADCAST_USER_TOKEN="user_token";
        public static final String LOGIN_SDK_BROADCAST_USER_STATE="user_state";
        public static final String LOGIN_SDK_BROADCAST_PACKAGE_NAME="package_name";

    }
    /**
     * apk信道
     */
    public static final class APKFILTERKEY {
        public static final String KEY_LAUNCHER = "5F5AE7E88910F";
        public static final String KEY_GAME = "605985C1E67DF";
    }
}
