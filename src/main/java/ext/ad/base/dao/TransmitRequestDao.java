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

    private final List<MonitorDao> monitors = new CopyOnWriteArrayList<>();

    private TransmitRequestDao() {
    }

    public static TransmitRequestDao getInstance() {
        return INSTANCE;
    }

    public void addMonitor(MonitorDao monitor) {
        if (!monitors.contains(monitor)) {
            monitors.add(monitor);
        }
    }

    public void removeMonitor(MonitorDao monitor) {
        monitors.remove(monitor);
    }

    public void dispatchText(final String text, final int progress) {
        AdMainThread.handler.post(new Runnable() {
            @Override
            public void run() {
                for (MonitorDao monitor : monitors) {
                    monitor.updateText(text, progress);
                }
            }
        });
    }
}
