/*
 * Stand-in for the file uploader SDK's manager (an Alibaba SDK and its file store, which can't be
 * had here; the callers use its obfuscated name). a(task, listener, handler) uploads the task's
 * file to the stand-in server named by the setting fitness.server (POST /tfs/upload, the file's
 * bytes; the answer's "url" names the stored file) and tells the listener on the handler's thread
 * (the main thread when it is null): start, progress, then success or failure. a(task) cancels a
 * task that has not finished.
 */
package com.f.a;

import android.os.Handler;
import android.os.Looper;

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
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class h_2 {

    private static final String SERVER_PROPERTY = "fitness.server";

    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "uploader");
        thread.setDaemon(true);
        return thread;
    });
    private final Set<j> cancelled = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));

    /** Cancels the task: its listener hears onCancel instead of its result. */
    public void a(j task) {
        cancelled.add(task);
    }

    /** Uploads the task's file; the listener hears on the handler's thread, or the main one. */
    public void a(final j task, final c_2 listener, Handler handler) {
        final Handler callbacks = handler != null ? handler : new Handler(Looper.getMainLooper());
        callbacks.post(() -> listener.onStart(task));
        executor.execute(() -> {
            try {
                String url = upload(task);
                callbacks.post(() -> {
                    if (cancelled.remove(task)) {
                        listener.onCancel(task);
                        return;
                    }
                    listener.onProgress(task, 100);
                    listener.onSuccess(task, () -> url);
                });
            } catch (IOException | RuntimeException e) {
                callbacks.post(() -> {
                    if (cancelled.remove(task)) {
                        listener.onCancel(task);
                    } else {
                        listener.onFailure(task, new k("UPLOAD_FAIL", String.valueOf(e.getMessage())));
                    }
                });
            }
        });
    }

    private static String upload(j task) throws IOException {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            throw new IOException("no network");
        }
        byte[] file = Files.readAllBytes(Paths.get(task.getFilePath()));
        String query = "?biz=" + URLEncoder.encode(task.getBizType(), "UTF-8")
                + "&type=" + URLEncoder.encode(task.getFileType(), "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(server + "/tfs/upload" + query).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/octet-stream");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(file);
        }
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
            return answer.getAsJsonObject("data").get("url").getAsString();
        } finally {
            connection.disconnect();
        }
    }
}
