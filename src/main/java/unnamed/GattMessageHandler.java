/*
 * Maps message codes to single Android GATT calls, with msg.obj carrying the target: 10 discovers
 * services, 20 reads a characteristic, 30 writes a CharacteristicWrite's bytes, 40 reads a
 * descriptor, 50 writes a descriptor, and 60 turns on notifications. Each call that returns false
 * is logged with the target UUID and the listener gets onOperationFailed. Every known code returns
 * true, even when it fails.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Handler;
import android.os.Message;

import java.util.Objects;

/**
 * Runs queued GATT operations by message type and reports failures to the listener.
 */

public final class GattMessageHandler implements Handler.Callback {
   public final BluetoothGatt gatt;
   public final GattListener listener;

   public GattMessageHandler(BluetoothGatt gatt, GattListener listener) {
      this.gatt = gatt;
      this.listener = listener;
   }

   /**
    * Returning true tells the Handler that the message was consumed, so its own handleMessage is
    * not called as well.
    */
   @Override
   public final boolean handleMessage(Message msg) {
      GattListener listener = this.listener;
      int type = msg.what;
      // Never changed, so a failed known operation still counts as handled and reports only
      // through the listener.
      boolean result = true;
      BluetoothGatt gatt = this.gatt;
      String errorMsg;
      if (type != 10) {
         if (type != 20) {
            if (type != 30) {
               if (type != 40) {
                  if (type != 50) {
                     if (type != 60) {
                        // An unknown code goes to ArgUtils.illegalArg, and if that call returns,
                        // the method returns false so the Handler can process the message itself.
                        ArgUtils.illegalArg("Unkown message type");
                        return false;
                     }

                     // For code 60, the sender must put a characteristic in obj, or the cast
                     // throws.
                     final BluetoothGattCharacteristic notiChara = (BluetoothGattCharacteristic)msg.obj;
                     Objects.toString(notiChara.getUuid());

                     // This only enables delivery on the local side; the remote device also needs
                     // its descriptor written, which is a code 50 message.
                     if (!gatt.setCharacteristicNotification(notiChara, true)) {
                        StringBuilder builder = new StringBuilder("Error enabling notifications for ");
                        errorMsg = builder.append(notiChara.getUuid()).toString();
                        CommonUtils2.logError(errorMsg);
                        listener.onOperationFailed();
                        return true;
                     }
                  } else {
                     BluetoothGattDescriptor writeDescritor = (BluetoothGattDescriptor)msg.obj;
                     if (!gatt.writeDescriptor(writeDescritor)) {
                        StringBuilder builder = new StringBuilder("Error writing descriptor ");
                        errorMsg = builder.append(writeDescritor.getUuid()).toString();
                        CommonUtils2.logError(errorMsg);
                        listener.onOperationFailed();
                        return true;
                     }
                  }
               } else {
                  BluetoothGattDescriptor readDescriptor = (BluetoothGattDescriptor)msg.obj;
                  if (!gatt.readDescriptor(readDescriptor)) {
                     StringBuilder builder = new StringBuilder("Error reading descriptor ");
                     errorMsg = builder.append(readDescriptor.getUuid()).toString();
                     CommonUtils2.logError(errorMsg);
                     listener.onOperationFailed();
                     return true;
                  }
               }
            } else {
               // For code 30, obj holds both the characteristic and the bytes to send.
               CharacteristicWrite writeChara = (CharacteristicWrite)msg.obj;
               BluetoothGattCharacteristic characteristic = writeChara.characteristic;
               byte[] bytes = writeChara.value;
               CommonUtils.bytesToHex(bytes);
               Objects.toString(characteristic.getUuid());
               // The value is stored on the characteristic first because
               // writeCharacteristic(characteristic) sends the value stored there.
               characteristic.setValue(bytes);
               if (!gatt.writeCharacteristic(characteristic)) {
                  StringBuilder builder = new StringBuilder("Error writing characteristic ");
                  errorMsg = builder.append(characteristic.getUuid()).toString();
                  CommonUtils2.logError(errorMsg);
                  listener.onOperationFailed();
                  return true;
               }
            }
         } else {
            BluetoothGattCharacteristic readChara = (BluetoothGattCharacteristic)msg.obj;
            if (!gatt.readCharacteristic(readChara)) {
               StringBuilder builder = new StringBuilder("Error reading characteristic ");
               errorMsg = builder.append(readChara.getUuid()).toString();
               CommonUtils2.logError(errorMsg);
               listener.onOperationFailed();
               return true;
            }
         }
      } else if (!gatt.discoverServices()) {
         errorMsg = "Error discovering services";
         CommonUtils2.logError(errorMsg);
         listener.onOperationFailed();
      }

      return result;
   }
}
