package com.wangjie.rapidorm.c.a;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for RapidORM (com.github.wangjiegulu:rapidorm, not served), under the obfuscated names
 * the code uses: the table config of one entity class. A subclass
 * names the table and its columns in i(), binds an entity's values to a statement and reads one
 * back from a cursor.
 */
public abstract class b<T> {

    /** The table name. */
    protected String a_4;
    /** All columns, in table order. */
    protected final List<a> c = new ArrayList<>();
    /** Columns by entity field name. */
    protected final Map<String, a> d = new HashMap<>();
    /** The primary key columns. */
    protected final List<a> e = new ArrayList<>();
    /** The other columns. */
    protected final List<a> f = new ArrayList<>();

    private final Class<T> type;

    public b(Class<T> type) {
        this.type = type;
        i();
    }

    /** Fills the table name and the column lists. */
    protected abstract void i();

    /**
     * A column; only the name, the primary key flag and the SQL type are kept (the statements come
     * from the subclass's CREATE TABLE).
     */
    protected a a(String name, boolean autoincrement, boolean notNull, String defaultValue, boolean index,
                  boolean unique, boolean uniqueCombo, boolean primaryKey, String dbType) {
        return new a(name, primaryKey, dbType);
    }

    /** Binds every column (keys first, as in {@link #c}), starting after startIndex; returns the last index. */
    public abstract int a(T entity, com.wangjie.rapidorm.c.d.c.b statement, int startIndex);

    /** Binds the key columns. */
    public abstract int b(T entity, com.wangjie.rapidorm.c.d.c.b statement, int startIndex);

    /** Binds the non-key columns. */
    public abstract int c(T entity, com.wangjie.rapidorm.c.d.c.b statement, int startIndex);

    /** Reads one entity from the cursor's current row. */
    public abstract T a(Cursor cursor);

    /** Creates the table. */
    public abstract void a(com.wangjie.rapidorm.c.d.a.b database, boolean ifNotExists) throws Exception;

    public Class<T> getType() {
        return type;
    }

    public String getTableName() {
        return a_4;
    }

    public List<a> getAllColumns() {
        return c;
    }

    public List<a> getPkColumns() {
        return e;
    }

    public List<a> getNoPkColumns() {
        return f;
    }
}
