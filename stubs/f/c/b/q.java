/*
 * Stand-in for the mtop SDK's log switches (an Alibaba SDK that can't be had here; the callers use
 * its obfuscated name): a(on) turns the request log on or off, b(on) the remote log.
 */
package f.c.b;

public final class q {

    private static volatile boolean log;
    private static volatile boolean remoteLog;

    private q() {
    }

    public static void a(boolean on) {
        log = on;
    }

    public static void b(boolean on) {
        remoteLog = on;
    }

    /** True while the request log is on. */
    public static boolean isLogOn() {
        return log;
    }
}
