/*
 * Keeps one WebSocket session to a fixed server and exchanges JSON frames whose type, sender,
 * receiver and serial fields pass through CryptoHelper encryption. The constructor builds the
 * socket and its callbacks, while setWideNetConnectInfo and addDeviceInfo fill the shared
 * WanMessage from which every outgoing frame reads its ids and serial. openConnect connects or
 * reconnects and starts one Timer that pings every 20 seconds and retries the connection every 60
 * seconds while it is closed. On open a JOIN frame is sent, and incoming SEND frames from other
 * senders reach the listener. disconnect sends LEAVE before closing the socket and stopping the
 * timer.
 */
package com.dalsaria.andes.net.wan.client;

import android.text.TextUtils;
import android.util.Log;

import com.dalsaria.andes.bean.DeviceInfo;
import com.dalsaria.andes.crypto.CryptoHelper;
import com.dalsaria.andes.net.wan.base.BaseWanClient;
import com.dalsaria.andes.net.wan.bean.WanMessage;
import com.dalsaria.andes.net.wan.bean.WanNetConnectInfo;
import com.google.gson.Gson;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class WanClient extends BaseWanClient {

    public static final String TAG = WanClient.class.getSimpleName();

    private static final int CONNECT_TIMEOUT_SECONDS = 40;

    private final String url = "ws://ws.example/connect";
    private final String debugUrl = "ws://test-ws.example/connect";
    private WebSocketClient webSocketClient;

    /**
     * Holds this client's own ids and serial in plain form; outgoing frames encrypt them at send
     * time, and received frames are compared against the encrypted fromId.
     */
    private WanMessage wanMessage;
    private Timer heartBeatTimer;
    private TimerTask heartBeatTask;
    private TimerTask netConnectTask;
    /**
     * False until the first openConnect; it decides between the library's connect and reconnect.
     */
    private boolean connectStarted;

    public WanClient() {
        URI uri = null;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
        }

        // A malformed url leaves webSocketClient and wanMessage null, so openConnect does nothing
        // and sendMessage never sends.
        if (uri == null) {
            Log.e(TAG, "server url is not find");
            return;
        }
        Log.d("net",uri.getHost()+"|"+uri.getPath());

        wanMessage = new WanMessage();
        webSocketClient = new WebSocketClient(uri) {

            @Override
            public void onOpen(ServerHandshake handshakedata) {
                if (wanClientListener != null) {
                    wanClientListener.onServerConnected();
                }
                Log.d(TAG, "onOpen:" + Thread.currentThread());
                // JOIN is sent on every open, reconnects included, so the server receives the ids
                // again for each new session.
                WanClient.this.sendMessage(null, "JOIN", null);
            }

            @Override
            public void onMessage(String message) {
                try {
                    WanMessage fromMessage = new Gson().fromJson(message, WanMessage.class);
                    // ignore messages sent by this client itself
                    if (!TextUtils.isEmpty(fromMessage.getFromId()) && fromMessage.getFromId().equals(CryptoHelper.getInstance().encrypt(wanMessage.getFromId()))) {
                        return;
                    }
                    // Only frames whose type equals the encrypted SEND reach the listener, which
                    // gets the raw JSON text; PONG and other types are dropped. Parse failures,
                    // including a null result from empty input, end in the catch.
                    if (wanClientListener != null && getEncryptMessageType("SEND").equals(fromMessage.getType())) {
                        wanClientListener.onClientMessageReceive(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                Log.d(TAG, "onClose:" + code + " " + reason);
            }

            @Override
            public void onError(Exception ex) {
                ex.printStackTrace();
                Log.d(TAG, "onError:" + ex.getMessage());
            }


        };
        // The library checks the connection every 40 seconds and closes it if it is lost; the
        // 60-second task in startHeartBeat then reconnects.
        webSocketClient.setConnectionLostTimeout(CONNECT_TIMEOUT_SECONDS);
    }

    /**
     * Overridden empty, so isDebug is never set on this client.
     */
    @Override
    public void setDebug(boolean isDebug) {
    }

    /**
     * Null input is ignored and keeps the earlier ids. Call this before openConnect so the JOIN
     * sent from onOpen carries them.
     */
    public void setWideNetConnectInfo(WanNetConnectInfo wanNetConnectInfo) {
        if (wanNetConnectInfo != null) {
            wanMessage.setFromId(wanNetConnectInfo.getFromId());
            wanMessage.setToId(wanNetConnectInfo.getToId());
        }
    }

    public void addDeviceInfo(DeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            wanMessage.setSn(deviceInfo.getSn());
            Log.d("dev", WanClient.class.getName() + "------------add device info new: " + deviceInfo);
        }
    }

    public WanMessage getWanMessage() {
        return wanMessage;
    }

    @Override
    public void openConnect() {
        if (webSocketClient == null) {
            return;
        }

        // The library allows connect only once per client object, so every later open, such as one
        // after disconnect, goes through reconnect. Each call also restarts the heartbeat tasks.
        if (connectStarted) {
            webSocketClient.reconnect();
        } else {
            connectStarted = true;
            webSocketClient.connect();
        }
        startHeartBeat();

    }

    @Override
    public void disconnect() {
        // LEAVE has to go first, because sendMessage only sends while the socket is still open.
        sendMessage(null, "LEAVE", null);
        if (webSocketClient != null) {
            webSocketClient.close();
        }
        if (netConnectTask != null) {
            netConnectTask.cancel();
        }
        if (heartBeatTask != null) {
            heartBeatTask.cancel();
        }
        if (heartBeatTimer != null) {
            // A cancelled Timer takes no new tasks, so it is dropped here and startHeartBeat
            // creates a fresh one on the next openConnect.
            heartBeatTimer.cancel();
            heartBeatTimer = null;
        }
    }

    @Override
    public void sendMessageData(Object message, String toId) {
        sendMessage(message, "SEND", toId);
    }


    private void sendMessage(Object message, String controlType, String toId) {
        // While the socket is not open, frames are skipped without error and nothing is queued for
        // later; build or send errors are only printed.
        if (webSocketClient != null && wanMessage != null && webSocketClient.isOpen()) {
            try {
                String messageStr = formatSendingMessage(message, controlType, toId);
                webSocketClient.send(messageStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String formatSendingMessage(Object message, String controlType, String toId) throws Exception {
        String messageStr = null;
        // 65535 marks an unknown controlType: it matches no case below, so null is returned. For
        // example, "SEND" maps to 3 and builds a data frame with the given toId.
        char c = 65535;
        switch (controlType) {
            case "JOIN":
                c = 1;
                break;
            case "SEND":
                c = 3;
                break;
            case "PING":
                c = 0;
                break;
            case "LEAVE":
                c = 2;
                break;
        }
        switch (c) {
            case 0:
                messageStr = formatPingMessage();
                break;
            case 1:
                messageStr = formatJoinMessage();
                break;
            case 2:
                messageStr = formatLeaveMessage();
                break;
            case 3:
                messageStr = formatSendMessage(message, toId);
                break;
        }
        return messageStr;
    }

    private String formatPingMessage() throws Exception {
        JSONObject object = new JSONObject();
        object.put("type", getEncryptMessageType("PING"));
        return object.toString();
    }

    private String formatJoinMessage() throws Exception {
        JSONObject object = new JSONObject();
        addFromToInfo(object, null);
        object.put("type", getEncryptMessageType("JOIN"));
        return object.toString();
    }

    private String formatLeaveMessage() throws Exception {
        JSONObject object = new JSONObject();
        // LEAVE and PING frames carry only the encrypted type and no ids.
        object.put("type", getEncryptMessageType("LEAVE"));
        return object.toString();
    }

    private String formatSendMessage(Object message, String toKey) throws Exception {
        JSONObject object = new JSONObject();
        addFromToInfo(object, toKey);
        object.put("type", getEncryptMessageType("SEND"));
        // The message object becomes the data value unchanged; the serial already written by
        // addFromToInfo is put again with the same encrypted value.
        object.put("data", message);
        object.put("sn", CryptoHelper.getInstance().encrypt(wanMessage.getSn()));
        return object.toString();
    }

    private void addFromToInfo(JSONObject object, String toKey) throws Exception {
        if (object == null) {
            return;
        }
        object.put("fromId", CryptoHelper.getInstance().encrypt(wanMessage.getFromId()));
        // An explicit toKey is written unchanged, and only the stored default toId is encrypted.
        // JOIN passes null, so it always uses the stored toId.
        if (!TextUtils.isEmpty(toKey)) {
            object.put("toId", toKey);
        } else {
            String toId = wanMessage.getToId();
            object.put("toId", CryptoHelper.getInstance().encrypt(toId));
        }
        object.put("sn", CryptoHelper.getInstance().encrypt(wanMessage.getSn()));
    }

    public String getEncryptMessageType(String messageType) throws Exception {
        // Uses the same two-step mapping as formatSendingMessage; an unlisted name such as "ACK"
        // returns null. onMessage compares incoming types against these results, so a frame
        // matches only if its type equals this encrypted text.
        char c = 65535;
        switch (messageType) {
            case "JOIN":
                c = 2;
                break;
            case "PONG":
                c = 1;
                break;
            case "DEBUG":
                c = 5;
                break;
            case "SEND":
                c = 4;
                break;
            case "PING":
                c = 0;
                break;
            case "LEAVE":
                c = 3;
                break;
        }
        switch (c) {
            case 0:
                return CryptoHelper.getInstance().encrypt("PING");
            case 1:
                return CryptoHelper.getInstance().encrypt("PONG");
            case 2:
                return CryptoHelper.getInstance().encrypt("JOIN");
            case 3:
                return CryptoHelper.getInstance().encrypt("LEAVE");
            case 4:
                return CryptoHelper.getInstance().encrypt("SEND");
            case 5:
                return CryptoHelper.getInstance().encrypt("DEBUG");
            default:
                return null;
        }
    }

    //=================================心跳处理==========================================================
    private void startHeartBeat() {
        // One Timer runs both tasks, and earlier tasks are cancelled so that repeated openConnect
        // calls don't stack duplicate pings or retries.
        if (heartBeatTimer == null) {
            heartBeatTimer = new Timer();
        }
        if (heartBeatTask != null) {
            heartBeatTask.cancel();
        }
        heartBeatTask = new TimerTask() {
            @Override
            public void run() {
                // The first ping goes out 20 seconds after openConnect, then one every 20 seconds
                // while the socket is open.
                if (webSocketClient.isOpen()) {
                    Log.d(TAG, "sendHeartMessage");
                    sendMessage(null, "PING", null);
                }
            }
        };
        heartBeatTimer.schedule(heartBeatTask, 20000, 20000);


        if (netConnectTask != null) {
            netConnectTask.cancel();
        }
        netConnectTask = new TimerTask() {
            @Override
            public void run() {
                // Every 60 seconds a closed socket is reopened through reconnect, which in turn
                // sends JOIN from onOpen once the connection opens.
                if (!webSocketClient.isOpen()) {
                    Log.d(TAG, "try connect");
                    webSocketClient.reconnect();
                }

            }
        };
        heartBeatTimer.schedule(netConnectTask, 60000, 60000);

    }


}
