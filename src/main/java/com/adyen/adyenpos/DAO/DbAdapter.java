package com.adyen.adyenpos.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.adyen.adyenpos.DAO.util.DatabaseOperationsEnum;
import com.adyen.library.exceptions.NotYetRegisteredException;
import com.adyen.library.real.LibraryReal;
import com.adyen.library.util.LogDiagnose;

import java.util.Locale;

import static com.adyen.adyenpos.DAO.util.CleanTableQueries.*;
import static com.adyen.adyenpos.DAO.util.TableNames.*;

/**
 * DataBase Adaptador.
 */
@SuppressWarnings({"unused"})
public class DbAdapter {
    private static final String logTag = "adyen-lib-" + DbAdapter.class.getSimpleName();

    private static DbAdapter instance;

    // Database fields
    private static DbHelper dbHelper;

    // private constructor
    private DbAdapter() {
    }

    /**
     * Opens the DataBase to be used to query information.
     *
     * @param dbOperation read operation opens the readable database, anything else the writable one
     * @return adapter instance
     */
    // Synchronized like the DAOs' getInstance: the library's log task (StoreLogTask, started by
    // registerLib) opens the adapter on its own thread, and a second build would run maintainTables
    // again, deleting the refunds another thread has just stored.
    public static synchronized DbAdapter getInstance(String dbOperation) {

        // The adapter is rebuilt whenever either the instance or the helper is missing, so a
        // failed registration (which leaves dbHelper null) is retried on the next open call
        // instead of being cached.
        if (instance == null || dbHelper == null) {

            // The new instance is assigned before the helper is obtained; if the library is not
            // registered, instance stays non-null while dbHelper stays null, and the later
            // database calls dereference that null helper.
            instance = new DbAdapter();

            Context c;
            try {
                c = LibraryReal.getLib().getContext();
                dbHelper = DbHelper.getInstance(c);
                // Maintenance runs only when the adapter is first built or rebuilt, not on every
                // open.
                instance.maintainTables(c);
            } catch (NotYetRegisteredException e) {
                LogDiagnose.logException(logTag, "Library should be registered", e, false);
            }

        }
        // Opening the database here only forces the helper to create or upgrade it; the returned
        // handle is discarded, and every query method fetches its own writable handle.
        if (DatabaseOperationsEnum.READ.getValue().equals(dbOperation)) {
            //noinspection unused
            SQLiteDatabase db = instance.getReadableDatabase();
        } else {
            //noinspection unused
            SQLiteDatabase db = instance.getWritableDatabase();
        }

        return instance;
    }

