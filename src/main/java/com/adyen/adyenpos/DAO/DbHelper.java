/*
 * Opens the app's single SQLite database, named "database", and keeps its schema at version 11.
 * One helper is cached for the process and built from the application context. On a fresh install,
 * onCreate builds all eleven tables directly. On an older install, onUpgrade starts at the first
 * step the stored version lacks and runs every later step in order. Each step logs a
 * started/completed pair around its SQL, and any failing statement throws out of the callback.
 */
package com.adyen.adyenpos.DAO;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import static com.adyen.adyenpos.DAO.util.AlterTableQueries.*;
import static com.adyen.adyenpos.DAO.util.CreateTableQueries.*;
import static com.adyen.adyenpos.DAO.util.DropTableQueries.*;
import static com.adyen.adyenpos.DAO.util.TableNames.*;

/**
 * This DBHelper creates the DataBase and creates and upgrades its tables.
 */
public class DbHelper extends SQLiteOpenHelper {
    private static final String logTag = "adyen-lib-" + DbHelper.class.getSimpleName();
    private static final String DATABASE_NAME = "database";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file and calls onUpgrade when
     * the stored one is lower. Raising it needs a new case at the end of the switch and the same
     * change in the create queries.
     */
    private static final int DATABASE_VERSION = 11;
    // Singleton pattern
    private static DbHelper instance;

