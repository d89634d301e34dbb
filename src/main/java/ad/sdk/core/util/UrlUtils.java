package ad.sdk.core.util;

/**
 * String checks and URL fixing for what the ad server sends.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * The URL trimmed, with "http://" in front when it names no scheme; null stays null.
     */
    public static String toUrl(String url) {
        if (url == null) {
            return null;
        }
        String trimmed = url.trim();
        if (trimmed.length() > 0 && !trimmed.contains("://")) {
            trimmed = "http://" + trimmed;
        }
        return trimmed;
    }
}
