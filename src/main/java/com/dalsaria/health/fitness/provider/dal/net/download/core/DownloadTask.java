/*
 * Downloads one entry into a file on a background Executor and resumes with an HTTP Range request
 * when saved progress exists. start runs prepare, which handles injection, directory paths, target
 * paths and the retry limit, before startDownload picks the URL for the current attempt and
 * streams the body into the file. finishDownload then either checks the MD5 and moves or unzips
 * the result, or reports a pause when the stream stopped early. Failures go through handleError,
 * which retries with url2 or url3 when present and otherwise reports onError. The cancelled flag
 * may be set from another thread and is checked after each chunk.
 */
package com.dalsaria.health.fitness.provider.dal.net.download.core;

import android.content.Context;
import android.text.TextUtils;

import com.dalsaria.health.fitness.provider.app.AppConfig;
import com.dalsaria.health.fitness.provider.business.download.record.DownloadTaskBuilder;
import com.dalsaria.health.fitness.provider.dal.file.FileLocator;
import com.dalsaria.health.fitness.provider.dal.file.FileStructure;
import com.dalsaria.health.fitness.provider.dal.model.FitDownloadEntry;
import com.dalsaria.health.fitness.provider.dal.net.download.core.exception.FitDownloadException;
import com.dalsaria.health.fitness.provider.dal.net.download.core.helper.DownloadHelper;
import com.dalsaria.health.fitness.provider.dal.net.download.core.helper.RateLimiter;
import com.dalsaria.health.fitness.provider.dal.net.download.core.helper.ZipUtils;
import com.dalsaria.health.fitness.provider.dal.util.CacheUtils;
import com.dalsaria.health.fitness.provider.dal.util.FileSizeUtils;
import com.dalsaria.health.fitness.provider.dal.util.Md5Util;
import com.dalsaria.health.fitness.provider.dal.util.StringUtils;
import com.dalsaria.health.fitness.provider.common.util.lang.registry.core.ProviderRegistry;

import java.util.concurrent.Executor;
import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.RandomAccessFile;

