package unnamed;

import android.preference.Preference;

import fr.fendato.android.nd2.Act_Parameters;

/**
 * Click handler for a settings preference. With Bluetooth enabled, it shows a discovery dialog
 * with cancelled set to true and then attaches a ParametersListener to that dialog.
 */
public final class PreferenceClickListener2 implements Preference.OnPreferenceClickListener {
    public final Act_Parameters activity;

    public PreferenceClickListener2(Act_Parameters activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Act_Parameters parameters = activity;
        if (StringUtils2.isBluetoothEnabled()) {
            BluetoothDiscoveryDialog timedDialog = new BluetoothDiscoveryDialog(parameters, 1000);
            timedDialog.cancelled = true;
            timedDialog.show();
            timedDialog.listener = new ParametersListener(parameters, 6);
            return false;
        }
        // With Bluetooth off, only a message dialog built from resource IDs is shown. Both paths
        // return false, which the Preference API treats as the click not handled.
        DialogUtils.showMessage(parameters, 2132019661, 2132019888);
        return false;
    }
}
