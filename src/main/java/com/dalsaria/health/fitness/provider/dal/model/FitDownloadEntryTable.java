/*
 * Maps FitDownloadEntry to one database table named after the class's simple name. i() registers
 * 18 columns, each under its Java field name, with id kept apart from the other 17, and the create
 * method issues the matching CREATE TABLE text. Three binding methods write an entry's fields into
 * a statement at consecutive positions starting one past a caller-given index, and a(Cursor)
 * rebuilds an entry by looking up columns by name. Binding is positional, so the column order in
 * i(), in the binders and in the CREATE TABLE text must stay the same; adding a field means
 * changing all four places.
 */
package com.dalsaria.health.fitness.provider.dal.model;

import android.database.Cursor;

import com.wangjie.rapidorm.c.a.b;

public class FitDownloadEntryTable extends b<FitDownloadEntry> {
    public FitDownloadEntryTable() {
        super(FitDownloadEntry.class);
    }

    /**
     * For each column, builds a descriptor with a(...), adds it to c, puts it in d under the Java
     * field name, and adds it to e for id or to f for every other column. The eighth argument is
     * true only for id, the one column added to e.
     */
    @Override
    protected void i() {
        // Must equal the table name used in the CREATE TABLE method; both come from getSimpleName,
        // so renaming FitDownloadEntry also renames the table.
        a_4 = FitDownloadEntry.class.getSimpleName();
        com.wangjie.rapidorm.c.a.a column;
        column = a("id", false, false, "", false, false, false, true, "TEXT");
        c.add(column);
        d.put("id", column);
        e.add(column);
        // Column name download_url differs from its d key url, the Java field name; the cursor
        // reader looks it up by download_url.
        column = a("download_url", false, false, "", false, false, false, false, "TEXT");
        c.add(column);
        d.put("url", column);
        f.add(column);
        column = a("url2", false, false, "", false, false, false, false, "TEXT");
        c.add(column);
        d.put("url2", column);
        f.add(column);
        column = a("url3", false, false, "", false, false, false, false, "TEXT");
        c.add(column);
        d.put("url3", column);
        f.add(column);
        column = a("md5", false, false, "", false, false, false, false, "TEXT");
        c.add(column);
        d.put("md5", column);
        f.add(column);
        // The snake-case names here and for total_length must match the CREATE TABLE text and the
        // cursor lookups exactly, while most other columns reuse the field names.
        column = a("current_length", false, false, "", false, false, false, false, "INTEGER");
        c.add(column);
        d.put("currentLength", column);
        f.add(column);
        column = a("total_length", false, false, "", false, false, false, false, "INTEGER");
        c.add(column);
        d.put("totalLength", column);
        f.add(column);
        column = a("percent", false, false, "", false, false, false, false, "INTEGER");
        c.add(column);
        d.put("percent", column);
        f.add(column);
        column = a("downloadPath", false, false, "", false, false, false, false, "TEXT");
        c.add(column);
        d.put("downloadPath", column);
        f.add(column);
        column = a("state", false, false, "", false, false, false, false, "INTEGER");
        c.add(column);
        d.put("state", column);
        f.add(column);
        column = a("tempPath", false, false, "", false, false, false, false, "TEXT");
        c.add(column);
        d.put("tempPath", column);
        f.add(column);
        // Declared as DOUBLE in the CREATE TABLE text as well, and bound and read with the double
        // accessors.
        column = a("fileSize", false, false, "", false, false, false, false, "DOUBLE");
        c.add(column);
        d.put("fileSize", column);
        f.add(column);
        column = a("planTitle", false, false, "", false, false, false, false, "TEXT");
        c.add(column);
        d.put("planTitle", column);
        f.add(column);
        // Booleans are kept as INTEGER; the binders write 1 or 0.
        column = a("isZip", false, false, "", false, false, false, false, "INTEGER");
        c.add(column);
        d.put("isZip", column);
        f.add(column);
        column = a("planId", false, false, "", false, false, false, false, "TEXT");
        c.add(column);
        d.put("planId", column);
        f.add(column);

        // The last three columns follow planId in this list, in the binders and in the CREATE
        // TABLE text alike; new columns must be appended in the same order everywhere.
        column = a("position", false, false, "", false, false, false, false, "INTEGER");
        c.add(column);
        d.put("position", column);
        f.add(column);

        column = a("tryTimes", false, false, "", false, false, false, false, "INTEGER");
        c.add(column);
        d.put("tryTimes", column);
        f.add(column);

        column = a("isAI", false, false, "", false, false, false, false, "INTEGER");
        c.add(column);
        d.put("isAI", column);
        f.add(column);
    }

