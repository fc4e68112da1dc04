/*
 * Declares one operation that maps a JSON string to a string result.
 */
package com.adyen.library.clientencryption;

public interface Encrypter {
    String encrypt(String jsonString);
}
