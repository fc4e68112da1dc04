/*
 * Abstract, package-private base for events that wrap one ReaderResponse. Subclasses hand the
 * response to this constructor, and subscribers read it with getReaderResponse. A null response is
 * accepted and stored, so getReaderResponse can return null.
 */
package com.fenvevo.merchant.cardreader.events;

import com.fenvevo.merchant.legacyEvents.LocalEvent;
import com.fenvevo.readerlib.model.ReaderResponse;

/**
 * Base event carrying the ReaderResponse
 * received from the card reader.
 *
 * @see ReaderResponseEvent#getReaderResponse()
 * @see ReaderResponseEvent#ReaderResponseEvent(ReaderResponse)
 */
abstract class ReaderResponseEvent extends LocalEvent {
    protected final ReaderResponse mResponse;

    public ReaderResponseEvent(ReaderResponse response) {
        this.mResponse = response;
        if (mResponse == null) {
            new StringBuilder().append(getClass().getName()).append(" - No ReaderResponse Received");
            // Returning early keeps the next statement from calling getBase64String on a null
            // response.
            return;
        }
        new StringBuilder().append(getClass().getName()).append(" - ReaderResponse ")
                .append(mResponse.getBase64String());
    }

    public ReaderResponse getReaderResponse() {
        new StringBuilder().append(getClass().getName()).append("returning ReaderResponse").append(mResponse);
        return mResponse;
    }

    /**
     * The text names this base class even for subclasses that do not override toString.
     */
    @Override
    public String toString() {
        return "ReaderResponseEvent{" +
                "mResponse=" + mResponse +
                '}';
    }
}
