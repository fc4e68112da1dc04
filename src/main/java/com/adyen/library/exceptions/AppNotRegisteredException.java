/*
 * Checked exception whose only constructor sets a fixed message text.
 */
package com.adyen.library.exceptions;

public class AppNotRegisteredException extends Exception {
    public AppNotRegisteredException() {
        super("App not registered");
    }
}
