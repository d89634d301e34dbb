package lib.network.http.client.core.request;

import okhttp3.Request;

/**
 * Stand-in for the maker's HTTP library (not served): the base of the OkHttp request builders the
 * download code makes.
 */
public class BaseRequestBuilder extends Request.Builder {
}
