/*
 * Stand-in for the Baichuan trade SDK's mtop client (the Alibaba API gateway, which can't be had
 * here). Each request goes by its API name to the stand-in server named by the setting
 * fitness.server (POST /mtop/<apiName>, a form with "v", "needLogin", "sid" and "data", the
 * request's parameters as JSON); the answer is {"ret": ["CODE::message"], "data": {...}} as the gateway
 * gives it. "SUCCESS" hands the listener the data as JSON text; any other code its code and
 * message. While someone is signed in by the Ali auth login, the session id is the one registered
 * with the mtop session (f.d.f.g_2), else the login's. Answers come on the main thread; without the setting every request fails
 * as without a network.
 */
package com.alibaba.baichuan.android.trade.adapter.mtop;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.login.LoginService;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AlibcMtop {

    private static final String TAG = "AlibcMtop";
    private static final String SERVER_PROPERTY = "fitness.server";
    private static final AlibcMtop INSTANCE = new AlibcMtop();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "mtop");
        thread.setDaemon(true);
        return thread;
    });
    private final Gson gson = new Gson();

    private AlibcMtop() {
    }

    public static AlibcMtop getInstance() {
        return INSTANCE;
    }

    /** Sends the request; the listener hears its answer on the main thread. */
    public void sendRequest(final NetworkClient.NetworkRequestListener listener, final NetworkRequest request) {
        executor.execute(() -> {
            final NetworkResponse response = send(request);
            if (f.c.b.q.isLogOn()) {
                Log.d(TAG, request.apiName + " -> " + response);
            }
            mainHandler.post(() -> {
                if (listener == null) {
                    return;
                }
                if (response.errorCode == null) {
                    listener.onSuccess(request.requestType, response);
                } else {
                    listener.onError(request.requestType, response);
                }
            });
        });
    }

    private NetworkResponse send(NetworkRequest request) {
        NetworkResponse response = new NetworkResponse();
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            response.errorCode = "ANDROID_SYS_NETWORK_ERROR";
            response.errorMsg = "no network";
            return response;
        }
        try {
            String sid = sid();
            String body = "v=" + URLEncoder.encode(String.valueOf(request.apiVersion), "UTF-8")
                    + "&needLogin=" + request.needLogin
                    + (sid == null ? "" : "&sid=" + URLEncoder.encode(sid, "UTF-8"))
                    + "&data=" + URLEncoder.encode(gson.toJson(request.paramMap), "UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(server + "/mtop/" + request.apiName).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            JsonObject answer;
            try (InputStream in = connection.getInputStream()) {
                answer = JsonParser.parseString(readAll(in)).getAsJsonObject();
            } finally {
                connection.disconnect();
            }
            String ret = answer.getAsJsonArray("ret").get(0).getAsString();
            String code = ret.contains("::") ? ret.substring(0, ret.indexOf("::")) : ret;
            if ("SUCCESS".equals(code)) {
                JsonElement data = answer.get("data");
                response.jsonData = data == null || data.isJsonNull() ? null : data.toString();
            } else {
                response.errorCode = code;
                response.errorMsg = ret.contains("::") ? ret.substring(ret.indexOf("::") + 2) : "";
            }
        } catch (IOException | RuntimeException e) {
            response.errorCode = "ANDROID_SYS_NETWORK_ERROR";
            response.errorMsg = String.valueOf(e.getMessage());
        }
        return response;
    }

    /** The session id while someone is signed in: the one registered with the mtop session, else the login's. */
    private static String sid() {
        Session session = LoginService.INSTANCE.getSession();
        if (session == null) {
            return null;
        }
        String registered = f.d.f.g_2.sid();
        return registered != null ? registered : session.openSid;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
