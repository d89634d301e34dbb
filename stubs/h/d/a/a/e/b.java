package h.d.a.a.e;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stand-in for the request library's IO helper (the library is not served).
 */
public final class b {

    private b() {
    }

    /**
     * Closes the closeable, if any, and ignores a failure to close.
     */
    public static void a(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
