package app.ad.sdk.core.base.task.config;

/**
 * Where a task runs: BACKGROUND tasks go to the SDK's background pool.
 */
public enum TaskState {
    BACKGROUND
}
