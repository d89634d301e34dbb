package common.lib.base.core.error.exception;

/**
 * The ad SDK's general unchecked exception: a failed check, an unsupported call, an ad that can't
 * be shown.
 */
public class ImageTimeoutException extends RuntimeException {

    public ImageTimeoutException(String message) {
        super(message);
    }

    public ImageTimeoutException(String message, Throwable cause) {
        super(message, cause);
    }
}
