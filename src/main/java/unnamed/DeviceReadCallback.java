/*
 * Read callback that decodes the returned bytes and then hands the reader device to onReady;
 * errors are passed on to the device.
 */
package unnamed;

import com.fenvevo.reader.core.Devices.PinPlusReaderDevice;

public final class DeviceReadCallback extends HexEncoder {
   public final PinPlusReaderDevice device;

   public DeviceReadCallback(PinPlusReaderDevice device) {
      this.device = device;
   }

   @Override
   public final void onResult(byte[] info) {
      ByteDecoder.decode(info);
      // Order: decode, then the f call, then onReady.
      PinPlusReaderDevice device = this.device;
      device.f.a();
      device.a.onReady(device);
   }

   @Override
   public final void onError(ReaderError error) {
      this.device.e(error, null);
   }
}
