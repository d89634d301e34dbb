/*
 * Holds the printer and the on/off switch shared by all XLog calls; both fields are volatile, so a
 * change made on any thread is seen by the next print.
 */
package com.dalsaria.xlog;

/**
 * The one printer XLog writes to, and the switch that silences it.
 */
public final class LogManager {
    private static volatile LogPrinter printer = new DefaultLogPrinter();
    private static volatile boolean enabled = true;

    private LogManager() {
    }

    public static void setPrinter(LogPrinter printer) {
        LogManager.printer = printer;
    }

    public static void setEnabled(boolean enabled) {
        LogManager.enabled = enabled;
    }

    static void print(int priority, String tag, String message) {
        // Reads the field once, so the null check and the call use the same printer.
        LogPrinter current = printer;
        if (enabled && current != null) {
            current.print(priority, tag, message);
        }
    }
}
