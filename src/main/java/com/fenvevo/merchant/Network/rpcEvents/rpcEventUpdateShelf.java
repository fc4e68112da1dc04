package com.fenvevo.merchant.Network.rpcEvents;

/**
 * The reply to renaming a shelf (the legacy SDK's class is missing): whether it failed, and the result the model reads.
 */
public class rpcEventUpdateShelf extends rpcEvent {
}
