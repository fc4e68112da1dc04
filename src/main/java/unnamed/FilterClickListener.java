package unnamed;

import android.content.SharedPreferences;
import android.preference.Preference;

import fr.fendato.android.nd2.Act_Parameters;

/**
 * A payment terminal's Bluetooth preference (Act_Parameters.configurePreference): a click opens the
 * device search titled with the terminal's title, as the badge reader's does (ValueChangeListener);
 * the device picked is kept under the preference's key and shown as its summary.
 */
public final class FilterClickListener implements Preference.OnPreferenceClickListener, DiscoveryListener {
    public final Act_Parameters activity;
    public final int keyResId;
    public final int titleResId;
    public Preference preference;

    public FilterClickListener(Act_Parameters activity, int keyResId, int titleResId) {
        this.activity = activity;
        this.keyResId = keyResId;
        this.titleResId = titleResId;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        this.preference = preference;
        if (StringUtils2.isBluetoothEnabled()) {
            BluetoothDiscoveryDialog dialog = new BluetoothDiscoveryDialog(activity, 1000);
            dialog.cancelled = true;
            dialog.setTitle(titleResId);
            dialog.show();
            dialog.listener = this;
        } else {
            DialogUtils.showMessage(activity, 2132019661, 2132019888);
        }
        return false;
    }

    @Override
    public final void onDeviceSelected(String name, String address) {
        ((SharedPreferences) activity.prefStore.secondary).edit().putString(activity.getString(keyResId), address).apply();
        if (preference != null) {
            preference.setSummary(name);
        }
    }
}
