/*
 * Maps User objects to and from rows of a SQLite table named User. The table has twelve TEXT
 * columns, and user_id is the primary key. i() registers each column under both its database name
 * and the User field it fills. The bind methods write field values into statement parameters in
 * that registered order, and a(Cursor) reads a row back by column name. The CREATE TABLE text
 * lists the same columns in the same order, so adding, renaming or moving a column means changing
 * i(), the bind methods, a(Cursor) and the SQL together.
 */
package com.dalsaria.health.fitness.provider.dal.db.model;

import android.database.Cursor;

/**
 * Table configuration that maps {@link User} to the `User` table.
 */
public class UserTableMapping extends com.wangjie.rapidorm.c.a.b<User> {

    /**
     * Passes User.class to the base class; every method here reads from or creates a User.
     */
    public UserTableMapping() {
        super(User.class);
    }

    /**
     * Registers the twelve columns in table order. Each block passes the database name and SQL
     * type to a(...), adds the result to c, keys it in d by the User field name, then adds it to e
     * or f. Database and field names differ for three columns: u_token maps to token, ai_token to
     * aiToken and user_id to id.
     */
    @Override
    protected void i() {
        // Same name as the table in the CREATE TABLE statement below, so both must change
        // together.
        a_4 = "User";
        {
            // Apart from the name, the arguments are identical for every non-key column: false
            // flags, an empty string and the TEXT type.
            com.wangjie.rapidorm.c.a.a aColumn = a("u_token", false, false, "", false, false, false, false, "TEXT");
            c.add(aColumn);
            d.put("token", aColumn);
            f.add(aColumn);
        }

        {
            com.wangjie.rapidorm.c.a.a aColumn = a("ai_token", false, false, "", false, false, false, false, "TEXT");
            c.add(aColumn);
            d.put("aiToken", aColumn);
            f.add(aColumn);
        }

        {
            // Differs from every other block in two ways: its eighth argument is true, and it goes
            // to e instead of f. This matches PRIMARY KEY on user_id in the CREATE TABLE text and
            // the split between b and c below.
            com.wangjie.rapidorm.c.a.a aColumn = a("user_id", false, false, "", false, false, false, true, "TEXT");
            c.add(aColumn);
            d.put("id", aColumn);
            e.add(aColumn);
        }

        {
            com.wangjie.rapidorm.c.a.a aColumn = a("name", false, false, "", false, false, false, false, "TEXT");
            c.add(aColumn);
            d.put("name", aColumn);
            f.add(aColumn);
        }

        {
            com.wangjie.rapidorm.c.a.a aColumn = a("logo", false, false, "", false, false, false, false, "TEXT");
            c.add(aColumn);
            d.put("logo", aColumn);
            f.add(aColumn);
        }

        {
            com.wangjie.rapidorm.c.a.a aColumn = a("vtype", false, false, "", false, false, false, false, "TEXT");
            c.add(aColumn);
            d.put("vtype", aColumn);
            f.add(aColumn);
        }

        {
            com.wangjie.rapidorm.c.a.a aColumn = a("vetime", false, false, "", false, false, false, false, "TEXT");
            c.add(aColumn);
            d.put("vetime", aColumn);
            f.add(aColumn);
        }

        {
            com.wangjie.rapidorm.c.a.a aColumn = a("vname", false, false, "", false, false, false, false, "TEXT");
            c.add(aColumn);
            d.put("vname", aColumn);
            f.add(aColumn);
        }

        {
            com.wangjie.rapidorm.c.a.a aColumn = a("allMins", false, false, "", false, false, false, false, "TEXT");
            c.add(aColumn);
            d.put("allMins", aColumn);
            f.add(aColumn);
        }

        {
            com.wangjie.rapidorm.c.a.a aColumn = a("allDays", false, false, "", false, false, false, false, "TEXT");
            c.add(aColumn);
            d.put("allDays", aColumn);
            f.add(aColumn);
        }

        {
            com.wangjie.rapidorm.c.a.a aColumn = a("allCalorie", false, false, "", false, false, false, false, "TEXT");
            c.add(aColumn);
            d.put("allCalorie", aColumn);
            f.add(aColumn);
        }

        {
            com.wangjie.rapidorm.c.a.a aColumn = a("expire", false, false, "", false, false, false, false, "TEXT");
            c.add(aColumn);
            d.put("expire", aColumn);
            f.add(aColumn);
        }

    }

