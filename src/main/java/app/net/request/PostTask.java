/*
 * Request task for POST: the URL is sent unchanged and the submit parameters are written as a
 * form-encoded body.
 */
package app.net.request;

import android.net.Uri;

import java.util.Map;
import java.util.TreeMap;

import app.ad.parse.BaseAdModel;

/**
 * Http Post task
 *
 */
public class PostTask<R extends BaseAdModel> extends RequestTask<R> {

    public PostTask(Request2<R> request) {
        super(request);
    }

    @Override
    public String processUrl(String url) throws Throwable {
        return url;     // do nothing
    }

    @Override
    public void appendBody(StringBuilder builder) throws Throwable {
        // An empty Uri is built only for its encoding, so getEncodedQuery yields the pairs joined
        // by & in key order, e.g. {a=1, b=x y} becomes a=1&b=x%20y; no parameters leave sb empty,
        // and execute then writes nothing.
        TreeMap<String, String> submitParams = getRequest().getSubmitParams();
        if (submitParams == null || submitParams.isEmpty()) {
            return;
        }
        Uri.Builder urlBuilder = new Uri.Builder();
        for (Map.Entry<String, String> entry : submitParams.entrySet()) {
            urlBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        builder.append(urlBuilder.build().getEncodedQuery());
    }
}