import lib.network.http.client.core.HttpClientProvider;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask {

    private FitDownloadEntry entry;
    /**
     * URL of the current attempt, chosen from the entry's tryTimes.
     */
    private String url;

    /**
     * Written by DownloadManager2.cancelAll from another thread; volatile so the read loop sees
     * the change.
     */
    private volatile boolean cancelled;


    FileLocator fileLocator;
    private static String downloadDir;
    private static String planDir;
    private static String videoDir;
    private static String aiDir;
    /**
     * Copied from the entry before streaming and quoted in the MD5-mismatch message.
     */
    private int totalLength;
    private DownloadTaskBuilder taskBuilder;
    /**
     * Raised to 2 or 3 by prepare when extra URLs exist; handleError compares it with tryTimes.
     */
    private int maxTryTimes = 1;


    /**
     * Zeroes the saved progress and deletes the data on disk. For zip entries it deletes
     * downloadPath followed by planId, the same path finishDownload measures after unzipping.
     */
    private void resetDownload() {
        entry.setCurrentLength(0);
        entry.setTotalLength(0);
        entry.setPercent(0);
        if (entry.isZip()) {
            CacheUtils.deleteFileOrDir(entry.getDownloadPath() + entry.getPlanId());
        } else {
            CacheUtils.deleteFileOrDir(entry.getDownloadPath());
        }
    }

    /**
     * prepare must run before startDownload because it fills the entry's download and temp paths.
     */
    public DownloadTask start(Context context, DownloadTaskBuilder taskBuilder, FitDownloadEntry entry, DownloadManager2.DownloadCallback downloadCallback) {
        this.taskBuilder = taskBuilder;
        this.entry = entry;
        prepare();
        startDownload(context, taskBuilder, downloadCallback);
        return this;
    }

    private void startDownload(final Context context, final DownloadTaskBuilder taskBuilder, final DownloadManager2.DownloadCallback downloadCallback) {

        // tryTimes 1, 2 or 3 selects url, url2 or url3; any other value leaves url as it was.
        int times = entry.getTryTimes();
        if (times == 1) {
            url = entry.getUrl();
        } else if (times == 2) {
            url = entry.getUrl2();
        } else if (times == 3) {
            url = entry.getUrl3();
        }

        // 2: downloading
        entry.setState(2);

        // Fires on the caller's thread before the background work is queued.
        downloadCallback.onDownloading(context, entry);
        // Network and file work run on the Executor registered under this key, so start returns
        // immediately.
        ProviderRegistry.getInstance().<Executor>get(34694).execute(() -> {
            ResponseBody responseBody = null;
            RandomAccessFile raf = null;
            BufferedInputStream inputStream = null;
            try {
                Request.Builder builder = RequestBuilderFactory.create();
                Request.Builder urlBuilder = builder.url(DownloadHelper.encodeUrl(url));
                File file = new File(entry.getDownloadPath());
                // A missing file or a saved length of zero means starting over: old data is
                // removed and an empty file is created.
                if (!file.exists() || entry.getCurrentLength() == 0) {
                    resetDownload();
                    file.createNewFile();
                }

                DownloadHelper.chmod(file.getPath());

                if (entry.getCurrentLength() != 0) {
                    // Example: 3072 saved bytes send bytes=3072-, asking the server only for the
                    // rest.
                    urlBuilder.addHeader("RANGE", "bytes=" + entry.getCurrentLength() + "-");
                }

                Response response = HttpClientProvider.getOkHttpClient().newCall(urlBuilder.build()).execute();

                int code = response.code();
                if (code == 206 || code == 200) {
                    // A 200 means the server sent the whole body, so progress restarts at zero
                    // with the reported length; a 206 keeps the stored total.
                    if (code == 200) {
                        entry.setTotalLength((int) response.body().contentLength());
                        entry.setCurrentLength(0);
                    }

                    responseBody = response.body();
                    inputStream = new BufferedInputStream(response.body().byteStream());
                    int currentLength = entry.getCurrentLength();
                    totalLength = entry.getTotalLength();
                    raf = new RandomAccessFile(file, "rw");
                    // Writing continues at the saved offset and overwrites any bytes past it.
                    raf.seek(currentLength);
                    final byte[] bytes = new byte[1024 * 3];
                    int len;

                    while ((len = inputStream.read(bytes)) != -1) {
                        raf.write(bytes, 0, len);
                        currentLength += len;
                        // Example: 1536 of 6144 bytes gives 25.
                        int percent = (int) (1.0f * currentLength / totalLength * 100);
                        boolean percentChanged = entry.getPercent() != percent;
                        entry.setPercent(percent);
                        entry.setCurrentLength(currentLength);
                        // Progress callbacks fire only when the whole-number percent changes and
                        // the rate limiter allows one.
                        if (percentChanged && RateLimiter.getInstance().tryAcquire()) {
                            downloadCallback.onDownloading(context, entry);
                        }

                        // Stops at the expected length even if the stream has more, or when
                        // cancelled; finishDownload tells the two apart by the length reached.
                        if (currentLength >=
                                totalLength || cancelled) {
                            break;
                        }
                    }
                    // Streams are closed after finishDownload; if it throws, the catch block
                    // closes them instead.
                    finishDownload(context, downloadCallback, entry, file);
                    closeQuietly(responseBody, inputStream, raf);
                } else {
                    // Any other status counts as a failed attempt: the response is released and
                    // partial data is discarded before a retry or error.
                    response.close();
                    // 5: failed
                    entry.setState(5);
                    resetDownload();


                    handleError("response code is not 200 or 206 url：" + url, downloadCallback, context);
                }
            } catch (Throwable throwable) {
                try {
                    // Any exception from the request, the file writes or finishDownload lands here
                    // and counts as a failed attempt.
                    resetDownload();
                    entry.setState(5);
                    handleError(throwable.getMessage(), downloadCallback, context);
                } finally {
                    closeQuietly(responseBody, inputStream, raf);
                }
            }
        });
    }

    /**
     * Reports every failure, then retries with the next URL until tryTimes reaches maxTryTimes.
     * Example: with url2 set, maxTryTimes is 2; a failure at tryTimes 1 bumps it to 2 and restarts
     * with url2, and a second failure calls onError.
     */
    public void handleError(String msg, DownloadManager2.DownloadCallback downloadCallback, Context context) {
        downloadCallback.onReport(context, DownloadHelper.buildReportMessage(msg, entry));

        if (maxTryTimes == entry.getTryTimes()) {
            downloadCallback.onError(context, entry);
        } else {
            entry.setTryTimes(entry.getTryTimes() + 1);
            startDownload(context, taskBuilder, downloadCallback);
        }
    }

    /**
     * Injects fileLocator, resolves the directories, fills the entry's paths and sets the retry
     * limit; a null entry returns before any of this.
     */
    private void prepare() {
        if (entry == null) return;
        AppConfig.getInstance().apiComponent.inject(this);
        downloadDir = fileLocator.locate(FileStructure.APP_CACHE_DOWNLOAD).getPath();
        planDir = fileLocator.locate(FileStructure.APP_CACHE_DOWNLOAD_PLAN).getPath();
        videoDir = fileLocator.locate(FileStructure.APP_CACHE_DOWNLOAD_VIDEO).getPath();
        aiDir = fileLocator.locate(FileStructure.APP_CACHE_DOWNLOAD_AI).getPath();
        checkDownloadPath(entry);

        if (!TextUtils.isEmpty(entry.getUrl2())) {
            maxTryTimes = 2;
        }
        if (!TextUtils.isEmpty(entry.getUrl3())) {
            maxTryTimes = 3;
        }
    }

    private void finishDownload(Context context, DownloadManager2.DownloadCallback downloadCallback, FitDownloadEntry entry, File file) {

        // Reaching the expected length counts as finished; otherwise the loop was cancelled or the
        // stream ended early.
        if (entry.getCurrentLength() >= entry.getTotalLength()) {
            /*下载完成*/
            File file2 = new File(entry.getDownloadPath());

            DownloadHelper.chmod(file2.getPath());

            // The whole file is hashed and compared with the entry's expected MD5 before it is
            // moved.
            String md5 = Md5Util.md5File(file2);
            if (entry.getMd5().equals(md5)) {
                if (entry.isZip()) {
                    try {
                        // Clears any earlier extraction for this plan so the unzipped files don't
                        // mix with old ones.
                        CacheUtils.deleteFileOrDir(entry.getTempPath() + entry.getPlanId());
                        ZipUtils.unzip(file2, entry.getTempPath());
                        CacheUtils.deleteFileSafely(file2);
                        // After unzipping, downloadPath points at the temp directory, and fileSize
                        // measures the plan folder inside it in MB.
                        entry.setDownloadPath(entry.getTempPath());
                        entry.setFileSize(FileSizeUtils.getFileSizeInUnit(entry.getDownloadPath() + entry.getPlanId(), FileSizeUtils.MB));
                    } catch (FitDownloadException e) {
                        e.printStackTrace();
                        resetDownload();
                        entry.setState(5);
                        downloadCallback.onError(context, entry);
                        downloadCallback.onReport(context, DownloadHelper.buildReportMessage("素材解压错误", entry));
                        return;
                    }
                } else {
                    // The file keeps its hashed name and moves into the video directory set as
                    // tempPath.
                    file2.renameTo(new File(entry.getTempPath() + file2.getName()));
                    entry.setDownloadPath(entry.getTempPath() + file2.getName());
                    entry.setFileSize(FileSizeUtils.getFileSizeInUnit(entry.getDownloadPath(), FileSizeUtils.MB));
                }
                // 4: downloaded
                entry.setState(4);
                downloadCallback.onComplete(context, entry);
                downloadCallback.onReport(context, DownloadHelper.buildReportMessage("download success", entry));
            } else {
                // A mismatch discards the file and counts as a failed attempt, so handleError may
                // retry with another URL.
                resetDownload();
                entry.setState(5);
                handleError("MD5 不匹配 当前文件长度为：" + totalLength, downloadCallback, context);
            }
        } else {
            /*暂停下载*/
            // 3: paused
            entry.setState(3);

            // onPause makes DownloadManager2 save the entry with its current length, which the
            // next enqueue uses to resume.
            downloadCallback.onReport(context, DownloadHelper.buildReportMessage("download pause", entry));
            downloadCallback.onPause(context, entry);
        }


    }

    /**
     * Assigns paths only when downloadPath is empty, so a stored entry keeps its existing file.
     * The file name is the MD5 of the primary URL, so the same URL maps to the same partial file
     * each time. Zip archives add .zip and extract into the AI or plan directory; other files go
     * to the video directory.
     */
    private void checkDownloadPath(FitDownloadEntry entry) {

        try {
            if (entry != null && StringUtils.isEmpty(entry.getDownloadPath())) {

                if (entry.isZip()) {
                    if (entry.isAI()) {
                        entry.setTempPath(aiDir + File.separator);
                    } else {
                        entry.setTempPath(planDir + File.separator);
                    }
                    entry.setDownloadPath(downloadDir + File.separator + Md5Util.md5String(entry.getUrl()) + ".zip");
                } else {
                    entry.setTempPath(videoDir + File.separator);

                    entry.setDownloadPath(downloadDir + File.separator + Md5Util.md5String(entry.getUrl()));
                }
            }
        } catch (Throwable throwable) {
        }
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Closes each non-null resource on its own and ignores failures, so one bad close doesn't skip
     * the rest.
     */
    private static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            try {
                if (closeable != null) {
                    closeable.close();
                }
            } catch (Throwable ignored) {

            }
        }
    }

}
