/*
 * Event carrying transfer progress as two ints, the bytes sent so far and the total expected.
 * Neither value is checked, so a subscriber computing a percentage must guard against a total of
 * zero.
 */
package com.fenvevo.merchant.cardreader.events;

import com.fenvevo.merchant.legacyEvents.LocalEvent;

public class FirmwareInfoReceivedEvent extends LocalEvent {
    private final int mBytesSent;
    private final int mTotalBytes;

    public FirmwareInfoReceivedEvent(int bytesSent, int totalBytes) {
        mBytesSent = bytesSent;
        mTotalBytes = totalBytes;
    }

    public int getBytesSent() {
        return mBytesSent;
    }

    public int getTotalBytes() {
        return mTotalBytes;
    }

    @Override
    public String toString() {
        return "FirmwareInfoReceivedEvent{" +
                "mBytesSent=" + mBytesSent +
                ", mTotalBytes=" + mTotalBytes +
                '}';
    }
}
