package sdk.util.provider;

/**
 * Makes the T of an {@link AdProvider}.
 */
public interface AdProviderFactory<T> {
    T create();
}
