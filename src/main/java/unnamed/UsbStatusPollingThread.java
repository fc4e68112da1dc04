/*
 * Polls a USB serial adapter's modem and communication status about every 40 ms. When those lines
 * are enabled, it mirrors CTS and DSR into the shared adapter. Each step issues two control
 * transfers on the adapter's connection and updates flags on the adapter object.
 */
package unnamed;

import android.util.Log;

public final class UsbStatusPollingThread extends LoopThread {
    public final UsbPortAdapterA usbDevice;

    public UsbStatusPollingThread(UsbPortAdapterA usbPortAdapterA) {
        this.usbDevice = usbPortAdapterA;
    }

    @Override // unnamed.LoopThread
    public final void step() {
        // When enabled is set, a step only clears it, skipping one poll.
        if (this.enabled) {
            this.enabled = false;
            return;
        }
        synchronized (this) {
            try {
                // Waits up to 40 ms unless notified. An interrupt is printed and polling
                // continues.
                wait(40L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        UsbPortAdapterA usbPortAdapterA = this.usbDevice;
        byte[] modemStatus = new byte[1];
        // The reply fills the one-byte buffer. If the transfer fails, the byte stays 0 and both
        // lines read low.
        usbPortAdapterA.connection.controlTransfer(193, 8, 0, usbPortAdapterA.device.getId(), modemStatus, 1, 0);
        byte[] commStatus = new byte[19];
        // The 19-byte reply is used here only for its logged return value.
        Log.i("aj0", "Control Transfer Response (Comm status): "
                + usbPortAdapterA.connection.controlTransfer(193, 16, 0, usbPortAdapterA.device.getId(), commStatus, 19, 0));
        if (usbPortAdapterA.ctsEnabled) {
            boolean ctsPrevious = usbPortAdapterA.ctsState;
            // Bit 0x10 is read as CTS and 0x20 as DSR. For example, a status byte of 0x30 makes
            // both true.
            boolean ctsCurrent = (modemStatus[0] & 16) == 16;
            if (ctsPrevious != ctsCurrent) {
                // Setting the opposite of the previous value when they differ is the same as
                // storing the current value.
                usbPortAdapterA.ctsState = !ctsPrevious;
            }
        }
        if (usbPortAdapterA.dsrEnabled) {
            boolean dsrPrevious = usbPortAdapterA.dsrState;
            boolean dsrCurrent = (modemStatus[0] & 32) == 32;
            if (dsrPrevious != dsrCurrent) {
                usbPortAdapterA.dsrState = !dsrPrevious;
            }
        }
    }
}
