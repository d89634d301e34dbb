/*
 * Request task for GET: submit parameters are appended to the URL query in the TreeMap's key
 * order, and no body is written.
 */
package app.net.request;

import android.net.Uri;

import java.util.Map;
import java.util.TreeMap;

import app.ad.parse.BaseAdModel;

/**
 * HttpUrlConnection Http Get task.
 *
 */
public class GetTask<R extends BaseAdModel> extends RequestTask<R> {

    public GetTask(Request2<R> request) {
        super(request);
    }

    @Override
    public String processUrl(String url) throws Throwable {
        TreeMap<String, String> submitParams = getRequest().getSubmitParams();
        if (submitParams != null && !submitParams.isEmpty()) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : submitParams.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            url = builder.build().toString();
        }
        return url;
    }

    @Override
    public void appendBody(StringBuilder builder) throws Throwable {
        // do nothing
    }
}
