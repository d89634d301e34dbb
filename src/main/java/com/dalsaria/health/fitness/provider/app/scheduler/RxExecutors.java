/*
 * Builds three bounded thread pools for network, database and download work and publishes them
 * through ProviderRegistry under numeric keys. registerExecutors must run before anything looks up
 * those keys. The main-thread key gives the Android main-thread scheduler, the network and
 * database keys give Schedulers over their pools, and the download key gives the raw Executor.
 */
package com.dalsaria.health.fitness.provider.app.scheduler;

import com.dalsaria.health.fitness.provider.common.util.lang.registry.core.ProviderRegistry;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class RxExecutors {

    /**
     * Each queue holds at most 20 waiting tasks, and a pool grows past its 4 core threads only
     * once its queue is full.
     */
    private static final BlockingQueue<Runnable> netQueue = new LinkedBlockingQueue<Runnable>(20);

    private static final BlockingQueue<Runnable> dbQueue = new LinkedBlockingQueue<Runnable>(20);

    private static final BlockingQueue<Runnable> downloadQueue = new LinkedBlockingQueue<Runnable>(20);

    /**
     * Each factory keeps its own counter, so threads are named from #1 upward per pool and the
     * names show which pool ran a task.
     */
    private static final ThreadFactory netThreadFactory = new ThreadFactory() {
        private final AtomicInteger threadCounter = new AtomicInteger(1);
        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "RxThread NET #" + threadCounter.getAndIncrement());
        }
    };

    private static final ThreadFactory dbThreadFactory = new ThreadFactory() {
        private final AtomicInteger threadCounter = new AtomicInteger(1);
        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "RxThread DB #" + threadCounter.getAndIncrement());
        }
    };

    private static final ThreadFactory downloadThreadFactory = new ThreadFactory() {
        private final AtomicInteger threadCounter = new AtomicInteger(1);
        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "RxThread DOWNLOAD #" + threadCounter.getAndIncrement());
        }
    };

    /**
     * With 4 core threads, a 20-task queue and up to 128 threads, and no task yet finished: tasks
     * 1 to 4 each start a thread, tasks 5 to 24 wait in the queue, and task 25 onward adds threads
     * up to 128. Once both are full, the oldest queued task is dropped to admit the new one.
     * Threads above the core count end after 1 second idle.
     */
    public static final Executor netExecutor = new ThreadPoolExecutor(4, 128, 1,
        TimeUnit.SECONDS, netQueue, netThreadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());

    public static final Executor dbExecutor = new ThreadPoolExecutor(4, 128, 1,
        TimeUnit.SECONDS, dbQueue, dbThreadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());

    private static final Executor downloadExecutor = new ThreadPoolExecutor(4, 128, 1,
        TimeUnit.SECONDS, downloadQueue, downloadThreadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());

    /**
     * Keys 34617 and 4997 must stay equal to those used by RxSchedulers. Each of their get() builds
     * a new Scheduler over the same pool.
     */
    public static void registerExecutors() {
        // Uses the shared registry singleton, the same one RxSchedulers writes to and reads from.
        ProviderRegistry instance = ProviderRegistry.getInstance();

        instance.register(14211, new ProviderRegistry.Provider<Scheduler>() {
            @Override
            public Scheduler get() {
                return AndroidSchedulers.mainThread();
            }
        });

        instance.register(34617, new ProviderRegistry.Provider<Scheduler>() {
            @Override
            public Scheduler get() {
                return Schedulers.from(netExecutor);
            }
        });

        instance.register(4997, new ProviderRegistry.Provider<Scheduler>() {
            @Override
            public Scheduler get() {
                return Schedulers.from(dbExecutor);
            }
        });

        // DownloadTask runs its work on this pool directly, so the key hands out the Executor.
        instance.register(34694, new ProviderRegistry.Provider<Executor>() {
            @Override
            public Executor get() {
                return downloadExecutor;
            }
        });
    }

}
