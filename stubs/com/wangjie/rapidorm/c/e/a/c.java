package com.wangjie.rapidorm.c.e.a;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for RapidORM (com.github.wangjiegulu:rapidorm, not served), under the obfuscated names
 * the code uses: a WHERE condition with its arguments.
 */
public class c {

    private final String sql;
    private final List<String> args;

    private c(String sql, List<String> args) {
        this.sql = sql;
        this.args = args;
    }

    /** column = value (a boolean as 1 or 0). */
    public static c a(String column, Object value) {
        return new c("`" + column + "` = ?", Collections.singletonList(text(value)));
    }

    /** column LIKE pattern. */
    public static c b(String column, Object pattern) {
        return new c("`" + column + "` LIKE ?", Collections.singletonList(text(pattern)));
    }

    /** All conditions together. */
    public static c a(c... conditions) {
        StringBuilder sql = new StringBuilder();
        List<String> args = new ArrayList<>();
        for (c condition : conditions) {
            if (sql.length() > 0) {
                sql.append(" AND ");
            }
            sql.append('(').append(condition.sql).append(')');
            args.addAll(condition.args);
        }
        return new c(sql.toString(), args);
    }

    private static String text(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        return String.valueOf(value);
    }

    public String getSql() {
        return sql;
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }
}
