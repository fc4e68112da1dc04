/*
 * Option flags for a tender; only the constant names are defined here.
 */
package com.adyen.library.util;

public enum TenderOptions {
    AskGratuity, KeyedEntry, BypassPin, GetAdditionalData, ReceiptHandler, AllowPartialAuthorisation, NoCTLS
}
