/*
 * Checked exception with no message, fields or constructors of its own.
 */
package com.adyen.library.clientencryption;

public class EncrypterException extends Exception {
}
