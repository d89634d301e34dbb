package app.ads.client.core.base.task.registry;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.ad.sdk.core.base.task.executor.AdTaskExecutor;

/**
 * Threads that are transferring a URL, so that a second transfer of the same URL can be told
 * apart, and the pool that HTTP requests are started from.
 */
public final class TaskRegistry {

    /** Starts HTTP request tasks (each request then runs on its own thread). */
    public static final Executor requestWorker = Executors.newCachedThreadPool(AdTaskExecutor.threads("ad-request"));

    private static final ConcurrentHashMap<String, Thread> running = new ConcurrentHashMap<>();

    private TaskRegistry() {
    }

    public static void register(String url, Thread thread) {
        running.put(url, thread);
    }

    public static void unregister(String url) {
        running.remove(url);
    }
}
