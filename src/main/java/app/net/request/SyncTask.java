/*
 * Task that Request2.createTask picks for MonitorResponse requests: it skips interceptors, sends
 * the URL unchanged with no body, and stores the status code and both body streams instead of
 * parsing them.
 */
package app.net.request;

import java.net.HttpURLConnection;

import ad.sdk.core.data.error.http.RequestException;
import app.ad.parse.MonitorResponse;

/**
 * Http task for monitor responses; any response code below 400 is accepted.
 *
 */
public class SyncTask extends RequestTask<MonitorResponse> {

    public SyncTask(Request2<MonitorResponse> request) {
        super(request);
    }

    @Override
    public String processUrl(String url) throws Throwable {
        return url;     // do nothing
    }

    @Override
    public void appendBody(StringBuilder builder) throws Throwable {
        // do nothing
    }

    @Override
    public void applyInterceptors() throws Throwable {
        // disabled
    }

    @Override
    public MonitorResponse handleResponse(HttpURLConnection connection, int responseCode) throws Throwable {

        MonitorResponse response = getRequest().getPendingResponse();

        // For example 200, 204 and 302 pass, while 404, 500 and the -1 returned for an invalid
        // status line throw.
        if (responseCode <= 0 || responseCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
            throw new RequestException("ResponseCode: " + responseCode +
                    ", errorStream: " + readStream(connection.getErrorStream()).toString() +
                    ", request: " + getRequest(), null);
        }

        // Unlike the base handleResponse, no response hooks run for these requests.
        response.setResponseCode(responseCode);

        StringBuilder str = readStream(connection.getInputStream());
        // Both streams are read; for a success code getErrorStream is usually null, which gives an
        // empty error body.
        StringBuilder errStr = readStream(connection.getErrorStream());
        response.setBody(str.toString());
        response.setErrorBody(errStr.toString());

        return response;
    }
}
