package com.dalsaria.health.fitness.provider.common.util.lang.registry.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide table of providers by number (schedulers, executors). A later register under the
 * same key replaces the earlier one.
 */
public final class ProviderRegistry {

    /**
     * Supplies the object registered under a key; asked again on every get.
     */
    public interface Provider<T> {
        T get();
    }

    private static final ProviderRegistry INSTANCE = new ProviderRegistry();

    private final Map<Integer, Provider<?>> providers = new ConcurrentHashMap<>();

    private ProviderRegistry() {
    }

    public static ProviderRegistry getInstance() {
        return INSTANCE;
    }

    public <T> void register(int key, Provider<T> provider) {
        providers.put(key, provider);
    }

    /**
     * What the provider under key supplies now.
     *
     * @throws IllegalStateException when nothing is registered under key
     */
    @SuppressWarnings("unchecked")
    public <T> T get(int key) {
        Provider<?> provider = providers.get(key);
        if (provider == null) {
            throw new IllegalStateException("nothing registered under " + key);
        }
        return (T) provider.get();
    }
}
