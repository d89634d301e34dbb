package lib.network.http.config;

import android.content.Context;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Stand-in for the maker's HTTP library configuration (not served): holds the interceptors,
 * response handlers and converter that every {@link lib.net.http.client.request.builder.RequestBuilder}
 * runs, and the OkHttp client that sends them.
 * <p>
 * The setting {@value #SERVER_PROPERTY} (a system property, e.g. {@code http://127.0.0.1:8123})
 * points every host the code names at one server: the scheme, host and port of each request are
 * replaced by it, the path and query stay. Unset, requests go to the hosts as written.
 */
public final class NetConfig {

    /** System property naming the server that stands in for every host. */
    public static final String SERVER_PROPERTY = "fitness.server";

    private static final NetConfig INSTANCE = new NetConfig();

    private Context context;
    private h.d.a.a.c.d.b headerInterceptor;
    private h.d.a.a.c.d.b paramsInterceptor;
    private h.d.a.a.c.d.b urlInterceptor;
    private final List<h.d.a.a.c.d.a> bodyInterceptors = new ArrayList<>();
    private final List<h.d.a.a.c.d.c> responseHandlers = new ArrayList<>();
    private final List<h.d.a.a.c.d.d> retryPolicies = new ArrayList<>();
    private h.d.a.a.c.c.a converter;
    private boolean debug;
    private boolean proxyEnabled;
    private OkHttpClient client;

    private NetConfig() {
    }

    public static NetConfig getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setHeaderInterceptor(h.d.a.a.c.d.b headerInterceptor) {
        this.headerInterceptor = headerInterceptor;
    }

    public void setParamsInterceptor(h.d.a.a.c.d.b paramsInterceptor) {
        this.paramsInterceptor = paramsInterceptor;
    }

    public void setUrlInterceptor(h.d.a.a.c.d.b urlInterceptor) {
        this.urlInterceptor = urlInterceptor;
    }

    /** A handler of the raw response bytes. */
    public void addResponseHandler(h.d.a.a.c.d.a handler) {
        bodyInterceptors.add(handler);
    }

    /** A handler of the converted response. */
    public void addResponseHandler(h.d.a.a.c.d.c handler) {
        responseHandlers.add(handler);
    }

    /** A policy asked whether a failed request is tried again. */
    public void addResponseHandler(h.d.a.a.c.d.d handler) {
        retryPolicies.add(handler);
    }

    public void setConverter(h.d.a.a.c.c.a converter) {
        this.converter = converter;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Lets requests go through the system's proxy; without this call they go direct.
     */
    public synchronized void enableProxy() {
        proxyEnabled = true;
        client = null;
    }

    /** The request interceptors in the order they run: header, params, URL. */
    public List<h.d.a.a.c.d.b> getRequestInterceptors() {
        List<h.d.a.a.c.d.b> list = new ArrayList<>();
        if (headerInterceptor != null) {
            list.add(headerInterceptor);
        }
        if (paramsInterceptor != null) {
            list.add(paramsInterceptor);
        }
        if (urlInterceptor != null) {
            list.add(urlInterceptor);
        }
        return list;
    }

    public List<h.d.a.a.c.d.a> getBodyInterceptors() {
        return bodyInterceptors;
    }

    public List<h.d.a.a.c.d.c> getResponseHandlers() {
        return responseHandlers;
    }

    public List<h.d.a.a.c.d.d> getRetryPolicies() {
        return retryPolicies;
    }

    /** The converter set here, or the library's Gson converter when none is. */
    public h.d.a.a.c.c.a getConverter() {
        return converter != null ? converter
                : com.wangjiegulu.dal.request.gson.b.a(com.wangjiegulu.dal.request.gson.a.b());
    }

    public synchronized OkHttpClient getClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS);
            if (!proxyEnabled) {
                builder.proxy(Proxy.NO_PROXY);
            }
            client = builder.build();
        }
        return client;
    }

    /**
     * The URL the request is sent to: {@code url} itself, or with scheme, host and port of the
     * server named by {@value #SERVER_PROPERTY} when that is set.
     */
    public HttpUrl route(HttpUrl url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        HttpUrl target = HttpUrl.parse(server);
        if (target == null) {
            throw new IllegalArgumentException(SERVER_PROPERTY + " is no URL: " + server);
        }
        return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }
}
