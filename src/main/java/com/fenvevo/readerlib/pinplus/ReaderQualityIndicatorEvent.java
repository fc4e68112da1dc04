package com.fenvevo.readerlib.pinplus;

import androidx.annotation.Nullable;

/**
 * Posted on the bus for each measured reader exchange: its quality indicator and the reader's raw answer,
 * if there was one. (Written for the legacy card-reader SDK, whose class is missing.)
 */
public class ReaderQualityIndicatorEvent {
    private final ReaderQualityIndicator mReaderQualityIndicator;
    @Nullable private final byte[] mResponse;

    public ReaderQualityIndicatorEvent(final ReaderQualityIndicator readerQualityIndicator, @Nullable final byte[] response) {
        mReaderQualityIndicator = readerQualityIndicator;
        mResponse = response;
    }

    public ReaderQualityIndicator getReaderQualityIndicator() {
        return mReaderQualityIndicator;
    }
}
