/*
 * Persists paired payment devices in the known-devices table and reads them back as DeviceInfo
 * objects. insert flattens a DeviceInfo into column values, turning the numeric connection type
 * into a text label and always writing the registered status. getKnownDevices reverses that
 * mapping row by row. Writes take the write-mode DbAdapter and close it straight after the
 * operation, while reads take the read-mode adapter and hand the cursor back to the adapter to
 * close. One lazily created instance is shared by all callers.
 */
package com.adyen.adyenpos.DAO;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.adyen.adyenpos.DAO.util.ColumnNames;
import com.adyen.adyenpos.DAO.util.DatabaseOperationsEnum;
import com.adyen.adyenpos.DAO.util.TableNames;
import com.adyen.library.DeviceInfo;
import com.adyen.library.util.LogDiagnose;

import java.util.ArrayList;
import java.util.List;

public class KnownDevicesDAO
{
    /**
     * Created lazily by getInstance and stays null until the first call.
     */
    private static KnownDevicesDAO instance = null;

    /**
     * Columns fetched by every known-device query. getKnownDevices reads each of them except the
     * row id by name, so removing one here makes getColumnIndexOrThrow throw on read.
     */
    private static final String[] projection = {
            ColumnNames.KEY_PID.getColumnName(),
            ColumnNames.KEY_DEVICEID.getColumnName(),
            ColumnNames.KEY_DEVICENAME.getColumnName(),
            ColumnNames.KEY_DEVICETYPE.getColumnName(),
            ColumnNames.KEY_DEVICEAPIVERSION.getColumnName(),
            ColumnNames.KEY_DEVICETYPEEXTRA.getColumnName(),
            ColumnNames.KEY_DEVICESTATUS.getColumnName(),
            ColumnNames.KEY_DEVICEOSVERSION.getColumnName()
    };

    /**
     * Text labels stored in the device type column. On read only bluetoothType is checked, so any
     * other stored value, wifiType included, comes back as connection type 1.
     */
    public static String bluetoothType = "bluetooth";
    public static String wifiType = "wifi";

    /**
     * Written on every insert. On read a row counts as registered only when its status equals this
     * exact string.
     */
    public static String registeredStatus = "registered";

    private static final String logTag = "adyen-lib-" + KnownDevicesDAO.class.getSimpleName();

    protected KnownDevicesDAO() {
        // Exists only to defeat instantiation.
    }

    /**
     * Synchronized so that two threads calling it at once cannot each create an instance.
     */
    public static synchronized KnownDevicesDAO getInstance() {
        if (instance == null) {
            instance = new KnownDevicesDAO();
        }
        return instance;
    }

    /**
     * The type argument goes into the extra type column and comes back through setType on read. An
     * SQLException from the adapter is logged and swallowed, so the caller gets no signal that
     * nothing was stored.
     */
    public void insert(DeviceInfo device, String type){
        ContentValues values = new ContentValues();

        values.put(ColumnNames.KEY_DEVICEID.getColumnName(), device.getDeviceId());
        values.put(ColumnNames.KEY_DEVICENAME.getColumnName(), device.getFriendlyName());
        // connection type 2 is stored as bluetooth, anything else as wifi
        values.put(ColumnNames.KEY_DEVICETYPE.getColumnName(),
                                device.getConnectionType() == 2 ? bluetoothType : wifiType);
        values.put(ColumnNames.KEY_DEVICEAPIVERSION.getColumnName(), device.getApiVersion());
        values.put(ColumnNames.KEY_DEVICEOSVERSION.getColumnName(), device.getOsVersion());
        values.put(ColumnNames.KEY_DEVICETYPEEXTRA.getColumnName(), type);
        values.put(ColumnNames.KEY_DEVICESTATUS.getColumnName(), registeredStatus);

        try
        {
            DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).insert(TableNames.KEY_DATABASE_TABLE_KNOWNDEVICES.getTableName(), null, values);
            // The adapter is closed right after each write. Every write in these DAOs follows this
            // pattern.
            DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).close();

