/*
 * Written for the legacy card-reader SDK (its class is missing; vendor code no registry serves): the
 * connected reader cannot do what was asked, which only another kind of reader does.
 */
package com.fenvevo.merchant.cardreader;

import com.fenvevo.readerlib.Devices.CardReaderDevice;

public class UnsupportedReaderOperationException extends Exception {

    public UnsupportedReaderOperationException(CardReaderDevice device, Class<? extends CardReaderDevice> expected) {
        super("Reader " + (device == null ? "null" : device.getClass().getSimpleName())
                + " does not support this operation; it needs " + expected.getSimpleName());
    }
}
