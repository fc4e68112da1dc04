/*
 * Checked exception whose only constructor sets a fixed message text.
 */
package com.adyen.library.exceptions;

public class InvalidReceiptTypeException extends Exception {
    public InvalidReceiptTypeException() {
        super("Invalid receipt type");
    }
}
