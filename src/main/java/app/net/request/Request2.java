/*
 * Describes one HTTP request (URL, method, timeouts, headers, parameter maps and the response
 * object to fill) through fluent setters, and starts it with execute. createTask picks SyncTask
 * when the pending response is a MonitorResponse; otherwise it asks RequestManager for the factory
 * registered under the method string. The task runs on scheduler, while listener callbacks run on
 * defaultScheduler. The pending response is passed in, not created, so that same instance is
 * filled by parsing and handed to the listener.
 */
package app.net.request;

import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ad.parse.BaseAdModel;
import app.ad.parse.MonitorResponse;
import app.ads.client.core.base.task.registry.TaskRegistry;
import app.ad.sdk.core.base.task.executor.AdDispatcher;
import app.ad.sdk.core.base.task.executor.AdTaskExecutor;

/**
 * HttpUrlConnection Request
 *
 */
public class Request2<R extends BaseAdModel> {

    private static final String TAG = Request2.class.getSimpleName();

    /**
     * Timeouts in milliseconds; the setters fall back to these for zero or negative values.
     */
    private static final int DEFAULT_CONNECT_TIMEOUT = 30000;
    private static final int DEFAULT_READ_TIMEOUT = 30000;

    private String url;
    private String method;
    private int connectTimeout;
    private int readTimeout;
    /**
     * Read by RequestTask.switchDomain: when set, a failed request on the CDN host is sent once
     * more on the other domain.
     */
    private boolean autoRedirect;
    private boolean checkDomain;
    /**
     * Runs listener callbacks, including failures reported by execute; setScheduler changes this
     * field, not scheduler.
     */
    private AdDispatcher defaultScheduler;
    /**
     * Runs the task itself; only the constructors set it.
     */
    private AdDispatcher scheduler;

    private TreeMap<String, String> headers;
    private boolean generalParamsEnabled = true;
    /**
     * GetTask and PostTask send only submitParams; parameters and the JSON maps are exposed only
     * through getters.
     */
    private TreeMap<String, String> parameters;
    private TreeMap<String, JSONObject> jsonObjectParams;
    private TreeMap<String, JSONArray> jsonArrayParams;
    private TreeMap<String, String> submitParams;

    /**
     * The model the response body is parsed into; its runtime type also decides the task class in
     * createTask.
     */
    private R pendingResponse;

    private ResponseCallback<R> listener;

    private boolean cacheEnabled;

    /**
     * The method string is the key RequestManager uses to find the task factory, and execute
     * upper-cases it for the connection.
     */
    public Request2<R> useGet() {
        this.method = RequestManager.GET;
        return this;
    }

    public Request2<R> usePost() {
        this.method = RequestManager.POST;
        return this;
    }

    public String getUrl() {
        return url;
    }

    /**
     * GET with 30 s timeouts; with this constructor alone, url and pendingResponse stay null.
     */
    public Request2() {
        this.method = RequestManager.GET;
        this.connectTimeout = DEFAULT_CONNECT_TIMEOUT;
        this.readTimeout = DEFAULT_READ_TIMEOUT;
        this.defaultScheduler = AdTaskExecutor.main;
        this.scheduler = AdTaskExecutor.worker;
    }

    public Request2(String url, R pendingResponse) {
        // Tasks go to a dispatcher over TaskRegistry.requestWorker unless a dispatcher is given.
        this(url, pendingResponse, AdTaskExecutor.of(TaskRegistry.requestWorker));
    }

    /**
     * scheduler is assigned after this(), so the given dispatcher replaces the worker default set
     * there.
     */
    public Request2(String url, R pendingResponse, AdDispatcher scheduler) {
        this();
        this.url = url;
        this.pendingResponse = pendingResponse;
        this.scheduler = scheduler;
    }

    public static <T extends BaseAdModel> Request2<T> create(String url, T response) {
        return create(url, response, AdTaskExecutor.of(TaskRegistry.requestWorker));
    }

    public static <T extends BaseAdModel> Request2<T> create(String url, T response, AdDispatcher scheduler) {
        return new Request2<>(url, response, scheduler);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Request2<R> setScheduler(AdDispatcher scheduler) {
        this.defaultScheduler = scheduler;
        return this;
    }


    public Request2<R> setCheckDomain(boolean checkDomain) {
        this.checkDomain = checkDomain;
        return this;
    }

    public Request2<R> setConnectTimeout(int connectTimeout) {
        // For example, 0 or -5 keeps 30000, while 5000 is used as given.
        this.connectTimeout = connectTimeout <= 0 ? DEFAULT_CONNECT_TIMEOUT : connectTimeout;
        return this;
    }

    public Request2<R> setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout <= 0 ? DEFAULT_READ_TIMEOUT : readTimeout;
        return this;
    }