    private DbHelper(Context context) {
        // Passing null selects the default cursor factory.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Just to be sure that DBhelper will have only one instance only, we made this DBhelper a Singleton
     *
     * @param context Used to open or create the database
     * @return the shared helper instance
     */
    public static DbHelper getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used; later calls get the cached helper whatever
            // they pass. Holding the application context keeps the helper from referencing a
            // short-lived component for the whole process.
            instance = new DbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Runs only when the file has no database yet, and onUpgrade is then skipped. So the
        // create queries alone must give the full version 11 schema, including every column the
        // alter steps add.
        Log.i(logTag, "create database tables started");

        Log.i(logTag, "create table " + KEY_DATABASE_TABLE_BATCH.getTableName() + " started");
        // Each table is created by its own statement, so the order of these blocks matters only
        // for the log output shown here.
        database.execSQL(DATABASE_CREATE_TABLE_BATCH.getQuery());
        Log.i(logTag, "create table " + KEY_DATABASE_TABLE_BATCH.getTableName() + " completed");

        Log.i(logTag, "create table " + KEY_DATABASE_TABLE_TRANSACTION.getTableName() + " started");
        database.execSQL(DATABASE_CREATE_TABLE_TRANSACTION.getQuery());
        Log.i(logTag, "create table " + KEY_DATABASE_TABLE_TRANSACTION.getTableName() + " completed");

        Log.i(logTag, "create table " + KEY_DATABASE_TABLE_DEVICE_UPDATE.getTableName() + " started");
        database.execSQL(DATABASE_CREATE_TABLE_DEVICE_UPDATE.getQuery());
        Log.i(logTag, "create table " + KEY_DATABASE_TABLE_DEVICE_UPDATE.getTableName() + " completed");

        Log.i(logTag, "create table " + KEY_DATABASE_TABLE_DEVICE_CONFIG.getTableName() + " started");
        database.execSQL(DATABASE_CREATE_TABLE_DEVICE_CONFIG.getQuery());
        Log.i(logTag, "create table " + KEY_DATABASE_TABLE_DEVICE_CONFIG.getTableName() + " completed");

        Log.i(logTag, "create table " + KEY_DATABASE_TABLE_DEVICE_VERSIONS.getTableName() + " started");
        database.execSQL(DATABASE_CREATE_TABLE_DEVICE_VERSIONS.getQuery());
        Log.i(logTag, "create table " + KEY_DATABASE_TABLE_DEVICE_VERSIONS.getTableName() + " completed");

        Log.i(logTag, "create table " + KEY_DATABASE_TABLE_PAYMENT.getTableName() + " started");
        database.execSQL(DATABASE_CREATE_TABLE_PAYMENT.getQuery());
        Log.i(logTag, "create table " + KEY_DATABASE_TABLE_PAYMENT.getTableName() + " completed");

        Log.i(logTag, "create table " + KEY_DATABASE_TABLE_KNOWNDEVICES.getTableName() + " started");
        database.execSQL(DATABASE_CREATE_TABLE_KNOWNDEVICES.getQuery());
        Log.i(logTag, "create table " + KEY_DATABASE_TABLE_KNOWNDEVICES.getTableName() + " completed");

        Log.i(logTag, "create table " + KEY_DATABASE_TABLE_RECEIPT.getTableName() + " started");
        database.execSQL(DATABASE_CREATE_TABLE_RECEIPT.getQuery());
        Log.i(logTag, "create table " + KEY_DATABASE_TABLE_RECEIPT.getTableName() + " completed");

        Log.i(logTag, "create table " + KEY_DATABASE_TABLE_REFUND.getTableName() + " started");
        // The refund and log tables are created here for fresh installs; older installs get them
        // in onUpgrade cases 5 and 7.
        database.execSQL(DATABASE_CREATE_TABLE_REFUND.getQuery());
        Log.i(logTag, "create table " + KEY_DATABASE_TABLE_REFUND.getTableName() + " completed");

        Log.i(logTag, "create table " + KEY_DATABASE_TABLE_LOG.getTableName() + " started");
        database.execSQL(DATABASE_CREATE_TABLE_LOG.getQuery());
        Log.i(logTag, "create table " + KEY_DATABASE_TABLE_LOG.getTableName() + " completed");

        Log.i(logTag, "create table " + KEY_DATABASE_TABLE_STAFF_MANAGEMENT.getTableName() + " started");
        // Staff management is the newest table, matching the case 10 step of onUpgrade.
        database.execSQL(DATABASE_CREATE_TABLE_STAFF_MANAGEMENT.getQuery());
        Log.i(logTag, "create table " + KEY_DATABASE_TABLE_STAFF_MANAGEMENT.getTableName() + " completed");

        Log.i(logTag, "create database tables completed");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // The case equals the first version step not yet applied. No case breaks, so control falls
        // through every later case up to 11. Example: oldVersion 8 enters case 9, alters refund (8
        // >= 5), creates staff management in case 10, alters receipt in case 11 (8 >= 3), then
        // stops. oldVersion 11 gives 12, which hits default and does nothing; newVersion is not
        // read.
        switch (oldVersion + 1) {
            case 2:
                Log.i(logTag, "creating table " + KEY_DATABASE_TABLE_RECEIPT.getTableName() + " started");
                database.execSQL(DATABASE_CREATE_TABLE_RECEIPT.getQuery());
                Log.i(logTag, "creating table " + KEY_DATABASE_TABLE_RECEIPT.getTableName() + " completed");
            // The drop and recreate discards any stored receipts. A database at version 1 creates
            // receipt in case 2 and then at once rebuilds it here.
            case 3:
                Log.i(logTag, "dropping table " + KEY_DATABASE_TABLE_RECEIPT.getTableName() + " started");
                database.execSQL(DATABASE_DROP_TABLE_RECEIPT.getQuery());
                Log.i(logTag, "dropping table " + KEY_DATABASE_TABLE_RECEIPT.getTableName() + " completed");
                Log.i(logTag, "creating table " + KEY_DATABASE_TABLE_RECEIPT.getTableName() + " started");
                database.execSQL(DATABASE_CREATE_TABLE_RECEIPT.getQuery());
                Log.i(logTag, "creating table " + KEY_DATABASE_TABLE_RECEIPT.getTableName() + " completed");
            // Batch and transaction are altered in place, but device config is dropped and
            // recreated, so its rows are lost.
            case 4:
                Log.i(logTag, "altering table " + KEY_DATABASE_TABLE_BATCH.getTableName() + " started");
                database.execSQL(DATABASE_ALTER_TABLE_BATCH.getQuery());
                Log.i(logTag, "altering table " + KEY_DATABASE_TABLE_BATCH.getTableName() + " completed");
                Log.i(logTag, "altering table " + KEY_DATABASE_TABLE_TRANSACTION.getTableName() + " started");
                database.execSQL(DATABASE_ALTER_TABLE_TRANSACTION.getQuery());
                Log.i(logTag, "altering table " + KEY_DATABASE_TABLE_TRANSACTION.getTableName() + " completed");
                Log.i(logTag, "dropping table " + KEY_DATABASE_TABLE_DEVICE_CONFIG.getTableName() + " started");
                database.execSQL(DATABASE_DROP_TABLE_DEVICE_CONFIG.getQuery());
                Log.i(logTag, "dropping table " + KEY_DATABASE_TABLE_DEVICE_CONFIG.getTableName() + " completed");
                Log.i(logTag, "creating table " + KEY_DATABASE_TABLE_DEVICE_CONFIG.getTableName() + " started");
                database.execSQL(DATABASE_CREATE_TABLE_DEVICE_CONFIG.getQuery());
                Log.i(logTag, "creating table " + KEY_DATABASE_TABLE_DEVICE_CONFIG.getTableName() + " completed");
                Log.i(logTag, "creating table " + KEY_DATABASE_TABLE_DEVICE_VERSIONS.getTableName() + " started");
                database.execSQL(DATABASE_CREATE_TABLE_DEVICE_VERSIONS.getQuery());
                Log.i(logTag, "creating table " + KEY_DATABASE_TABLE_DEVICE_VERSIONS.getTableName() + " completed");
            case 5:
                // The refund table first appears at this step. A database below version 5 gets it
                // here, built by the current create query.
                Log.i(logTag, "creating table " + KEY_DATABASE_TABLE_REFUND.getTableName() + " started");
                database.execSQL(DATABASE_CREATE_TABLE_REFUND.getQuery());
                Log.i(logTag, "creating table " + KEY_DATABASE_TABLE_REFUND.getTableName() + " completed");
                Log.i(logTag, "altering table " + KEY_DATABASE_TABLE_KNOWNDEVICES.getTableName() + " started");
                database.execSQL(DATABASE_ALTER_TABLE_KNOWNDEVICES_ADD_DEVICEAPIVERSION.getQuery());
                database.execSQL(DATABASE_ALTER_TABLE_KNOWNDEVICES_ADD_DEVICETYPEEXTRA.getQuery());
                database.execSQL(DATABASE_ALTER_TABLE_KNOWNDEVICES_ADD_DEVICESTATUS.getQuery());
                Log.i(logTag, "altering table " + KEY_DATABASE_TABLE_KNOWNDEVICES.getTableName() + " completed");
                Log.i(logTag, "altering table " + KEY_DATABASE_TABLE_PAYMENT.getTableName() + " started");
                database.execSQL(DATABASE_ALTER_TABLE_PAYMENT_CREATE_INDEX.getQuery());
                database.execSQL(DATABASE_ALTER_TABLE_PAYMENT_ADD_KEY_TID.getQuery());
                database.execSQL(DATABASE_ALTER_TABLE_PAYMENT_ADD_CARD_TYPE.getQuery());
                database.execSQL(DATABASE_ALTER_TABLE_PAYMENT_ADD_PROCESSING_STATE.getQuery());
                Log.i(logTag, "altering table " + KEY_DATABASE_TABLE_PAYMENT.getTableName() + " completed");
            case 6:
                Log.i(logTag, "altering table " + KEY_DATABASE_TABLE_KNOWNDEVICES.getTableName() + " started");
                // Applies a further change to the device status column added at case 5. It runs
                // for any database that was below version 6.
                database.execSQL(DATABASE_ALTER_TABLE_KNOWNDEVICES_UPDATE_DEVICESTATUS.getQuery());
                Log.i(logTag, "altering table " + KEY_DATABASE_TABLE_KNOWNDEVICES.getTableName() + " completed");
            case 7:
                Log.i(logTag, "creating table " + KEY_DATABASE_TABLE_LOG.getTableName() + " started");
                database.execSQL(DATABASE_CREATE_TABLE_LOG.getQuery());
                Log.i(logTag, "creating table " + KEY_DATABASE_TABLE_LOG.getTableName() + " completed");
            case 8:
                Log.i(logTag, "altering table " + KEY_DATABASE_TABLE_KNOWNDEVICES.getTableName() + " started");
                database.execSQL(DATABASE_ALTER_TABLE_KNOWNDEVICES_ADD_DEVICEOSVERSION.getQuery());
                Log.i(logTag, "altering table " + KEY_DATABASE_TABLE_KNOWNDEVICES.getTableName() + " completed");
            case 9:
                Log.i(logTag, "altering table " + KEY_DATABASE_TABLE_REFUND.getTableName() + " started");
                // When oldVersion is below 5, the refund table was just made by case 5 in this
                // same run, so the alter is skipped. Example: oldVersion 3 enters case 4, creates
                // refund in case 5, and skips here because 3 < 5.
                if (oldVersion >= 5) database.execSQL(DATABASE_ALTER_TABLE_REFUND_ADD_REFUND_STATUS.getQuery());
                Log.i(logTag, "altering table " + KEY_DATABASE_TABLE_REFUND.getTableName() + " completed");
            case 10:
                Log.i(logTag, "create table " + KEY_DATABASE_TABLE_STAFF_MANAGEMENT.getTableName() + " started");
                database.execSQL(DATABASE_CREATE_TABLE_STAFF_MANAGEMENT.getQuery());
                Log.i(logTag, "create table " + KEY_DATABASE_TABLE_STAFF_MANAGEMENT.getTableName() + " completed");
            case 11:
                Log.i(logTag, "altering table " + KEY_DATABASE_TABLE_RECEIPT.getTableName() + " started");
                // For oldVersion below 3, case 2 or case 3 has just rebuilt receipt from the
                // current create query, so the alter is skipped. Example: oldVersion 2 enters case
                // 3, drops and recreates receipt, and skips here.
                if (oldVersion >= 3) database.execSQL(DATABASE_ALTER_TABLE_RECEIPT_ADD_RECEIPT_LINE_KEY.getQuery());
                Log.i(logTag, "altering table " + KEY_DATABASE_TABLE_RECEIPT.getTableName() + " completed");
                // Ends the fall-through after the last step. Any new version step must be inserted
                // before this break.
                break;
            // Covers an oldVersion + 1 outside 2 to 11, for example a database already at version
            // 11, and changes nothing.
            default:
                break;
        }
    }
}
