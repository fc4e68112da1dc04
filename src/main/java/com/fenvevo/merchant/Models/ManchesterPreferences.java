package com.fenvevo.merchant.Models;

/**
 * The audio (Manchester) link settings kept for later reader connections: the negotiated receive and send
 * dividers and whether voice-recognition mode is used. (Written for the legacy card-reader SDK, whose class
 * is missing.)
 */
public class ManchesterPreferences {
    private final int mRxDivider;
    private final int mTxDivider;
    private final boolean mUseVoiceRec;

    public ManchesterPreferences(final int rxDivider, final int txDivider, final boolean useVoiceRec) {
        mRxDivider = rxDivider;
        mTxDivider = txDivider;
        mUseVoiceRec = useVoiceRec;
    }

    public int getRxDivider() {
        return mRxDivider;
    }

    public int getTxDivider() {
        return mTxDivider;
    }

    public boolean isUseVoiceRec() {
        return mUseVoiceRec;
    }
}
