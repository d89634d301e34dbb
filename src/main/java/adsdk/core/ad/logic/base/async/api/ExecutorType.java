package adsdk.core.ad.logic.base.async.api;

/**
 * The SDK's executors by kind: WORKER is the single worker thread.
 */
public enum ExecutorType {
    WORKER
}
