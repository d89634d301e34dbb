package adsdk.core.lib.util.common;

/**
 * A value made by its factory on first use. When synchronized, concurrent first uses make it once.
 */
public class Lazy<T> {

    private final boolean synchronize;
    private final Factory<T> factory;
    private volatile T value;

    public Lazy(boolean synchronize, Factory<T> factory) {
        this.synchronize = synchronize;
        this.factory = factory;
    }

    public T get() {
        T result = value;
        if (result == null) {
            if (synchronize) {
                synchronized (this) {
                    if (value == null) {
                        value = factory.create();
                    }
                    result = value;
                }
            } else {
                result = value = factory.create();
            }
        }
        return result;
    }
}
