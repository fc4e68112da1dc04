/*
 * Stand-in for the legacy card-reader SDK's base of the commands queued to a reader thread (vendor code no
 * registry serves): the kind of command and the callback that gets the reader's answer (commands without data are
 * queued as it is).
 */
package com.fenvevo.readerlib.pinplus.model.readercommands;

import com.fenvevo.readerlib.model.ReaderCommandType;
import com.fenvevo.readerlib.pinplus.OnReaderResponse;

public class BaseReaderCommand {

    private final ReaderCommandType mType;
    private final OnReaderResponse mCallback;

    public BaseReaderCommand(ReaderCommandType type, OnReaderResponse callback) {
        mType = type;
        mCallback = callback;
    }

    public ReaderCommandType getType() { return mType; }

    public OnReaderResponse getCallback() { return mCallback; }
}
