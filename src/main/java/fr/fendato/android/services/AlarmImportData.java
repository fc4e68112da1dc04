/*
 * Supplies the import alarm's settings to BaseAlarm in the same shape as the backup alarm, but
 * under its own preference keys and description resource. The ids, hour and minute are read from
 * the default shared preferences, and the ids are kept as one semicolon-separated string.
 */
package fr.fendato.android.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import unnamed.BaseAlarm;

public class AlarmImportData extends BaseAlarm {

        @Override
    public final Class getTargetClass() {
        return AlarmImportData.class;
    }

    @Override
    public final String getDescription(Context context) {
        return context.getResources().getString(2132017429);
    }

    @Override
    public final int[] getAlarmIds(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // With no stored value, "" splits into one empty element, giving {-1}. An entry that is
        // not an integer, as in "2;;4", becomes -1 in its slot, giving {2, -1, 4}.
        String[] ids = sharedPrefs.getString(context.getString(2132017576), "").split(";");
        int[] retval = new int[ids.length];
        for (int i = 0; i < ids.length; i++) {
            try{
                retval[i] = Integer.parseInt(ids[i]);
            }catch (Exception ex)
            {
                retval[i] = -1;
            }
        }
        return retval;
    }

    @Override
    public final int getHour(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // -1 is returned for a missing hour or minute, as in the backup alarm.
        return sharedPrefs.getInt(context.getString(2132017578), -1);
    }

    @Override
    public final int getMinute(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPrefs.getInt(context.getString(2132017580), -1);
    }

}
