package com.fenvevo.merchant.cardreader.events;

import com.fenvevo.readerlib.model.ReaderResponse;

/**
 * The PIN+ reader's answer to an echo command (the SDK's class is missing; written from ReaderLibManager, which
 * sends it, and its listeners).
 */
public class EchoResultEvent extends ReaderResponseEvent {
    public EchoResultEvent(ReaderResponse readerResponse) {
        super(readerResponse);
    }

    @Override
    public String toString() {
        return "EchoResultEvent{mReaderResponse=" + mResponse + '}';
    }
}
