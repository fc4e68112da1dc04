/*
 * Checked exception with no fields, message or constructor of its own.
 */
package com.honeywell.scanner.sdk.bt.classicbt.connect;

public class BluetoothConnector$FallbackException extends Exception {
}
