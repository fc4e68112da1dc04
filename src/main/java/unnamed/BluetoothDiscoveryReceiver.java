/*
 * Receives Bluetooth discovery broadcasts for a classic Bluetooth scanner connection and passes
 * suitable devices to its reconnect task. For ACTION_FOUND it drops devices by major class, by
 * type and for a missing name. It then adds every remaining device when the static
 * DeviceClassicBTConnection.lastStatus is empty, or otherwise only the device whose address equals
 * lastStatus. For ACTION_DISCOVERY_FINISHED it only logs, and only when a reconnect task exists.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.honeywell.scanner.sdk.bt.classicbt.DeviceClassicBTConnection;

public final class BluetoothDiscoveryReceiver extends BroadcastReceiver {
    public final DeviceClassicBTConnection connection;

    public BluetoothDiscoveryReceiver(DeviceClassicBTConnection deviceClassicBTConnection) {
        this.connection = deviceClassicBTConnection;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        boolean equals = BluetoothDevice.ACTION_FOUND.equals(action);
        DeviceClassicBTConnection deviceClassicBTConnection = this.connection;
        if (equals) {
            BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Computers, phones and audio/video devices are ignored.
            int majorDeviceClass = bluetoothDevice.getBluetoothClass().getMajorDeviceClass();
            // Any major class other than these three passes this filter, including uncategorized
            // devices.
            if (majorDeviceClass != BluetoothClass.Device.Major.AUDIO_VIDEO && majorDeviceClass != BluetoothClass.Device.Major.COMPUTER && majorDeviceClass != BluetoothClass.Device.Major.PHONE) {
                bluetoothDevice.getName();
                bluetoothDevice.getType();
                // Only classic or dual devices that report a name are considered.
                if ((bluetoothDevice.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC || bluetoothDevice.getType() == BluetoothDevice.DEVICE_TYPE_DUAL) && bluetoothDevice.getName() != null) {
                    DeviceClassicBTConnection.logger.getClass();
                    ByteBuffer2.log(2, "Bluetooth Connection Searching starts... ");
                    // An empty lastStatus means no remembered address, so every qualifying device
                    // is offered to the reconnect task.
                    if (DeviceClassicBTConnection.lastStatus.isEmpty()) {
                        ByteBuffer2.log(2, "-------------------------------------------------------------- ");
                        // PeripheralInfo pairs the device address with its name for the reconnect
                        // task.
                        PeripheralInfo peripheralInfo = new PeripheralInfo(bluetoothDevice.getAddress(), bluetoothDevice.getName());
                        ByteBuffer2.log(2, "Device Type:------ " + bluetoothDevice.getType() + " Device Address" + bluetoothDevice.getAddress() + "--- Device Name " + bluetoothDevice.getName());
                        deviceClassicBTConnection.reconnectTask.addFoundDevice(peripheralInfo);
                        ByteBuffer2.log(2, "Bluetooth device found... ");
                        ByteBuffer2.log(2, "-------------------------------------------------------------- ");
                    }
                    // With a remembered address, only an exact match (compareTo returns 0) is
                    // added. The two blocks test lastStatus emptiness in opposite ways, so at most
                    // one of them runs for a device.
                    if (!DeviceClassicBTConnection.lastStatus.isEmpty() && bluetoothDevice.getAddress().compareTo(DeviceClassicBTConnection.lastStatus) == 0) {
                        ByteBuffer2.log(2, "-------------------------------------------------------------- ");
                        ByteBuffer2.log(2, "Bluetooth Connection if mac address is not empty... ");
                        ByteBuffer2.log(2, "Device Type:------ " + bluetoothDevice.getType() + " Device Address" + bluetoothDevice.getAddress() + "--- Device Name " + bluetoothDevice.getName());
                        PeripheralInfo peripheralInfo2 = new PeripheralInfo(bluetoothDevice.getAddress(), bluetoothDevice.getName());
                        deviceClassicBTConnection.reconnectTask.addFoundDevice(peripheralInfo2);
                        ByteBuffer2.log(2, "Bluetooth device found... ");
                        ByteBuffer2.log(2, "-------------------------------------------------------------- ");
                    }
                }
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action) && deviceClassicBTConnection.reconnectTask != null) {
            DeviceClassicBTConnection.logger.getClass();
            ByteBuffer2.log(2, "discoveryFinished");
            ByteBuffer2.log(2, "Bluetooth discovery finished... ");
        }
    }
}
