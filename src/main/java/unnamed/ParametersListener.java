package unnamed;

import android.content.SharedPreferences;

import fr.fendato.android.nd2.Act_Parameters;
import fr.fendato.android.nd2.R;

/**
 * A Bluetooth device picked on the settings screen. Kind 2 (PreferenceClickHandler kind 1), the
 * customer display: its address is kept as the Bluetooth connection name, the one PrefsWrapper
 * reads for the display's "BT:" target. Kind 6 (the device name preference,
 * PreferenceClickListener2): its name is the terminal's device name (PREF_DEVICE_NAME), shown in
 * the preference's summary as the screen shows it when it opens. Kind 3 (UsbDeviceSelector): the
 * USB device granted is kept as the USB connection name of the display.
 */
public final class ParametersListener implements DiscoveryListener, UsbDeviceSelector.DeviceGrantListener {
    public final Act_Parameters activity;
    public final int kind;

    public ParametersListener(Act_Parameters activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onDeviceSelected(String name, String address) {
        Act_Parameters activity = this.activity;
        if (this.kind == 6) {
            ((SharedPreferences) activity.prefStore.secondary).edit().putString("PREF_DEVICE_NAME", name).apply();
            activity.deviceNamePref.setSummary(String.format(activity.getString(R.string.term_name), name));
            return;
        }
        ((SharedPreferences) activity.prefStore.secondary).edit()
                .putString(activity.getString(2132020674), address).apply();
    }

    @Override
    public final void onPermissionGranted(String productName) {
        Act_Parameters activity = this.activity;
        ((SharedPreferences) activity.prefStore.secondary).edit()
                .putString(activity.getString(2132020683), productName).apply();
    }
}
