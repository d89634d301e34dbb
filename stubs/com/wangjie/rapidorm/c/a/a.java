package com.wangjie.rapidorm.c.a;

/**
 * Stand-in for RapidORM (com.github.wangjiegulu:rapidorm, not served), under the obfuscated names
 * the code uses: one column of a table config.
 */
public class a {

    private final String name;
    private final boolean primaryKey;
    private final String dbType;

    public a(String name, boolean primaryKey, String dbType) {
        this.name = name;
        this.primaryKey = primaryKey;
        this.dbType = dbType;
    }

    public String getName() {
        return name;
    }

    public boolean isPrimaryKey() {
        return primaryKey;
    }

    public String getDbType() {
        return dbType;
    }
}
