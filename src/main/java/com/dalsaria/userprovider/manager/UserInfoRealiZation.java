/*
 * Carries out the user-account operations by combining a local account file, shared preferences
 * and server calls made through UserInfoPresenter and LoginRequest. The file holds a map whose
 * values are DesHelper-encoded JSON UserInfoEntity records. The entry flagged as the launcher
 * account supplies the token for autoLogin and the id for getLauncherDbID. The selected token is
 * kept under KEY_SELECT_TOKEN in SpUtil: saveTokenForLauncher and registerOldUser write it, logout
 * removes it, and openUserManager needs it. getLauncherDbID and the background clear in
 * logOutAndUnregister both lock this instance.
 */
package com.dalsaria.userprovider.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalsaria.userprovider.common.ErrorCode;
import com.dalsaria.userprovider.http.LoginRequest;
import com.dalsaria.userprovider.http.LoginThreadPools;
import com.dalsaria.userprovider.provider.http.entity.UserInfoEntity;
import com.dalsaria.userprovider.provider.http.webapi.WebApi;
import com.dalsaria.userprovider.ui.signup.SignUpActivity;
import com.dalsaria.userprovider.ui.usermanagement.UserManageActivity;
import com.dalsaria.userprovider.utils.DesHelper;
import com.dalsaria.userprovider.utils.FileUtil;
import com.dalsaria.userprovider.utils.LogUtil;
import com.dalsaria.userprovider.utils.SpUtil;
import com.dalsaria.userprovider.utils.StringUtil;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Set;

public class UserInfoRealiZation implements IUserInfo {
    private final static String TAG = UserInfoRealiZation.class.getSimpleName();
    /**
     * Used to launch activities, show toasts and send the logout broadcast; when null, login and
     * openUserManager report failure to the global listener and logout skips the broadcast.
     */
    private Context context;

    public UserInfoRealiZation(Context context) {
        this.context = context;
    }

    /**
     * Walks stored accounts in key-set order and passes the token of the first parsable entry
     * flagged as launcher to the server check, whose result reaches the callback; entries that
     * fail to decode or parse are logged and skipped, and a null or empty map or no flagged entry
     * gives NOT_LOGIN.
     */
    @Override
    public void autoLogin(UserCallBack<String> callBack) {
        HashMap<String, String> accounts = FileUtil.read(FileUtil.getStoragePath(UserInfoManager.getInstance().getContext()));
        if (accounts != null && accounts.size() > 0) {
            Set<String> stringSet = accounts.keySet();
            for (String key : stringSet) {
                try {
                    String userJson = DesHelper.getInstance().decode(accounts.get(key));
                    UserInfoEntity userInfoEntity = StringUtil.JsonStringToModel(userJson, UserInfoEntity.class);
                    if (userInfoEntity != null && userInfoEntity.isHomeEdgeLauncher()) {
                        checkToken(userInfoEntity.getToken(), callBack);
                        // Returning here keeps the NOT_LOGIN failure below from also being sent.
                        return;
                    }
                } catch (Throwable e) {
                    LogUtil.e(TAG, e.toString());
                }
            }
        }

        callBack.onFailed(ErrorCode.NOT_LOGIN, "用户未登录");
    }

