/*
 * Generic data access for one entity class. Each call looks up the entity's table config and the
 * open database from DatabaseManager, builds SQL text from the config's column lists and table
 * name, and compiles it. Each statement is closed in a finally block. Subclasses add queries
 * through queryBuilder. Nothing is cached, so a DAO created before a database switch works on the
 * new database afterwards.
 */
package com.dalsaria.health.fitness.provider.data.db.dao;

import com.dalsaria.health.fitness.provider.data.local.db.DatabaseManager;
import com.wangjie.rapidorm.c.a.a;
import com.wangjie.rapidorm.c.a.b;

import java.util.List;

/**
 * Reads and writes one entity class in the current user's database through its table config.
 */
public class BaseDao<T> {

    /**
     * Key into DatabaseManager's map. If the class has no registered config, every public method
     * throws IllegalArgumentException from getTableConfig.
     */
    private final Class<T> type;

    public BaseDao(Class<T> type) {
        this.type = type;
    }

    protected b<T> tableConfig() {
        return DatabaseManager.getInstance().getTableConfig(type);
    }

    /**
     * Opens the signed-out database if none is open yet.
     */
    protected com.wangjie.rapidorm.c.d.a.b database() {
        return DatabaseManager.getInstance().getDatabase();
    }

    public com.wangjie.rapidorm.c.e.a.a<T> queryBuilder() {
        return new com.wangjie.rapidorm.c.e.a.a<>(tableConfig(), database());
    }

    /**
     * Stores the entity; a row with the same key is replaced.
     */
    public void insert(T entity) throws Exception {
        b<T> config = tableConfig();
        StringBuilder columns = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        // Example: columns id and name give the column list `id`, `name` and the marks ?, ?, with
        // one mark per column in the same order.
        for (a column : config.getAllColumns()) {
            if (columns.length() > 0) {
                columns.append(", ");
                marks.append(", ");
            }
            columns.append('`').append(column.getName()).append('`');
            marks.append('?');
        }
        com.wangjie.rapidorm.c.d.c.b statement = database().compileStatement(
                "INSERT OR REPLACE INTO `" + config.getTableName() + "` (" + columns + ") VALUES (" + marks + ")");
        // The finally block closes the compiled statement even when binding or executing throws.
        try {
            config.a(entity, statement, 0);
            statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    /**
     * Writes the entity's non-key columns to the row with its key.
     */
    public void update(T entity) throws Exception {
        b<T> config = tableConfig();
        StringBuilder set = new StringBuilder();
        // Only non-key columns go into SET; the key columns are matched in WHERE instead.
        for (a column : config.getNoPkColumns()) {
            if (set.length() > 0) {
                set.append(", ");
            }
            set.append('`').append(column.getName()).append("` = ?");
        }
        com.wangjie.rapidorm.c.d.c.b statement = database().compileStatement(
                "UPDATE `" + config.getTableName() + "` SET " + set + " WHERE " + keyCondition(config));
        try {
            // The SET placeholders come before the WHERE placeholders, so values are written in
            // that order. The second call continues at the index the first one returns.
            int index = config.c(entity, statement, 0);
            config.b(entity, statement, index);
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    /**
     * Deletes the row with the entity's key.
     */
    public void delete(T entity) throws Exception {
        b<T> config = tableConfig();
        com.wangjie.rapidorm.c.d.c.b statement = database().compileStatement(
                "DELETE FROM `" + config.getTableName() + "` WHERE " + keyCondition(config));
        try {
            config.b(entity, statement, 0);
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    public void deleteAll() throws Exception {
        // A DELETE without WHERE empties the table, but the table itself stays.
        database().b("DELETE FROM `" + tableConfig().getTableName() + "`");
    }

    public List<T> findAll() throws Exception {
        return queryBuilder().c();
    }

    private static String keyCondition(b<?> config) {
        StringBuilder where = new StringBuilder();
        // For key columns id and user_id this yields `id` = ? AND `user_id` = ?, so a row must
        // match on every key column.
        for (a column : config.getPkColumns()) {
            if (where.length() > 0) {
                where.append(" AND ");
            }
            where.append('`').append(column.getName()).append("` = ?");
        }
        return where.toString();
    }
}
