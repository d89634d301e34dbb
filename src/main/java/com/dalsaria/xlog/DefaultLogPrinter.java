/*
 * Writes each line to logcat at the given priority and with the given tag.
 */
package com.dalsaria.xlog;

import android.util.Log;

/**
 * Prints to logcat.
 */
public class DefaultLogPrinter implements LogPrinter {
    @Override
    public void print(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