    /**
     * Relays both outcomes unchanged; callBack is used without a null check, so it must not be
     * null.
     */
    @Override
    public void changeUserName(String userName, String face, String guid, UserCallBack<String> callBack) {
        UserInfoPresenter.changeNickName(userName, face, guid, new UserCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                callBack.onSuccess(data);
            }

            @Override
            public void onFailed(int code, String msg) {
                callBack.onFailed(code, msg);
            }
        });
    }

    /**
     * Checks a caller-supplied token, whereas the public overload below lets the presenter pick
     * the token.
     */
    private void checkToken(String token, UserCallBack<String> callBack) {
        UserInfoPresenter.autoToken(token, callBack);
    }

    /**
     * A null callback is allowed and the check result is then dropped.
     */
    @Override
    public void checkToken(final UserCallBack<String> callBack) {
        UserInfoPresenter.autoToken(new UserCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                if (callBack != null) {
                    callBack.onSuccess(s);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (callBack != null) {
                    callBack.onFailed(code, msg);
                }
            }
        });
    }

    @Override
    public String getCurToken() {
        return UserInfoPresenter.getToken();
    }

    @Override
    public void getCurUserInfo(final UserCallBack<UserInfoEntity> callBack) {
        // With no callback nothing would receive the result, so no request is made.
        if (callBack == null) {
            return;
        }

        UserInfoPresenter.requestUserInfo(new UserCallBack<UserInfoEntity>() {
            @Override
            public void onSuccess(UserInfoEntity data) {
                callBack.onSuccess(data);
            }

            @Override
            public void onFailed(int code, String msg) {
                callBack.onFailed(code, msg);
            }
        });
    }

    /**
     * Same scan as autoLogin but returns the flagged entry's dbid, or an empty string when none
     * parses or is flagged.
     */
    @Override
    public synchronized String getLauncherDbID() {
        HashMap<String, String> accounts = FileUtil.read(FileUtil.getStoragePath(UserInfoManager.getInstance().getContext()));
        if (accounts != null && accounts.size() > 0) {
            Set<String> stringSet = accounts.keySet();
            for (String key : stringSet) {
                try {
                    String userJson = DesHelper.getInstance().decode(accounts.get(key));
                    UserInfoEntity userInfoEntity = StringUtil.JsonStringToModel(userJson, UserInfoEntity.class);
                    if (userInfoEntity != null && userInfoEntity.isHomeEdgeLauncher()) {
                        return userInfoEntity.getDbid();
                    }
                } catch (Throwable e) {
                    LogUtil.e(TAG, e.toString());
                }
            }
        }
        return "";
    }

    @Override
    public boolean isLogin() {
        // Logged in means the presenter's current token is neither null nor blank.
        return !StringUtil.isBlank(getCurToken());
    }

    @Override
    public void login(boolean show) {
        if (context == null) {
            if (UserInfoManager.sLoginResultListener != null) {
                UserInfoManager.sLoginResultListener.onFailed(ErrorCode.INTERFACE_ERROR, "context is null");
            }
            return;
        }
        SignUpActivity.launcher(context, show);
    }

    @Override
    public void login() {
        if (context == null) {
            if (UserInfoManager.sLoginResultListener != null) {
                UserInfoManager.sLoginResultListener.onFailed(ErrorCode.INTERFACE_ERROR, "context is null");
            }
            return;
        }
        // Same as login(show) with show fixed to false.
        SignUpActivity.launcher(context,false);
    }

    /**
     * Empties the stored account map on a pool thread under this instance's lock, then logs out at
     * once on the calling thread; logout does not wait, so the callback can fire before the file
     * is rewritten, and read or write failures are only logged.
     */
    @Override
    public void logOutAndUnregister(final UserCallBack<Boolean> callBack) {
        LoginThreadPools.fixedThreadExecutor(new Runnable() {
            @Override
            public void run() {
                synchronized (UserInfoRealiZation.this) {
                    try {
                        HashMap<String, String> userMap = FileUtil.read(FileUtil.getStoragePath(UserInfoManager.getInstance().getContext()));
                        userMap.clear();
                        FileUtil.write(FileUtil.getStoragePath(UserInfoManager.getInstance().getContext()), userMap, false);
                    } catch (Exception e) {
                        LogUtil.e(TAG, e.toString());
                    }
                }

            }
        });
        logout(callBack);
    }

    /**
     * Drops the selected token and reports success before broadcasting the logout state with this
     * app's package name.
     */
    @Override
    public void logout(final UserCallBack<Boolean> callBack) {
        SpUtil.remove(SpUtil.SpKey.KEY_SELECT_TOKEN);
        if (callBack != null) {
            callBack.onSuccess(true);
        }

        if (context == null) {
            return;
        }
        Intent intent = new Intent("com.login.sdk.state.result");
        intent.putExtra("user_state", "logout");
        intent.putExtra("package_name", context.getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    public void openUserManager() {
        if (context == null) {
            if (UserInfoManager.sLoginResultListener != null) {
                // Unlike login, this uses code 1 and clears the listener so it is notified only
                // once.
                UserInfoManager.sLoginResultListener.onFailed(1, "context is null");
                UserInfoManager.sLoginResultListener = null;
            }
            return;
        }

        // Without a selected token a toast is shown instead of opening the manager.
        if (TextUtils.isEmpty(SpUtil.getString(SpUtil.SpKey.KEY_SELECT_TOKEN, ""))) {
            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();

        } else {
            UserManageActivity.launcher(context, null, SpUtil.getString(SpUtil.SpKey.KEY_SELECT_TOKEN, ""));
        }
    }

    @Override
    public void registerOldUser(String userName, String faceUrl, String guid, final UserCallBack<String> callBack) {
        UserInfoPresenter.registerUser(UserInfoManager.getInstance().getAppkey(), userName, faceUrl, guid, new UserCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // The string returned by registration becomes the selected token before the caller
                // hears of success.
                SpUtil.putString(SpUtil.SpKey.KEY_SELECT_TOKEN, data);
                if (callBack != null) {
                    callBack.onSuccess(data);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (callBack != null) {
                    callBack.onFailed(code, msg);
                }
            }
        });
    }

    /**
     * Sends two independent GET requests: an auth call whose results are ignored, and a user-info
     * call whose entity is stamped with the token and launcher flag, encrypted and saved in the
     * account file. The selected token is stored immediately, without waiting for either request.
     */
    @Override
    public void saveTokenForLauncher(final String token) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("appkey", UserInfoManager.getInstance().getAppkey());
            params.put("action", "auth");
            LoginRequest.get(WebApi.createUrl(WebApi.Login.AUTH_APP), params, new LoginRequest.Callback<Serializable>() {
                @Override
                public void onSuccess(final Serializable entity) {
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                }
            });

            HashMap<String, String> params1 = new HashMap<>();
            params1.put("token", token);
            LoginRequest.get(WebApi.createUrl(WebApi.Login.USER_INFO), params1, new LoginRequest.Callback<UserInfoEntity>() {
                @Override
                public void onSuccess(final UserInfoEntity entity) {
                    try {
                        HashMap<String, String> accounts = FileUtil.read(FileUtil.getStoragePath(context));
                        entity.setToken(token);
                        entity.setHomeEdgeLauncher(true);
                        // Keying by dbid makes a repeat save of the same user overwrite its entry;
                        // other entries keep their launcher flag, and the scans take the first
                        // flagged one in key order.
                        accounts.put(entity.getDbid(), DesHelper.getInstance().encode(StringUtil.toJsonString(entity)));
                        File filePath = FileUtil.getStoragePath(context);
                        if (filePath != null) {
                            if (!TextUtils.isEmpty(filePath.getAbsolutePath())) {
                                FileUtil.write(filePath, accounts, false);
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, e.toString());
                    }
                    // Outside the try, so the dbid is saved even if reading or writing the file
                    // failed.
                    SpUtil.putString(SpUtil.SpKey.KEY_DB_ID, entity.getDbid());

                }

                @Override
                public void onFailed(final int errorCode, final String errorMsg) {
                }
            });
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        }
        // Runs after the requests are issued, and also when building them threw.
        SpUtil.putString(SpUtil.SpKey.KEY_SELECT_TOKEN, token);
    }

    @Override
    public void setBlackTheme(boolean darkTheme) {
        UserInfoManager.getInstance().setBlackTheme(darkTheme);
    }
}
