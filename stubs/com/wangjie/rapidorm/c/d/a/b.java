package com.wangjie.rapidorm.c.d.a;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Stand-in for RapidORM (com.github.wangjiegulu:rapidorm, not served), under the obfuscated names
 * the code uses: the database a table config writes to.
 */
public class b {

    private final SQLiteDatabase database;

    public b(SQLiteDatabase database) {
        this.database = database;
    }

    /** Runs one SQL statement that returns nothing. */
    public void b(String sql) {
        if (com.wangjie.rapidorm.b.a.a) {
            System.out.println("[RapidORM] " + sql);
        }
        database.execSQL(sql);
    }

    public com.wangjie.rapidorm.c.d.c.b compileStatement(String sql) {
        if (com.wangjie.rapidorm.b.a.a) {
            System.out.println("[RapidORM] " + sql);
        }
        return new com.wangjie.rapidorm.c.d.c.b(database.compileStatement(sql));
    }

    public Cursor rawQuery(String sql, String[] args) {
        if (com.wangjie.rapidorm.b.a.a) {
            System.out.println("[RapidORM] " + sql);
        }
        return database.rawQuery(sql, args);
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }
}
