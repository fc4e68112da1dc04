/*
 * Checked exception whose only constructor sets a fixed message text.
 */
package com.adyen.library.exceptions;

public class NoDefaultDeviceException extends Exception {
    public NoDefaultDeviceException() {
        super("No default device");
    }
}
