/*
 * Downloads the file an AdContent describes into local storage, resuming a partial file with an
 * HTTP Range request and checking the result against the content's MD5 before moving it to its
 * completed path. run first reuses a completed file whose checksum already matches. Otherwise it
 * streams the body into the partial file while the running thread is registered in TaskRegistry
 * under the original URL. If a task built with primarySource true fails, it hands its callback to
 * a second task on the other source. The callback gets the verified absolute path, or an empty
 * string on failure.
 */
package app.net.request;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import ad.sdk.core.data.error.http.RequestException;
import com.ads.sdk.ad.data.model.bean.AdContent;
import ad.sdk.core.util.CloseUtil;
import ad.sdk.core.util.FileChecksum;
import ad.sdk.core.util.function.Mapper;
import app.ads.client.core.base.storage.DownloadFiles;
import app.ads.client.core.base.task.registry.TaskRegistry;
import app.ad.sdk.core.base.task.executor.AdTaskExecutor;

public class DownloadTask implements Runnable {
    /**
     * Chooses which of the two keys is passed to DownloadFiles.sourceUrl, and whether a failure
     * starts one retry on the other source.
     */
    private boolean primarySource;
    private AdContent downloadInfo;
    /**
     * Receives the verified file's absolute path or an empty string; it is set to null once used
     * or handed to a retry task, so no later branch of run calls it again.
     */
    private Mapper<String, String> callback;

    public DownloadTask(boolean primarySource, AdContent downloadInfo, Mapper<String, String> callback) {
        this.primarySource = primarySource;
        this.downloadInfo = downloadInfo;
        this.callback = callback;
    }

    @Override
    public void run() {
        String downUrl = "";
        Thread currentThread = Thread.currentThread();
        currentThread.getName();

        // A completed download is named after the expected MD5, so a file already there is reused
        // only when its computed checksum equals that MD5.
        String savedApk = DownloadFiles.completedPath(downloadInfo.getOriginalMd5());
        File apkFile = new File(savedApk);
        File tempFile;
        if (apkFile.exists() && apkFile.length() > 0) {
            String fileMd5 = FileChecksum.getInstance().compute(apkFile);
            if (downloadInfo.getOriginalMd5().equals(fileMd5)) {
                if (this.callback != null) {
                    this.callback.map(apkFile.getAbsolutePath());
                    return;
                }
            }

            // Any file that was not returned above is deleted, and the download goes to the
            // partial file, whose path comes from the URL rather than the checksum.
            apkFile.delete();
            downUrl = DownloadFiles.partialPath(this.downloadInfo.getOriginalUrl());
            tempFile = new File(downUrl);

        } else {
            downUrl = DownloadFiles.partialPath(this.downloadInfo.getOriginalUrl());
            tempFile = new File(downUrl);
        }

        // Registered before the connection opens; every exit below unregisters the same URL.
        TaskRegistry.register(this.downloadInfo.getOriginalUrl(), currentThread);
        InputStream is = null;
        URL url = null;
        RandomAccessFile f = null;
        HttpURLConnection httpurlconnection = null;
        try {
             // The key depends on primarySource, and the resulting URL goes through the same
             // routing as ordinary requests.
             url = RequestTask.routed(DownloadFiles.sourceUrl(this.downloadInfo.getOriginalUrl(),
                    primarySource ? "AAAsdfdbsdfasdf123213sdaf45" : "sdfaAAAdsf23423sdfSADASDA"));
            httpurlconnection = (HttpURLConnection) url.openConnection();
            // The short 3 s connect timeout lets an unreachable source fail quickly into the retry
            // path; reads may stall for up to 30 s.
            httpurlconnection.setConnectTimeout(3000);
            httpurlconnection.setReadTimeout(30000);
            httpurlconnection.setRequestMethod("GET");
            // resume a partial download from where it stopped
            if (tempFile.exists() == false) {
                tempFile.createNewFile();
            } else {
                // For example, a partial file of 1048576 bytes sends Range: bytes=1048576-, asking
                // only for the remaining bytes.
                httpurlconnection.setRequestProperty("Range", "bytes=" + tempFile.length() + "-");
            }
            f = new RandomAccessFile(downUrl, "rw");
            f.seek(tempFile.length());
            int responseCode = httpurlconnection.getResponseCode();
            // Any other status, such as 416 for a range past the end, becomes a RequestException
            // handled by the catch block.
            if (responseCode == 200 || responseCode == 206) {
                // setLength(0) also moves the file pointer from the seeked offset back to 0, so a
                // full 200 body is written from the start.
                if (responseCode == 200) {
                    // A full body replaces any partial bytes already on disk.
                    f.setLength(0);
                }
                is = httpurlconnection.getInputStream();
            } else {
                throw new RequestException("responseCode is " + responseCode);
            }
            byte[] buffer = new byte[8192];
            int len = 0;
            // Copied in 8 KB chunks until end of stream; a read timeout or I/O error goes to the
            // catch block and leaves the bytes written so far for a later resume.
            while ((len = is.read(buffer)) != -1) {
                f.write(buffer, 0, len);
            }

        } catch (Throwable throwable) {
            try {
                // retry once with the other source
                if (this.primarySource) {
                    // The retry task takes over the callback, so clearing it here keeps the
                    // finally block from reporting an empty result.
                    AdTaskExecutor.download.dispatch(new DownloadTask(false, this.downloadInfo, this.callback));
                    this.callback = null;
                }
            } finally {
                TaskRegistry.unregister(this.downloadInfo.getOriginalUrl());
                CloseUtil.closeQuietly(is, f);
                if (httpurlconnection != null) {
                    httpurlconnection.disconnect();
                }
                // A callback is still set here only when the secondary source failed, so the empty
                // string is the final answer.
                if (this.callback != null) {
                    this.callback.map("");
                    this.callback = null;
                }
            }
            return;

        }

        // Cleanup mirrors the finally block, so the file is closed before it is hashed and
        // renamed.
        TaskRegistry.unregister(this.downloadInfo.getOriginalUrl());
        CloseUtil.closeQuietly(is, f);
        if (httpurlconnection != null) {
            httpurlconnection.disconnect();
        }
        // The whole file is verified. On a match it is renamed to the completed path. On a
        // mismatch the partial file is cleared so the next run starts from zero, and the callback
        // gets "".
        String md5 = FileChecksum.getInstance().compute(tempFile);
        if (this.downloadInfo.getOriginalMd5().equals(md5)) {
            File distFile = new File(DownloadFiles.completedPath(this.downloadInfo.getOriginalMd5()));
            tempFile.renameTo(distFile);
            if (this.callback != null) {
                this.callback.map(distFile.getAbsolutePath());
                this.callback = null;
            }

        } else {
            DownloadFiles.clearPartial(this.downloadInfo.getOriginalUrl());
            if (this.callback != null) {
                this.callback.map("");
                this.callback = null;
            }
        }
    }
}
