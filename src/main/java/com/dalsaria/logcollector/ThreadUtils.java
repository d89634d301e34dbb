/*
 * Runs Task objects on a cached pool of daemon threads and lets them be cancelled. execute stores
 * the Future in the task, which cancel relies on, and the task's reported flag lets at most one of
 * onSuccess, onFail or onCancel run for each task.
 */
package com.dalsaria.logcollector;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p> 后台任务：每个任务在自己的守护线程上运行，可以被取消。
 */
final class ThreadUtils {

    /**
     * Daemon threads don't keep the process alive, and the cached pool starts a new thread when
     * none is idle, so tasks never queue behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "log-collector");
        thread.setDaemon(true);
        return thread;
    });

    private ThreadUtils() {
    }

    static void execute(Task<?> task) {
        // Until this field is set, cancel has nothing to act on, so a task cancelled before
        // execute gets no onCancel.
        task.future = EXECUTOR.submit(task);
    }

    /**
     * Interrupts the task if it is running and reports onCancel once.
     */
    static void cancel(Task<?> task) {
        Future<?> future = task.future;
        // future.cancel returns true only if the task had not completed; the shared flag then
        // decides between onCancel and the result run may be about to report.
        if (future != null && future.cancel(true) && task.reported.compareAndSet(false, true)) {
            task.onCancel();
        }
    }

    /**
     * A background job: doInBackground runs on the task's thread, then onSuccess with its result,
     * or onFail with what it threw.
     */
    abstract static class Task<T> implements Runnable {

        /**
         * Written by the thread calling execute and read by cancel from any thread.
         */
        private volatile Future<?> future;

        private final AtomicBoolean reported = new AtomicBoolean();

        public abstract T doInBackground() throws Throwable;

        public abstract void onCancel();

        public abstract void onSuccess(T result);

        public abstract void onFail(Throwable t);

        @Override
        public final void run() {
            T result;
            try {
                result = doInBackground();
            } catch (Throwable t) {
                if (reported.compareAndSet(false, true)) {
                    onFail(t);
                }
                return;
            }
            if (reported.compareAndSet(false, true)) {
                onSuccess(result);
            }
        }
    }
}
