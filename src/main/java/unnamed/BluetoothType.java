package unnamed;

/**
 * The Honeywell Bluetooth scanner SDK's connection types (its library is not served by any
 * registry; R8 left its callers this name): the ones the app asks BluetoothSession for.
 */
public enum BluetoothType {
    ClassicBT
}
