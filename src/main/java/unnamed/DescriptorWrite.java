/*
 * Carries a BluetoothGattDescriptor and a byte array next to the gatt and Integer status that
 * GattConnection keeps. The array is stored as passed in.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;

public final class DescriptorWrite extends GattConnection {
    public final BluetoothGattDescriptor descriptor;
    public final byte[] value;

    public DescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, Integer status, byte[] value) {
        super(gatt, status);
        this.descriptor = descriptor;
        this.value = value;
    }
}
