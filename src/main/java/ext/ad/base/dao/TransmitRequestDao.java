/*
 * Holds one shared list of views and passes each text and percent to all of them on the main
 * thread. Views join with addListener, which ignores duplicates, and leave with removeListener.
 * dispatchText may be called from any thread.
 */
package ext.ad.base.dao;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ad.sdk.core.base.task.executor.AdMainThread;

/**
 * Passes the download button text and percent of an exit ad to the views showing it, on the main
 * thread.
 */
public final class TransmitRequestDao {

    private static final TransmitRequestDao INSTANCE = new TransmitRequestDao();

    /**
     * Copy-on-write, so the loop on the main thread walks a snapshot while other threads add or
     * remove views.
     */
    private final List<MonitorDao> listeners = new CopyOnWriteArrayList<>();

    private TransmitRequestDao() {
    }

    public static TransmitRequestDao getInstance() {
        return INSTANCE;
    }

    public void addListener(MonitorDao listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(MonitorDao listener) {
        listeners.remove(listener);
    }

    public void dispatchText(final String text, final int progress) {
        // Posted, so the views are updated on the main thread whatever thread calls this, and any
        // view added before the post runs hears it too.
        AdMainThread.handler.post(new Runnable() {
            @Override
            public void run() {
                for (MonitorDao listener : listeners) {
                    listener.updateText(text, progress);
                }
            }
        });
    }
}
