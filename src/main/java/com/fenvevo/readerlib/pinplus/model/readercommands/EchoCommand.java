package com.fenvevo.readerlib.pinplus.model.readercommands;

import com.fenvevo.readerlib.model.ReaderCommandType;
import com.fenvevo.readerlib.pinplus.OnReaderResponse;

/**
 * A command container for an echo to the card reader: the bytes to echo and how many the reader answers
 * (the SDK's class is missing; written from PinPlusReaderDevice and PinPlusReaderThread).
 */
public class EchoCommand extends PayloadCommand {
    private final int mResponseLength;

    public EchoCommand(byte[] message, int responseLength, OnReaderResponse onReaderResponse) {
        super(ReaderCommandType.Echo, message, onReaderResponse);
        mResponseLength = responseLength;
    }

    public int getResponseLength() {
        return mResponseLength;
    }
}
