package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 *
 * Pairs a characteristic with a byte array value.
 *
 */
public final class CharacteristicWrite {

    /** The characteristic. */
    public final BluetoothGattCharacteristic characteristic;
    /** The data itself. */
    public final byte[] value;

    /**
     * Instantiates a new characteristic write.
     *
     * @param characteristic the characteristic
     * @param data the data
     */
    public CharacteristicWrite(
            BluetoothGattCharacteristic characteristic,
            byte[] data) {
        super();
        this.characteristic = characteristic;
        // The array is stored as given, not copied, so later changes by the caller show in value.
        this.value = data;
    }
}
