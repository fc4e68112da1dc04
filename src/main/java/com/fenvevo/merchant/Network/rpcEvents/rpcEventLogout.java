package com.fenvevo.merchant.Network.rpcEvents;

/**
 * The reply to a logout (the legacy SDK's class is missing): only whether it failed.
 */
public class rpcEventLogout extends rpcEvent {
}
