/*
 * Handles clicks on two preference entries, chosen by kind. Kind 0 opens the system screen that
 * grants this package permission to draw over other apps, using a result request. Every other kind
 * opens the mail settings screen with the app's transition.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.preference.Preference;

import fr.fendato.android.nd2.Act_MailSettings;
import fr.fendato.android.nd2.Act_Parameters;
import fr.fendato.android.nd2.Act_Preferences;

public final class DeviceClickListener implements Preference.OnPreferenceClickListener {
    /**
     * 0 selects the overlay-permission action; any other value selects the mail settings screen.
     */
    public final int kind;
    /**
     * Cast to Act_Parameters for kind 0 and to Act_Preferences otherwise, so the activity must
     * match the kind given.
     */
    public final AppCompatPreferenceActivity activity;

    public DeviceClickListener(AppCompatPreferenceActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        int kind = this.kind;
        AppCompatPreferenceActivity activity = this.activity;
        switch (kind) {
            case 0:
                {
                    Act_Parameters parameters = (Act_Parameters) activity;
                    int menuId = Act_Parameters.defaultCode;
                    // The overlay permission screen, for the result Act_Parameters checks (6001).
                    parameters.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + parameters.getPackageName())), 6001);
                    // Returning false reports the click as not handled, which lets the
                    // preference's default handling run; the mail branch returns true.
                    return false;
                }
            default:
                {
                    Context context = (Act_Preferences) activity;
                    int themeId = Act_Preferences.defaultIndex;
                    context.startActivity(new Intent(context, Act_MailSettings.class));
                    StringUtils2.applyTransition(context);
                    return true;
                }
        }
    }
}
