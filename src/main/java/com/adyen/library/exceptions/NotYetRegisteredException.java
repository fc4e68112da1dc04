/*
 * Checked exception whose only constructor sets a fixed message text.
 */
package com.adyen.library.exceptions;

public class NotYetRegisteredException extends Exception {
    public NotYetRegisteredException() {
        super("Not yet registered");
    }
}
