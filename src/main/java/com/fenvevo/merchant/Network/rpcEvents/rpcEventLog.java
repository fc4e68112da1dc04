package com.fenvevo.merchant.Network.rpcEvents;

/**
 * The reply to a log call (the legacy SDK's class is missing): only whether it failed.
 */
public class rpcEventLog extends rpcEvent {
}
