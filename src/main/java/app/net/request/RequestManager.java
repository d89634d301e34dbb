/*
 * Process-wide registry, reached through getInstance, that maps method names to task factories and
 * holds the interceptor and response-hook lists that RequestTask reads. Request2.createTask looks
 * up a factory by the request's method string, so only "Get" and "Post" resolve.
 * RequestTask.execute runs the interceptors before building the URL, and parseResponse runs the
 * hooks after parsing.
 */
package app.net.request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.sdk.core.data.error.http.RequestException;
import ad.sdk.core.util.function.Mapper;

/**
 * Holds the task factories per request method, the request interceptors and the response hooks.
 *
 */
public final class RequestManager {

    static final String GET = "Get";
    static final String POST = "Post";

    public static RequestManager getInstance() {
        return RequestManager.Holder.get();
    }

    /**
     * The nested holder creates the instance when getInstance first touches it, relying on class
     * initialization for one shared instance.
     */
    private static class Holder {

        private static RequestManager INSTANCE = new RequestManager();

        private static RequestManager get() {
            return INSTANCE;
        }
    }

    private HashMap<String, Mapper<Request2<?>, RequestTask<?>>> handlers;
    private List<RequestInterceptor> interceptors;
    private List<ResponseHook> responseHooks;

    private RequestManager() {
        handlers = new HashMap<>();
        interceptors = new ArrayList<>();
        responseHooks = new ArrayList<>();

        handlers.put(GET, new Mapper<Request2<?>, RequestTask<?>>() {
            @Override
            public RequestTask<?> map(Request2<?> request) {
                return new GetTask<>(request);
            }
        });

        handlers.put(POST, new Mapper<Request2<?>, RequestTask<?>>() {
            @Override
            public RequestTask<?> map(Request2<?> request) {
                return new PostTask<>(request);
            }
        });
    }

    /**
     * An unregistered method name throws RequestException with an empty message instead of
     * returning null.
     */
    public Mapper<Request2<?>, RequestTask<?>> getHandler(String method) throws Throwable {
        Mapper<Request2<?>, RequestTask<?>> h = handlers.get(method);
        if (h == null) {
            throw new RequestException("");
        }
        return h;
    }

    /**
     * contains uses equals, so adding the same interceptor twice keeps one entry; list order is
     * the order they run.
     */
    public RequestManager addInterceptor(RequestInterceptor i) {
        if (!interceptors.contains(i)) {
            interceptors.add(i);
        }
        return this;
    }

    public List<RequestInterceptor> getInterceptors() {
        return interceptors;
    }

    /**
     * Returns the live list, so hooks added to it run on later parseResponse calls.
     */
    public List<ResponseHook> getResponseHooks() {
        return responseHooks;
    }
}
