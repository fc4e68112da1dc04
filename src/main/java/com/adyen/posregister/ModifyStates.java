/*
 * Constants for a modify step of a tender; names only, no fields.
 */
package com.adyen.posregister;

public enum ModifyStates {
    AdjustAmount, Cancel, JustProcess, ReceiptPrinted, SignatureVerified
}