            Log.i(logTag, "known device inserted into the database");
        }
        catch (android.database.SQLException e) {
            LogDiagnose.logException(logTag, "store known device failed: ", e, false);
        }

    }

    /**
     * Deletes every row whose device id equals deviceId. The id is a bound argument rather than
     * concatenated text, so quotes in it need no escaping. If no row matches, nothing is deleted
     * and nothing is logged.
     */
    public void remove(String deviceId){
        try{
            DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).delete(TableNames.KEY_DATABASE_TABLE_KNOWNDEVICES.getTableName(),
                                ColumnNames.KEY_DEVICEID.getColumnName() + "=?", new String[]{deviceId});
            DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).close();
        }
        catch(SQLException e){
            LogDiagnose.logException(logTag, "remove known device failed: ", e, false);
        }
    }

    private Cursor queryKnownDevices(int limit) {

        // Selects every row with no filter, ordered by device name, so getKnownDevices returns the
        // devices in name order.
        Cursor mCursor =
                DbAdapter.getInstance(DatabaseOperationsEnum.READ.getValue()).query(
                        false,                      // distinct
                        TableNames.KEY_DATABASE_TABLE_KNOWNDEVICES.getTableName(),               // table
                        projection,                 // projection
                        null,                       // selection
                        null,                       // selection args
                        null,                       // group by
                        null,                       // having
                        ColumnNames.KEY_DEVICENAME.getColumnName(), // order by
                        null);                      // limit

        return mCursor;
    }

    /**
     * List all known devices
     * @return list of known devices
     */
    public List<DeviceInfo> getKnownDevices(){
        List<DeviceInfo> knownDevices = new ArrayList<>();
        DeviceInfo known;

        Cursor mCursor = queryKnownDevices(999);

        // On an empty table moveToFirst leaves the cursor after the last row, so the loop never
        // runs and an empty list is returned.
        mCursor.moveToFirst();
        while (!mCursor.isAfterLast()){

            known = new DeviceInfo();
            known.setDeviceId(mCursor.getString(mCursor.getColumnIndexOrThrow(ColumnNames.KEY_DEVICEID.getColumnName())));
            known.setFriendlyName(mCursor.getString(mCursor.getColumnIndexOrThrow(ColumnNames.KEY_DEVICENAME.getColumnName())));

            boolean bluetooth = bluetoothType.equals(mCursor.getString(mCursor.getColumnIndexOrThrow(ColumnNames.KEY_DEVICETYPE.getColumnName())));

            // This reverses the mapping in insert. "bluetooth" gives 2, and anything else, a null
            // type included, gives 1. For example, a device inserted with connection type 3 was
            // stored as "wifi" and reads back as 1.
            short connectionType = bluetooth ? (short) 2 : (short) 1;

            known.setConnectionType(connectionType);
            known.setApiVersion(mCursor.getString(mCursor.getColumnIndexOrThrow(ColumnNames.KEY_DEVICEAPIVERSION.getColumnName())));
            known.setType(mCursor.getString(mCursor.getColumnIndexOrThrow(ColumnNames.KEY_DEVICETYPEEXTRA.getColumnName())));

            boolean isRegistered = registeredStatus.equals(mCursor.getString(mCursor.getColumnIndexOrThrow(ColumnNames.KEY_DEVICESTATUS.getColumnName())));

            known.setRegistered(isRegistered);
            known.setOsVersion(mCursor.getString(mCursor.getColumnIndexOrThrow(ColumnNames.KEY_DEVICEOSVERSION.getColumnName())));

            knownDevices.add(known);

            mCursor.moveToNext();
        }

        // The cursor is released only after all rows have been copied into DeviceInfo objects,
        // which keep no link to it.
        DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).closeCursor(mCursor);

        return knownDevices;
    }
}
