/*
 * Keeps at most one USB device listener registered for a context: register replaces any earlier
 * listener, and unregister removes it. Both methods are synchronized on the instance, so
 * replacements never interleave. Class initialization also registers handler factories for three
 * USB connection classes and creates the logger.
 */
package unnamed;

import android.content.Context;
import android.hardware.usb.UsbManager;

public final class UsbDeviceMonitor2 {
   public UsbDeviceMonitor registration = null;
   public final Context context;
   public final UsbManager usbManager;
   public static final Logger2 LOGGER;

   public UsbDeviceMonitor2(Context context) {
      this.context = context;
      // The UsbManager is looked up once, under the "usb" system service name.
      this.usbManager = (UsbManager)context.getSystemService("usb");
   }

   public final synchronized void unregister() {
      if (this.registration != null) {
         UsbUtils.removeListener(this.context, this.registration);
         this.registration = null;
      }

   }

   public final synchronized void register(EnabledFlag flag, ResultCallback6 callback) {
      // The old listener is removed first so two are never registered at once; this call re-enters
      // the same lock, which Java allows.
      this.unregister();
      this.registration = new UsbDeviceMonitor(this, flag, callback);
      UsbUtils.addListener(this.context, this.registration);
   }

   static {
      // These factories are registered during class initialization, before any monitor instance
      // exists.
      ConnectionHandlers.register(UsbCcidConnection.class, new CcidHandlerFactory(11, 0));
      ConnectionHandlers.register(UsbOtpConnection.class, new OtpHandlerFactory(3, 1));
      ConnectionHandlers.register(UsbHidConnection.class, new HidUsbTransportFactory(3, 0));
      LOGGER = LoggerSource.forClass(UsbDeviceMonitor2.class);
   }
}
