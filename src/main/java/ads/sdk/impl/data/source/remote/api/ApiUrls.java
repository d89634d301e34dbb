package ads.sdk.impl.data.source.remote.api;

import java.net.URI;

/**
 * The ad server's URLs. The API is served from a ".portal.example" host and material from a
 * ".mediacdn.example" CDN host; a request that fails on the CDN is sent again to the portal (see
 * RequestTask).
 */
public final class ApiUrls {

    private static final String DEFAULT_API_HOST = "http://api.portal.example";

    private static String apiHost = DEFAULT_API_HOST;

    private ApiUrls() {
    }

    /**
     * Sets the hosts for this run (the defaults above).
     */
    public static void initUrls() {
        apiHost = DEFAULT_API_HOST;
    }

    public static String switchUrl() {
        return apiHost + "/ad/switch";
    }

    public static String getAdUrl() {
        return apiHost + "/ad/fetch";
    }

    public static String getHasAdUrl() {
        return apiHost + "/ad/has";
    }

    public static String deviceReportUrl() {
        return apiHost + "/ad/device";
    }

    public static String getClickReportUrl() {
        return apiHost + "/ad/click";
    }

    public static String getJumpReportUrl() {
        return apiHost + "/ad/jump";
    }

    /**
     * Display reports go to the validate URL of the ad's source.
     */
    public static String getValidateUrl(Integer adFrom) {
        return apiHost + "/ad/validate/" + (adFrom == null ? 0 : adFrom);
    }

    public static String getErrorLogUrl() {
        return apiHost + "/ad/error";
    }

    /**
     * The URL with the domain of its host (the part from its second-last dot) replaced by
     * {@code suffix}, e.g. http://img.mediacdn.example/a.png with ".portal.example" gives
     * http://img.portal.example/a.png. A URL that can't be read is returned as it is.
     */
    public static String withDomain(String url, String suffix) {
        try {
            URI uri = new URI(url);
            String host = uri.getHost();
            int last = host.lastIndexOf('.');
            int domainStart = last <= 0 ? -1 : host.lastIndexOf('.', last - 1);
            if (domainStart < 0) {
                return url;
            }
            String newHost = host.substring(0, domainStart) + suffix;
            return new URI(uri.getScheme(), uri.getUserInfo(), newHost, uri.getPort(), uri.getPath(), uri.getQuery(),
                    uri.getFragment()).toString();
        } catch (Exception e) {
            return url;
        }
    }
}
