package com.adyen.library.exceptions;

/**
 * Eager connection mode was enabled but the disconnect method was called.
 */
public class EagerConnectionMisuseException extends Exception {
    /**
     * The only constructor, so the message is always this fixed instruction text.
     */
    public EagerConnectionMisuseException() {
        super("Eager connection must be disabled before disconnecting");
    }
}
