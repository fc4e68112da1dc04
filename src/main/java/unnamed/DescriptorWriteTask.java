/*
 * Task that, when run, posts message code 50, with the GATT descriptor as its payload, to the
 * handler in the tracker's e field. The descriptor is then handled on that handler's thread rather
 * than the caller's.
 */
package unnamed;

import android.bluetooth.BluetoothGattDescriptor;

import com.fenvevo.reader.core.pinplus.transport.BtSmartStackProtector;

public final class DescriptorWriteTask extends Task2 {
    public final BluetoothGattDescriptor descriptor;
    public final BtSmartStackProtector tracker;

    public DescriptorWriteTask(BtSmartStackProtector tracker, BluetoothGattDescriptor descriptor) {
        this.tracker = tracker;
        this.descriptor = descriptor;
    }

    @Override
    public void run() {
        this.tracker.e.obtainMessage(50, this.descriptor).sendToTarget();
    }
}
