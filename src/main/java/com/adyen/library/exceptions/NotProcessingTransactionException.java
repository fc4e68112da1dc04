/*
 * Checked exception whose only constructor sets a fixed message text.
 */
package com.adyen.library.exceptions;

public class NotProcessingTransactionException extends Exception {
    public NotProcessingTransactionException() {
        super("Not processing transaction");
    }
}
