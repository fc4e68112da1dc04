/*
 * Stand-in for Google Play services' auth exception (com.google.android.gms.auth, play-services-auth-base; the
 * sign-in service, see GoogleAuthUtil): a token request that failed for good.
 */
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
