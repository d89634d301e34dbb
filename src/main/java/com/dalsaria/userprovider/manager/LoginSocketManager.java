/*
 * Drives a QR-code login. The constructor asks the presenter for the QR entity and starts polling
 * the login state, keyed by a random authid. Separately, openSocket opens a socket that can
 * deliver the token directly. generateQrUrl builds the URL from the QR entity plus the device id,
 * the shared wsId and the authid, so it runs again when either the entity or a new wsId arrives. A
 * token from a socket push or from polling goes through loginSuccess, which stores it where
 * UserInfoPresenter reads login state. Polling runs on the main looper and stops on socket
 * connect, on a token, on closeSocket, or after 151 requests.
 */
package com.dalsaria.userprovider.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalsaria.edeviceid.DeviceIdProvider;
import com.dalsaria.userprovider.http.LoginRequest;
import com.dalsaria.userprovider.provider.http.entity.QRCodeEntity;
import com.dalsaria.userprovider.provider.http.entity.UserInfoEntity;
import com.dalsaria.userprovider.provider.http.webapi.WebApi;
import com.dalsaria.userprovider.provider.net.wan.callback.WanClientListener;
import com.dalsaria.userprovider.provider.net.wan.client.WanMessage;
import com.dalsaria.userprovider.ui.commend.CommendContract;
import com.dalsaria.userprovider.ui.commend.CommendPresenter;
import com.dalsaria.userprovider.utils.AndesUtils;
import com.dalsaria.userprovider.utils.AuthIdUtil;
import com.dalsaria.userprovider.utils.DesHelper;
import com.dalsaria.userprovider.utils.FileUtil;
import com.dalsaria.userprovider.utils.LogUtil;
import com.dalsaria.userprovider.utils.SpUtil;
import com.dalsaria.userprovider.utils.StringUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class LoginSocketManager implements CommendContract.ISignUpView {
    private static final String TAG = LoginSocketManager.class.getSimpleName();
    private Context context;
    private ILoginSocket iLoginSocket;
    /**
     * Random 16-character id put into the QR URL and sent with every poll, tying a login found by
     * polling to this manager.
     */
    private String authid;
    private QRCodeEntity entity;
    private CommendPresenter presenter;

    /**
     * 定时轮询逻辑
     */
    private Handler mHandler;
    private Runnable runnable;
    /**
     * Written by the socket listener when the server confirms the connection and read by the poll
     * runnable on the main looper; once true, the next tick cancels polling.
     */
    private volatile boolean isSocketConnect = false;
    /**
     * Number of state requests sent since startPollingLoginStatus; polling ends right after the
     * request that brings it to 151.
     */
    private int pollCount;

    /**
     * No QR request, handler or polling is set up with this constructor.
     */
    public LoginSocketManager() {
    }

    public LoginSocketManager(Context context, ILoginSocket iLoginSocket) {
        this.context = context;
        // The authid must exist before polling starts, because each poll request sends it.
        authid = AuthIdUtil.getRandomString(16);

        presenter = new CommendPresenter(this);
        presenter.requestLoginQR("login");

        // Poll ticks and QR regeneration triggered by socket messages all run on the main thread
        // through this handler.
        mHandler = new Handler(Looper.getMainLooper());
        startPollingLoginStatus();

        this.iLoginSocket = iLoginSocket;
    }

    /**
     * Works like the two-argument constructor, but the redirect is URL-encoded as UTF-8 before the
     * QR request; if encoding throws, the raw value is sent.
     */
    public LoginSocketManager(Context context, ILoginSocket iLoginSocket, String redirect) {

        try {
            redirect = URLEncoder.encode(redirect, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        this.context = context;

        authid = AuthIdUtil.getRandomString(16);

        presenter = new CommendPresenter(this);
        presenter.requestLoginQR("login", redirect);

        mHandler = new Handler(Looper.getMainLooper());
        startPollingLoginStatus();

        this.iLoginSocket = iLoginSocket;
    }


    /**
     * 开始socket连接
     */
    public void openSocket() {
        initChatWanClient();
    }

    /**
     * 关闭Socket连接
     */
    public void closeSocket() {
        // Closes the socket client held by AndesUtils, which UserInfoManager also opens, then
        // cancels any pending poll tick.
        if (AndesUtils.getWanClient() != null) {
            AndesUtils.closeChatClient();
        }
        closePoll();
    }

    private void generateQrUrl() {
        // 二维码信息尚未返回时,等待onRequestLoginQR再生成
        if (entity == null) {
            return;
        }
        // Every value is read at call time, so a wsId changed by the socket connect message
        // appears in the rebuilt URL.
        String param = "deviceid=" + DeviceIdProvider.getDeviceId(context) + "&wsid=" + UserInfoManager.getWsId() + "&authid=" +
                authid + "&appkey=" + UserInfoManager.getInstance().getAppkey();

        try {
            // getInt throws when the launcher-mode setting is absent; the whole expression then
            // aborts before the +=, so neither jump_from nor mac is appended.
            param += "&jump_from=" + Settings.Global.getInt(UserInfoManager.getInstance().getContext().getContentResolver(),
                    "leradlauncher.launchermode.id")
                    + "&mac=" + Settings.Global.getString(UserInfoManager.getInstance().getContext().getContentResolver(),
                    "leradlauncher.launchersocket.key");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // Joins the server's base URL with the query built here, and the listener receives the
        // full string.
        String qrUrl = StringUtil.getUrl(entity.getUrl(), param);

        if (iLoginSocket != null) {
            iLoginSocket.onGetLoginQr(qrUrl);
        }
    }

    private void initChatWanClient() {
        AndesUtils.openChatClient(new WanClientListener() {

            /**
             * SDK完成初始长连请求回调
             */
            @Override
            public void onServerConnected() {
                LogUtil.d(TAG, "onServerConnected: ");
            }

            /**
             * 接收消息回调
             */
            @Override
            public void onClientMessageReceive(String cmdStr) {
                try {
                    // The message is parsed into cmd and data, then data is parsed again into the
                    // shape for that cmd. Malformed JSON or a null cmd throws and is only logged;
                    // unknown cmds are ignored.
                    WanMessage message = (new Gson()).fromJson(cmdStr, WanMessage.class);
                    Object data = message.getData();
                    String cmd = message.getCmd();
                    switch (cmd) {
                        case "connect":
                            // Once connected, a login can arrive as a push, so the next poll tick
                            // stops polling.
                            isSocketConnect = true;
                            WanMessage.WsData connectDate = (new Gson()).fromJson(data.toString(), WanMessage.WsData.class);
                            // Only a changed ws_id rebuilds the QR URL, and the rebuild is posted
                            // to the main looper.
                            if (!UserInfoManager.getWsId().equals(connectDate.getWs_id())) {
                                UserInfoManager.setWsId(connectDate.getWs_id());
                                mHandler.post(() -> generateQrUrl());
                            }
                            AndesUtils.getWanClient().setWsId(connectDate.getWs_id());
                            break;
                        case "push_message":
                            WanMessage.PushMsg pushMessage = (new Gson()).fromJson(data.toString(), WanMessage.PushMsg.class);
                            // A pushed token takes the same path as a token found by polling.
                            loginSuccess(pushMessage.getData().getToken());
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
                // On reconnect, the old client is closed and a new one is opened with a fresh
                // listener of the same kind.
                if (AndesUtils.getWanClient() != null) {
                    AndesUtils.closeChatClient();
                }
                initChatWanClient();
            }
        });
    }

    @Override
    public void onRequestLoginQR(QRCodeEntity entity, String msg) {
        // A null entity means the QR request failed: msg is shown as a toast and no URL is built.
        if (entity != null) {
            this.entity = entity;
            generateQrUrl();
        } else {
            showToast(msg);
        }
    }

    @Override
    public void onRequestLoginState(String token) {
        // An empty token means the login is not done yet, so polling continues; a token ends
        // polling.
        if (!TextUtils.isEmpty(token)) {
            loginSuccess(token);
            closePoll();
        }
    }

    /**
     * Notifies the listener, saves the account on disk in home-launcher mode, and stores the token
     * under KEY_SELECT_TOKEN, which UserInfoPresenter.isLogin and getToken read.
     */
    private void loginSuccess(String token) {

        if (iLoginSocket != null) {
            iLoginSocket.onGetLoginSuccessInfo(token);
        }
        if (UserInfoManager.getInstance().isHomeEdgeLauncher()) {
            saveAuth(token);
        }

        SpUtil.putString(SpUtil.SpKey.KEY_SELECT_TOKEN, token);
    }


    private void showToast(String msg) {
        // Null or empty messages show nothing.
        if (null != msg && msg.length() > 0) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends two independent GET requests: /v1/authapp, whose answer is ignored, and /v1/userinfo,
     * whose answer is saved. The file maps each dbid to the user entity as JSON encoded by
     * DesHelper.
     */
    private void saveAuth(final String token) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("appkey", UserInfoManager.getInstance().getAppkey());
            map.put("action", "auth");
            LoginRequest.get(WebApi.createUrl("/v1/authapp"), map, new LoginRequest.Callback<Serializable>() {
                @Override
                public void onSuccess(Serializable entity) {
                }

                @Override
                public void onFailed(int code, String msg) {
                }
            });
            HashMap<String, String> param = new HashMap<>();
            param.put("token", token);
            LoginRequest.get(WebApi.createUrl("/v1/userinfo"), param, new LoginRequest.Callback<UserInfoEntity>() {
                @Override
                public void onSuccess(UserInfoEntity entity) {
                    try {
                        HashMap<String, String> map = FileUtil.read(FileUtil.getStoragePath(context));
                        entity.setToken(token);
                        entity.setHomeEdgeLauncher(UserInfoManager.getInstance().isHomeEdgeLauncher());
                        if (UserInfoManager.getInstance().isHomeEdgeLauncher()) {
                            // In home-launcher mode the map is emptied first, so the file keeps
                            // only the account that just logged in.
                            map.clear();
                        }
                        map.put(entity.getDbid(), DesHelper.getInstance().encode(StringUtil.toJsonString(entity)));
                        File file = FileUtil.getStoragePath(context);
                        if (file != null && !TextUtils.isEmpty(file.getAbsolutePath()) && !file.exists()) {
                            file.createNewFile();
                        }
                        FileUtil.write(file, map, false);
                    } catch (Exception e) {
                        LogUtil.e(TAG, e.toString());
                    }
                    // The login listener set on UserInfoManager is called after the file write is
                    // attempted; write errors are logged and do not prevent this call.
                    if (UserInfoManager.sLoginResultListener != null) {
                        UserInfoManager.sLoginResultListener.onSuccess(token);
                    }
                    SpUtil.putString(SpUtil.SpKey.KEY_DB_ID, entity.getDbid());
                }

                @Override
                public void onFailed(int code, String msg) {
                    if (UserInfoManager.sLoginResultListener != null) {
                        UserInfoManager.sLoginResultListener.onSuccess(token);
                    }
                }
            });

        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        }
    }

    /**
     * Resets the count and posts the first tick at once; each tick sends one state request for
     * authid and reschedules itself 2000 ms later. Example: ticks 1 to 151 send requests with 150
     * delays between them, so polling lasts about 300 seconds unless stopped.
     */
    private void startPollingLoginStatus() {
        pollCount = 0;
        runnable = new Runnable() {
            @Override
            public void run() {
                if (!isSocketConnect) {
                    LogUtil.d(TAG, "startPollingLoginStatus");
                    pollCount++;
                    presenter.requestLoginState(authid);
                    if (pollCount > 150) {
                        return;
                    }
                    mHandler.postDelayed(this, 2000);
                }else{
                    closePoll();
                }

            }
        };
        mHandler.post(runnable);
    }

    /**
     * Removes only pending ticks; a state request already sent can still answer and trigger a
     * login.
     */
    private void closePoll() {
        if (runnable != null) {
            mHandler.removeCallbacks(runnable);
        }
    }
}
