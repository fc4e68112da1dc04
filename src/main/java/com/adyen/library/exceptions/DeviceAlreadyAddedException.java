/*
 * Checked exception with no message, fields or constructors of its own.
 */
package com.adyen.library.exceptions;

public class DeviceAlreadyAddedException extends Exception {
}
