package com.ant.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ant.downloader.entities.DownloadEntry;
import com.ant.downloader.notify.DataWatcher;
import com.ant.downloader.notify.IOExceptionListenManager;
import com.ant.downloader.notify.IOExceptionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import lib.network.http.config.NetConfig;
import okhttp3.HttpUrl;

/**
 * Stand-in for the download library com.ant.downloader (not served): downloads each added entry
 * on its own daemon thread into the app's cache dir ("downloads/&lt;id&gt;.apk"), telling the
 * watchers (on the main thread) as it goes: downloading with the percent, then completed, paused
 * or error. A file whose MD5 differs from the entry's is an error. Entries live as long as the
 * process. Requests honour the setting fitness.server like the app's (NetConfig.route).
 */
public final class DownloadManager {

    private static volatile DownloadManager instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, DownloadEntry> entries = new ConcurrentHashMap<>();
    private final List<DataWatcher> watchers = new CopyOnWriteArrayList<>();

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DownloadManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            synchronized (DownloadManager.class) {
                if (instance == null || instance.context != context.getApplicationContext()) {
                    instance = new DownloadManager(context);
                }
            }
        }
        return instance;
    }

    public void addObserver(DataWatcher watcher) {
        if (!watchers.contains(watcher)) {
            watchers.add(watcher);
        }
    }

    /**
     * Starts (or restarts) the entry's download.
     */
    public void add(final DownloadEntry entry) {
        entries.put(entry.id, entry);
        File dir = new File(context.getCacheDir(), "downloads");
        dir.mkdirs();
        entry.filePath = new File(dir, entry.id + ".apk").getAbsolutePath();
        entry.status = DownloadEntry.DownloadStatus.downloading;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                download(entry);
            }
        }, "ant-download-" + entry.id);
        thread.setDaemon(true);
        thread.start();
    }

    public List<DownloadEntry> queryAllDownloadEntry() {
        return new ArrayList<>(entries.values());
    }

    public void deleteDownloadEntry(boolean deleteFile, String id) {
        DownloadEntry entry = entries.remove(id);
        if (entry != null) {
            entry.status = DownloadEntry.DownloadStatus.paused;
            if (deleteFile && entry.filePath != null) {
                new File(entry.filePath).delete();
            }
        }
    }

    public void pauseAll() {
        for (DownloadEntry entry : entries.values()) {
            if (entry.status == DownloadEntry.DownloadStatus.downloading || entry.status == DownloadEntry.DownloadStatus.waiting) {
                entry.status = DownloadEntry.DownloadStatus.paused;
                notifyWatchers(entry);
            }
        }
    }

    private void download(DownloadEntry entry) {
        HttpURLConnection connection = null;
        try {
            HttpUrl url = HttpUrl.parse(entry.url);
            connection = (HttpURLConnection) NetConfig.getInstance().route(url).url().openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                IOExceptionListener listener = IOExceptionListenManager.getInstance().getListener();
                if (listener != null) {
                    listener.onResponseCode(code, entry.packName);
                }
                fail(entry);
                return;
            }
            long length = connection.getContentLengthLong();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(entry.filePath)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    if (entry.status != DownloadEntry.DownloadStatus.downloading) {
                        return;
                    }
                    out.write(buffer, 0, len);
                    digest.update(buffer, 0, len);
                    done += len;
                    if (length > 0) {
                        entry.progress = done * 100f / length;
                        notifyWatchers(entry);
                    }
                }
            }
            if (entry.md5 != null && !entry.md5.equalsIgnoreCase(hex(digest.digest()))) {
                IOExceptionListener listener = IOExceptionListenManager.getInstance().getListener();
                if (listener != null) {
                    listener.reportMD5Error(entry, entry.packName);
                }
                fail(entry);
                return;
            }
            entry.progress = 100;
            entry.status = DownloadEntry.DownloadStatus.completed;
            notifyWatchers(entry);
        } catch (Exception e) {
            fail(entry);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void fail(DownloadEntry entry) {
        entry.status = DownloadEntry.DownloadStatus.error;
        notifyWatchers(entry);
    }

    private void notifyWatchers(final DownloadEntry entry) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DataWatcher watcher : watchers) {
                    watcher.notifyUpdate(entry);
                }
            }
        });
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }
}
