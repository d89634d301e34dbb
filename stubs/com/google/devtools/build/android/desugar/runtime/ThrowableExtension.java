/*
 * Stand-in for the runtime helper that Android's desugaring tool (not a served library) puts into
 * builds: the cashier prints its exceptions through it.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
