/*
 * Unchecked exception thrown when reader message bytes cannot be parsed.
 */
package com.fenvevo.readerlib.pinplus.model;

public class PinPlusParseErrorException extends RuntimeException {

    public PinPlusParseErrorException(String s) {
        super(s);
    }
}
