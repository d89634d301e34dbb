/*
 * Background queue that loads records from storage, dispatches them on its own thread and refills
 * until nothing is left. enqueue stores a record through save, puts it at the front and starts the
 * thread if none is running. run calls fillBatch, then calls the subclass dispatch while the queue
 * is non-empty and the network is available, keeping at least timeoutMillis between calls. When
 * the loop ends, the queue is cleared and running is reset, so the next enqueue starts a new
 * thread.
 */
package ads.sdk.core.data.source.remote.http.report;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import tvad.lib.common.device.DeviceUtil;

/**
 * 担任搜索数据库工作的线程
 */
public abstract class RecordQueueWorker<T> implements Runnable {

    /**
     * The worker thread and callers share this list. fillBatch, enqueue, poll and clearQueue lock
     * on this, but isEmpty does not.
     */
    public LinkedList<T> queue = new LinkedList<>();

    /**
     * Minimum gap before a dispatch. Subclasses reset it inside dispatch, so a new value governs
     * the wait before the following dispatch.
     */
    public long timeoutMillis = 6000L;

    /**
     * Changed only under this object's lock; it is true from thread start until clearQueue runs.
     */
    public boolean running = false;

    /**
     * Starting at zero means the first dispatch is not delayed. The value outlives each thread, so
     * a new thread started within timeoutMillis of the last dispatch still waits.
     */
    public AtomicLong lastRunTime = new AtomicLong(0);

    /**
     * load records and append those not yet in the queue
     */
    private void fillBatch() {
        synchronized (this) {
            List<T> records = load();
            if (records != null) {
                for (T record : records) {
                    // contains compares with equals, so a loaded record equal to one already
                    // queued is skipped, including ones added by enqueue.
                    if (queue.contains(record)) {
                        continue;
                    }
                    queue.add(record);
                }
            }
        }
    }


    /**
     * make sure queue should be released.
     */
    private synchronized void clearQueue() {
        if (queue == null) {
            return;
        }
        queue.clear();
        // Resetting running here lets the next startWorker launch a new thread.
        running = false;
    }

    public boolean isEmpty() {
        return queue == null || queue.isEmpty();
    }

    /**
     * 判断是否启动线程
     */
    public void startWorker() {
        synchronized (this) {
            try {
                if (!running) {
                    running = true;
                    new Thread(this).start();
                }
            } catch (Throwable e) {
                // If the thread cannot be started, running goes back to false so a later call can
                // try again.
                running = false;
            }
        }
    }

    public synchronized T poll() {
        if (isEmpty()) {
            return null;
        }
        T res = null;
        try {
            res = queue.removeFirst();
        } catch (Throwable e) {
        }
        return res;
    }

    public int size() {
        return isEmpty() ? 0 : queue.size();
    }

    /**
     * process the queue until it is still empty after a refill
     */
    @Override
    public void run() {
        try {
            fillBatch();

            while (!isEmpty() && DeviceUtil.isNetworkAvailable()) {
                // keep at least timeoutMillis between two dispatches
                long lastTime = lastRunTime.get();
                long diff = System.currentTimeMillis() - lastTime;
                // With a timeout of 6000 and 5950 ms since the last dispatch, the remaining 50 ms
                // is raised to a 100 ms sleep. With 1000 ms elapsed, it sleeps 5000 ms.
                if (diff < timeoutMillis) {
                    try {
                        // there should be at least 100ms sleep
                        long sleepTime = Math.max(100, timeoutMillis - diff);
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                    }
                }

                dispatch();

                lastRunTime.set(System.currentTimeMillis());

                // Stops without refilling once the network is gone. Queued records are dropped by
                // clearQueue, but any still in storage can be found again by load on a later run.
                if (!DeviceUtil.isNetworkAvailable()) {
                    break;
                }

                // Refill happens only once the queue drains, so records stored meanwhile are
                // picked up then. The loop ends when a refill finds nothing.
                if (isEmpty()) {
                    fillBatch();
                }
            }
        } catch (Throwable e) {
            // to ensure queue is cleared.
        }

        // Runs after a normal end or any exception, so the worker can always be restarted.
        clearQueue();
    }

    public void enqueue(T monitorRequest) {
        if (monitorRequest == null) {
            return;
        }
        synchronized (this) {
            try {
                save(monitorRequest);
            } catch (Throwable throwable) {
            }

            if (!queue.contains(monitorRequest)) {
                // Added at the front, so a newly enqueued record is dispatched before loaded ones.
                // A failed save does not stop it from being queued.
                queue.addFirst(monitorRequest);
            }
            startWorker();
        }
    }

    /**
     * The parameter is a boxed Long, so passing null throws on unboxing.
     */
    public void setTimeout(Long timeout) {
        this.timeoutMillis = timeout;
    }

    public abstract List<T> load();

    public abstract void save(T record) throws Throwable;

    public abstract void dispatch();
}
