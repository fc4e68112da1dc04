package com.fenvevo.merchant.cardreader.events;

import com.fenvevo.readerlib.model.ReaderResponse;

/**
 * The PIN+ reader's answer to the card status command (the SDK's class is missing; written from ReaderLibManager, which
 * sends it, and its listeners).
 */
public class CardStatusResultEvent extends ReaderResponseEvent {
    public CardStatusResultEvent(ReaderResponse readerResponse) {
        super(readerResponse);
    }

    @Override
    public String toString() {
        return "CardStatusResultEvent{mReaderResponse=" + mResponse + '}';
    }
}
