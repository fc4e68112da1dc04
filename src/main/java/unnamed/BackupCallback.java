package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import fr.fendato.android.nd2.Act_Parameters;
import fr.fendato.android.nd2.R;

/**
 * The scheduled backup's days and time, set in the settings' alarm dialog: kept in the settings
 * the screen reads them from, then the backup alarm is set again from them.
 */
public final class BackupCallback implements ValueChangeListener2 {
    public final Act_Parameters activity;

    public BackupCallback(Act_Parameters activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChanged(String days, int hour, int minute, boolean activated) {
        Act_Parameters activity = this.activity;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putString(activity.getString(R.string.pref_AlarmBackupData_Ids), days);
        editor.putInt(activity.getString(R.string.key_alarm_period), hour);
        editor.putInt(activity.getString(2132017579), minute);
        editor.commit();
        activity.alarmBackup.setAlarm(activity);
    }
}
