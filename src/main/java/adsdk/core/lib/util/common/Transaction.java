package adsdk.core.lib.util.common;

/**
 * Work that runs inside one database transaction.
 */
public interface Transaction<T> {
    T execute() throws Throwable;
}
