/*
 * Stand-in for MSAL's error (com.microsoft.identity.client.exception; see PublicClientApplication):
 * an error code and its message.
 */
package com.microsoft.identity.client.exception;

public class MsalException extends Exception {
    public final String errorCode;

    public MsalException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
