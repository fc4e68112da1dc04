/*
 * Checked exception whose only constructor sets a fixed message text.
 */
package com.adyen.library.exceptions;

public class UnknownDeviceIdException extends Exception {
    public UnknownDeviceIdException() {
        super("Unknown device id");
    }
}
