/*
 * Marks events with the local event type so receivers can separate them via getType().
 */
package com.fenvevo.merchant.legacyEvents;

/**
 * local, non semantic events.
 */
public class LocalEvent extends kcEvent {

    @Override
    public EventType getType() {
        return EventType.kcEventType_local;
    }
}
