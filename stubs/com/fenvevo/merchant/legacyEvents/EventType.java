// Stand-in for the legacy card-reader SDK's event types (not in the tree, not served): the local events'
// (LocalEvent) and the server calls' (rpcEvent).
package com.fenvevo.merchant.legacyEvents;

public enum EventType {
    kcEventType_local,
    kEventType_network
}
