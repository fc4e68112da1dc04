package unnamed;

import android.app.AlertDialog;
import android.preference.Preference;
import android.text.InputType;

/**
 * Settings entries of the garden environment: kind 0 the whitelist's delete request (titled
 * "delete garden"/"delete storage" by Act_Parameters): once confirmed, the value kept under the
 * preference's key is removed; kind 1 the configuration size of Act_Preferences, asked as a number
 * and kept under its key.
 */
public final class HortiClickListener implements Preference.OnPreferenceClickListener {
    public final AppCompatPreferenceActivity activity;
    public final int kind;

    public HortiClickListener(AppCompatPreferenceActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (kind == 0) {
            new AlertDialog.Builder(activity)
                    .setTitle(preference.getTitle())
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        preference.getSharedPreferences().edit().remove(preference.getKey()).apply();
                        preference.setSummary(null);
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            ClickListener2.promptValue(activity, preference, InputType.TYPE_CLASS_NUMBER);
        }
        return true;
    }
}
