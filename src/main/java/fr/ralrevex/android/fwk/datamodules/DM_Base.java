/*
 * Base class for data modules: each instance opens a writable SQLite database through
 * DataBaseHelper as soon as it is built, so subclass constructors can query myDataBase right away.
 * It also hands out sequential identifiers per table and field, stored as counters in a SECUREID
 * table. close, open and isClosed let callers release and reopen the connection, and finalize
 * releases it if the caller never did.
 */
package fr.ralrevex.android.fwk.datamodules;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import fr.ralrevex.android.fwk.utilitaires.DataBaseHelper;
import fr.ralrevex.android.fwk.utilitaires.Utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Datamodule de base gérant l'accès à la base de données
 *
 */

public abstract class DM_Base
        implements Closeable {

    protected Context myContext;
    protected SQLiteDatabase myDataBase;
    private DataBaseHelper _myDataBaseHelper;

    /**
     * The database is opened before any subclass constructor body runs, which is what lets
     * subclasses build their data sets during construction.
     */
    public DM_Base(final Context pContext) {
        super();
        myContext = pContext;
        _myDataBaseHelper = new DataBaseHelper(pContext);
        myDataBase = _myDataBaseHelper.getWritableDatabase();
    }

    @Override
    protected void finalize() throws Throwable {
        if (myDataBase != null && myDataBase.isOpen()) {
            myDataBase.close();
        }
        if (_myDataBaseHelper != null) {
            _myDataBaseHelper.close();
        }
        myContext = null;
        super.finalize();
    }

    /**
     * The counter key is the table and field joined by an underscore, e.g. CLIENT and CLINO give
     * "CLIENT_CLINO". If SECUREID already holds 41 for that key, 42 is returned and stored along
     * with the user and current time. With no row yet, MAX(CLINO) is read, say 17, so 18 is
     * returned and a new counter row is inserted. The two names are concatenated into SQL, so they
     * must be plain identifiers.
     */
    public int GiveSecureId(String pTableName, String pFieldName, String pUserName) {
        String lCMD;
        int lSecureId;
        Cursor lCursor;
        String lSIDTable = pTableName + "_" + pFieldName;
        lCMD = "SELECT * FROM SECUREID WHERE SIDTABLE=?;";
        lCursor = myDataBase.rawQuery(lCMD, new String[]{lSIDTable});
        lCursor.moveToFirst();
        // Only the first matching counter row is read and the update touches every row with that
        // key.
        if (lCursor.getCount() != 0) {
            lSecureId = lCursor.getInt(lCursor.getColumnIndex("SIDFIELDVALUE")) + 1;
            lCursor.close();
            ContentValues valuesToInsert = new ContentValues();
            valuesToInsert.put("SIDFIELDVALUE", lSecureId);
            valuesToInsert.put("SIDUSER", pUserName);
            valuesToInsert.put("SIDDATE", Utils.getCurrentDateTimeSqliteFormat());
            myDataBase.update("SECUREID", valuesToInsert, "SIDTABLE = ?", new String[]{lSIDTable});
        } else {
            lCursor.close();
            // no counter yet: start from the current maximum of the field
            lCursor = myDataBase.rawQuery("SELECT MAX(" + pFieldName + ") FROM " + pTableName, null);
            lCursor.moveToFirst();
            lSecureId = lCursor.getInt(0) + 1;
            lCursor.close();

            ContentValues valuesToInsert = new ContentValues();
            valuesToInsert.put("SIDTABLE", lSIDTable);
            valuesToInsert.put("SIDFIELDVALUE", lSecureId);
            valuesToInsert.put("SIDUSER", pUserName);
            valuesToInsert.put("SIDDATE", Utils.getCurrentDateTimeSqliteFormat());
            myDataBase.insert("SECUREID", null, valuesToInsert);
        }
        return lSecureId;
    }

    /**
     * Meant for after close(); the helper gives back a writable connection that replaces the
     * closed one.
     */
    public void open() {
        myDataBase = _myDataBaseHelper.getWritableDatabase();
    }

    @Override
    public void close() throws IOException {
        myDataBase.close();
        _myDataBaseHelper.close();
    }

    /**
     * Reflects only the current myDataBase, so it turns false again after open().
     */
    public boolean isClosed() {
        return !myDataBase.isOpen();
    }
}
