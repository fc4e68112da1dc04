/*
 * Stand-in for the card-reader SDK core's PIN reader device (the core is not in the tree and no registry
 * serves it; its members keep the names the session uses): e is whether the reader sleeps,
 * e(error, response) takes a failure of its link; it keeps the last one.
 */
package com.fenvevo.reader.core.Devices;

import com.fenvevo.reader.core.CardReaderManager;
import com.fenvevo.readerlib.model.PinPlusReaderError;

import unnamed.ReaderDevice;
import unnamed.ReaderDeviceListener;

public class PinPlusReaderDevice extends ReaderDevice implements ReaderDeviceListener {
    public boolean e;
    public PinPlusReaderError lastError;

    public PinPlusReaderDevice(CardReaderManager manager) {
        this.c = manager;
    }

    public void e(PinPlusReaderError error, byte[] response) {
        lastError = error;
    }
}
