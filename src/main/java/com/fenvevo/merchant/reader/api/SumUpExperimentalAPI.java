/*
 * Keeps a deprecated entry point that ignores its flag and calls SumUpAPI.prepareForCheckout.
 */
package com.fenvevo.merchant.reader.api;

public final class SumUpExperimentalAPI {
    @Deprecated
    public static void prepareForCheckout(boolean checkPermission) {
        SumUpAPI.prepareForCheckout();
    }
}
