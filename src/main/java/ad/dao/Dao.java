package ad.dao;

import android.database.Cursor;

import java.util.List;

import adsdk.core.lib.util.common.Transaction;

/**
 * What every table of the ad database offers (see {@link BaseDao}).
 */
public interface Dao<T> {

    /** Writes the whole row, replacing a row with the same key. Returns 1, or 0 when it failed. */
    int insert(T t) throws Throwable;

    /** Updates the row's columns other than its key. Returns the rows changed. */
    int update(T t) throws Throwable;

    /** Updates the row when it exists, else inserts it. */
    int save(T t) throws Throwable;

    /** Deletes the row with the key of {@code t}. */
    int delete(T t) throws Throwable;

    /** Deletes the rows with the keys of the list, in one transaction. */
    int delete(List<T> list) throws Throwable;

    /** Deletes the rows matching the clause (all rows for null). */
    int delete(String whereClause, String[] whereArgs) throws Throwable;

    List<T> query(String[] columns, String selection, String[] selectionArgs, String orderBy) throws Throwable;

    Cursor query(String sql, String[] selectionArgs) throws Throwable;

    /** Opens the database, creating its tables the first time. */
    void prepare() throws Throwable;

    <R> R runInTransaction(Transaction<R> transaction) throws Throwable;

    String getTableName();
}