    /**
     * Writes only id, at position startIndex + 1, and returns that position so a caller can keep
     * binding after it; with startIndex 0, id goes to 1 and 1 is returned. A null id takes the
     * one-argument call instead of the value call.
     */
    @Override
    public int b(FitDownloadEntry fitDownloadEntry, com.wangjie.rapidorm.c.d.c.b statement, int startIndex) {
        int i = startIndex + 1;
        if (fitDownloadEntry.id == null) {
            statement.a(i);
        } else {
            statement.a(i, fitDownloadEntry.id);
        }
        return i;
    }

    /**
     * Writes the 17 non-id columns in the order they were added to f, starting at startIndex + 1,
     * and returns the last position used; with startIndex 0, url goes to 1, isAI to 17, and 17 is
     * returned. Null strings take the one-argument call, while int, double and boolean fields are
     * always passed as values.
     */
    @Override
    public int c(FitDownloadEntry fitDownloadEntry, com.wangjie.rapidorm.c.d.c.b statement, int startIndex) {
        int i = startIndex + 1;
        if (fitDownloadEntry.url == null) {
            statement.a(i);
        } else {
            statement.a(i, fitDownloadEntry.url);
        }
        // Each increment comes before the next write, so i always holds the position just written
        // and the final return is the last one.
        i++;
        if (fitDownloadEntry.url2 == null) {
            statement.a(i);
        } else {
            statement.a(i, fitDownloadEntry.url2);
        }
        i++;
        if (fitDownloadEntry.url3 == null) {
            statement.a(i);
        } else {
            statement.a(i, fitDownloadEntry.url3);
        }
        i++;
        if (fitDownloadEntry.md5 == null) {
            statement.a(i);
        } else {
            statement.a(i, fitDownloadEntry.md5);
        }
        i++;
        // Primitive ints have no null case, so they are passed directly.
        statement.a(i, fitDownloadEntry.currentLength);
        i++;
        statement.a(i, fitDownloadEntry.totalLength);
        i++;
        statement.a(i, fitDownloadEntry.percent);
        i++;
        if (fitDownloadEntry.downloadPath == null) {
            statement.a(i);
        } else {
            statement.a(i, fitDownloadEntry.downloadPath);
        }
        i++;
        statement.a(i, fitDownloadEntry.state);
        i++;
        if (fitDownloadEntry.tempPath == null) {
            statement.a(i);
        } else {
            statement.a(i, fitDownloadEntry.tempPath);
        }
        i++;
        statement.a(i, fitDownloadEntry.fileSize);
        i++;
        if (fitDownloadEntry.planTitle == null) {
            statement.a(i);
        } else {
            statement.a(i, fitDownloadEntry.planTitle);
        }
        i++;
        // true becomes 1 and false 0, the encoding a(Cursor) decodes with == 1.
        statement.a(i, fitDownloadEntry.isZip ? (long) 1 : (long) 0);
        i++;
        if (fitDownloadEntry.planId == null) {
            statement.a(i);
        } else {
            statement.a(i, fitDownloadEntry.planId);
        }

        i++;
        statement.a(i, fitDownloadEntry.position);

        i++;
        statement.a(i, fitDownloadEntry.tryTimes);

        i++;
        statement.a(i, fitDownloadEntry.isAI ? (long) 1 : (long) 0);
        return i;
    }

