package com.wangjie.rapidorm.b;

/**
 * Stand-in for RapidORM (com.github.wangjiegulu:rapidorm, not served), under the obfuscated names
 * the code uses: the library's settings.
 */
public final class a {

    /** Debug mode: the SQL that runs is printed. */
    public static boolean a;

    private a() {
    }
}
