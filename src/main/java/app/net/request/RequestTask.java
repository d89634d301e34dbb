/*
 * Base for tasks that carry out one Request2 over HttpURLConnection and report to its listener.
 * submit hands the task to a dispatcher, and run starts a new thread that calls execute. execute
 * applies interceptors, lets the subclass rewrite the URL and supply a body, connects, and passes
 * the status code to handleResponse. Parsing fills the pending response and runs the response
 * hooks. onSuccess and onError deliver on the request's default scheduler, and onError may instead
 * switch the URL and execute again.
 */
package app.net.request;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;

import lib.network.http.config.NetConfig;
import okhttp3.HttpUrl;

import ad.sdk.core.data.error.http.RequestException;
import app.ad.parse.BaseAdModel;
import ad.sdk.core.util.CloseUtil;
import ads.sdk.impl.data.source.remote.api.ApiUrls;

import app.ad.sdk.core.base.task.executor.AdDispatcher;

/**
 * HttpUrlConnection Http task.
 *
 */
public abstract class RequestTask<R extends BaseAdModel> implements Runnable {

    private static final String TAG = RequestTask.class.getSimpleName();

    /**
     * The request this task reads its settings from and whose pending response it fills;
     * switchDomain also changes its URL.
     */
    private Request2<R> request;

    public RequestTask(Request2<R> request) {
        this.request = request;
    }

    /**
     * processUrl and appendBody are the steps subclasses vary: GET puts submit parameters in the
     * URL, while POST writes them into sb, which execute sends only when it is non-empty.
     */
    public abstract String processUrl(String url) throws Throwable;

    public abstract void appendBody(StringBuilder sb) throws Throwable;

    /**
     * Runs in list order; an exception from any interceptor stops the request and reaches onError.
     */
    public void applyInterceptors() throws Throwable {
        List<RequestInterceptor> interceptors = RequestManager.getInstance().getInterceptors();
        for (RequestInterceptor interceptor : interceptors) {
            interceptor.intercept(request);
        }
    }

    /**
     * Only queues the task; the network work happens in the thread that run starts.
     */
    public void submit(AdDispatcher scheduler) {
        scheduler.dispatch(this);
    }

    public Request2<R> getRequest() {
        return request;
    }

