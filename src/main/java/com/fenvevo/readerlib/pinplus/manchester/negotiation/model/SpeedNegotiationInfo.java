/*
 * Written for the legacy card-reader SDK (its class is missing; vendor code no registry serves): a snapshot
 * of an audio-link speed negotiation step (dividers and the frequencies they give, the reader's parameters
 * and device info at that moment).
 */
package com.fenvevo.readerlib.pinplus.manchester.negotiation.model;

import com.fenvevo.readerlib.model.ReaderParameters;
import com.fenvevo.readerlib.pinplus.model.PinPlusDeviceInfo;

public class SpeedNegotiationInfo {

    private final int mVersion;
    private final int mRxDivider;
    private final int mTxDivider;
    private final double mRxFrequencyHz;
    private final double mTxFrequencyHz;
    private final ReaderParameters mParameters;
    private final PinPlusDeviceInfo mDeviceInfo;

    public SpeedNegotiationInfo(int version, int rxDivider, int txDivider, double rxFrequencyHz,
                                double txFrequencyHz, ReaderParameters parameters, PinPlusDeviceInfo deviceInfo) {
        mVersion = version;
        mRxDivider = rxDivider;
        mTxDivider = txDivider;
        mRxFrequencyHz = rxFrequencyHz;
        mTxFrequencyHz = txFrequencyHz;
        mParameters = parameters;
        mDeviceInfo = deviceInfo;
    }

    public int getRxDivider() { return mRxDivider; }

    public int getTxDivider() { return mTxDivider; }

    public ReaderParameters getParameters() { return mParameters; }

    @Override
    public String toString() {
        return "SpeedNegotiationInfo{version=" + mVersion + ", rx=" + mRxDivider + " (" + mRxFrequencyHz
                + " Hz), tx=" + mTxDivider + " (" + mTxFrequencyHz + " Hz), deviceInfo=" + mDeviceInfo + '}';
    }
}
