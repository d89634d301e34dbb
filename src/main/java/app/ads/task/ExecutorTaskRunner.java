package app.ads.task;

import adsdk.core.ad.logic.base.async.api.ExecutorType;
import app.ad.sdk.core.base.task.executor.AdTaskExecutor;

/**
 * Runs tasks on the shared task executor.
 */
public class ExecutorTaskRunner implements TaskRunner {

    /**
     * Hands the task to the worker executor and returns without waiting.
     */
    public void execute(Runnable task) {
        AdTaskExecutor.get(ExecutorType.WORKER).execute(task);
    }
}
