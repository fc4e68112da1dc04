package unnamed;

import android.preference.ListPreference;
import android.preference.Preference;

import fr.fendato.android.nd2.Act_Parameters;
import fr.fendato.android.nd2.R;

/**
 * Change of the terminal mode in the settings, shown as the screen shows it when it opens: the
 * mode in the summary (with the terminal name for the second mode), the device name only in
 * collection mode, the recovery only in svc mode (which also hides the order-state toggle).
 */
public final class DeviceNameChangeListener implements Preference.OnPreferenceChangeListener {
    public final Act_Parameters activity;
    public final Preference recoveryPref;
    public final String terminalName;
    public final Preference deviceNamePref;

    public DeviceNameChangeListener(Act_Parameters activity, Preference recoveryPref, String terminalName,
                                    Preference deviceNamePref) {
        this.activity = activity;
        this.recoveryPref = recoveryPref;
        this.terminalName = terminalName;
        this.deviceNamePref = deviceNamePref;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        Act_Parameters activity = this.activity;
        int checked = ((ListPreference) preference).findIndexOfValue((String) newValue);
        if (checked < 0) return true;
        String[] modes = activity.getResources().getStringArray(R.array.terminal_mode_list);
        preference.setSummary(checked == 1 && !this.terminalName.isEmpty()
                ? modes[checked] + " : " + this.terminalName : modes[checked]);
        Act_Parameters.setPreferencesShown(activity.getString(R.string.entry_termial_collection).equals(modes[checked]),
                activity.settingsCategory, this.deviceNamePref);
        boolean svc = activity.getString(R.string.entry_terminal_svc).equals(modes[checked]);
        Act_Parameters.setPreferencesShown(svc, activity.settingsCategory, this.recoveryPref);
        activity.setCheckVisible(!svc);
        return true;
    }
}
