package com.fenvevo.merchant.Network.rpcEvents;

/**
 * The reply to deleting a product (the legacy SDK's class is missing): whether it failed, and the result the model reads.
 */
public class rpcEventDeleteProduct extends rpcEvent {
}
