package lib.network.http.client.core;

import lib.network.http.config.NetConfig;
import okhttp3.OkHttpClient;

/**
 * Stand-in for the maker's HTTP library (not served): the OkHttp client for plain requests such as
 * downloads. Like every request, they go to the server named by NetConfig's setting when it is
 * set.
 */
public final class HttpClientProvider {

    private static OkHttpClient client;

    private HttpClientProvider() {
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = NetConfig.getInstance().getClient().newBuilder()
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .url(NetConfig.getInstance().route(chain.request().url())).build()))
                    .build();
        }
        return client;
    }
}
