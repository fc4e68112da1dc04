package unnamed;

import android.preference.Preference;
import android.preference.PreferenceManager;

import fr.fendato.android.nd2.Act_Parameters;

/**
 * The tag printer's device preference of the parameters screen: a Bluetooth discovery picks the
 * printer, as the label printer choice of the preferences screen does (LabelClickListener); the
 * device's address is kept under the preference's key and its name shown as the summary.
 */
public final class DeviceInfoClickListener implements Preference.OnPreferenceClickListener, DiscoveryListener {
    public final Act_Parameters activity;
    public Preference preference;

    public DeviceInfoClickListener(Act_Parameters activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference clicked) {
        this.preference = clicked;
        if (StringUtils2.isBluetoothEnabled()) {
            BluetoothDiscoveryDialog dialog = new BluetoothDiscoveryDialog(activity, 1000);
            dialog.cancelled = true;
            dialog.show();
            dialog.listener = this;
        } else {
            DialogUtils.showMessage(activity, 2132019661, 2132019888);
        }
        return true;
    }

    @Override
    public final void onDeviceSelected(String name, String address) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(preference.getKey(), address).apply();
        preference.setSummary(name);
    }
}