    @Override
    public void run() {
        // Whatever thread the dispatcher uses, the blocking call runs on a new thread, and every
        // outcome, including interceptor exceptions, goes to onSuccess or onError.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    R response = execute();
                    onSuccess(response);
                } catch (Throwable e) {
                    onError(e);
                }
            }
        }).start();
    }

    /**
     * Blocking form that returns the filled response or throws; a connection, once opened, is
     * disconnected in every case.
     */
    public R execute() throws Throwable {
        HttpURLConnection connection = null;
        OutputStreamWriter osw = null;
        BufferedWriter writer = null;
        try {
            applyInterceptors();
            String newUrl = processUrl(request.getUrl());
            String urlLog = "get url = " + newUrl;
            // Open connection
            connection = openConnection(newUrl);
            // openConnection returns null for schemes other than http and https, e.g. ftp.
            if (connection == null) {
                throw new RequestException("OpenConnection failed(URLConnection is null, protocol must be `http` or `https`).");
            }
            connection.setConnectTimeout(request.getConnectTimeout());
            connection.setReadTimeout(request.getReadTimeout());
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setDoInput(true);
            final String method = request.getMethod();
            // a POST writes its body, which the connection allows only when asked before connect()
            connection.setDoOutput(RequestManager.POST.equals(method));
            // The method constants are "Get" and "Post", so they are upper-cased to the HTTP
            // tokens GET and POST; Locale.ENGLISH keeps the result independent of the device
            // language.
            connection.setRequestMethod(method.toUpperCase(Locale.ENGLISH));
            // Request header
            TreeMap<String, String> headers = request.getHeaders();
            // Headers must be added before connect(), after which HttpURLConnection no longer
            // accepts request properties.
            if (headers != null && !headers.isEmpty()) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.addRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            connection.connect();
            // Request body
            switch (method) {
                case RequestManager.POST:
                    OutputStream os = connection.getOutputStream();
                    osw = new OutputStreamWriter(os, "UTF-8");
                    writer = new BufferedWriter(osw);
                    StringBuilder builder = new StringBuilder();
                    appendBody(builder);
                    String paramsLog = "post params = " + builder.toString();
                    // An empty builder writes nothing; flush pushes the buffered text to the
                    // connection before the response code is read.
                    if (builder.length() > 0) {
                        writer.write(builder.toString());
                        writer.flush();
                    }
                    break;
                case RequestManager.GET:
                    break;
            }
            // Handle response
            return handleResponse(connection, connection.getResponseCode());
        } catch (Throwable throwable) {
            throw throwable;
        } finally {
            // Closing the writer also closes the output stream it wraps; the response stream is
            // closed by readStream.
            CloseUtil.closeQuietly(writer);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Both branches yield the same object; any other scheme leaves null, which execute turns into
     * a RequestException.
     */
    private HttpURLConnection openConnection(String requestUrl) throws Throwable {
        URL url = routed(requestUrl);
        String protocol = url.getProtocol();
        HttpURLConnection urlConnection = null;
        if ("http".equalsIgnoreCase(protocol)) {
            urlConnection = (HttpURLConnection) url.openConnection();
        } else if ("https".equalsIgnoreCase(protocol)) {
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();
            urlConnection = httpsURLConnection;
        }
        return urlConnection;
    }

    /**
     * The URL to connect to: {@code url} itself, or on the server that the setting
     * {@value NetConfig#SERVER_PROPERTY} names when it is set (see NetConfig.route).
     */
    public static URL routed(String url) throws MalformedURLException {
        // HttpUrl.parse returns null for text it can't read as an http or https URL, in which case
        // java.net.URL is built directly and may throw MalformedURLException.
        HttpUrl parsed = HttpUrl.parse(url);
        return parsed == null ? new URL(url) : NetConfig.getInstance().route(parsed).url();
    }

    /**
     * Only 200 counts as success; any other code, even 204, throws with the error body and the
     * request's toString in the message.
     */
    public R handleResponse(HttpURLConnection httpURLConnection, int responseCode) throws Throwable {
        if (HttpURLConnection.HTTP_OK != responseCode) {
            throw new RequestException("ResponseCode: " + responseCode +
                    ", errorStream: " + readStream(httpURLConnection.getErrorStream()).toString() +
                    ", request: " + request, null);
        }

        return parseResponse(httpURLConnection);
    }

    /**
     * parse gets the response's own class as its target type; a hook that throws turns the call
     * into a failure reported through onError instead of onSuccess.
     */
    public R parseResponse(HttpURLConnection httpURLConnection) throws Throwable {
        StringBuilder buffer = readStream(httpURLConnection.getInputStream());
        String responseData = buffer.toString();
        R response = request.getPendingResponse();
        response.parse(responseData, response.getClass());
        List<ResponseHook> hooks = RequestManager.getInstance().getResponseHooks();
        for (ResponseHook hook : hooks) {
            hook.onResponse(request, response);
        }
        return response;
    }

    /**
     * Lines are joined without separators, so line breaks in the body are dropped; a null stream,
     * which getErrorStream can return, yields an empty builder.
     */
    public StringBuilder readStream(InputStream is) throws IOException {
        StringBuilder buffer = new StringBuilder();
        if (is == null) {
            return buffer;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
            String tempLine;
            while ((tempLine = reader.readLine()) != null) {
                buffer.append(tempLine);
            }
        } finally {
            CloseUtil.closeQuietly(reader);
        }
        return buffer;
    }

    /**
     * A listener exception here is passed to onError, so one request can report success and then
     * failure.
     */
    private void onSuccess(final R response) {
        final ResponseCallback<R> callback = request.getListener();
        if (callback != null) {
            request.getDefaultScheduler().dispatch(new Runnable() {
                @Override
                public void run() {
                    try {
                        callback.onSuccess(response);
                    } catch (Throwable throwable) {
                        RequestTask.this.onError(throwable);
                    }
                }
            });
        }
    }

    /**
     * Nothing happens without a listener, even when the URL could be switched, since the retry
     * decision runs inside the dispatched block.
     */
    public void onError(final Throwable throwable) {
        final ResponseCallback<R> callback = request.getListener();
        if (callback != null) {
            request.getDefaultScheduler().dispatch(new Runnable() {
                @Override
                public void run() {
                    try {
                        String failedLog = "onFailed ---" + request.getUrl() + "throwable=" + String.valueOf(throwable);
                        // The same Request2, now with the new URL, is executed again, and the
                        // listener hears only the new attempt's result.
                        if (switchDomain()) {
                            request.execute();
                        } else {
                            // A RequestException supplies its own code; any other throwable
                            // reports -1.
                            if (throwable instanceof RequestException) {
                                RequestException requestException = (RequestException) throwable;
                                int errorCode = requestException.getCode();
                                String errorMessage = throwable.toString();
                                callback.onFailed(errorCode, errorMessage, throwable);
                            } else {
                                callback.onFailed(-1, "有些不对劲", throwable);
                            }
                        }
                    } catch (Exception e) {
                        // ignored
                    } catch (Throwable throwable1) {
                        // ignored
                    }
                }
            });
        }
    }

    // Rewrites the request url for its domain; returns true when the request should be sent again.
    private boolean switchDomain() {
        // Returns true only when the URL contains the CDN suffix and autoRedirect is set. In that
        // case the URL is replaced with the ApiUrls.withDomain result, the same URL on the normal
        // (portal) domain, so a CDN request is sent again once.
        boolean isCdn = isCdnHost(request.getUrl());

        String normalSource = isCdn ? ".portal.example" : ".mediacdn.example";
        String switchUrl = ApiUrls.withDomain(request.getUrl(), normalSource);

        if (request.isCheckDomain()) {
            switchUrl = ApiUrls.withDomain(request.getUrl(), normalSource);
        }
        // Once switched, the URL no longer holds the CDN suffix, so a second failure reaches the
        // listener instead of repeating the switch.
        if (isCdn && request.isAutoRedirect()) {
            request.setUrl(switchUrl);
            return true;
        }
        return false;
    }

    /**
     * A plain substring test, so the suffix anywhere in the URL, including its path or query,
     * counts as the CDN host.
     */
    private boolean isCdnHost(String url) {
        return url.contains(".mediacdn.example");
    }


}
