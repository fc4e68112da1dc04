package com.fenvevo.merchant.events;

/**
 * Indicates that the Adyen transaction was successful.
 */
public class AdyenTransactionSuccessfulEvent {
}
