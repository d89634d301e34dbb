package com.dalsaria.xlog;

/**
 * Where XLog's lines go: logcat (DefaultLogPrinter) or a file (the app's XlogFileLogger).
 */
public interface LogPrinter {
    /**
     * @param priority an android.util.Log priority such as Log.DEBUG
     */
    void print(int priority, String tag, String message);
}
