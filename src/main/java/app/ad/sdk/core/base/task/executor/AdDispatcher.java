package app.ad.sdk.core.base.task.executor;

import java.util.concurrent.Executor;

/**
 * Runs tasks on one executor: the main thread or a pool of the SDK.
 */
public class AdDispatcher implements Executor {

    private final Executor executor;

    public AdDispatcher(Executor executor) {
        this.executor = executor;
    }

    public void dispatch(Runnable task) {
        execute(task);
    }

    @Override
    public void execute(Runnable task) {
        executor.execute(task);
    }
}
