package com.fenvevo.readerlib.pinplus.model.readercommands;

import com.fenvevo.readerlib.model.ReaderCommandType;
import com.fenvevo.readerlib.pinplus.OnReaderResponse;

/**
 * A command container for one block of a file loaded to the card reader, saying whether it is the last
 * block (the SDK's class is missing; written from PinPlusReaderDevice and PinPlusReaderThread).
 */
public class LoadFileCommand extends PayloadCommand {
    private final boolean mLastBlock;

    public LoadFileCommand(byte[] message, boolean lastBlock, OnReaderResponse onReaderResponse) {
        super(ReaderCommandType.LoadFile, message, onReaderResponse);
        mLastBlock = lastBlock;
    }

    public boolean isLastBlock() {
        return mLastBlock;
    }
}
