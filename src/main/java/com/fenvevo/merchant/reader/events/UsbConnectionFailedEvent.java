/*
 * Carries one Reason constant, fixed in a final field at construction. The nested enum limits that
 * value to three named cases.
 */
package com.fenvevo.merchant.reader.events;

public class UsbConnectionFailedEvent {

    public enum Reason {
        PERMISSION_DENIED,
        NO_USB_DEVICE,
        NO_SOLO_USB_DEVICE
    }

    private final Reason mReason;

    public UsbConnectionFailedEvent(Reason reason) {
        mReason = reason;
    }

    public Reason getReason() {
        return mReason;
    }
}