    public Request2<R> setAutoRedirect(boolean autoRedirect) {
        this.autoRedirect = autoRedirect;
        return this;
    }

    public Request2<R> setGeneralParamsEnabled(boolean enable) {
        generalParamsEnabled = enable;
        return this;
    }

    /**
     * Null values are skipped rather than stored, others are stored via String.valueOf, and a
     * repeated key replaces the earlier value.
     */
    public Request2<R> addParameter(String key, Object value) {
        if (value == null) {
            return this;
        }
        if (parameters == null) {
            parameters = new TreeMap<>();
        }
        parameters.put(key, String.valueOf(value));
        return this;
    }

    /**
     * Same rules as addParameter; these pairs go into the query for GET and into the form body for
     * POST.
     */
    public Request2<R> addSubmitParam(String key, Object value) {
        if (value == null) {
            return this;
        }
        if (submitParams == null) {
            submitParams = new TreeMap<>();
        }
        submitParams.put(key, String.valueOf(value));
        return this;
    }

    public Request2<R> addJsonArrayParam(String key, JSONArray jsonArrayValue) {
        if (jsonArrayValue == null) {
            return this;
        }
        if (jsonArrayParams == null) {
            jsonArrayParams = new TreeMap<>();
        }
        jsonArrayParams.put(key, jsonArrayValue);
        return this;
    }

    public Request2<R> setListener(ResponseCallback<R> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The cast through the raw type is needed because R is not known to be MonitorResponse even
     * after the instanceof check. An unregistered method makes getHandler throw, which execute
     * reports to the listener.
     */
    public RequestTask<?> createTask() throws Throwable {
        if (pendingResponse instanceof MonitorResponse) {
            return new SyncTask((Request2<MonitorResponse>) (Request2) this);
        }
        return RequestManager.getInstance().getHandler(method).map(this);
    }

    /**
     * Errors while building or submitting the task never reach the caller: they go to the listener
     * as code -1 on defaultScheduler, and the listener's own exceptions are ignored. Without a
     * listener they are dropped. onError may call this again after switching the URL, which builds
     * a new task.
     */
    public void execute() {
        try {
            createTask().submit(scheduler);
        } catch (final Throwable throwable) {
            if (listener != null) {
                defaultScheduler.dispatch(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            listener.onFailed(-1, "请求失败", throwable);
                        } catch (Throwable e) {
                            // ignored
                        }
                    }
                });
            }
        }
    }

    public R getPendingResponse() {
        return pendingResponse;
    }

    public ResponseCallback<R> getListener() {
        return listener;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public boolean isCheckDomain() {
        return checkDomain;
    }

    public boolean isAutoRedirect() {
        return autoRedirect;
    }

    public String getMethod() {
        return method;
    }

    public AdDispatcher getDefaultScheduler() {
        return defaultScheduler;
    }

    public TreeMap<String, String> getHeaders() {
        return headers;
    }

    public boolean isGeneralParamsEnabled() {
        return generalParamsEnabled;
    }

    public TreeMap<String, String> getParameters() {
        return parameters;
    }

    public TreeMap<String, JSONObject> getJsonObjectParams() {
        return jsonObjectParams;
    }

    public TreeMap<String, JSONArray> getJsonArrayParams() {
        return jsonArrayParams;
    }

    public TreeMap<String, String> getSubmitParams() {
        return submitParams;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    @Override
    public String toString() {
        return "XRequest{" +
                "url='" + url + '\'' +
                ", method='" + method + '\'' +
                ", connectTimeout=" + connectTimeout +
                ", readTimeout=" + readTimeout +
                ", headers=" + headers +
                ", generalParametersEnable=" + generalParamsEnabled +
                ", parameters=" + parameters +
                ", parameterJos=" + jsonObjectParams +
                ", parameterJas=" + jsonArrayParams +
                ", submitParameters=" + submitParams +
                ", taskAdScheduler=" + scheduler +
                ", pendingResponse=" + pendingResponse +
                ", listener=" + listener +
                '}';
    }
}
