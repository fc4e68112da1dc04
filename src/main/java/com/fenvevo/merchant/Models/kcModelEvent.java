package com.fenvevo.merchant.Models;

import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.legacyEvents.EventType;
import com.fenvevo.merchant.legacyEvents.kcEvent;

/**
 * An event a model sends its listeners after it changed, with the server call's event that caused
 * it when there was one (null for changes made on the device).
 */
public class kcModelEvent extends kcEvent {

    private final rpcEvent mEventObject;

    public kcModelEvent() {
        this(null);
    }

    public kcModelEvent(rpcEvent eventObject) {
        mEventObject = eventObject;
    }

    public rpcEvent getEventObject() {
        return mEventObject;
    }

    /** Model events are raised on the device. */
    @Override
    public EventType getType() {
        return EventType.kcEventType_local;
    }

    /** A failed server call, with what kind of failure the model makes of it. */
    public abstract static class kcModelErrorEvent extends kcModelEvent {

        public kcModelErrorEvent(rpcEvent eventObject) {
            super(eventObject);
        }

        public abstract int getKind();
    }
}
