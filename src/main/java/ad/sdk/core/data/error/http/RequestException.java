package ad.sdk.core.data.error.http;

/**
 * A request that failed: a connection error, an HTTP status other than the accepted ones, or an
 * answer whose code is not 0. {@link #getCode()} is that code, or -1.
 */
public class RequestException extends Exception {

    private final int code;

    public RequestException(String message) {
        this(message, null);
    }

    public RequestException(String message, Throwable cause) {
        super(message, cause);
        this.code = -1;
    }

    public RequestException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
