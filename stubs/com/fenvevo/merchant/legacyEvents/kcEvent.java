// Stand-in for the legacy card-reader SDK's event base class (the SDK's own file is not in the tree and
// no registry serves it): an event that says its type; EventDispatcher hands it to the listeners of its class.
package com.fenvevo.merchant.legacyEvents;

public abstract class kcEvent {
    public abstract EventType getType();
}
