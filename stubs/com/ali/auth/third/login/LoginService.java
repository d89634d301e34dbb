/*
 * Stand-in for the Ali auth SDK's login service (a sign-in service that can't be had here). Its
 * QR login goes to the stand-in server's Taobao sign-in section (the setting fitness.server names
 * the server): the server hands out a QR whose text is its scan page; this service draws that
 * text as a QR and polls the QR's status, telling the callback each change (4 waiting, 5 scanned,
 * 6 expired). Only when a phone has opened the scan page and confirmed there does the login
 * succeed, with the account the server signed in. The session lives as long as the process;
 * logout ends it here and on the server.
 */
package com.ali.auth.third.login;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ali.auth.third.core.callback.NQrCodeLoginCallback;
import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.login.callback.LogoutCallback;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LoginService {

    /** The one service, which MemberSDK hands out. */
    public static final LoginService INSTANCE = new LoginService();

    private static final String TAG = "LoginService";
    private static final String SERVER_PROPERTY = "fitness.server";
    /** How often the QR's status is asked for. */
    private static final long POLL_MILLIS = 200;
    private static final int STATUS_WAITING = 4;
    private static final int STATUS_EXPIRED = 6;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "ali-auth-login");
        thread.setDaemon(true);
        return thread;
    });
    private volatile Session session;

    LoginService() {
    }

    /**
     * Asks for a new login QR of the size in options ("width", "height"), then waits for it to be
     * scanned and confirmed. Every callback comes on the main thread.
     */
    public void createQrCodeAndLogin(Map<String, String> options, final NQrCodeLoginCallback callback) {
        final int width = size(options, "width");
        final int height = size(options, "height");
        final QrLogin login = new QrLogin();
        executor.execute(() -> {
            try {
                JsonObject qr = call("/alilogin/qrcode", new HashMap<>());
                String token = qr.get("token").getAsString();
                Bitmap image = drawQr(qr.get("url").getAsString(), width, height);
                post(login, () -> callback.onQrImageLoaded(image, login));
                int status = STATUS_WAITING;
                while (!login.cancelled) {
                    Thread.sleep(POLL_MILLIS);
                    Map<String, String> query = new HashMap<>();
                    query.put("token", token);
                    JsonObject state = call("/alilogin/status", query);
                    if (state.has("session")) {
                        JsonObject account = state.getAsJsonObject("session");
                        Session signedIn = new Session();
                        signedIn.nick = account.get("nick").getAsString();
                        signedIn.userid = account.get("userid").getAsString();
                        signedIn.openSid = account.get("openSid").getAsString();
                        post(login, () -> {
                            session = signedIn;
                            callback.onSuccess(signedIn);
                        });
                        return;
                    }
                    int now = state.get("status").getAsInt();
                    if (now != status) {
                        status = now;
                        final int changed = now;
                        post(login, () -> callback.onQrImageStatusChanged(changed));
                    }
                    if (now == STATUS_EXPIRED) {
                        return;
                    }
                }
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "QR login failed: " + e);
                post(login, () -> callback.onFailure(-1, String.valueOf(e.getMessage())));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
    }

    /** True while someone is signed in. */
    public boolean checkSessionValid() {
        return session != null;
    }

    /** The signed-in session, or null. */
    public Session getSession() {
        return session;
    }

    /** Ends the session here and on the server; the callback hears the result on the main thread. */
    public void logout(final LogoutCallback callback) {
        final Session ending = session;
        session = null;
        executor.execute(() -> {
            try {
                if (ending != null) {
                    Map<String, String> query = new HashMap<>();
                    query.put("sid", ending.openSid);
                    call("/alilogin/logout", query);
                }
                mainHandler.post(() -> {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                });
            } catch (IOException | RuntimeException e) {
                mainHandler.post(() -> {
                    if (callback != null) {
                        callback.onFailure(-1, String.valueOf(e.getMessage()));
                    }
                });
            }
        });
    }

    private void post(final QrLogin login, final Runnable callback) {
        mainHandler.post(() -> {
            if (!login.cancelled) {
                callback.run();
            }
        });
    }

    private static int size(Map<String, String> options, String key) {
        try {
            return Integer.parseInt(options.get(key));
        } catch (RuntimeException e) {
            return 200;
        }
    }

    private static Bitmap drawQr(String text, int width, int height) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            throw new IllegalStateException("can't draw the QR: " + e, e);
        }
    }

    /** The "data" of the sign-in service's answer to that path; an answer with another code fails. */
    private static JsonObject call(String path, Map<String, String> query) throws IOException {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            throw new IOException("no sign-in service: " + SERVER_PROPERTY + " is not set");
        }
        StringBuilder url = new StringBuilder(server).append(path);
        char separator = '?';
        for (Map.Entry<String, String> entry : query.entrySet()) {
            url.append(separator).append(entry.getKey()).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            separator = '&';
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            JsonObject answer = JsonParser.parseString(new String(bytes.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
            if (answer.get("code").getAsInt() != 0) {
                throw new IOException(answer.get("msg").getAsString());
            }
            return answer.getAsJsonObject("data");
        } finally {
            connection.disconnect();
        }
    }

    private static final class QrLogin implements NQrCodeLoginCallback.NQrCodeLoginController {
        volatile boolean cancelled;

        @Override
        public void cancle() {
            cancelled = true;
        }
    }
}
