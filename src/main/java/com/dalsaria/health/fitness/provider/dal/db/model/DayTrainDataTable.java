/*
 * Maps DayTrainData to a SQLite table of four TEXT columns. i() registers the column descriptors
 * in the base class's collections, and the three bind methods copy fields into statement arguments
 * by position. a(Cursor) builds an object from a result row, and the last method issues CREATE
 * TABLE. Column names, their order and the key column have to agree across all of these, so a new
 * column means changing each one.
 */
package com.dalsaria.health.fitness.provider.dal.db.model;

import android.database.Cursor;

/**
 * Table mapping for {@link DayTrainData}; {@code date} is the primary key.
 */
public class DayTrainDataTable extends com.wangjie.rapidorm.c.a.b<DayTrainData> {

    public DayTrainDataTable() {
        super(DayTrainData.class);
    }

    /**
     * Sets the table name and builds one descriptor per column. Each goes into c, into d under its
     * field name, and into e if it is the key or f otherwise; date is the only key and the only
     * call whose eighth argument is true.
     */
    @Override
    protected void i() {

        a_4 = "DayTrainData";
        com.wangjie.rapidorm.c.a.a userIdColumn = a(
                "user_id",
                false,
                false,
                "",
                false,
                false,
                false,
                false,
                "TEXT");
        c.add(userIdColumn);
        d.put("userId", userIdColumn);
        f.add(userIdColumn);

        com.wangjie.rapidorm.c.a.a dateColumn = a(
                "date",
                false,
                false,
                "",
                false,
                false,
                false,
                true,
                "TEXT");
        c.add(dateColumn);
        d.put("date", dateColumn);
        e.add(dateColumn);

        com.wangjie.rapidorm.c.a.a kcalColumn = a(
                "kcal",
                false,
                false,
                "",
                false,
                false,
                false,
                false,
                "TEXT");
        c.add(kcalColumn);
        d.put("kcal", kcalColumn);
        f.add(kcalColumn);

        com.wangjie.rapidorm.c.a.a minColumn = a(
                "min",
                false,
                false,
                "",
                false,
                false,
                false,
                false,
                "TEXT");
        c.add(minColumn);
        d.put("min", minColumn);
        f.add(minColumn);
    }

    /**
     * Binds only the key column, date, at offset + 1 and returns that index. A null date goes
     * through the one-argument a call instead of the value overload.
     */
    @Override
    public int b(DayTrainData o, com.wangjie.rapidorm.c.d.c.b statement, int offset) {
        int nextOffset = offset + 1;
        if (o.date == null) {
            statement.a(nextOffset);
        } else {
            statement.a(nextOffset, o.date);
        }
        return nextOffset;
    }

    /**
     * Binds the non-key columns in the order they were added to f: userId, kcal, min at offset + 1
     * to offset + 3. With offset 0 it fills 1, 2, 3 and returns 3, the last index used, so a
     * caller can pass that to b to put date at 4.
     */
    @Override
    public int c(DayTrainData o, com.wangjie.rapidorm.c.d.c.b statement, int offset) {
        int nextOffset = offset + 1;
        if (o.userId == null) {
            statement.a(nextOffset);
        } else {
            statement.a(nextOffset, o.userId);
        }
        nextOffset++;
        if (o.kcal == null) {
            statement.a(nextOffset);
        } else {
            statement.a(nextOffset, o.kcal);
        }
        nextOffset++;
        if (o.min == null) {
            statement.a(nextOffset);
        } else {
            statement.a(nextOffset, o.min);
        }
        return nextOffset;
    }

    /**
     * Binds all four columns in the order they were added to c. With offset 0 they land at 1 to 4,
     * and 4 is returned.
     */
    @Override
    public int a(DayTrainData o, com.wangjie.rapidorm.c.d.c.b statement, int offset) {
        int nextOffset = offset + 1;
        if (o.userId == null) {
            statement.a(nextOffset);
        } else {
            statement.a(nextOffset, o.userId);
        }
        nextOffset++;
        if (o.date == null) {
            statement.a(nextOffset);
        } else {
            statement.a(nextOffset, o.date);
        }
        nextOffset++;
        if (o.kcal == null) {
            statement.a(nextOffset);
        } else {
            statement.a(nextOffset, o.kcal);
        }
        nextOffset++;
        if (o.min == null) {
            statement.a(nextOffset);
        } else {
            statement.a(nextOffset, o.min);
        }

        return nextOffset;
    }

    /**
     * A column missing from the cursor (index -1) leaves its field null, as does SQL NULL. The
     * height and top-number fields are never filled here.
     */
    @Override
    public DayTrainData a(Cursor cursor) {
        DayTrainData object = new DayTrainData();
        int index;

        index = cursor.getColumnIndex("user_id");
        if (-1 != index) {
            object.userId = cursor.isNull(index) ? null : cursor.getString(index);
        }

        index = cursor.getColumnIndex("date");
        if (-1 != index) {
            object.date = cursor.isNull(index) ? null : cursor.getString(index);
        }

        index = cursor.getColumnIndex("kcal");
        if (-1 != index) {
            object.kcal = cursor.isNull(index) ? null : cursor.getString(index);
        }

        index = cursor.getColumnIndex("min");
        if (-1 != index) {
            object.min = cursor.isNull(index) ? null : cursor.getString(index);
        }

        return object;
    }

    /**
     * date is declared PRIMARY KEY, so the table holds at most one row per date string.
     * ifNotExists adds IF NOT EXISTS so that creating a table that already exists is skipped
     * rather than raising an error.
     */
    @Override
    public void a(com.wangjie.rapidorm.c.d.a.b database, boolean ifNotExists) throws Exception {
        database.b("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "`DayTrainData` ( \n`user_id` TEXT,\n`date` TEXT PRIMARY KEY ,\n`kcal` TEXT,\n`min` TEXT);");
    }

}
