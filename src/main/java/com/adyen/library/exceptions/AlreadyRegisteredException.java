/*
 * Checked exception whose only constructor sets a fixed message text.
 */
package com.adyen.library.exceptions;

public class AlreadyRegisteredException extends Exception {
    public AlreadyRegisteredException() {
        super("Already registered");
    }
}
