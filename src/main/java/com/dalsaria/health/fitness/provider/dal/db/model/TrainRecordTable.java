/*
 * Maps TrainRecord to a SQLite table of nine TEXT columns keyed by courseId. i() registers column
 * descriptors, the three bind methods push fields into statement arguments by position, a(Cursor)
 * rebuilds an object from a row, and the final method creates the table. Column names are the Java
 * field names except user_id. The shared column order is user_id, courseId, isAI, then the course
 * and action columns, which differs from the field order in TrainRecord. Every method here follows
 * that order, so a new column has to be added to all of them at the same position.
 */
package com.dalsaria.health.fitness.provider.dal.db.model;

import android.database.Cursor;

/**
 * Table mapping for {@link TrainRecord}; {@code courseId} is the primary key.
 */
public class TrainRecordTable extends com.wangjie.rapidorm.c.a.b<TrainRecord> {

    public TrainRecordTable() {
        super(TrainRecord.class);
    }

    /**
     * Registers each column in c, in d under its field name, and in e when it is the key or f
     * otherwise. courseId is the only key and the only call whose eighth argument is true.
     */
    @Override
    protected void i() {

        a_4 = "TrainRecord";
        com.wangjie.rapidorm.c.a.a userIdColumn = a("user_id", false, false, "", false, false, false, false, "TEXT");
        c.add(userIdColumn);
        d.put("userId", userIdColumn);
        f.add(userIdColumn);

        // Primary key column. It goes into e rather than f, so the non-key bind method c skips it.
        com.wangjie.rapidorm.c.a.a courseIdColumn = a("courseId", false, false, "", false, false, false, true, "TEXT");
        c.add(courseIdColumn);
        d.put("courseId", courseIdColumn);
        e.add(courseIdColumn);

        // isAI is registered before courseTitle, so a and the CREATE statement place it third and
        // c places it second, mirroring the order of c and f.
        com.wangjie.rapidorm.c.a.a isAIColumn = a("isAI", false, false, "", false, false, false, false, "TEXT");
        c.add(isAIColumn);
        d.put("isAI", isAIColumn);
        f.add(isAIColumn);

        com.wangjie.rapidorm.c.a.a courseTitleColumn = a("courseTitle", false, false, "", false, false, false, false, "TEXT");
        c.add(courseTitleColumn);
        d.put("courseTitle", courseTitleColumn);
        f.add(courseTitleColumn);

        com.wangjie.rapidorm.c.a.a courseCoverPicColumn = a("courseCoverPic", false, false, "", false, false, false, false, "TEXT");
        c.add(courseCoverPicColumn);
        d.put("courseCoverPic", courseCoverPicColumn);
        f.add(courseCoverPicColumn);

        com.wangjie.rapidorm.c.a.a actIdColumn = a("actId", false, false, "", false, false, false, false, "TEXT");
        c.add(actIdColumn);
        d.put("actId", actIdColumn);
        f.add(actIdColumn);

        com.wangjie.rapidorm.c.a.a actNameColumn = a("actName", false, false, "", false, false, false, false, "TEXT");
        c.add(actNameColumn);
        d.put("actName", actNameColumn);
        f.add(actNameColumn);

        com.wangjie.rapidorm.c.a.a actLastDurationColumn = a("actLastDuration", false, false, "", false, false, false, false, "TEXT");
        c.add(actLastDurationColumn);
        d.put("actLastDuration", actLastDurationColumn);
        f.add(actLastDurationColumn);

        com.wangjie.rapidorm.c.a.a subTitleColumn = a("subTitle", false, false, "", false, false, false, false, "TEXT");
        c.add(subTitleColumn);
        d.put("subTitle", subTitleColumn);
        f.add(subTitleColumn);

    }

    /**
     * Binds courseId alone at offset + 1 and returns that index; a null courseId takes the
     * one-argument a call.
     */
    @Override
    public int b(TrainRecord o, com.wangjie.rapidorm.c.d.c.b statement, int offset) {
        int nextOffset = offset + 1;
        if (o.courseId == null) {
            statement.a(nextOffset);
        } else {
            statement.a(nextOffset, o.courseId);
        }
        return nextOffset;
    }

    /**
     * Binds the eight non-key columns in f order, userId through subTitle, at offset + 1 to offset
     * + 8. Offset 0 fills 1 to 8 and returns 8, the last index bound, which a caller can hand to b
     * to place courseId at 9.
     */
    @Override
    public int c(TrainRecord o, com.wangjie.rapidorm.c.d.c.b statement, int offset) {
        int nextOffset = offset + 1;
        if (o.userId == null) {
            statement.a(nextOffset);
        } else {
            statement.a(nextOffset, o.userId);
        }
        nextOffset++;
        if (o.isAI == null) {
            statement.a(nextOffset);
        } else {
            statement.a(nextOffset, o.isAI);
        }
        nextOffset++;
        if (o.courseTitle == null) {
            statement.a(nextOffset);
        } else {
            statement.a(nextOffset, o.courseTitle);
        }
        nextOffset++;
        if (o.courseCoverPic == null) {
            statement.a(nextOffset);
        } else {
            statement.a(nextOffset, o.courseCoverPic);
        }
        nextOffset++;
        if (o.actId == null) {
            statement.a(nextOffset);
        } else {
            statement.a(nextOffset, o.actId);
        }
        nextOffset++;
        if (o.actName == null) {
            statement.a(nextOffset);
        } else {
            statement.a(nextOffset, o.actName);
        }
        nextOffset++;
        if (o.actLastDuration == null) {
            statement.a(nextOffset);
        } else {
            statement.a(nextOffset, o.actLastDuration);
        }
        nextOffset++;
        if (o.subTitle == null) {
            statement.a(nextOffset);
        } else {
            statement.a(nextOffset, o.subTitle);
        }
        return nextOffset;
    }

