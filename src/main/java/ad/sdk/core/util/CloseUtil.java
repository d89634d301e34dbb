/*
 * Closes each given stream in order, skipping nulls and swallowing every error so one failed close
 * never stops the rest.
 */
package ad.sdk.core.util;

import java.io.Closeable;

/**
 * Closes streams, ignoring nulls and errors.
 */
public final class CloseUtil {

    private CloseUtil() {
    }

    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
