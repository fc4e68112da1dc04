/*
 * Checked exception whose only constructor sets a fixed message text.
 */
package com.adyen.library.exceptions;

public class InvalidRequestException extends Exception {
    public InvalidRequestException() {
        super("Invalid request");
    }
}
