package com.fenvevo.merchant.Network.rpcEvents;

/**
 * The reply to a receipt request (the legacy SDK's class is missing): the transaction the receipt is for.
 */
public class rpcEventRequestReceipt extends rpcEventTransactionInfo {
}
