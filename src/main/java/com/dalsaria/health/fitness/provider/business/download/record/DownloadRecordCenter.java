/*
 * Single process-wide fan-out point for download events: listeners join through addListener, and
 * the download side is given getListener's dispatcher. Each of the dispatcher's six callbacks
 * loops over the joined listeners and calls the matching method with the same argument. The
 * listener list is the only shared state.
 */
package com.dalsaria.health.fitness.provider.business.download.record;

import com.dalsaria.health.fitness.provider.dal.model.FitDownloadEntry;
import com.dalsaria.health.fitness.provider.dal.net.download.core.DownloadEventListener;
import com.dalsaria.health.fitness.provider.dal.net.download.core.FitDownloadReportMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands every download event to the listeners added here, in the order they were added.
 */
public final class DownloadRecordCenter {

    /**
     * Created eagerly at class load; the private constructor keeps it the only instance.
     */
    private static final DownloadRecordCenter INSTANCE = new DownloadRecordCenter();

    /**
     * Copy-on-write, so each loop walks a snapshot: a listener added during dispatch hears only
     * later events, and adding never breaks a running loop. Duplicates are kept, so one listener
     * added twice hears each event twice.
     */
    private final List<DownloadEventListener> listeners = new CopyOnWriteArrayList<>();

    private final DownloadEventListener dispatcher = new DownloadEventListener() {
        @Override
        public void onWait(FitDownloadEntry entry) {
            // An exception from one listener ends the loop, so listeners after it miss that event;
            // the same holds in every callback below.
            for (DownloadEventListener listener : listeners) {
                listener.onWait(entry);
            }
        }

        @Override
        public void onPause(FitDownloadEntry entry) {
            for (DownloadEventListener listener : listeners) {
                listener.onPause(entry);
            }
        }

        @Override
        public void onComplete(FitDownloadEntry entry) {
            for (DownloadEventListener listener : listeners) {
                listener.onComplete(entry);
            }
        }

        @Override
        public void onError(FitDownloadEntry entry) {
            for (DownloadEventListener listener : listeners) {
                listener.onError(entry);
            }
        }

        @Override
        public void onDownloading(FitDownloadEntry entry) {
            for (DownloadEventListener listener : listeners) {
                listener.onDownloading(entry);
            }
        }

        @Override
        public void onReport(FitDownloadReportMessage message) {
            for (DownloadEventListener listener : listeners) {
                listener.onReport(message);
            }
        }
    };

    private DownloadRecordCenter() {
    }

    public static DownloadRecordCenter getInstance() {
        return INSTANCE;
    }

    public void addListener(DownloadEventListener listener) {
        listeners.add(listener);
    }

    /**
     * The listener that passes each event on to all added listeners.
     */
    public DownloadEventListener getListener() {
        return dispatcher;
    }
}
