package unnamed;

import android.content.SharedPreferences;

import fr.fendato.android.nd2.Act_Parameters;

/**
 * The Bluetooth device picked for the settings' customer display (kind 2, PreferenceClickHandler
 * kind 1): its address is kept as the Bluetooth connection name, the one PrefsWrapper reads for
 * the display's "BT:" target.
 */
public final class ParametersListener implements DiscoveryListener {
    public final Act_Parameters activity;
    public final int kind;

    public ParametersListener(Act_Parameters activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onDeviceSelected(String name, String address) {
        Act_Parameters activity = this.activity;
        ((SharedPreferences) activity.prefStore.secondary).edit()
                .putString(activity.getString(2132020674), address).apply();
    }
}
