/*
 * Event reporting a card reader error, whether the reader was connected at that time, and any
 * responses received with the error. All three values are set once in the constructor and read
 * back through getters.
 */
package com.fenvevo.merchant.cardreader.events;

import androidx.annotation.Nullable;

import com.fenvevo.merchant.legacyEvents.LocalEvent;
import com.fenvevo.readerlib.model.ReaderError;
import com.fenvevo.readerlib.model.ReaderResponse;

import java.util.List;

public class CardReaderErrorEvent extends LocalEvent {
    protected final boolean mConnected;
    protected final ReaderError mReaderError;

    private final List<ReaderResponse> mReaderResponses;

    /**
     * Neither readerError nor data is checked for null, and data is stored as the same list
     * reference, so getReaderResponses may return null.
     */
    public CardReaderErrorEvent(ReaderError readerError, boolean connected, @Nullable List<ReaderResponse> data) {
        mConnected = connected;
        mReaderError = readerError;

        if (data != null) {
            new StringBuilder("CardReaderErrorEvent: data.size(): ").append(data.size());
        }


        mReaderResponses = data;
    }

    public boolean getConnected() {
        return mConnected;
    }

    public ReaderError getReaderError() {
        return mReaderError;
    }

    public List<ReaderResponse> getReaderResponses() {
        return mReaderResponses;
    }

    /**
     * Leaves the response list out of the text, so logs show only the connection flag and the
     * error.
     */
    @Override
    public String toString() {
        return "CardReaderErrorEvent{" +
                "mConnected=" + mConnected +
                ", mReaderError=" + mReaderError +
                '}';
    }
}
