/*
 * Collects the device's raw replies as ReaderResponse objects. Once the number of replies equals
 * the size of expected, the whole list goes to the device's listener. An error hands the replies
 * gathered so far to the device instead.
 */
package unnamed;

import com.fenvevo.reader.core.Devices.PinPlusReaderDevice;
import com.fenvevo.reader.core.model.ReaderResponse;

import java.util.ArrayList;

public final class PinPlusResponseCollector extends HexEncoder {
   public final PinPlusReaderDevice device;
   public final ArrayList expected;
   public final ArrayList responses;

   public PinPlusResponseCollector(PinPlusReaderDevice device, ArrayList expected) {
      this.device = device;
      this.expected = expected;
      this.responses = new ArrayList();
   }

   @Override
   public final void onResult(byte[] data) {
      CommonUtils.bytesToHex(data);
      PinPlusReaderDevice device = this.device;
      device.f.a();
      ReaderResponse response = new ReaderResponse(data, null);
      this.responses.add(response);
      // Notify once every expected message has been answered.
      if (this.responses.size() == this.expected.size()) {
         this.responses.size();
         CardReaderListener listener = device.a;
         if (listener != null) {
            listener.onProcessedMessage(device, this.responses);
         }
      }

   }

   @Override
   public final void onError(ReaderError error) {
      this.device.e(error, this.responses);
   }
}
