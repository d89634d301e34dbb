/*
 * Stand-in for the mtop SDK's session register (an Alibaba SDK that can't be had here; the callers
 * use its obfuscated name): a login hands it the session id and user id, which AlibcMtop sends
 * with the requests that need a login.
 */
package f.d.f;

public final class g_2 {

    private static volatile String sid;
    private static volatile String userId;

    private g_2() {
    }

    /** Registers the signed-in session (session id, user id). */
    public static void a(String sessionId, String user) {
        sid = sessionId;
        userId = user;
    }

    /** The registered session id, or null. */
    public static String sid() {
        return sid;
    }
}
