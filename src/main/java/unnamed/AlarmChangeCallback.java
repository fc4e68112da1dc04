package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import fr.fendato.android.nd2.Act_Parameters;
import fr.fendato.android.nd2.R;

/**
 * One class for several callbacks; kind picks the branch and how target is cast. Kind 2: the
 * scheduled import's days and time, set in the settings' alarm dialog, kept in the settings the
 * screen reads them from, then the import alarm set again from them.
 */
public final class AlarmChangeCallback implements ValueChangeListener2 {
    public final Object target;
    public final int kind;

    public AlarmChangeCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onValueChanged(String days, int hour, int minute, boolean activated) {
        Act_Parameters activity = (Act_Parameters) this.target;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putString(activity.getString(R.string.key_last_ringtone_url), days);
        editor.putInt(activity.getString(R.string.key_vibration_duration), hour);
        editor.putInt(activity.getString(R.string.key_ringtone_duration), minute);
        editor.commit();
        activity.alarmImporter.setAlarm(activity);
    }
}