    /**
     * Binds all nine columns in c order; offset 0 fills indexes 1 to 9 and returns 9.
     */
    @Override
    public int a(TrainRecord o, com.wangjie.rapidorm.c.d.c.b statement, int offset) {
        int nextOffset = offset + 1;
        if (o.userId == null) {
            statement.a(nextOffset);
        } else {
            statement.a(nextOffset, o.userId);
        }
        // nextOffset advances once before each bind after the first, so no index is skipped or
        // reused.
        nextOffset++;
        if (o.courseId == null) {
            statement.a(nextOffset);
        } else {
            statement.a(nextOffset, o.courseId);
        }
        nextOffset++;
        if (o.isAI == null) {
            statement.a(nextOffset);
        } else {
            statement.a(nextOffset, o.isAI);
        }
        nextOffset++;
        if (o.courseTitle == null) {
            statement.a(nextOffset);
        } else {
            statement.a(nextOffset, o.courseTitle);
        }
        nextOffset++;
        if (o.courseCoverPic == null) {
            statement.a(nextOffset);
        } else {
            statement.a(nextOffset, o.courseCoverPic);
        }
        nextOffset++;
        if (o.actId == null) {
            statement.a(nextOffset);
        } else {
            statement.a(nextOffset, o.actId);
        }
        nextOffset++;
        if (o.actName == null) {
            statement.a(nextOffset);
        } else {
            statement.a(nextOffset, o.actName);
        }
        nextOffset++;
        if (o.actLastDuration == null) {
            statement.a(nextOffset);
        } else {
            statement.a(nextOffset, o.actLastDuration);
        }
        nextOffset++;
        if (o.subTitle == null) {
            statement.a(nextOffset);
        } else {
            statement.a(nextOffset, o.subTitle);
        }

        return nextOffset;
    }

    /**
     * Looks each column up by name. An index of -1 means the cursor lacks that column and the
     * field stays null, and SQL NULL also gives null. The recommend fields, jumpConfig, courseVip
     * and type are never set, so getType returns its fallback for these objects.
     */
    @Override
    public TrainRecord a(Cursor cursor) {
        TrainRecord object = new TrainRecord();
        int index;

        index = cursor.getColumnIndex("user_id");
        if (-1 != index) {
            object.userId = cursor.isNull(index) ? null : cursor.getString(index);
        }

        index = cursor.getColumnIndex("courseId");
        if (-1 != index) {
            object.courseId = cursor.isNull(index) ? null : cursor.getString(index);
        }

        index = cursor.getColumnIndex("isAI");
        if (-1 != index) {
            object.isAI = cursor.isNull(index) ? null : cursor.getString(index);
        }

        index = cursor.getColumnIndex("courseTitle");
        if (-1 != index) {
            object.courseTitle = cursor.isNull(index) ? null : cursor.getString(index);
        }

        index = cursor.getColumnIndex("courseCoverPic");
        if (-1 != index) {
            object.courseCoverPic = cursor.isNull(index) ? null : cursor.getString(index);
        }

        index = cursor.getColumnIndex("actId");
        if (-1 != index) {
            object.actId = cursor.isNull(index) ? null : cursor.getString(index);
        }

        index = cursor.getColumnIndex("actName");
        if (-1 != index) {
            object.actName = cursor.isNull(index) ? null : cursor.getString(index);
        }

        index = cursor.getColumnIndex("actLastDuration");
        if (-1 != index) {
            object.actLastDuration = cursor.isNull(index) ? null : cursor.getString(index);
        }

        index = cursor.getColumnIndex("subTitle");
        if (-1 != index) {
            object.subTitle = cursor.isNull(index) ? null : cursor.getString(index);
        }

        return object;
    }

    /**
     * courseId is PRIMARY KEY, so the table keeps at most one row per course id. ifNotExists
     * inserts IF NOT EXISTS so that creating an existing table is skipped instead of raising an
     * error.
     */
    @Override
    public void a(com.wangjie.rapidorm.c.d.a.b database, boolean ifNotExists) throws Exception {
        database.b("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "`TrainRecord` ( \n`user_id` TEXT,\n`courseId` TEXT PRIMARY KEY ,\n" +
                "`isAI` TEXT,\n`courseTitle` TEXT,\n`courseCoverPic` TEXT,\n" +
                "`actId` TEXT,\n`actName` TEXT,\n`actLastDuration` TEXT,\n`subTitle` TEXT);");
    }
}