    /**
     * Binds only id, at startIndex + 1, and returns that index. For example, with startIndex 11 it
     * binds parameter 12 and returns 12.
     */
    @Override
    public int b(User object, com.wangjie.rapidorm.c.d.c.b statement, int startIndex) {
        if (object.id == null) {
            statement.a(++startIndex);
        } else {
            statement.a(++startIndex, object.id);
        }
        return startIndex;
    }

    /**
     * Binds the eleven non-key fields in table order, skipping id, each at the index after the
     * previous one. For startIndex 0 the parameters are 1 through 11 and 11 is returned. Because
     * of the pre-increment, startIndex itself is never written, so the value one bind method
     * returns can be passed to another to keep numbering contiguous.
     */
    @Override
    public int c(User object, com.wangjie.rapidorm.c.d.c.b statement, int startIndex) {
        // A null field takes the one-argument call and a non-null field the two-argument call with
        // the value. Each branch advances the index by exactly one, so a null never shifts the
        // parameters after it.
        if (object.token == null) {
            statement.a(++startIndex);
        } else {
            statement.a(++startIndex, object.token);
        }
        if (object.aiToken == null) {
            statement.a(++startIndex);
        } else {
            statement.a(++startIndex, object.aiToken);
        }
        if (object.name == null) {
            statement.a(++startIndex);
        } else {
            statement.a(++startIndex, object.name);
        }
        if (object.logo == null) {
            statement.a(++startIndex);
        } else {
            statement.a(++startIndex, object.logo);
        }
        if (object.vtype == null) {
            statement.a(++startIndex);
        } else {
            statement.a(++startIndex, object.vtype);
        }
        if (object.vetime == null) {
            statement.a(++startIndex);
        } else {
            statement.a(++startIndex, object.vetime);
        }
        if (object.vname == null) {
            statement.a(++startIndex);
        } else {
            statement.a(++startIndex, object.vname);
        }
        if (object.allMins == null) {
            statement.a(++startIndex);
        } else {
            statement.a(++startIndex, object.allMins);
        }
        if (object.allDays == null) {
            statement.a(++startIndex);
        } else {
            statement.a(++startIndex, object.allDays);
        }
        if (object.allCalorie == null) {
            statement.a(++startIndex);
        } else {
            statement.a(++startIndex, object.allCalorie);
        }
        if (object.expire == null) {
            statement.a(++startIndex);
        } else {
            statement.a(++startIndex, object.expire);
        }
        return startIndex;
    }

    /**
     * Binds all twelve fields in the order the columns were registered in i(), with token first
     * and id third. Starting from 0 it fills parameters 1 to 12 and returns 12. Keep this order in
     * step with i() and the CREATE TABLE column list.
     */
    @Override
    public int a(User object, com.wangjie.rapidorm.c.d.c.b statement, int startIndex) {
        if (object.token == null) {
            statement.a(++startIndex);
        } else {
            statement.a(++startIndex, object.token);
        }
        if (object.aiToken == null) {
            statement.a(++startIndex);
        } else {
            statement.a(++startIndex, object.aiToken);
        }
        if (object.id == null) {
            statement.a(++startIndex);
        } else {
            statement.a(++startIndex, object.id);
        }
        if (object.name == null) {
            statement.a(++startIndex);
        } else {
            statement.a(++startIndex, object.name);
        }
        if (object.logo == null) {
            statement.a(++startIndex);
        } else {
            statement.a(++startIndex, object.logo);
        }
        if (object.vtype == null) {
            statement.a(++startIndex);
        } else {
            statement.a(++startIndex, object.vtype);
        }
        if (object.vetime == null) {
            statement.a(++startIndex);
        } else {
            statement.a(++startIndex, object.vetime);
        }
        if (object.vname == null) {
            statement.a(++startIndex);
        } else {
            statement.a(++startIndex, object.vname);
        }
        if (object.allMins == null) {
            statement.a(++startIndex);
        } else {
            statement.a(++startIndex, object.allMins);
        }
        if (object.allDays == null) {
            statement.a(++startIndex);
        } else {
            statement.a(++startIndex, object.allDays);
        }
        if (object.allCalorie == null) {
            statement.a(++startIndex);
        } else {
            statement.a(++startIndex, object.allCalorie);
        }
        if (object.expire == null) {
            statement.a(++startIndex);
        } else {
            statement.a(++startIndex, object.expire);
        }
        return startIndex;
    }

