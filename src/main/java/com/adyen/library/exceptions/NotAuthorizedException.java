/*
 * Checked exception whose only constructor sets a fixed message text.
 */
package com.adyen.library.exceptions;

public class NotAuthorizedException extends Exception {
    public NotAuthorizedException() {
        super("Not authorized");
    }
}
