// Stand-in for the legacy card-reader SDK's event types (not in the tree, not served): the one type
// the tree names, the local events' (LocalEvent).
package com.fenvevo.merchant.legacyEvents;

public enum EventType {
    kcEventType_local
}
