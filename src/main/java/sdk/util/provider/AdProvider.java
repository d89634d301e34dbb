package sdk.util.provider;

/**
 * Hands out a new T from its factory on each get.
 */
public class AdProvider<T> {

    private final AdProviderFactory<T> factory;

    public AdProvider(AdProviderFactory<T> factory) {
        this.factory = factory;
    }

    public T get() {
        return factory.create();
    }
}
