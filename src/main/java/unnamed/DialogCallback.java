package unnamed;

import android.content.SharedPreferences;

import fr.fendato.android.nd2.Act_Parameters;
import fr.fendato.android.nd2.R;

/**
 * R8 merged several callbacks under this name; kind picks the role and the type of owner. Kind 4:
 * the order entry screen (Act_OrderEntry) whose lines the delivery dialog marks for refresh when it
 * closes (OrderDeliveryDialog.dismiss reads owner). Kind 6: the payment terminal's device-name
 * preference (Act_Parameters): the Bluetooth device picked in the search becomes the terminal's
 * name, kept under the key the screen reads it from (PREF_DEVICE_NAME) and shown as the summary.
 */
public final class DialogCallback implements DiscoveryListener {
    public final Object owner;
    public final int kind;

    public DialogCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onDeviceSelected(String name, String address) {
        Act_Parameters parameters = (Act_Parameters) this.owner;
        ((SharedPreferences) parameters.prefStore.secondary).edit().putString("PREF_DEVICE_NAME", name).apply();
        parameters.deviceNamePref.setSummary(String.format(parameters.getString(R.string.term_name), name));
    }
}
