package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.preference.PreferenceManager;

import fr.fendato.android.nd2.R;

public final class DeviceRegistrationChecker extends DatabaseHelper {
    public DeviceRegistrationChecker(Context context) {
        super(context);
    }

    /**
     * Checks whether the device id stored in DEVICEMOBIL for this tablet is the current device.
     * @return true if the device is registered in the database.
     */
    public final boolean isDeviceRegistered() {
        final Resources resources = context.getResources();
        // Uses the stored tablet id, or the default id string resource when none is saved.
        String idTab = PreferenceManager.getDefaultSharedPreferences(context).getString(resources.getString(R.string.pref_Tablet_Key), resources.getString(R.string.pref_Tablet_DefaultValue));
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(
                "SELECT TMOIDDEVICE FROM DEVICEMOBIL WHERE TMOIDTAB=?", new String[]{idTab});
        boolean isRegistered = false;
        // Only the first matching row is checked; no row means not registered.
        if (cursor.moveToFirst()) {
            String idDevice = cursor.getString(cursor.getColumnIndex("TMOIDDEVICE"));
            // Registered only when the stored device id equals this session's androidId.
            isRegistered = SessionManager.getInstance(context).androidId.equals(idDevice);
        }
        cursor.close();
        return isRegistered;
    }

    /**
     * Check in EMAILHISTORY table if there are Email in error.
     * @return true if there are one in error.
     */
    public final boolean hasErrorEmail() {
        // SendState.ERROR is concatenated into the SQL as a quoted string literal.
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(
                "SELECT EMHIDMAIL FROM EMAILHISTORY WHERE EMHSTATE = '" + SendState.ERROR + "' LIMIT 1", null);
        // LIMIT 1 makes the count 0 or 1; only presence matters.
        boolean hasErrorEmail = cursor.getCount()>0;
        cursor.close();
        return hasErrorEmail;
    }

}
