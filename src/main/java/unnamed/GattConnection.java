/*
 * Pairs a Bluetooth GATT handle with an Integer status; both are fixed at construction.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;

public class GattConnection {
    public final BluetoothGatt gatt;
    public final Integer status;

    public GattConnection(BluetoothGatt gatt, Integer status) {
        this.gatt = gatt;
        this.status = status;
    }
}
