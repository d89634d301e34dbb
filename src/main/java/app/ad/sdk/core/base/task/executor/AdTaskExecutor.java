package app.ad.sdk.core.base.task.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import adsdk.core.ad.logic.base.async.api.ExecutorType;
import app.ad.sdk.core.base.task.config.TaskState;

/**
 * The SDK's dispatchers. {@link #main} and {@link #executor} run on the main thread (listener
 * callbacks, view work); {@link #worker} is one background thread; {@link #DEFAULT} and
 * {@link #IO} are pools for material loading; {@link #download} is one thread for file
 * downloads. All background threads are daemons.
 */
public final class AdTaskExecutor {

    public static final AdDispatcher main = new AdDispatcher(new Executor() {
        @Override
        public void execute(Runnable task) {
            AdMainThread.handler.post(task);
        }
    });

    /** The dispatcher containers report their events on: the main thread. */
    public static final AdDispatcher executor = main;

    public static final AdDispatcher worker = of(Executors.newSingleThreadExecutor(threads("ad-worker")));

    public static final AdDispatcher DEFAULT = of(Executors.newCachedThreadPool(threads("ad-default")));

    public static final AdDispatcher IO = of(Executors.newCachedThreadPool(threads("ad-io")));

    public static final AdDispatcher download = of(Executors.newSingleThreadExecutor(threads("ad-download")));

    private AdTaskExecutor() {
    }

    public static AdDispatcher of(Executor executor) {
        return new AdDispatcher(executor);
    }

    public static AdDispatcher get(ExecutorType type) {
        return worker;
    }

    public static AdDispatcher getRunner(TaskState state) {
        return DEFAULT;
    }

    /** Daemon threads named {@code name-N}. */
    public static ThreadFactory threads(final String name) {
        return new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
    }
}
