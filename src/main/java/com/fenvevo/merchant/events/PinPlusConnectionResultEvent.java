package com.fenvevo.merchant.events;

import androidx.annotation.Nullable;

import com.fenvevo.readerlib.model.CardReaderDeviceInfo;

/**
 * How connecting the PIN+ reader during its setup ended, with the reader's description when it connected
 * (the legacy SDK's class is missing; written from PinPlusSetupController and PinPlusSetupActivity).
 */
public class PinPlusConnectionResultEvent extends PinPlusResultEvent {
    private final CardReaderDeviceInfo mDeviceInfo;

    public PinPlusConnectionResultEvent(final Result result, @Nullable final CardReaderDeviceInfo deviceInfo) {
        super(result);
        mDeviceInfo = deviceInfo;
    }

    @Nullable
    public CardReaderDeviceInfo getDeviceInfo() {
        return mDeviceInfo;
    }
}
