package ads.sdk.impl.data.source.callback.load;

/**
 * The result of an asynchronous step of the SDK (the switch, an ad fetch).
 */
public interface AdLoadCallback<T> {

    void onLoaded(T result);

    void onError(Throwable throwable);
}
