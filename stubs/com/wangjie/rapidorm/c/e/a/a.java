package com.wangjie.rapidorm.c.e.a;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for RapidORM (com.github.wangjiegulu:rapidorm, not served), under the obfuscated names
 * the code uses: a query on one table.
 */
public class a<T> {

    private final com.wangjie.rapidorm.c.a.b<T> tableConfig;
    private final com.wangjie.rapidorm.c.d.a.b database;
    private c where;
    private int limit = -1;

    public a(com.wangjie.rapidorm.c.a.b<T> tableConfig, com.wangjie.rapidorm.c.d.a.b database) {
        this.tableConfig = tableConfig;
        this.database = database;
    }

    /** Sets the condition. */
    public a<T> a(c where) {
        this.where = where;
        return this;
    }

    /** Returns at most this many rows. */
    public a<T> a(int limit) {
        this.limit = limit;
        return this;
    }

    /** The matching rows. */
    public List<T> c() {
        StringBuilder sql = new StringBuilder("SELECT * FROM `").append(tableConfig.getTableName()).append('`');
        if (where != null) {
            sql.append(" WHERE ").append(where.getSql());
        }
        if (limit >= 0) {
            sql.append(" LIMIT ").append(limit);
        }
        List<T> result = new ArrayList<>();
        try (Cursor cursor = database.rawQuery(sql.toString(), where == null ? null : where.getArgs())) {
            while (cursor.moveToNext()) {
                result.add(tableConfig.a(cursor));
            }
        }
        return result;
    }

    /** The first matching row, or null. */
    public T d() {
        List<T> list = c();
        return list.isEmpty() ? null : list.get(0);
    }
}
