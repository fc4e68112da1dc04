/*
 * Handles a preference change on the parameters screen: it first updates entry visibility for the
 * new value, then opens a Bluetooth discovery dialog or a USB device picker when the value equals
 * one of two resource strings, showing a message instead when Bluetooth is off or no USB device is
 * attached.
 */
package unnamed;

import android.content.Context;
import android.hardware.usb.UsbManager;
import android.preference.Preference;

import fr.fendato.android.nd2.Act_Parameters;

public final class ValueChangeListener implements Preference.OnPreferenceChangeListener {
    public final Act_Parameters activity;

    public ValueChangeListener(Act_Parameters activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        int i = Act_Parameters.defaultCode;
        // toString is called directly on the new value, so a null value throws
        // NullPointerException.
        String value = newValue.toString();
        Act_Parameters act_Parameters = this.activity;
        act_Parameters.applyEntryVisibility(value);
        if (value.equals(act_Parameters.getString(2132020684))) {
            if (StringUtils2.isBluetoothEnabled()) {
                BluetoothDiscoveryDialog bluetoothDiscoveryDialog = new BluetoothDiscoveryDialog(act_Parameters, 1000);
                bluetoothDiscoveryDialog.cancelled = true;
                bluetoothDiscoveryDialog.show();
                // The listener is attached after show, so results come back to the parameters
                // activity only once it is set.
                // The device picked is the connection's Bluetooth device (ParametersListener kind 2,
                // as the connection's click handler picks it).
                bluetoothDiscoveryDialog.listener = new ParametersListener(act_Parameters, 2);
            } else {
                // With Bluetooth off, only a message dialog is shown and the change is still
                // accepted.
                DialogUtils.showMessage(act_Parameters, 2132019661, 2132019888);
            }
        }
        // This check is not an else branch, so it runs after the Bluetooth check on every call.
        if (value.equals(act_Parameters.getString(2132020685))) {
            UsbManager usbManager = (UsbManager) act_Parameters.getSystemService(Context.USB_SERVICE);
            // A null manager or an empty device list both fall through to the message below
            // instead of the picker.
            if (usbManager != null && !usbManager.getDeviceList().isEmpty()) {
                new UsbDeviceSelector(act_Parameters, new ParametersListener(act_Parameters, 3)).show();
                return true;
            }
            DialogUtils.showMessage(act_Parameters, 2132019661, 2132020113);
            return true;
        }
        // Every path returns true, so the new value is accepted even when no dialog could be
        // opened.
        return true;
    }
}
