package com.fenvevo.merchant.events;


/**
 * Progress of a firmware file load to the reader: time left and percent done (the legacy SDK's class is missing;
 * written from its posters and subscribers).
 */
public class FirmwareFileLoadUpdateEvent {
    private final long mEstimatedRemainingTimeMs;
    private final int mProgressPercent;

    public FirmwareFileLoadUpdateEvent(final long estimatedRemainingTimeMs, final int progressPercent) {
        mEstimatedRemainingTimeMs = estimatedRemainingTimeMs;
        mProgressPercent = progressPercent;
    }

    public long getEstimatedRemainingTimeMs() {
        return mEstimatedRemainingTimeMs;
    }

    public int getProgressPercent() {
        return mProgressPercent;
    }
}
