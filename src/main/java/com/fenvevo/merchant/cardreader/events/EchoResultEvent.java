package com.fenvevo.merchant.cardreader.events;

import com.fenvevo.merchant.legacyEvents.LocalEvent;
import com.fenvevo.readerlib.model.ReaderResponse;

/**
 * The PIN+ reader's answer to an echo command (the SDK's class is missing; written from ReaderLibManager, which
 * sends it, and its listeners).
 */
public class EchoResultEvent extends LocalEvent {
    private final ReaderResponse mReaderResponse;

    public EchoResultEvent(ReaderResponse readerResponse) {
        mReaderResponse = readerResponse;
    }

    public ReaderResponse getReaderResponse() {
        return mReaderResponse;
    }

    @Override
    public String toString() {
        return "EchoResultEvent{mReaderResponse=" + mReaderResponse + '}';
    }
}
