package com.fenvevo.merchant.events;

/**
 * Indicates that the Adyen checkout has been prepared.
 */
public class AdyenCheckoutPreparedEvent {
}