    /**
     * Writes all 18 columns, id first and then the same sequence as c, starting at startIndex + 1,
     * and returns the last position; with startIndex 0, id is at 1, isAI at 18, and 18 is
     * returned. The order matches the column order in the CREATE TABLE text.
     */
    @Override
    public int a(FitDownloadEntry fitDownloadEntry, com.wangjie.rapidorm.c.d.c.b statement, int startIndex) {
        int i = startIndex + 1;
        if (fitDownloadEntry.id == null) {
            statement.a(i);
        } else {
            statement.a(i, fitDownloadEntry.id);
        }
        i++;
        if (fitDownloadEntry.url == null) {
            statement.a(i);
        } else {
            statement.a(i, fitDownloadEntry.url);
        }
        i++;
        if (fitDownloadEntry.url2 == null) {
            statement.a(i);
        } else {
            statement.a(i, fitDownloadEntry.url2);
        }
        i++;
        if (fitDownloadEntry.url3 == null) {
            statement.a(i);
        } else {
            statement.a(i, fitDownloadEntry.url3);
        }
        i++;
        if (fitDownloadEntry.md5 == null) {
            statement.a(i);
        } else {
            statement.a(i, fitDownloadEntry.md5);
        }
        i++;
        statement.a(i, fitDownloadEntry.currentLength);
        i++;
        statement.a(i, fitDownloadEntry.totalLength);
        i++;
        statement.a(i, fitDownloadEntry.percent);
        i++;
        if (fitDownloadEntry.downloadPath == null) {
            statement.a(i);
        } else {
            statement.a(i, fitDownloadEntry.downloadPath);
        }
        i++;
        statement.a(i, fitDownloadEntry.state);
        i++;
        if (fitDownloadEntry.tempPath == null) {
            statement.a(i);
        } else {
            statement.a(i, fitDownloadEntry.tempPath);
        }
        i++;
        statement.a(i, fitDownloadEntry.fileSize);
        i++;
        if (fitDownloadEntry.planTitle == null) {
            statement.a(i);
        } else {
            statement.a(i, fitDownloadEntry.planTitle);
        }
        i++;
        statement.a(i, fitDownloadEntry.isZip ? (long) 1 : (long) 0);
        i++;
        if (fitDownloadEntry.planId == null) {
            statement.a(i);
        } else {
            statement.a(i, fitDownloadEntry.planId);
        }
        i++;
        statement.a(i, fitDownloadEntry.position);

        i++;
        statement.a(i, fitDownloadEntry.tryTimes);

        i++;
        statement.a(i, fitDownloadEntry.isAI ? (long) 1 : (long) 0);
        return i;
    }

