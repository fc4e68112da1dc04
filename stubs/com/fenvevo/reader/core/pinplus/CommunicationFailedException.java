/*
 * Stand-in for the card-reader SDK core's error of a reader link that keeps failing (the core is not in
 * the tree and no registry serves it).
 */
package com.fenvevo.reader.core.pinplus;

public class CommunicationFailedException extends Exception {

    public CommunicationFailedException(String message) {
        super(message);
    }
}
