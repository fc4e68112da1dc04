/*
 * Factory for StubLoginFlowTracker: create() yields a single shared factory, and get() delegates
 * to newInstance(), returning a new tracker on every call.
 */
package com.fenvevo.merchant.reader.identitylib.stub;

import dagger.internal.Factory;

public final class StubLoginFlowTracker_Factory implements Factory {
    @Override
    public StubLoginFlowTracker get() {
        return newInstance();
    }

    public static StubLoginFlowTracker_Factory create() {
        return InstanceHolder.getInstance();
    }

    /**
     * Usable without a factory, so code that only needs one instance can skip create() and get().
     */
    public static StubLoginFlowTracker newInstance() {
        return new StubLoginFlowTracker();
    }

    public static final class InstanceHolder {
        private static final StubLoginFlowTracker_Factory INSTANCE = new StubLoginFlowTracker_Factory();

        private InstanceHolder() {
        }

        public static StubLoginFlowTracker_Factory getInstance() {
            return INSTANCE;
        }
    }
}
