/*
 * Shares one pool of three worker threads, created on the first call, among all tasks; further
 * tasks queue until a thread is free.
 */
package com.dalsaria.userprovider.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LoginThreadPools {
    private static ExecutorService sFixedThreadPool;

    /**
     * 固定线程数量的线程池
     */
    public static void fixedThreadExecutor(Runnable runnable) {
        if (sFixedThreadPool == null) {
            sFixedThreadPool = Executors.newFixedThreadPool(3);
        }
        sFixedThreadPool.execute(runnable);
    }
}
