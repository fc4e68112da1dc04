/*
 * Options for a payment device: synchronise now, or install an update when available.
 */
package com.adyen.posregister;

public enum PaymentDeviceOption {
    SynchroniseNow, InstallUpdateWhenAvailable
}
