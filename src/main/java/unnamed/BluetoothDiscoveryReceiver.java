package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.honeywell.scanner.sdk.bt.classicbt.DeviceClassicBTConnection;

/**
 * Receives classic Bluetooth discovery broadcasts and reports matching devices to the connection's
 * listener.
 */
public final class BluetoothDiscoveryReceiver extends BroadcastReceiver {
    public final DeviceClassicBTConnection connection;

    public BluetoothDiscoveryReceiver(DeviceClassicBTConnection deviceClassicBTConnection) {
        this.connection = deviceClassicBTConnection;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        boolean equals = "android.bluetooth.device.action.FOUND".equals(action);
        DeviceClassicBTConnection deviceClassicBTConnection = this.connection;
        if (equals) {
            // Throws if the FOUND intent has no device extra.
            BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            // Major classes 256, 512 and 1024 are computer, phone and audio/video in
            // BluetoothClass; those devices are ignored.
            int majorDeviceClass = bluetoothDevice.getBluetoothClass().getMajorDeviceClass();
            if (majorDeviceClass != 1024 && majorDeviceClass != 256 && majorDeviceClass != 512) {
                bluetoothDevice.getName();
                bluetoothDevice.getType();
                // Only devices of type classic (1) or dual (3) that report a name are considered.
                if ((bluetoothDevice.getType() == 1 || bluetoothDevice.getType() == 3) && bluetoothDevice.getName() != null) {
                    DeviceClassicBTConnection.logger.getClass();
                    ByteBuffer2.log(2, "Bluetooth Connection Searching starts... ");
                    // With no target address set, every qualifying device is reported.
                    if (DeviceClassicBTConnection.lastStatus.isEmpty()) {
                        ByteBuffer2.log(2, "-------------------------------------------------------------- ");
                        PeripheralInfo peripheralInfo = new PeripheralInfo(bluetoothDevice.getAddress(), bluetoothDevice.getName());
                        ByteBuffer2.log(2, "Device Type:------ " + bluetoothDevice.getType() + " Device Address" + bluetoothDevice.getAddress() + "--- Device Name " + bluetoothDevice.getName());
                        deviceClassicBTConnection.reconnectTask.addFoundDevice(peripheralInfo);
                        ByteBuffer2.log(2, "Bluetooth device found... ");
                        ByteBuffer2.log(2, "-------------------------------------------------------------- ");
                    }
                    // With a target address set, only the device whose address matches exactly is
                    // reported.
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
        } else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action) && deviceClassicBTConnection.reconnectTask != null) {
            DeviceClassicBTConnection.logger.getClass();
            ByteBuffer2.log(2, "discoveryFinished");
            ByteBuffer2.log(2, "Bluetooth discovery finished... ");
        }
    }
}
