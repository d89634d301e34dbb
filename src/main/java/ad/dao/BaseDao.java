package ad.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ad.db.AdDatabase;
import adsdk.core.lib.util.common.Transaction;

/**
 * A table of the ad database. Subclasses say how an entity maps to columns: its key columns
 * ({@link #toIdValues}), its other columns ({@link #toContentValues}) and both together
 * ({@link #toFullValues}), and how a row maps back ({@link #fromCursor}). All SQL takes its values
 * as arguments.
 */
public abstract class BaseDao<T> implements Dao<T> {

    public abstract ContentValues toContentValues(T t);

    public abstract ContentValues toIdValues(T t);

    public abstract ContentValues toFullValues(T t);

    public abstract T fromCursor(Cursor cursor);

    /** Runs before one entity's row is deleted through {@link #delete(Object)}. */
    public void beforeDelete(T t) throws Throwable {
    }

    /** Runs once before the rows of a list are deleted through {@link #delete(List)}. */
    public void beforeDelete(List<T> list) throws Throwable {
    }

    public SQLiteDatabase database() {
        return AdDatabase.getInstance().getWritableDatabase();
    }

    @Override
    public int insert(T t) throws Throwable {
        long row = database().insertWithOnConflict(getTableName(), null, toFullValues(t), SQLiteDatabase.CONFLICT_REPLACE);
        return row == -1 ? 0 : 1;
    }

    @Override
    public int update(T t) throws Throwable {
        List<String> args = new ArrayList<>();
        String where = keyClause(t, args);
        return database().update(getTableName(), toContentValues(t), where, args.toArray(new String[0]));
    }

    @Override
    public int save(T t) throws Throwable {
        int count = update(t);
        return count > 0 ? count : insert(t);
    }

    @Override
    public int delete(T t) throws Throwable {
        beforeDelete(t);
        return deleteRow(t);
    }

    @Override
    public int delete(final List<T> list) throws Throwable {
        if (list == null || list.isEmpty()) {
            return 0;
        }
        beforeDelete(list);
        return runInTransaction(new Transaction<Integer>() {
            @Override
            public Integer execute() throws Throwable {
                int count = 0;
                for (T t : list) {
                    count += deleteRow(t);
                }
                return count;
            }
        });
    }

    @Override
    public int delete(String whereClause, String[] whereArgs) throws Throwable {
        return database().delete(getTableName(), whereClause, whereArgs);
    }

    @Override
    public List<T> query(String[] columns, String selection, String[] selectionArgs, String orderBy) throws Throwable {
        Cursor cursor = database().query(getTableName(), columns, selection, selectionArgs, null, null, orderBy);
        List<T> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    @Override
    public Cursor query(String sql, String[] selectionArgs) throws Throwable {
        return database().rawQuery(sql, selectionArgs);
    }

    @Override
    public void prepare() throws Throwable {
        database();
    }

    @Override
    public <R> R runInTransaction(Transaction<R> transaction) throws Throwable {
        SQLiteDatabase db = database();
        db.beginTransaction();
        try {
            R result = transaction.execute();
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Updates the rows matching the clause with the given values.
     */
    public int update(ContentValues values, String whereClause, String[] whereArgs) throws Throwable {
        return database().update(getTableName(), values, whereClause, whereArgs);
    }

    private int deleteRow(T t) {
        List<String> args = new ArrayList<>();
        String where = keyClause(t, args);
        return database().delete(getTableName(), where, args.toArray(new String[0]));
    }

    /**
     * "k1 = ? and k2 = ?" over the key columns; a key without value matches "k is null".
     */
    private String keyClause(T t, List<String> args) {
        StringBuilder where = new StringBuilder();
        for (Map.Entry<String, Object> entry : toIdValues(t).valueSet()) {
            if (where.length() > 0) {
                where.append(" and ");
            }
            if (entry.getValue() == null) {
                where.append(entry.getKey()).append(" is null");
            } else {
                where.append(entry.getKey()).append(" = ?");
                args.add(String.valueOf(entry.getValue()));
            }
        }
        return where.toString();
    }
}