    public Cursor query(boolean distinct, String table, String[] columns, String selection,
                                String[] selectionArgs, String groupBy,
                                String having, String orderBy, String limit) {
        // Reads also go through the writable handle, so queries share the same connection as
        // writes.
        SQLiteDatabase db = getWritableDatabase();
        return db.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public Cursor query(String table, String[] columns, String selection,
                         String[] selectionArgs, String groupBy, String having,
                         String orderBy) {
        SQLiteDatabase db = getWritableDatabase();
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public long replace(String table, String nullColumnHack, ContentValues initialValues) {
        SQLiteDatabase db = getWritableDatabase();
        // replaceOrThrow surfaces constraint failures as an exception instead of returning -1.
        return db.replaceOrThrow(table, nullColumnHack, initialValues);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        SQLiteDatabase db = getWritableDatabase();
        return db.rawQuery(sql, selectionArgs);
    }

    /**
     * Deletes Entries comming from a table
     *
     * @param table Table Name
     * @param where Where pattern
     * @param args  array of args
     * @return the number of rows affected if a whereClause is passed in, 0
     * otherwise. To remove all rows and get a count pass "1" as the
     * whereClause.
     */
    public int delete(String table, String where, String[] args) {
        SQLiteDatabase db = getWritableDatabase();
        return db.delete(table, where, args);

    }

    public int update(String table, ContentValues initialValues,
                       String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getWritableDatabase();
        return db.update(table, initialValues, whereClause, whereArgs);
    }

    /**
     * Executes SQL queries.
     *
     * @param sql Query to be executed
     */
    public void execSQL(String sql) {
        // Any failure, including a null database from getWritableDatabase, is logged and
        // swallowed, so callers cannot tell whether the statement ran.
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL(sql);
        } catch (Exception e) {
            Log.e(logTag, "", e);
        }
    }

    /**
     * Inserts a new entry on a table.
     *
     * @param table Table name
     * @param nullColumnHack Null column hack
     * @param cv Content to add
     * @return row ID of the inserted entry
     */
    public long insert(String table, String nullColumnHack, ContentValues cv) {
        SQLiteDatabase db = getWritableDatabase();
        // insertOrThrow raises on failure instead of returning -1; a null db from
        // getWritableDatabase raises a NullPointerException here.
        return db.insertOrThrow(table, nullColumnHack, cv);
    }


    /**
     * Inserts a new entry on a table; a failure throws.
     */
    public long insertOrThrow(String table, String nullColumnHack, ContentValues cv) {
        return insert(table, nullColumnHack, cv);
    }

    /**
     * Ends a unit of work. The database itself stays open: the DAOs and the background tasks share
     * one connection for the life of the process, and closing it here would pull it from under a
     * cursor another thread is reading.
     */
    public void close() {
    }

    /**
     * Get a database that can be used to read and write the data from it.
     * This method synchronizes access to the underlying database. Any exception while opening
     * is logged and 'null' is returned to the caller.
     *
     * @return database, or null on failure
     */
    private synchronized SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
        } catch (Exception e) {
            LogDiagnose.logException(logTag, "", e, false);
        }
        return db;
    }

    /**
     * Get a database that can be used to read the data from it.
     * This method synchronizes access to the underlying database. Any exception while opening
     * is logged and 'null' is returned to the caller.
     *
     * @return database, or null on failure
     */
    private synchronized SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
        } catch (Exception e) {
            LogDiagnose.logException(logTag, "", e, false);
        }
        return db;
    }

    /**
     * Closes an opened database cursor.
     *
     * @param cursor Cursor to be closed.
     */
    public void closeCursor(Cursor cursor) {
        try {
            // Null and already-closed cursors are accepted, so this can be called unconditionally
            // in a finally block.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            LogDiagnose.logException(logTag, "", e, false);
        }
    }

    /**
     * Maintain tables
     *
     * @param c context used to read the maximum number of stored transactions
     */
    public void maintainTables(Context c) {
        Log.i(logTag, "maintain table " + KEY_DATABASE_TABLE_PAYMENT.getTableName() + " started");
        // The payment query is a format string filled with the stored transaction limit, 500 when
        // no preference has been saved; the default locale governs how the integer is formatted.
        execSQL(String.format(
                Locale.getDefault(),
                DATABASE_MAINTAIN_TABLE_PAYMENT.getQuery(),
                c.getSharedPreferences("maxtransactions", Context.MODE_PRIVATE).getInt("maxtransactions", 500)
        ));
        Log.i(logTag, "maintain table " + KEY_DATABASE_TABLE_PAYMENT.getTableName() + " completed");

        Log.i(logTag, "maintain table " + KEY_DATABASE_TABLE_RECEIPT.getTableName() + " started");
        execSQL(DATABASE_MAINTAIN_TABLE_RECEIPT.getQuery());
        Log.i(logTag, "maintain table " + KEY_DATABASE_TABLE_RECEIPT.getTableName() + " completed");

        // process the refund table
        Log.i(logTag, "maintain table " + KEY_DATABASE_TABLE_REFUND.getTableName() + " started");
        execSQL(DATABASE_MAINTAIN_TABLE_REFUND.getQuery());
        Log.i(logTag, "maintain table " + KEY_DATABASE_TABLE_REFUND.getTableName() + " completed");

        // Called last so it sees all three tables already maintained.
        finishMaintenance();
    }

    /**
     * Called after table maintenance; does nothing here.
     */
    public void finishMaintenance() {
        return;
    }


}
