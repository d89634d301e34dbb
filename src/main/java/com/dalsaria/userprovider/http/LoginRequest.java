/*
 * Runs login-related HTTP GET and POST calls on a background pool and reports each outcome on the
 * Android main thread. Each call first merges device and app fields from UserInfoManager,
 * DeviceUtils and Build into the caller's parameters and strips spaces from the values. It then
 * sends them through route, which can redirect all traffic to one server set by a system property.
 * The reply is read as JSON: a code of 0 leads to Gson parsing of the data field into the
 * callback's type argument, and any other code leads to onFailed with the server's msg. Every
 * outcome goes through the two main-thread helpers, which skip a null callback.
 */
package com.dalsaria.userprovider.http;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.dalsaria.userprovider.common.ErrorCode;
import com.dalsaria.userprovider.manager.UserInfoManager;
import com.dalsaria.userprovider.utils.DeviceUtils;
import com.dalsaria.userprovider.utils.LogUtil;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

public class LoginRequest {

    private static final String TAG = LoginRequest.class.getSimpleName();

    /**
     * The setting that sends every request of the program to one server instead of the hosts in
     * the URLs, e.g. http://127.0.0.1:8123 (the request library's NetConfig.SERVER_PROPERTY).
     */
    public static final String SERVER_PROPERTY = "fitness.server";

    /**
     * The URL to open: urlString itself, or, when SERVER_PROPERTY is set, that server's scheme
     * (ws for a socket URL), host and port with urlString's path and query.
     */
    public static String route(String urlString) {
        // Read on every call, so setting or clearing the property takes effect for the next
        // request.
        String server = System.getProperty(SERVER_PROPERTY);
        // An empty property counts as unset, so only a non-empty value redirects.
        if (server == null || server.isEmpty() || urlString == null) {
            return urlString;
        }
        int path = urlString.indexOf('/', urlString.indexOf("://") + 3);
        return (urlString.startsWith("ws") ? server.replaceFirst("^http", "ws") : server)
                + (path < 0 ? "" : urlString.substring(path));
    }

    //获取GET和POST请求信息
    public abstract static class Callback<T> {


        /**
         * Returns the first type argument of the direct superclass, and Gson parses the data field
         * into that type. This only works when the callback is a subclass that names the type,
         * such as an anonymous new Callback<Foo>() {}. A subclass of the raw Callback has a plain
         * Class as its superclass and throws.
         */
        public Type getSuperclassType() {
            Type superclass = getClass().getGenericSuperclass();
            if (superclass instanceof Class) {
                throw new RuntimeException("Missing type parameter");
            }
            ParameterizedType parameterized = (ParameterizedType) superclass;
            return parameterized.getActualTypeArguments()[0];
        }

        /**
         * Runs on the main thread; response is null when the data field could not be parsed into
         * T.
         */
        public abstract void onSuccess(T response);

        /**
         * Runs on the main thread. code is an ErrorCode value or -1, the HTTP status when it is
         * not 200, or the server's own non-zero code, and msg goes with it.
         */
        public abstract void onFailed(int code, String msg);
    }

