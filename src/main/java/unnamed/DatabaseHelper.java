/*
 * A base for helpers bound to a Context. It gives static access to the app database through
 * DatabaseProvider, closes helpers in bulk, and keeps a per-table ID counter in the SECUREID
 * table. nextSecureId reads or seeds that counter, and close is empty here.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Closeable;

public abstract class DatabaseHelper implements Closeable {

    public final Context context;

    public DatabaseHelper(Context context) {
        this.context = context;
    }

    /**
     * Closes each non-null helper in order; a single try wraps the whole loop, so an exception
     * from one close is discarded and the helpers after it are not closed.
     */
    public static void closeAll(DatabaseHelper... helperArr) {
        if (helperArr.length > 0) {
            try {
                for (DatabaseHelper databaseHelper : helperArr) {
                    if (databaseHelper != null) {
                        databaseHelper.close();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    // The app's database (DatabaseProvider).
    public static SQLiteDatabase getDatabase(Context context) {
        return DatabaseProvider.getDatabase(context);
    }

    // Runs the statement on the app's database.
    public static void execute(Context context, String sql) {
        DatabaseProvider.execSQL(context, sql);
    }

    public static void release(DatabaseHelper helper) {
        closeAll(helper);
    }

    /**
     * Returns the next ID for the table and field, with the counter row keyed as table_field; e.g.
     * ORDERS and ORDID give key ORDERS_ORDID, and a stored value of 41 yields 42, which is written
     * back along with the user and the current date.
     */
    public final int nextSecureId(String table, String field, String user) {
        int id;
        SQLiteDatabase instance = DatabaseProvider.getDatabase(this.context);
        String key = ColumnRegistry.concat3(table, "_", field);
        Cursor rawQuery = instance.rawQuery("SELECT * FROM SECUREID WHERE SIDTABLE = ?;", new String[]{key});
        if (rawQuery.moveToNext()) {
            id = rawQuery.getInt(rawQuery.getColumnIndex("SIDFIELDVALUE")) + 1;
            ContentValues contentValues = new ContentValues();
            contentValues.put("SIDFIELDVALUE", Integer.valueOf(id));
            contentValues.put("SIDUSER", user);
            contentValues.put("SIDDATE", StringUtils2.currentDate());
            instance.update("SECUREID", contentValues, "SIDTABLE = ?", new String[]{key});
        } else {
            // With no counter row, the table's current maximum plus one seeds the counter and a
            // new row is inserted; this cursor is closed before the insert.
            Cursor rawQuery2 = instance.rawQuery(SqlBuilder.concatFour("SELECT MAX(", field, ") FROM ", table), null);
            if (rawQuery2.moveToNext()) {
                id = rawQuery2.getInt(0) + 1;
            } else {
                id = 0;
            }
            rawQuery2.close();
            ContentValues contentValues2 = new ContentValues();
            contentValues2.put("SIDTABLE", key);
            contentValues2.put("SIDFIELDVALUE", Integer.valueOf(id));
            contentValues2.put("SIDUSER", user);
            contentValues2.put("SIDDATE", StringUtils2.currentDate());
            instance.insert("SECUREID", null, contentValues2);
        }
        rawQuery.close();
        return id;
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public void close() {
    }

}
