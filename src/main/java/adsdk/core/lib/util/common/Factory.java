package adsdk.core.lib.util.common;

/**
 * Makes a T.
 */
public interface Factory<T> {
    T create();
}
