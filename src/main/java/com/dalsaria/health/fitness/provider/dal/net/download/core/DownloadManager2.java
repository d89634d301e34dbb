/*
 * Schedules downloads keyed by URL. enqueue either rejects the entry when offline, ignores a URL
 * already running, completes an entry already on disk, parks extras in waitingQueue, or starts a
 * DownloadTask through taskFactory. Each task reports back through the private listener. Its
 * pause, error and complete handlers call onTaskFinished, which frees the URL's slot, saves
 * progress and starts the oldest waiting entry. runningTasks and waitingQueue are shared state
 * guarded by the synchronized methods, and the directory paths are resolved once per construction
 * after injection supplies fileLocator.
 */
package com.dalsaria.health.fitness.provider.dal.net.download.core;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.dalsaria.health.fitness.provider.app.AppConfig;
import com.dalsaria.health.fitness.provider.business.download.record.DbClient;
import com.dalsaria.health.fitness.provider.business.download.record.DownloadRecordCenter;
import com.dalsaria.health.fitness.provider.data.local.db.dao.DownloadEntryDao;
import com.dalsaria.health.fitness.provider.dal.file.FileLocator;
import com.dalsaria.health.fitness.provider.dal.file.FileStructure;
import com.dalsaria.health.fitness.provider.dal.model.FitDownloadEntry;
import com.dalsaria.health.fitness.provider.dal.net.download.core.helper.DownloadHelper;
import com.dalsaria.health.fitness.provider.dal.util.CacheUtils;
import com.dalsaria.health.fitness.provider.dal.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadManager2 {

    /**
     * Filled by injection together with fileLocator and dao; none of the three is set before the
     * constructor's inject call.
     */
    DbClient taskFactory;

    FileLocator fileLocator;

    DownloadEntryDao dao;

    /**
     * Entries waiting for a free slot, in arrival order; onTaskFinished always starts the one at
     * index 0 next.
     */
    private volatile List<FitDownloadEntry> waitingQueue = new ArrayList<>();
    /**
     * Tasks in progress, keyed by the entry's primary URL, which is also how enqueue detects
     * duplicates.
     */
    private volatile ArrayMap<String, DownloadTask> runningTasks = new ArrayMap<>();

    /**
     * Static, so each new instance overwrites them; DownloadTask resolves its own copies the same
     * way.
     */
    private static String downloadDir;
    private static String planDir;
    private static String videoDir;
    private static String aiDir;

    public DownloadManager2() {
        // Injection has to come first because the next lines read fileLocator.
        AppConfig.getInstance().apiComponent.inject(this);
        downloadDir = fileLocator.locate(FileStructure.APP_CACHE_DOWNLOAD).getPath();
        planDir = fileLocator.locate(FileStructure.APP_CACHE_DOWNLOAD_PLAN).getPath();
        videoDir = fileLocator.locate(FileStructure.APP_CACHE_DOWNLOAD_VIDEO).getPath();
        aiDir = fileLocator.locate(FileStructure.APP_CACHE_DOWNLOAD_AI).getPath();
    }


    /**
     * Flags each running task, whose read loop stops after its current chunk and reports a pause.
     * That pause reaches onTaskFinished after both collections are already empty, so nothing new
     * starts.
     */
    public synchronized void cancelAll() {
        for (String key : runningTasks.keySet()) {
            DownloadTask task = runningTasks.get(key);
            task.setCancelled(true);
        }
        runningTasks.clear();
        waitingQueue.clear();
    }

    public synchronized void enqueue(Context context, FitDownloadEntry entry) {

        // This reports the error and deletes the entry's stored record, without touching the
        // running slots.
        if (!NetworkUtils.isNetworkConnected()) {
            DownloadRecordCenter.getInstance().getListener().onError(entry);
            try {
                dao.delete(entry);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // A URL that is already running is ignored rather than restarted.
        if (runningTasks.containsKey(entry.getUrl())) {
            return;
        }

        // An entry already complete on disk goes straight to onComplete, which also runs
        // onTaskFinished and may start the next waiting entry.
        if (DownloadHelper.checkDownloaded(dao, entry, planDir, downloadDir, videoDir, aiDir)) {
            listener.onComplete(context, resolveEntry(entry));
            return;
        }

        // at most three downloads run at once, the rest wait
        if (runningTasks.size() > 2 && !isQueued(entry)) {
            // Example: with a, b and c running the size is 3, so d is appended here and reported
            // as waiting; when a finishes, onTaskFinished starts d.
            waitingQueue.add(entry);
            listener.onWait(context, entry);
        } else if (isQueued(entry)) {
            // An entry that is already waiting stays in the queue even when a slot is free; only
            // onTaskFinished moves it to running.
            return;
        } else {
            // resolveEntry swaps in the stored row when one exists, so a paused download resumes
            // from its saved length and path.
            runningTasks.put(entry.getUrl(), taskFactory.createTaskBuilder(resolveEntry(entry)).start(context, listener));
        }
    }

    /**
     * Linear scan by URL; it is called only from enqueue, under that method's lock.
     */
    private boolean isQueued(FitDownloadEntry entry) {
        int i = 0;
        while (waitingQueue.size() > i) {
            FitDownloadEntry fitEntry = waitingQueue.get(i);
            if (fitEntry.getUrl().equals(entry.getUrl())) {
                return true;
            }
            i++;
        }
        return false;
    }

    /**
     * Hands the freed slot to the oldest waiting entry, so the running count stays the same while
     * the queue still holds entries.
     */
    private synchronized void onTaskFinished(Context context, FitDownloadEntry entry) {

        try {
            runningTasks.remove(entry.getUrl());

            // 5: failed
            if (entry.getState() != 5) {
                // Paused and completed entries are saved with their progress; failed ones are
                // skipped because onError then deletes the row.
                dao.saveOrUpdate(entry);
            }

            if (!waitingQueue.isEmpty()) {
                FitDownloadEntry fitEntry = waitingQueue.remove(0);
                runningTasks.put(fitEntry.getUrl(), taskFactory.createTaskBuilder(resolveEntry(fitEntry)).start(context, listener));
            }

        } catch (Throwable throwable) {

        }


    }
    /**
     * Prefers the stored row for this URL, with its URL reset to the caller's; otherwise it saves
     * the new entry so later lookups find it.
     */
    private FitDownloadEntry resolveEntry(FitDownloadEntry entry) {
        FitDownloadEntry storedEntry = null;
        try {
            if (dao.findByUrl(entry.getUrl()) != null) {
                storedEntry = dao.findByUrl(entry.getUrl());
                storedEntry.setUrl(entry.getUrl());
                return storedEntry;
            }
        } catch (Throwable throwable) {
            return storedEntry;
        }
        try {
            dao.saveOrUpdate(entry);
        } catch (Throwable throwable) {

        }

        return entry;
    }


    /**
     * Deletes downloadDir, where unfinished files are written; running tasks and stored rows are
     * left as they are.
     */
    public void clearDownloadCache() {
        CacheUtils.deleteFileOrDir(downloadDir);
    }


    /**
     * Callback handed to each DownloadTask; it carries the same events as DownloadEventListener,
     * each with a Context.
     */
    public interface DownloadCallback {
        void onComplete(Context context, FitDownloadEntry entry);

        void onReport(Context context, FitDownloadReportMessage message);

        void onWait(Context context, FitDownloadEntry entry);

        void onPause(Context context, FitDownloadEntry entry);

        void onError(Context context, FitDownloadEntry entry);

        void onDownloading(Context context, FitDownloadEntry entry);

    }

    /**
     * Forwards every event to DownloadRecordCenter's listener; only pause, error and complete also
     * release the slot.
     */
    private DownloadCallback listener = new DownloadCallback() {

        @Override
        public void onWait(Context context, FitDownloadEntry entry) {
            DownloadRecordCenter.getInstance().getListener().onWait(entry);
        }

        @Override
        public void onPause(Context context, FitDownloadEntry entry) {
            DownloadRecordCenter.getInstance().getListener().onPause(entry);
            onTaskFinished(context, entry);
        }

        @Override
        public void onError(Context context, FitDownloadEntry entry) {
            DownloadRecordCenter.getInstance().getListener().onError(entry);
            // Every caller of onError sets state 5 first, so onTaskFinished skips saving and the
            // row is then deleted.
            onTaskFinished(context, entry);
            try {
                dao.delete(entry);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        @Override
        public void onComplete(Context context, FitDownloadEntry entry) {
            DownloadRecordCenter.getInstance().getListener().onComplete(entry);
            onTaskFinished(context, entry);
        }


        @Override
        public void onDownloading(Context context, FitDownloadEntry entry) {

            DownloadRecordCenter.getInstance().getListener().onDownloading(entry);
        }

        @Override
        public void onReport(Context context, FitDownloadReportMessage message) {
            DownloadRecordCenter.getInstance().getListener().onReport(message);
        }
    };
}