    /**
     * Builds a User from the cursor's current row by looking each column up by name. The query may
     * therefore select the columns in any order, or only some of them.
     */
    @Override
    public User a(Cursor resultSet) {
        User object = new User();
        int column;
        boolean isExist;
        // Android's getColumnIndex returns -1 when the row has no such column; in that case the
        // field keeps the value new User() gave it.
        column = resultSet.getColumnIndex("user_id");
        isExist = -1 != column;
        if (isExist) {
            // isNull is checked first so that an SQL NULL becomes a Java null.
            object.id = resultSet.isNull(column) ? null : resultSet.getString(column);
        }
        // The database column u_token fills the field token, as registered in i().
        column = resultSet.getColumnIndex("u_token");
        isExist = -1 != column;
        if (isExist) {
            object.token = resultSet.isNull(column) ? null : resultSet.getString(column);
        }
        // The database column ai_token fills the field aiToken.
        column = resultSet.getColumnIndex("ai_token");
        isExist = -1 != column;
        if (isExist) {
            object.aiToken = resultSet.isNull(column) ? null : resultSet.getString(column);
        }
        column = resultSet.getColumnIndex("name");
        isExist = -1 != column;
        if (isExist) {
            object.name = resultSet.isNull(column) ? null : resultSet.getString(column);
        }
        column = resultSet.getColumnIndex("logo");
        isExist = -1 != column;
        if (isExist) {
            object.logo = resultSet.isNull(column) ? null : resultSet.getString(column);
        }
        column = resultSet.getColumnIndex("vtype");
        isExist = -1 != column;
        if (isExist) {
            object.vtype = resultSet.isNull(column) ? null : resultSet.getString(column);
        }
        column = resultSet.getColumnIndex("vetime");
        isExist = -1 != column;
        if (isExist) {
            object.vetime = resultSet.isNull(column) ? null : resultSet.getString(column);
        }
        column = resultSet.getColumnIndex("vname");
        isExist = -1 != column;
        if (isExist) {
            object.vname = resultSet.isNull(column) ? null : resultSet.getString(column);
        }
        // The column names from here on are mixed case, exactly as written in the CREATE TABLE
        // text; the lookup uses the same spelling.
        column = resultSet.getColumnIndex("allMins");
        isExist = -1 != column;
        if (isExist) {
            object.allMins = resultSet.isNull(column) ? null : resultSet.getString(column);
        }
        column = resultSet.getColumnIndex("allDays");
        isExist = -1 != column;
        if (isExist) {
            object.allDays = resultSet.isNull(column) ? null : resultSet.getString(column);
        }
        column = resultSet.getColumnIndex("allCalorie");
        isExist = -1 != column;
        if (isExist) {
            object.allCalorie = resultSet.isNull(column) ? null : resultSet.getString(column);
        }
        column = resultSet.getColumnIndex("expire");
        isExist = -1 != column;
        if (isExist) {
            object.expire = resultSet.isNull(column) ? null : resultSet.getString(column);
        }
        return object;
    }

    /**
     * Builds the CREATE TABLE text for the twelve columns, all typed TEXT with user_id as the
     * primary key, and passes it to database.b. Column names are backquoted and appear in the same
     * order as in i(). If a name here disagrees with the one looked up in a(Cursor),
     * getColumnIndex returns -1 and that field is left unset on every read.
     */
    @Override
    public void a(com.wangjie.rapidorm.c.d.a.b database, boolean ifNotExists) throws Exception {
        StringBuilder createSql;
        // When ifNotExists is true, IF NOT EXISTS lets a repeat run pass over an existing
        // table. Without it, SQLite reports an error if the table is already there.
        createSql = new StringBuilder("CREATE TABLE ").append(ifNotExists ? "IF NOT EXISTS " : "").append("`User` ( ")
                .append("\n`u_token` TEXT,")
                .append("\n`ai_token` TEXT,")
                .append("\n`user_id` TEXT PRIMARY KEY ,")
                .append("\n`name` TEXT,")
                .append("\n`logo` TEXT,")
                .append("\n`vtype` TEXT,")
                .append("\n`vetime` TEXT,")
                .append("\n`vname` TEXT,")
                .append("\n`allMins` TEXT,")
                .append("\n`allDays` TEXT,")
                .append("\n`allCalorie` TEXT,")
                .append("\n`expire` TEXT);");
        // Any exception from this call leaves the method, which declares throws Exception.
        database.b(createSql.toString());

    }

}
