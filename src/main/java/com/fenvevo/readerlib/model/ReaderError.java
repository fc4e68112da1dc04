package com.fenvevo.readerlib.model;

/**
 * An error a card reader reports, identified by its code.
 */
public interface ReaderError {
    int getErrorCode();
}
