/*
 * The legacy card-reader SDK's name (readerlib.pinplus) for the reader core's link-failure error, which the
 * core's stand-in holds in com.fenvevo.reader.core.pinplus: one error under both names.
 */
package com.fenvevo.readerlib.pinplus;

public class CommunicationFailedException extends com.fenvevo.reader.core.pinplus.CommunicationFailedException {

    public CommunicationFailedException(String message) {
        super(message);
    }
}
