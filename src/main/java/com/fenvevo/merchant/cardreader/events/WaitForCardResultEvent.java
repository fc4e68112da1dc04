/*
 * Result of waiting for a card, in one of two forms: an Integer processing result or a
 * ReaderResponse. Each constructor sets its own field and nulls the other, so a subscriber tells
 * the forms apart by which getter returns non-null.
 */
package com.fenvevo.merchant.cardreader.events;

import com.fenvevo.merchant.legacyEvents.LocalEvent;
import com.fenvevo.readerlib.model.ReaderResponse;

public class WaitForCardResultEvent extends LocalEvent {
    protected final Integer mDatecsProcessingResult;

    protected final ReaderResponse mPinPlusReaderResponse;

    /**
     * A null value is stored as is, leaving both getters returning null.
     */
    public WaitForCardResultEvent(Integer value) {
        if (value != null) {
            new StringBuilder("WaitForCardResultEvent: mProcessingResult: ").append(value);
        }
        mDatecsProcessingResult = value;
        mPinPlusReaderResponse = null;
    }

    /**
     * A null response likewise leaves both getters null.
     */
    public WaitForCardResultEvent(ReaderResponse pinPlusReaderResponse) {
        mPinPlusReaderResponse = pinPlusReaderResponse;
        mDatecsProcessingResult = null;
    }

    public Integer getDatecsProcessingResult() {
        new StringBuilder("getReaderResponse() called: mProcessingResult: ").append(mDatecsProcessingResult);
        return mDatecsProcessingResult;
    }

    public ReaderResponse getPinPlusReaderResponse() {
        return mPinPlusReaderResponse;
    }

    @Override
    public String toString() {
        return "WaitForCardResultEvent{" +
                "mDatecsProcessingResult=" + mDatecsProcessingResult +
                ", mPinPlusReaderResponse=" + mPinPlusReaderResponse +
                '}';
    }
}
