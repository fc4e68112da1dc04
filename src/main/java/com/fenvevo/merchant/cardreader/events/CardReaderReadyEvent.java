package com.fenvevo.merchant.cardreader.events;

import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.legacyEvents.LocalEvent;
import com.fenvevo.readerlib.Devices.CardReaderDevice;

/**
 * Carries the connected card reader device, or null if none is connected.
 *
 * @see CardReaderNotFoundEvent
 * @see CardReaderDevice
 */
public class CardReaderReadyEvent extends LocalEvent {
    protected final CardReaderDevice mDevice;

    /**
     * Accepts null to mean that no reader is connected.
     */
    public CardReaderReadyEvent(CardReaderDevice device) {
        mDevice = device;
    }

    public CardReaderDevice getDevice() {
        // The built string is discarded; only the null branch writes a log line.
        if (mDevice != null) {
            new StringBuilder("Device ready: \n").append(mDevice.getDeviceInfo());
        } else {
            // Logs an error on every call while no device is connected, then still returns null.
            Log.e("No device connected");
        }
        return mDevice;
    }
}
