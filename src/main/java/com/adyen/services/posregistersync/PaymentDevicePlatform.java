/*
 * Fixed set of device platforms that the diagnose and log requests must name.
 */
package com.adyen.services.posregistersync;

public enum PaymentDevicePlatform {
    None,
    iOS,
    Android,
    Windows,
    WindowsPos,
    Miura,
    Verifone
 };
