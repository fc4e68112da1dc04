package com.fenvevo.readerlib.pinplus.manchester.negotiation.model;

/**
 * The sample-rate dividers a speed negotiation starts from and stops at, for the phone's sending (tx) and the
 * reader's sending (rx) (the SDK's class is missing; written from SpeedNegotiationController, which builds it
 * as tx start, rx start, tx target, rx target, and SpeedNegotiation, which reads it).
 */
public class NegotiationParameters {
    private final int mPhoneDividerStart;
    private final int mReaderDividerStart;
    private final int mPhoneDividerStop;
    private final int mReaderDividerStop;

    public NegotiationParameters(int phoneDividerStart, int readerDividerStart, int phoneDividerStop,
                                 int readerDividerStop) {
        mPhoneDividerStart = phoneDividerStart;
        mReaderDividerStart = readerDividerStart;
        mPhoneDividerStop = phoneDividerStop;
        mReaderDividerStop = readerDividerStop;
    }

    public int getPhoneDividerStart() {
        return mPhoneDividerStart;
    }

    public int getReaderDividerStart() {
        return mReaderDividerStart;
    }

    public int getPhoneDividerStop() {
        return mPhoneDividerStop;
    }

    public int getReaderDividerStop() {
        return mReaderDividerStop;
    }

    @Override
    public String toString() {
        return "NegotiationParameters{phone " + mPhoneDividerStart + ".." + mPhoneDividerStop + ", reader "
                + mReaderDividerStart + ".." + mReaderDividerStop + '}';
    }
}
