/*
 * Event carrying one flag for the card reader, true when plugged in and false otherwise; it is set
 * once at construction and shown by toString.
 */
package com.fenvevo.merchant.cardreader.events;

import com.fenvevo.merchant.legacyEvents.LocalEvent;

public class CardReaderHotPluggedEvent extends LocalEvent {
    protected final boolean mPluggedIn;

    public CardReaderHotPluggedEvent(boolean pluggedIn) {
        mPluggedIn = pluggedIn;
    }

    public boolean getPluggedIn() {
        return mPluggedIn;
    }

    @Override
    public String toString() {
        return "CardReaderHotPluggedEvent{" +
                "mPluggedIn=" + mPluggedIn +
                '}';
    }
}
