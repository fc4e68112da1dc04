package com.fenvevo.merchant.Network.rpcEvents;

/**
 * The reply to cancelling a checkout (the legacy SDK's class is missing): the state of the cancelled
 * transaction.
 */
public class rpcEventCancelCheckout extends rpcEventTransactionInfo {
}
