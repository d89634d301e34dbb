package com.dalsaria.userprovider.manager;

import com.dalsaria.userprovider.provider.http.entity.UserInfoEntity;

/**
 * 用户信息接口
 */
public interface IUserInfo {

    /**
     * 主动登陆,登陆结果可以通过请求结果回调接口监听
     */
    void login();

    /**
     * Overload of login() with a dialog flag. Like login(), it reports the result through the
     * result callback, not a return value. Until that callback fires, getCurToken() returns null
     * and isLogin() is false for a user who was not logged in.
     */
    void login(boolean dialog);

    /**
     * 获取当前用户的token,当用户未登录时返回值为null
     */
    String getCurToken();

    /**
     * 获取当前用户的信息,当用户未登录时userInfoEntity为null
     *
     * @param callBack 设置用户信息回调, callBack.onSuccess(UserInfoEntity userInfoEntity)
     */
    void getCurUserInfo(UserCallBack<UserInfoEntity> callBack);

    /**
     * 当前用户是否已登录
     *
     * @return boolean
     */
    boolean isLogin();

    /**
     * 当前用户退出登录,登陆结果可以通过请求结果回调接口监听
     *
     * @param callBack 设置是否退出登录成功; callBack.onSuccess(true) -->退出成功; callBack.onSuccess(false) -->退出失败;
     */
    void logout(UserCallBack<Boolean> callBack);

    /**
     * 当前用户退出登录和解除首页绑定,登陆结果可以通过请求结果回调接口监听
     *
     * @param callBack 设置是否退出登录成功; callBack.onSuccess(true) -->退出成功; callBack.onSuccess(false) -->退出失败;
     */
    void logOutAndUnregister(UserCallBack<Boolean> callBack);

    /**
     * 为首页保存token
     */
    void saveTokenForLauncher(String token);
    /**
     * 获取首页数据库ID
     */
    String getLauncherDbID();

    /**
     * 登录自动获取的token
     */
    void autoLogin(UserCallBack<String> callBack);

    /**
     * 设置主题
     *
     * @param isBlackTheme 主题
     */
    void setBlackTheme(boolean isBlackTheme);


    /**
     * 提供老用户token和账号登录接口
     *
     * @param appkey 应用的appkey
     * @param xtoken 第三方的token
     * @param mobile 用户手机号码
     * @param callBack 只返回登录结果
     */
    void registerOldUser(String appkey, String xtoken, String mobile, UserCallBack<String> callBack);

    /**
     * 修改用户名
     *
     */
    void changeUserName(String token, String username, String birthday, UserCallBack<String> callBack);


    /**
     * token是否已过期
     *
     */
    void checkToken(UserCallBack<String> callBack);

    /**
     * 拉起首页账号选择页
     */
    void openUserManager();

}
