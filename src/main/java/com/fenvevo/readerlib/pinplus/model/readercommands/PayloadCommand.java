package com.fenvevo.readerlib.pinplus.model.readercommands;

import com.fenvevo.readerlib.model.ReaderCommandType;
import com.fenvevo.readerlib.pinplus.OnReaderResponse;

/**
 * A command container for sending a message of bytes to the card reader
 *
 */
public class PayloadCommand extends BaseReaderCommand {
    /**
     * The array is kept as passed, not copied, so changes made by the caller after construction
     * show up in what gets sent.
     */
    private final byte[] mMessage;

    public PayloadCommand(ReaderCommandType readerCommandType, byte[] message,
                          OnReaderResponse onReaderResponse) {
        super(readerCommandType, onReaderResponse);
        mMessage = message;
    }

    public byte[] getMessage() {
        return mMessage;
    }
}
