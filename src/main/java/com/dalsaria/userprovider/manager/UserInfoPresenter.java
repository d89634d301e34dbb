/*
 * Static helpers that call the login server through LoginRequest and report through a
 * UserCallBack. Login state is a non-blank token under KEY_SELECT_TOKEN, written by
 * LoginSocketManager.loginSuccess and autoToken(String, ...). isLogin and getToken read it for the
 * requests here. changeNickName also rewrites the matching account in the DesHelper-encoded file
 * that LoginSocketManager.saveAuth writes.
 */
package com.dalsaria.userprovider.manager;

import android.text.TextUtils;

import com.dalsaria.userprovider.common.ErrorCode;
import com.dalsaria.userprovider.http.LoginRequest;
import com.dalsaria.userprovider.provider.http.entity.AutoLoginEntity;
import com.dalsaria.userprovider.provider.http.entity.ChangeNameEntity;
import com.dalsaria.userprovider.provider.http.entity.UserInfoEntity;
import com.dalsaria.userprovider.provider.http.webapi.WebApi;
import com.dalsaria.userprovider.utils.DesHelper;
import com.dalsaria.userprovider.utils.FileUtil;
import com.dalsaria.userprovider.utils.LogUtil;
import com.dalsaria.userprovider.utils.SpUtil;
import com.dalsaria.userprovider.utils.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UserInfoPresenter {
    private static final String TAG = UserInfoPresenter.class.getSimpleName();

    /**
     * A blank appkey fails at once with NOT_LOGIN and sends nothing; the other values are sent
     * only when not blank. Example: appkey "k", xtoken blank, mobile "m1", unionid blank sends
     * {appkey=k, mobile=m1}.
     */
    public static void registerUser(String appkey, String xtoken, String mobile, String unionid, UserCallBack<String> callBack) {
        if (StringUtil.isBlank(appkey)) {
            callBack.onFailed(ErrorCode.NOT_LOGIN, "appkey is null");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("appkey", appkey);
        if (!StringUtil.isBlank(xtoken)) {
            params.put("xtoken", xtoken);
        }
        if (!StringUtil.isBlank(mobile)) {
            params.put("mobile", mobile);
        }
        if (!StringUtil.isBlank(unionid)) {
            params.put("unionid", unionid);
        }

        LoginRequest.post(WebApi.createUrl("/v1/exchange_token"), params, new LoginRequest.Callback<AutoLoginEntity>() {
            @Override
            public void onSuccess(AutoLoginEntity entity) {
                // With no callback the answer is dropped; a null entity is reported as success
                // with a null token.
                if (callBack == null) return;
                if (entity != null) {
                    callBack.onSuccess(entity.getToken());
                } else {
                    callBack.onSuccess(null);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                callBack.onFailed(code, msg);
            }
        });

    }

    public static void autoToken(UserCallBack<String> callBack) {
        HashMap<String, String> params = new HashMap<>();
        // Sends the stored token, which is an empty string when none is stored; the token the
        // server returns is passed on but not saved.
        params.put("token", getToken());
        LoginRequest.get(WebApi.createUrl("/v1/autologin"), params, new LoginRequest.Callback<AutoLoginEntity>() {
            @Override
            public void onSuccess(AutoLoginEntity entity) {
                callBack.onSuccess(entity.getToken());
            }

            @Override
            public void onFailed(int code, String msg) {
                callBack.onFailed(code, msg);
            }
        });
    }

    public static void autoToken(String token, UserCallBack<String> callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        LoginRequest.get(WebApi.createUrl("/v1/autologin"), params, new LoginRequest.Callback<AutoLoginEntity>() {
            @Override
            public void onSuccess(AutoLoginEntity entity) {
                // The token that was sent, not the one the server returns, is stored as the
                // current token, and only on success.
                SpUtil.putString(SpUtil.SpKey.KEY_SELECT_TOKEN, token);
                callBack.onSuccess(entity.getToken());
            }

            @Override
            public void onFailed(int code, String msg) {
                callBack.onFailed(code, msg);
            }
        });
    }

    public static void requestUserInfo(UserCallBack<UserInfoEntity> callBack) {
        // With no stored token, it fails with NOT_LOGIN and sends no request.
        if (!isLogin()) {
            if (callBack != null) {
                callBack.onFailed(ErrorCode.NOT_LOGIN, "用户未登录");
            }
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("token", getToken());
        LoginRequest.get(WebApi.createUrl("/v1/userinfo"), params, new LoginRequest.Callback<UserInfoEntity>() {
            @Override
            public void onSuccess(UserInfoEntity entity) {
                if (entity != null) {
                    // The entity's token is replaced by the locally stored one.
                    entity.setToken(SpUtil.getString(SpUtil.SpKey.KEY_SELECT_TOKEN, ""));
                    callBack.onSuccess(entity);
                } else {
                    callBack.onFailed(0, "userinfo entity is null may be token is null");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                callBack.onFailed(code, msg);
            }
        });
    }

    public static boolean isLogin() {
        // A missing key reads as "", so a device that never logged in counts as logged out.
        return !StringUtil.isBlank(SpUtil.getString(SpUtil.SpKey.KEY_SELECT_TOKEN, ""));
    }

    public static String getToken() {
        return SpUtil.getString(SpUtil.SpKey.KEY_SELECT_TOKEN, "");
    }

    /**
     * Sends the stored token and appkey with the new nickname, sex and birthday in one POST; on
     * success the local copy is updated before the callback receives the nickname.
     */
    public static void changeNickName(final String nickName, String sex, String birthday, UserCallBack<String> callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", getToken());
        params.put("appkey", UserInfoManager.getInstance().getAppkey());
        params.put("nickname", nickName);
        params.put("sex", sex);
        params.put("birthday", birthday);
        LoginRequest.post(WebApi.createUrl("/v1/change_profile"), params, new LoginRequest.Callback<ChangeNameEntity>() {
            @Override
            public void onSuccess(ChangeNameEntity entity) {
                if (callBack == null) return;
                if (entity != null) {
                    changeLocalUserData(entity, getToken());
                    callBack.onSuccess(entity.getNickname());
                } else {
                    callBack.onSuccess(null);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                callBack.onFailed(code, msg);
            }
        });


    }

    /**
     * Reads the dbid-keyed file, decodes each entry and updates only accounts whose saved token
     * equals the given token. Nickname and head image are copied only when the server returned
     * them non-empty, and the entry is re-encoded under its dbid. Any failure is logged and
     * swallowed, so changeNickName still reports success.
     */
    private static void changeLocalUserData(ChangeNameEntity changeNameEntity, String token) {
        try {
            HashMap<String, String> userinfoMap = FileUtil.read(FileUtil.getStoragePath(UserInfoManager.getInstance().getContext()));
            for (Map.Entry<String, String> entry : userinfoMap.entrySet()) {
                UserInfoEntity entity = StringUtil.JsonStringToModel(DesHelper.getInstance().decode(entry.getValue()), UserInfoEntity.class);
                if (entity != null && token.equals(entity.getToken())) {
                    if (!TextUtils.isEmpty(changeNameEntity.getNickname()))
                        entity.setNickname(changeNameEntity.getNickname());
                    if (!TextUtils.isEmpty(changeNameEntity.getHeadimgurl()))
                        entity.setHeadimgurl(changeNameEntity.getHeadimgurl());
                    userinfoMap.put(entity.getDbid(), DesHelper.getInstance().encode(StringUtil.toJsonString(entity)));
                }
            }
            File file = FileUtil.getStoragePath(UserInfoManager.getInstance().getContext());
            // As in LoginSocketManager.saveAuth, a missing file is created before the map is
            // written back.
            if (file != null && !TextUtils.isEmpty(file.getAbsolutePath()) && !file.exists()) {
                file.createNewFile();
            }
            FileUtil.write(file, userinfoMap, false);
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        }
    }
}
