/*
 * Runs at most one apk download at a time on a daemon thread. download starts the thread; fetch
 * streams the body into the material folder, reports progress and passes the finished file to the
 * installer. The volatile callback and running fields are shared with the download thread. Each
 * report reads the callback anew, so a callback set or cleared mid-download takes effect at the
 * next report.
 */
package ad.container.core.ui.style.h5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import ad.sdk.core.util.CloseUtil;
import app.ad.sdk.apk.InstallRecorder;
import app.ads.client.core.base.storage.DownloadFiles;
import app.net.request.RequestTask;

/**
 * Downloads the apk an ad page offers (one at a time) into the material folder, telling its
 * callback the bytes received, and hands it to the installer when it is complete.
 */
public final class DownloadManager {

    /**
     * Hears how a download goes; called on the download's thread.
     */
    public interface DownloadCallback {
        /**
         * Gets the running total of bytes written so far, not the size of the latest chunk.
         */
        void onProgress(long progress);

        void onFinish();

        void onFailed(Throwable throwable);
    }

    private static final DownloadManager INSTANCE = new DownloadManager();

    private volatile DownloadCallback callback;
    private volatile Thread running;

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public synchronized void download(final String url) {
        // A call while a download runs is dropped, not queued, even when it is for another URL.
        if (running != null) {
            return;
        }
        running = new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(url);
            }
        }, "ad-page-download");
        running.setDaemon(true);
        running.start();
    }

    /**
     * Forgets the callback; a download under way goes on without it.
     */
    public void release() {
        callback = null;
    }

    private void fetch(String url) {
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) RequestTask.routed(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            // The file name is the last path segment without its query: a URL ending in
            // /pkg/game.apk?v=2 gives game.apk.
            String name = url.substring(url.lastIndexOf('/') + 1);
            int query = name.indexOf('?');
            if (query >= 0) {
                name = name.substring(0, query);
            }
            File file = new File(DownloadFiles.dir(), name);
            in = connection.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long done = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                DownloadCallback current = callback;
                if (current != null) {
                    current.onProgress(done);
                }
            }
            // Closing here writes out every byte before the installer reads the file; the finally
            // block closes it again quietly.
            out.close();
            // The name the installer gets is the file name without .apk, so game.apk gives game;
            // other names pass unchanged.
            String packageName = name.endsWith(".apk") ? name.substring(0, name.length() - 4) : name;
            InstallRecorder.getInstance().install(file.getAbsolutePath(), packageName);
            DownloadCallback current = callback;
            if (current != null) {
                current.onFinish();
            }
        } catch (Throwable e) {
            DownloadCallback current = callback;
            if (current != null) {
                current.onFailed(e);
            }
        } finally {
            CloseUtil.closeQuietly(in, out);
            if (connection != null) {
                connection.disconnect();
            }
            // Cleared last, so the next download can start only after this one's streams and
            // connection are closed.
            running = null;
        }
    }
}
