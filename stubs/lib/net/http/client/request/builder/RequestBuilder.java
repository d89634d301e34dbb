package lib.net.http.client.request.builder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

import io.reactivex.Observable;
import lib.network.http.config.NetConfig;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the maker's HTTP request library (com.wangjiegulu.dal.request, not served), the
 * one request class that the code also names h.d.a.a.c.f.a, httplib…RequestBuilder, QueryData
 * and XRequest. A request is built (method, parameters, headers, body, files), then
 * {@link #execute(Class)} runs it over OkHttp when subscribed: the interceptors of
 * {@link NetConfig} see it once, it is sent, the raw-body interceptors, the converter and the
 * response handlers see the answer, and the retry policies decide on failures.
 */
public class RequestBuilder {

    public static final String METHOD_GET = "Get";
    public static final String METHOD_POST = "Post";

    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    private static final Map<String, CachedBody> CACHE = new ConcurrentHashMap<>();

    private String url;
    private String method = METHOD_GET;
    private TreeMap<String, String> parameters = new TreeMap<>();
    private final TreeMap<String, String> headers = new TreeMap<>();
    private final List<FilePart> files = new ArrayList<>();
    private String body;
    private h.d.a.a.c.c.a converter;
    private long cacheTime;
    private boolean aiBridge;
    private int maxRetry = 2;
    private boolean prepared;

    public RequestBuilder(String url) {
        this.url = url;
    }

    public static RequestBuilder create(String url) {
        return new RequestBuilder(url);
    }

    public RequestBuilder get() {
        method = METHOD_GET;
        return this;
    }

    public RequestBuilder post() {
        method = METHOD_POST;
        return this;
    }

    /** Adds a parameter; the value is sent as its text, a null value is not sent. */
    public RequestBuilder addParameter(String key, Object value) {
        if (value != null) {
            parameters.put(key, String.valueOf(value));
        }
        return this;
    }

    public RequestBuilder addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    /** The request body (JSON text); the parameters then travel in the URL. */
    public RequestBuilder setBody(String body) {
        this.body = body;
        return this;
    }

    /** Sends the request as multipart form data with this file under the field {@code name}. */
    public RequestBuilder addFile(String name, String fileName, String mimeType, File file) {
        files.add(new FilePart(name, fileName, mimeType, file));
        return this;
    }

    /** A converter for this request only, in place of the one set in NetConfig. */
    public RequestBuilder setConverter(h.d.a.a.c.c.a converter) {
        this.converter = converter;
        return this;
    }

    /** Answers the same request from memory for this many milliseconds after a success. */
    public RequestBuilder setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    /** A request to a server outside the app's own: the NetConfig interceptors leave it alone. */
    public void setAIBridge(boolean aiBridge) {
        this.aiBridge = aiBridge;
    }

    public boolean isAIBridge() {
        return aiBridge;
    }

    /** The live parameter map, which interceptors may read and change. */
    public TreeMap<String, String> getParameters() {
        return parameters;
    }

    public void setParameters(TreeMap<String, String> parameters) {
        this.parameters = parameters;
    }

    public TreeMap<String, String> getHeaders() {
        return headers;
    }

    /** {@link #METHOD_GET} or {@link #METHOD_POST}. */
    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBody() {
        return body;
    }

    /** How many times a failed request may be tried again. */
    public int getMaxRetry() {
        return maxRetry;
    }

    /**
     * Sends the request when subscribed and emits the answer converted to {@code type}.
     */
    public <T> Observable<T> execute(final Class<T> type) {
        return Observable.fromCallable(() -> call(type))
                .retry((count, throwable) -> shouldRetry(count, throwable));
    }

    private boolean shouldRetry(Integer count, Throwable throwable) throws Exception {
        for (h.d.a.a.c.d.d policy : NetConfig.getInstance().getRetryPolicies()) {
            if (policy.a(this, count, throwable)) {
                return true;
            }
        }
        return false;
    }

    private synchronized void prepare() throws Exception {
        if (prepared) {
            return;
        }
        prepared = true;
        if (aiBridge) {
            return;
        }
        for (h.d.a.a.c.d.b interceptor : NetConfig.getInstance().getRequestInterceptors()) {
            try {
                interceptor.a(this);
            } catch (Exception | Error e) {
                throw e;
            } catch (Throwable t) {
                throw new IOException(t);
            }
        }
    }

    private <T> T call(Class<T> type) throws Exception {
        // the cache knows a request by what its caller set, before the interceptors add to it
        String key = method + ' ' + url + ' ' + parameters + ' ' + body;
        prepare();
        NetConfig config = NetConfig.getInstance();
        byte[] bytes = null;
        CachedBody cached = CACHE.get(key);
        if (cached != null && cached.expires > System.currentTimeMillis()) {
            bytes = cached.bytes;
        }
        if (bytes == null) {
            bytes = send(config);
            if (cacheTime > 0) {
                CACHE.put(key, new CachedBody(bytes, System.currentTimeMillis() + cacheTime));
            }
        }
        try {
            if (!aiBridge) {
                for (h.d.a.a.c.d.a interceptor : config.getBodyInterceptors()) {
                    bytes = interceptor.a(this, bytes);
                }
            }
            T result = (converter != null ? converter : config.getConverter()).a(this, bytes, type);
            if (!aiBridge) {
                for (h.d.a.a.c.d.c handler : config.getResponseHandlers()) {
                    handler.a(this, result);
                }
            }
            return result;
        } catch (Exception | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new IOException(t);
        }
    }

    private byte[] send(NetConfig config) throws IOException {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IOException("not a URL: " + url);
        }
        HttpUrl.Builder urlBuilder = config.route(parsed).newBuilder();
        boolean paramsInUrl = METHOD_GET.equals(method) || body != null;
        if (paramsInUrl) {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Request.Builder request = new Request.Builder().url(urlBuilder.build());
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            request.header(entry.getKey(), entry.getValue());
        }
        if (METHOD_POST.equals(method)) {
            request.post(requestBody());
        }
        try (Response response = config.getClient().newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new HttpException(response.code(), url);
            }
            byte[] bytes = response.body() != null ? response.body().bytes() : new byte[0];
            if ("gzip".equalsIgnoreCase(response.header("Content-Encoding"))) {
                bytes = gunzip(bytes);
            }
            return bytes;
        }
    }

    private RequestBody requestBody() {
        if (body != null) {
            String contentType = headers.get("Content-Type");
            MediaType type = contentType != null ? MediaType.parse(contentType) : null;
            return RequestBody.create(type != null ? type : JSON, body);
        }
        if (!files.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                multipart.addFormDataPart(entry.getKey(), entry.getValue());
            }
            for (FilePart part : files) {
                multipart.addFormDataPart(part.name, part.fileName,
                        RequestBody.create(MediaType.parse(part.mimeType), part.file));
            }
            return multipart.build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        return form.build();
    }

    private static byte[] gunzip(byte[] bytes) throws IOException {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** A server answer outside 2xx. */
    public static class HttpException extends IOException {
        private final int code;

        public HttpException(int code, String url) {
            super("HTTP " + code + " from " + url);
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private static final class FilePart {
        final String name;
        final String fileName;
        final String mimeType;
        final File file;

        FilePart(String name, String fileName, String mimeType, File file) {
            this.name = name;
            this.fileName = fileName;
            this.mimeType = mimeType;
            this.file = file;
        }
    }

    private static final class CachedBody {
        final byte[] bytes;
        final long expires;

        CachedBody(byte[] bytes, long expires) {
            this.bytes = bytes;
            this.expires = expires;
        }
    }
}
