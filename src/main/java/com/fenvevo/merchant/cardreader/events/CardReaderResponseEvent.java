/*
 * Event carrying the list of responses received from the card reader. The list reference is stored
 * as given, with no null check, so getReaderResponses may return null and reflects later changes
 * to that list.
 */
package com.fenvevo.merchant.cardreader.events;

import com.fenvevo.merchant.legacyEvents.LocalEvent;
import com.fenvevo.readerlib.model.ReaderResponse;

import java.util.List;

public class CardReaderResponseEvent extends LocalEvent {
    protected final List<ReaderResponse> mReaderResponses;

    public CardReaderResponseEvent(List<ReaderResponse> readerResponses) {
        if (readerResponses != null) {
            new StringBuilder("CardReaderResponseEvent: data.size(): ").append(readerResponses.size());
        }

        mReaderResponses = readerResponses;
    }

    public List<ReaderResponse> getReaderResponses() {
        return mReaderResponses;
    }
}
