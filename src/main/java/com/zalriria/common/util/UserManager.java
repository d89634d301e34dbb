package com.zalriria.common.util;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.login.LoginService;
import com.ali.auth.third.login.callback.LogoutCallback;

/**
 * The Taobao user signed in through the Ali auth QR login.
 */
public class UserManager {

    public static boolean isLogin() {
        LoginService service = MemberSDK.getService(LoginService.class);
        return service != null && service.checkSessionValid();
    }

    /** The user's nick, "" when nobody is signed in. */
    public static String getNickName() {
        Session session = getSession();
        return session == null || session.nick == null ? "" : session.nick;
    }

    /** The user's id, null when nobody is signed in. */
    public static String getUserId() {
        Session session = getSession();
        return session == null ? null : session.userid;
    }

    /** Signs the user out; the callback hears the result. */
    public static void logout(LogoutCallback callback) {
        LoginService service = MemberSDK.getService(LoginService.class);
        if (service != null) {
            service.logout(callback);
        } else if (callback != null) {
            callback.onFailure(-1, "no login service");
        }
    }

    private static Session getSession() {
        LoginService service = MemberSDK.getService(LoginService.class);
        return service == null || !service.checkSessionValid() ? null : service.getSession();
    }
}
