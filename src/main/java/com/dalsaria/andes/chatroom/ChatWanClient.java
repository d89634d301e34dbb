package com.dalsaria.andes.chatroom;

import android.util.Log;

import com.dalsaria.andes.net.wan.base.BaseWanClient;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

import java.net.URI;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A client of the IM service's push socket. It connects as uniqId with the service's time, hands
 * every text frame (ChatWanMessage JSON: "connect" with the socket id, then "push_message") to the
 * listener, pings every 20 s with the socket id it was given (setWsId) and checks the connection
 * every 60 s.
 */
public class ChatWanClient extends BaseWanClient {

    public static final String TAG = ChatWanClient.class.getSimpleName();

    private static final int CONNECT_TIMEOUT_SECONDS = 40;

    private WebSocketClient webSocketClient;
    private String wsId = "";
    private Timer heartBeatTimer;
    private TimerTask heartBeatTask;
    private TimerTask netConnectTask;

    /** Code and reason of the last close, e.g. 1006 when the connection broke off. */
    protected int closeCode;
    protected String closeReason;

    /**
     * @param url       the socket, e.g. ws://ws.example/connect
     * @param uniqId    who connects (the device id)
     * @param timestamp the service's time (its /timestamp) that the connection is opened with
     */
    public ChatWanClient(String url, String uniqId, long timestamp) {
        URI uri;
        try {
            uri = new URI(url + (url.contains("?") ? "&" : "?") + "uniqid=" + URLEncoder.encode(uniqId, "UTF-8")
                    + "&timestamp=" + timestamp);
        } catch (Exception e) {
            Log.e(TAG, "server url is not valid: " + url);
            return;
        }
        webSocketClient = new WebSocketClient(uri) {

            @Override
            public void onOpen(ServerHandshake handshakedata) {
                if (isDebug) {
                    Log.d(TAG, "onOpen:" + Thread.currentThread());
                }
                if (wanClientListener != null) {
                    wanClientListener.onServerConnected();
                }
            }

            @Override
            public void onMessage(String message) {
                if (wanClientListener != null) {
                    wanClientListener.onClientMessageReceive(message);
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                if (isDebug) {
                    Log.d(TAG, "onClose:" + code + " " + reason);
                }
                closeCode = code;
                closeReason = reason;
                if (wanClientListener != null) {
                    wanClientListener.onServerClosedConnected(code, reason, remote);
                }
            }

            @Override
            public void onError(Exception ex) {
                Log.d(TAG, "onError:" + ex.getMessage());
            }
        };
        webSocketClient.setConnectionLostTimeout(CONNECT_TIMEOUT_SECONDS);
    }

    /**
     * The id the server gave this connection in its "connect" frame; the pings carry it.
     */
    public void setWsId(String wsId) {
        this.wsId = wsId;
    }

    @Override
    public void openConnect() {
        if (webSocketClient == null) {
            return;
        }
        if (webSocketClient.isOpen() || webSocketClient.isClosing() || webSocketClient.isClosed()) {
            webSocketClient.reconnect();
        } else {
            webSocketClient.connect();
        }
        startHeartBeat();
    }

    @Override
    public void disconnect() {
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
            heartBeatTimer.cancel();
            heartBeatTimer = null;
        }
    }

    /**
     * Sends {"cmd": "send", "ws_id", "to_id", "data": message} while the connection is open.
     */
    @Override
    public void sendMessageData(Object message, String toId) {
        try {
            JSONObject object = new JSONObject();
            object.put("cmd", "send");
            object.put("ws_id", wsId);
            object.put("to_id", toId);
            object.put("data", message);
            send(object.toString());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    private void send(String text) {
        if (webSocketClient != null && webSocketClient.isOpen()) {
            webSocketClient.send(text);
        }
    }

    /**
     * Runs on the timer when the 60-second check finds the connection closed: reconnects.
     */
    protected void onConnectionLost() {
        webSocketClient.reconnect();
    }

    //=================================心跳处理==========================================================
    private void startHeartBeat() {
        if (heartBeatTimer == null) {
            heartBeatTimer = new Timer(TAG, true);
        }
        if (heartBeatTask != null) {
            heartBeatTask.cancel();
        }
        heartBeatTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    JSONObject ping = new JSONObject();
                    ping.put("cmd", "ping");
                    ping.put("ws_id", wsId);
                    send(ping.toString());
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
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
                if (!webSocketClient.isOpen()) {
                    onConnectionLost();
                }
            }
        };
        heartBeatTimer.schedule(netConnectTask, 60000, 60000);
    }
}
