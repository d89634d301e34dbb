/*
 * Checks that RxExecutors.registerExecutors puts an executor into ProviderRegistry under key 34694
 * whose threads are named "RxThread DOWNLOAD #" plus a number. It also checks that the net
 * scheduler runs work on threads named "RxThread NET #" plus a number. Registration has to happen
 * before the lookup.
 */
package com.dalsaria.health.fitness.provider;

import static org.junit.Assert.assertTrue;

import com.dalsaria.health.fitness.provider.app.scheduler.RxExecutors;
import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers;
import com.dalsaria.health.fitness.provider.common.util.lang.registry.core.ProviderRegistry;

import io.reactivex.Observable;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ProviderRegistryTest {

    @Test
    public void downloadsGetAnExecutorAndRequestsTheNetPool() throws Exception {
        RxExecutors.registerExecutors();
        // The future carries the worker thread's name back to the test thread. get waits at most
        // five seconds, so an executor that never runs the task fails the test instead of hanging
        // it.
        CompletableFuture<String> download = new CompletableFuture<>();
        ProviderRegistry.getInstance().<Executor>get(34694).execute(() -> download.complete(Thread.currentThread().getName()));
        assertTrue(download.get(5, TimeUnit.SECONDS).startsWith("RxThread DOWNLOAD #"));

        // fromCallable reports the name of the thread it runs on, and subscribeOn moves that call
        // onto the net scheduler.
        String net = Observable.fromCallable(() -> Thread.currentThread().getName())
                .subscribeOn(RxSchedulers.getNetScheduler()).blockingFirst();
        assertTrue(net.startsWith("RxThread NET #"));
    }
}
