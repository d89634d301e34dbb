package lib.core.network.status.error;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * Stand-in for the request library's connectivity check (the library is not served): tells a
 * failure to reach the server from any other failure.
 */
public final class NetworkErrorChecker {

    private NetworkErrorChecker() {
    }

    /**
     * True when the throwable, or one of its causes, is a failure to connect, resolve or hear back
     * from the server.
     */
    public static boolean isNetworkError(Throwable throwable) {
        for (Throwable t = throwable; t != null; t = t.getCause() == t ? null : t.getCause()) {
            if (t instanceof ConnectException || t instanceof UnknownHostException
                    || t instanceof NoRouteToHostException || t instanceof SocketException
                    || t instanceof InterruptedIOException) {
                return true;
            }
        }
        return false;
    }
}
