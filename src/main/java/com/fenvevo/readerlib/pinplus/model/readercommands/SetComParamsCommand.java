package com.fenvevo.readerlib.pinplus.model.readercommands;

import com.fenvevo.readerlib.model.ReaderCommandType;
import com.fenvevo.readerlib.pinplus.OnReaderResponse;

/**
 * A command container for the reader's communication parameters: the pre-carrier time and the receive
 * divider (the SDK's class is missing; written from PinPlusReaderDevice and PinPlusReaderThread).
 */
public class SetComParamsCommand extends BaseReaderCommand {
    private final int mPreCarrierMs;
    private final int mRxDivider;

    public SetComParamsCommand(ReaderCommandType readerCommandType, OnReaderResponse onReaderResponse,
                               int preCarrierMs, int rxDivider) {
        super(readerCommandType, onReaderResponse);
        mPreCarrierMs = preCarrierMs;
        mRxDivider = rxDivider;
    }

    public int getPreCarrierMs() {
        return mPreCarrierMs;
    }

    public int getRxDivider() {
        return mRxDivider;
    }
}
