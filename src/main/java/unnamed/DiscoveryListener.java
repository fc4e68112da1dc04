package unnamed;

/**
 * Told which Bluetooth device the user picked in a BluetoothDiscoveryDialog: its name and address.
 */
public interface DiscoveryListener {
    void onDeviceSelected(String name, String address);
}
