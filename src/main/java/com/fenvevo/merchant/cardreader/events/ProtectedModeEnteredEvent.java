/*
 * Event wrapping one reader response, read back through getReaderResponse. The constructor calls
 * getBase64String on the response, so passing null throws a NullPointerException.
 */
package com.fenvevo.merchant.cardreader.events;

import com.fenvevo.merchant.legacyEvents.LocalEvent;
import com.fenvevo.readerlib.model.ReaderResponse;

public class ProtectedModeEnteredEvent extends LocalEvent {

    private final ReaderResponse mReaderResponse;

    public ProtectedModeEnteredEvent(ReaderResponse response) {
        new StringBuilder("ProtectedModeEnteredEvent:        data: ").append(response.getBase64String());
        mReaderResponse = response;
    }

    public ReaderResponse getReaderResponse() {
        return mReaderResponse;
    }
}
