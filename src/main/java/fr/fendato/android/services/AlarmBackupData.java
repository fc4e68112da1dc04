/*
 * Supplies the backup alarm's settings to BaseAlarm: a description string resource, the alarm ids,
 * and the hour and minute. All values come from the default shared preferences, under keys named
 * by string resources. The ids are stored together as one semicolon-separated string.
 */
package fr.fendato.android.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import unnamed.BaseAlarm;

public class AlarmBackupData extends BaseAlarm {


    @Override
    public final Class getTargetClass() {
        return AlarmBackupData.class;
    }

    @Override
    public final String getDescription(Context context) {
        return context.getResources().getString(2132017428);
    }

    @Override
    public final int[] getAlarmIds(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // An unset preference yields "", which splits into one empty element, so the result is
        // {-1}. "3;x;5" gives {3, -1, 5}, and a trailing ";" adds no element because split drops
        // trailing empty strings.
        String[] ids = sharedPrefs.getString(context.getString(2132017575), "").split(";");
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
        // -1 is returned when no hour has been stored, and getMinute uses the same default, so
        // callers can detect an unset time.
        return sharedPrefs.getInt(context.getString(2132017577), -1);
    }

    @Override
    public final int getMinute(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPrefs.getInt(context.getString(2132017579), -1);
    }

}
