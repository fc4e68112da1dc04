package unnamed;

import android.content.Intent;
import android.preference.Preference;

import fr.fendato.android.nd2.Act_Preferences_Store;
import fr.fendato.android.nd2.Act_Preferences_Tickets;

/**
 * The store settings' button entry (kind 1): opens the ticket settings (Act_Preferences_Tickets,
 * which nothing else starts), as DeviceClickListener opens the mail settings.
 */
public final class PrefClickListener implements Preference.OnPreferenceClickListener {
    public final Act_Preferences_Store activity;
    public final int kind;

    public PrefClickListener(Act_Preferences_Store activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        activity.startActivity(new Intent(activity, Act_Preferences_Tickets.class));
        StringUtils2.applyTransition(activity);
        return true;
    }
}
