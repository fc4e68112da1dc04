/*
 * Reader callback: an error goes to the device's error reporting, while a result cancels the
 * device's ready timer and tells its listener the device is ready.
 */
package unnamed;

import com.fenvevo.reader.core.Devices.PinPlusReaderDevice;

public final class PinPlusCallback extends HexEncoder {
   public final PinPlusReaderDevice device;

   public PinPlusCallback(PinPlusReaderDevice device) {
      this.device = device;
   }

   @Override
   public final void onError(ReaderError error) {
      this.device.reportError(error, null);
   }

   @Override
   public final void onResult(byte[] data) {
      ByteUtils.check(data);
      PinPlusReaderDevice device = this.device;
      // The timer is cancelled before onReady runs, so the listener is notified with the timer
      // already stopped.
      device.readyTimer.cancel();
      device.listener.onReady(device);
   }
}
