/*
 * Stand-in for the card-reader SDK core's error of a frame from the reader that cannot be read (the core
 * is not in the tree and no registry serves it).
 */
package com.fenvevo.reader.core.pinplus.model;

public class CardReaderParseErrorException extends Exception {

    public CardReaderParseErrorException(String message) {
        super(message);
    }
}