    /**
     * Posts the failure to the main looper so onFailed can touch UI, and the logging happens there
     * too, only when a callback is present. Returns at once, so the worker thread goes on to its
     * return and finally block.
     */
    private static <T> void callbackOnMainThreadFailed(final Callback<T> callback, final int code, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    LogUtil.i(TAG, "error code is " + code + "  error msg is " + msg);
                    callback.onFailed(code, msg);
                }
            }
        });

    }

    /**
     * Same main-thread hand-off for success; a null response is passed through unchanged.
     */
    private static <T extends Serializable> void callbackOnMainThreadSuccess(
            final Callback<T> callback, final T response) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onSuccess(response);
            }
        });
    }

    /**
     * 使用系统默认的主机名校验
     */
    private static final HostnameVerifier HOSTNAME_VERIFIER = new HostnameVerifier() {
        // Fetches the default verifier on each check rather than caching it, so a default set
        // later through HttpsURLConnection still applies.
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
    };

    /**
     * POST请求
     */
    public static <T extends Serializable> void post(final String urlString,
                                                     final Map<String, String> params,
                                                     final Callback<T> callback) {

        // Everything, including the URL check, runs on the shared pool, so post returns before any
        // callback fires.
        LoginThreadPools.fixedThreadExecutor(new Runnable() {
            @Override
            public void run() {
                // Rejects null and anything shorter than ten characters before routing, so the
                // check applies to the caller's URL, not the routed one.
                if (urlString == null || urlString.length() < 10) {
                    callbackOnMainThreadFailed(callback, ErrorCode.PARAMS_ERROR, "url is null,please check url");
                    return;
                }

                HttpURLConnection connection = null;
                try {
                    // route is applied before opening, so with SERVER_PROPERTY set the POST goes
                    // to that server with the same path and query.
                    URL url = new URL(route(urlString));
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    // Five-second limits for connecting and for each read; going over one throws
                    // and ends in the NETWORK_ERROR path.
                    connection.setConnectTimeout(5 * 1000);
                    connection.setReadTimeout(5 * 1000);
                    Map<String, String> requestParams = params;
                    // When params is not null, the fields below are put into the caller's own map
                    // and replace any entries with the same keys.
                    if (requestParams == null) {
                        requestParams = new HashMap<>();
                    }
                    // A null channel is left out, while a null version is still put and later
                    // written as the text null.
                    if (UserInfoManager.sChannel != null) {
                        requestParams.put("channel", UserInfoManager.sChannel);
                    }
                    requestParams.put("appversion", UserInfoManager.sVersion);
                    requestParams.put("devicemodel", Build.MODEL);
                    requestParams.put("devicebrand", Build.BRAND);
                    requestParams.put("systemVersion", Build.VERSION.RELEASE);
                    requestParams.put("systemCode", String.valueOf(Build.VERSION.SDK_INT));
                    requestParams.put("mac", DeviceUtils.getMacString(UserInfoManager.getInstance().getContext()));
                    try {
                        // Reads an integer global setting. When the setting is absent, the
                        // exception is printed and jump_from is left out, and the request goes on.
                        int jumpFrom = Settings.Global.getInt(UserInfoManager.getInstance().
                                        getContext().getContentResolver(),
                                "leradlauncher.launchermode.id");
                        requestParams.put("jump_from", String.valueOf(jumpFrom));
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                    }

                    // Copies into a fresh map with every space removed from the values; keys are
                    // kept as they are and null values stay null.
                    Map<String, String> temp = new HashMap<>();
                    for (String key : requestParams.keySet()) {
                        String value = requestParams.get(key);
                        if (value != null) {
                            value = value.replaceAll(" ", "");
                        }
                        temp.put(key, value);
                    }
                    requestParams = temp;

                    // HashMap order, so the pairs are sent in no fixed order.
                    Set<String> it = requestParams.keySet();
                    StringBuilder sb = new StringBuilder();
                    for (String key : it) {
                        // Values are appended as they are, without URL encoding.
                        sb.append(key).append("=").append(requestParams.get(key)).append("&");
                    }
                    // Drops the trailing '&': {a=1,b=2} gives a=1&b=2& and then a=1&b=2. The
                    // fields added above make the builder non-empty, so a body is written on each
                    // request that reaches here.
                    if (sb.length() > 1) {
                        // getOutputStream opens the connection itself, so the connect() call below
                        // has no further effect.
                        OutputStream os = connection.getOutputStream();
                        // getBytes uses the platform default charset, which is UTF-8 on Android.
                        os.write(sb.substring(0, sb.length() - 1).getBytes());
                        os.close();
                    }
                    connection.connect();

                    int responseCode = connection.getResponseCode();
                    // Any status other than 200 goes to onFailed as the code, with the status text
                    // as msg; for a 404, onFailed gets 404 and the reason phrase.
                    if (responseCode != HttpURLConnection.HTTP_OK) {
                        callbackOnMainThreadFailed(callback, connection.getResponseCode(), connection.getResponseMessage());
                        return;
                    }

                    StringBuilder response = new StringBuilder();
                    // Lines are joined without separators, which does not change the parsed JSON
                    // because newlines there are only whitespace.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
                    String temp1;
                    while ((temp1 = reader.readLine()) != null) {
                        response.append(temp1);
                    }
                    reader.close();
                    JSONObject result = new JSONObject(response.toString());
                    // optInt returns 0 when code is missing or not a number, so such a body is
                    // treated as success.
                    int code = result.optInt("code");
                    if (code == 0) {
                        try {
                            // optString gives an empty string when data is absent, and Gson turns
                            // that into null rather than an error.
                            String data = result.optString("data");
                            Gson gson = new Gson();
                            T fromJson = gson.fromJson(data, callback.getSuperclassType());
                            callbackOnMainThreadSuccess(callback, fromJson);
                        } catch (Throwable e) {
                            callbackOnMainThreadSuccess(callback, null);
                        }
                    } else {
                        callbackOnMainThreadFailed(callback, code, result.optString("msg"));
                    }
                } catch (Throwable e) {
                    LogUtil.e(TAG, e.toString());
                    callbackOnMainThreadFailed(callback, ErrorCode.NETWORK_ERROR, "请检测网络环境后再试");
                } finally {
                    // Also runs after the early returns inside the try, such as the one for a
                    // non-200 status.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

            }
        });

    }

    /**
     * GET 请求
     */

    public static <T extends Serializable> void get(final String urlString, final Map<String, String> params,
                                                    final Callback<T> callback) {
        // Same flow as post, apart from how the parameters travel and the optional TLS setup.
        LoginThreadPools.fixedThreadExecutor(new Runnable() {
            @Override
            public void run() {
                if (urlString == null || urlString.length() < 10) {
                    // A bad URL here reports -1 rather than PARAMS_ERROR.
                    callbackOnMainThreadFailed(callback, -1, "url is null,please check url");
                    return;
                }

                HttpURLConnection conn = null;
                try {
                    Map<String, String> requestParams = params;
                    // As in post, a non-null params map receives the added fields itself.
                    if (params == null) {
                        requestParams = new HashMap<>();
                    }
                    if (UserInfoManager.sChannel != null) {
                        requestParams.put("channel", UserInfoManager.sChannel);
                    }
                    requestParams.put("appversion", UserInfoManager.sVersion);
                    requestParams.put("devicemodel", Build.MODEL);
                    requestParams.put("devicebrand", Build.BRAND);
                    requestParams.put("systemVersion", Build.VERSION.RELEASE);
                    requestParams.put("systemCode", String.valueOf(Build.VERSION.SDK_INT));
                    requestParams.put("mac", DeviceUtils.getMacString(UserInfoManager.getInstance().getContext()));
                    // Only GET adds deviceid.
                    requestParams.put("deviceid", DeviceUtils.getDeviceId(UserInfoManager.getInstance().getContext()));

                    try {
                        int deviceType = Settings.Global.getInt(UserInfoManager.getInstance().
                                        getContext().getContentResolver(),
                                "leradlauncher.launchermode.id");
                        requestParams.put("jump_from", String.valueOf(deviceType));
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                    }

                    Map<String, String> temp = new HashMap<>();
                    for (String key : requestParams.keySet()) {
                        String value = requestParams.get(key);
                        if (value != null) {
                            value = value.replaceAll(" ", "");
                        }
                        temp.put(key, value);
                    }
                    requestParams = temp;
                    // Unlike post, each pair is prefixed with '&', which leaves one leading '&' to
                    // remove.
                    Set<String> it = requestParams.keySet();
                    StringBuilder sb = new StringBuilder();
                    for (String key : it) {
                        sb.append("&").append(key).append("=").append(requestParams.get(key));
                    }
                    String requestString;
                    if (urlString.contains("?")) {
                        requestString = urlString + sb.toString();
                    } else {
                        requestString = urlString + "?" + sb.toString().substring(1);
                    }

                    // The full URL, query included, is routed, so a redirected server receives the
                    // same query.
                    URL url = new URL(route(requestString));

                    // Only https urls containing qrcode get the TLS setup.
                    boolean ishttps = requestString.contains("qrcode") && "https".equals(url.getProtocol());
                    conn = (HttpURLConnection) url.openConnection();

                    // requestString is the URL before routing, while the protocol comes from the
                    // routed URL. So with SERVER_PROPERTY set to an http server, the TLS setup is
                    // skipped. The cast below holds because the protocol was checked to be https.
                    if (ishttps) {
                        HttpsURLConnection httpsConnection = (HttpsURLConnection) conn;
                        // The previous factory it returns is not used here.
                        setDefaultSslFactory(httpsConnection);
                        httpsConnection.setHostnameVerifier(HOSTNAME_VERIFIER);
                        conn = httpsConnection;
                    }

                    conn.setRequestProperty("Content-type", "application/x-java-serialized-object");
                    conn.setRequestMethod("GET");
                    conn.setDoOutput(false);
                    conn.setConnectTimeout(5 * 1000);
                    conn.setReadTimeout(5 * 1000);
                    // The GET is sent here, and getResponseCode below waits for the reply within
                    // the five-second limits.
                    conn.connect();

                    int responseCode = conn.getResponseCode();
                    if (responseCode != HttpURLConnection.HTTP_OK) {
                        callbackOnMainThreadFailed(callback, conn.getResponseCode(), conn.getResponseMessage());
                        return;
                    }
                    StringBuilder response = new StringBuilder();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
                    String temp1;
                    while ((temp1 = reader.readLine()) != null) {
                        response.append(temp1);
                    }
                    reader.close();

                    JSONObject result = new JSONObject(response.toString());
                    int code = result.optInt("code");
                    // Same handling of code, data and msg as in post.
                    if (code == 0) {
                        try {
                            String data = result.optString("data");
                            Gson gson = new Gson();
                            T fromJson = gson.fromJson(data, callback.getSuperclassType());
                            callbackOnMainThreadSuccess(callback, fromJson);
                        } catch (Throwable e) {
                            callbackOnMainThreadSuccess(callback, null);
                        }
                    } else {
                        callbackOnMainThreadFailed(callback, code, result.optString("msg"));
                    }
                } catch (Throwable e) {
                    LogUtil.e(TAG, e.toString());
                    callbackOnMainThreadFailed(callback, ErrorCode.NETWORK_ERROR, "请检测网络环境后再试");
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    //获取TLS协议
    private static SSLSocketFactory setDefaultSslFactory(HttpsURLConnection connection) {
        // Keeps the current factory so it can be returned; on any failure below it stays installed
        // on the connection.
        SSLSocketFactory oldFactory = connection.getSSLSocketFactory();
        try {
            // 使用系统默认的证书校验
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and a new SecureRandom
            // seeds the context.
            sc.init(null, null, new SecureRandom());
            // Only this connection gets the new factory; the process-wide default is left as it
            // is.
            connection.setSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        }
        return oldFactory;
    }

}
