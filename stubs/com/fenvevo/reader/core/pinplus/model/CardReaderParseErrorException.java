/*
 * Stand-in for the card-reader SDK core's parse error (the core is not in the tree and no registry
 * serves it): unchecked, with a message, like the legacy reader library's PinPlusParseErrorException.
 */
package com.fenvevo.reader.core.pinplus.model;

public class CardReaderParseErrorException extends RuntimeException {

    public CardReaderParseErrorException(String message) {
        super(message);
    }
}
