/*
 * Stand-in for the mtop SDK's string helper (an Alibaba SDK that can't be had here; the callers use
 * its obfuscated name, also spelled n and StringUtil there).
 */
package f.c.b;

public final class StringUtils {

    private StringUtils() {
    }

    /** True for null, "" and text of blanks only. */
    public static boolean a(String text) {
        return text == null || text.trim().isEmpty();
    }
}