    /**
     * Builds a new entry and, for each column the cursor has by name, copies its value into the
     * matching field. A column the cursor lacks (index -1) leaves the field at its declared
     * default, for example 1 for state and tryTimes. Fields are assigned directly rather than
     * through setters, so setUrl's id derivation does not run and id comes only from the id
     * column.
     */
    @Override
    public FitDownloadEntry a(Cursor cursor) {
        FitDownloadEntry fitDownloadEntry = new FitDownloadEntry();
        int columnIndex = cursor.getColumnIndex("id");
        if (-1 != columnIndex) {
            String str;
            if (cursor.isNull(columnIndex)) {
                str = null;
            } else {
                str = cursor.getString(columnIndex);
            }
            fitDownloadEntry.id = str;
        }
        // Looked up by the stored column name download_url, not by the field name url.
        columnIndex = cursor.getColumnIndex("download_url");
        if (-1 != columnIndex) {
            String str;
            if (cursor.isNull(columnIndex)) {
                str = null;
            } else {
                str = cursor.getString(columnIndex);
            }
            fitDownloadEntry.url = str;
        }
        columnIndex = cursor.getColumnIndex("url2");
        if (-1 != columnIndex) {
            String str;
            if (cursor.isNull(columnIndex)) {
                str = null;
            } else {
                str = cursor.getString(columnIndex);
            }
            fitDownloadEntry.url2 = str;
        }
        columnIndex = cursor.getColumnIndex("url3");
        if (-1 != columnIndex) {
            String str;
            if (cursor.isNull(columnIndex)) {
                str = null;
            } else {
                str = cursor.getString(columnIndex);
            }
            fitDownloadEntry.url3 = str;
        }
        columnIndex = cursor.getColumnIndex("md5");
        if (-1 != columnIndex) {
            String str;
            if (cursor.isNull(columnIndex)) {
                str = null;
            } else {
                str = cursor.getString(columnIndex);
            }
            fitDownloadEntry.md5 = str;
        }
        // Integer columns are read with getInt and boxed before being assigned to the int field.
        columnIndex = cursor.getColumnIndex("current_length");
        if (-1 != columnIndex) {
            Integer i;
            if (cursor.isNull(columnIndex)) {
                i = null;
            } else {
                i = Integer.valueOf(cursor.getInt(columnIndex));
            }
            fitDownloadEntry.currentLength = i;
        }
        columnIndex = cursor.getColumnIndex("total_length");
        if (-1 != columnIndex) {
            Integer i;
            if (cursor.isNull(columnIndex)) {
                i = null;
            } else {
                i = Integer.valueOf(cursor.getInt(columnIndex));
            }
            fitDownloadEntry.totalLength = i;
        }
        columnIndex = cursor.getColumnIndex("percent");
        if (-1 != columnIndex) {
            Integer i;
            if (cursor.isNull(columnIndex)) {
                i = null;
            } else {
                i = Integer.valueOf(cursor.getInt(columnIndex));
            }
            fitDownloadEntry.percent = i;
        }
        columnIndex = cursor.getColumnIndex("downloadPath");
        if (-1 != columnIndex) {
            String str;
            if (cursor.isNull(columnIndex)) {
                str = null;
            } else {
                str = cursor.getString(columnIndex);
            }
            fitDownloadEntry.downloadPath = str;
        }
        columnIndex = cursor.getColumnIndex("state");
        if (-1 != columnIndex) {
            Integer i;
            if (cursor.isNull(columnIndex)) {
                i = null;
            } else {
                i = Integer.valueOf(cursor.getInt(columnIndex));
            }
            fitDownloadEntry.state = i;
        }
        columnIndex = cursor.getColumnIndex("tempPath");
        if (-1 != columnIndex) {
            String str;
            if (cursor.isNull(columnIndex)) {
                str = null;
            } else {
                str = cursor.getString(columnIndex);
            }
            fitDownloadEntry.tempPath = str;
        }
        columnIndex = cursor.getColumnIndex("fileSize");
        if (-1 != columnIndex) {
            Double d;
            if (cursor.isNull(columnIndex)) {
                d = null;
            } else {
                d = Double.valueOf(cursor.getDouble(columnIndex));
            }
            fitDownloadEntry.fileSize = d;
        }
        columnIndex = cursor.getColumnIndex("planTitle");
        if (-1 != columnIndex) {
            String str;
            if (cursor.isNull(columnIndex)) {
                str = null;
            } else {
                str = cursor.getString(columnIndex);
            }
            fitDownloadEntry.planTitle = str;
        }
        columnIndex = cursor.getColumnIndex("isZip");
        if (-1 != columnIndex) {
            Boolean bool;
            if (cursor.isNull(columnIndex)) {
                bool = null;
            } else {
                // Only a stored 1 reads as true; 0 or any other number gives false.
                bool = Boolean.valueOf(cursor.getInt(columnIndex) == 1);
            }
            fitDownloadEntry.isZip = bool;
        }
        columnIndex = cursor.getColumnIndex("planId");
        if (-1 != columnIndex) {
            String str;
            if (cursor.isNull(columnIndex)) {
                str = null;
            } else {
                str = cursor.getString(columnIndex);
            }
            fitDownloadEntry.planId = str;
        }
        columnIndex = cursor.getColumnIndex("position");
        if (-1 != columnIndex) {
            Integer i;
            if (cursor.isNull(columnIndex)) {
                i = null;
            } else {
                i = Integer.valueOf(cursor.getInt(columnIndex));
            }
            fitDownloadEntry.position = i;
        }

        columnIndex = cursor.getColumnIndex("tryTimes");
        if (-1 != columnIndex) {
            Integer i;
            if (cursor.isNull(columnIndex)) {
                i = null;
            } else {
                i = Integer.valueOf(cursor.getInt(columnIndex));
            }
            fitDownloadEntry.tryTimes = i;
        }

        columnIndex = cursor.getColumnIndex("isAI");
        if (-1 != columnIndex) {
            Boolean bool;
            if (cursor.isNull(columnIndex)) {
                bool = null;
            } else {
                bool = Boolean.valueOf(cursor.getInt(columnIndex) == 1);
            }
            fitDownloadEntry.isAI = bool;
        }
        return fitDownloadEntry;
    }

    /**
     * Runs one CREATE TABLE statement and adds IF NOT EXISTS only when ifNotExists is true, so
     * with false the database rejects the statement if the table already exists.
     */
    @Override
    public void a(com.wangjie.rapidorm.c.d.a.b database, boolean ifNotExists) throws Exception {
        // Table and column names are backquoted, and id is the PRIMARY KEY, so entries with equal
        // id, which setUrl derives from host and path, share one row.
        database.b("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "`" + FitDownloadEntry.class.getSimpleName() + "` ( \n" +
                "`id` TEXT PRIMARY KEY ,\n" +
                "`download_url` TEXT,\n" +
                "`url2` TEXT,\n" +
                "`url3` TEXT,\n" +
                "`md5` TEXT,\n" +
                "`current_length` INTEGER,\n" +
                "`total_length` INTEGER,\n" +
                "`percent` INTEGER,\n" +
                "`downloadPath` TEXT,\n" +
                "`state` INTEGER,\n" +
                "`tempPath` TEXT,\n" +
                "`fileSize` DOUBLE,\n" +
                "`planTitle` TEXT,\n" +
                "`isZip` INTEGER,\n" +
                "`planId` TEXT,\n" +
                "`position` INTEGER,\n" +
                "`tryTimes` INTEGER,\n" +
                "`isAI` INTEGER" +
                ");");
    }
}
