/*
 * Task that queues a write of a byte value to a GATT characteristic. It wraps both in a
 * GattWriteRequest and sends it as message 30 through the protector's e, delayed by 5 ms. The
 * write happens later, where that message is handled, not inside run.
 */
package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Message;

import com.fenvevo.reader.core.pinplus.transport.BtSmartStackProtector;

public final class GattWriteTask extends Task2 {
   public final BluetoothGattCharacteristic characteristic;
   public final byte[] value;
   public final BtSmartStackProtector protector;

   public GattWriteTask(BtSmartStackProtector protector, BluetoothGattCharacteristic characteristic, byte[] value) {
      this.protector = protector;
      this.characteristic = characteristic;
      this.value = value;
   }

   @Override
   public final void run() {
      Message message = this.protector.e.obtainMessage(30, new GattWriteRequest(this.characteristic, this.value));
      this.protector.e.sendMessageDelayed(message, 5L);
   }
}
