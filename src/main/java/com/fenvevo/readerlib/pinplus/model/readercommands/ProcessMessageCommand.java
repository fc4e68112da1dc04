/*
 * Bundles the ProcessMessage command type with a caller-supplied list of CommandWithTimeout
 * entries and the response callback, and hands the list back through its getter.
 */
package com.fenvevo.readerlib.pinplus.model.readercommands;

import com.fenvevo.readerlib.model.CommandWithTimeout;
import com.fenvevo.readerlib.model.ReaderCommandType;
import com.fenvevo.readerlib.pinplus.OnReaderResponse;

import java.util.List;

/**
 * A command for remote control of the card reader
 *
 */
public class ProcessMessageCommand extends BaseReaderCommand {
    private final List<CommandWithTimeout> mCommandWithTimeoutList;

    public ProcessMessageCommand(OnReaderResponse onReaderResponse, List<CommandWithTimeout> commandWithTimeoutList) {
        super(ReaderCommandType.ProcessMessage, onReaderResponse);
        // The list reference is stored as given and is not null-checked, so later changes the
        // caller makes to that list show up through the getter.
        mCommandWithTimeoutList = commandWithTimeoutList;
    }

    public List<CommandWithTimeout> getCommandWithTimeoutList() {
        return mCommandWithTimeoutList;
    }
}
