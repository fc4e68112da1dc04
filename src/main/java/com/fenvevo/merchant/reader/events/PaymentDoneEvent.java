/*
 * Empty class with no fields or methods, so an instance carries only its type.
 */
package com.fenvevo.merchant.reader.events;

public class PaymentDoneEvent {
}
