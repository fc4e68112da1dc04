package unnamed;

import android.content.Intent;
import android.preference.Preference;
import android.provider.Settings;

import fr.fendato.android.nd2.Act_Parameters;

/**
 * The delivery settings' print service entry (shown while a print format is chosen): opens the
 * system's print service settings.
 */
public final class ServiceClickListener implements Preference.OnPreferenceClickListener {
    public final Act_Parameters activity;

    public ServiceClickListener(Act_Parameters activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        activity.startActivity(new Intent(Settings.ACTION_PRINT_SETTINGS));
        return true;
    }
}
