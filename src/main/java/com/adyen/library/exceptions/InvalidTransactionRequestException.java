/*
 * Checked exception that has a fixed default message, or takes a caller-supplied message through
 * its string constructor.
 */
package com.adyen.library.exceptions;

public class InvalidTransactionRequestException extends Exception {
    public InvalidTransactionRequestException() {
        super("Invalid transaction request");
    }

    public InvalidTransactionRequestException(String string){
        super(string);
    }
}
