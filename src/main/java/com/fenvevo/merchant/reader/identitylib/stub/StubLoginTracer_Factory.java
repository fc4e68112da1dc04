/*
 * Builds StubLoginTracer objects for injection; get() never reuses a previous result, while
 * create() always returns the same factory from InstanceHolder.
 */
package com.fenvevo.merchant.reader.identitylib.stub;

import dagger.internal.Factory;

public final class StubLoginTracer_Factory implements Factory {
    @Override
    public StubLoginTracer get() {
        return newInstance();
    }

    public static StubLoginTracer_Factory create() {
        return InstanceHolder.getInstance();
    }

    public static StubLoginTracer newInstance() {
        return new StubLoginTracer();
    }

    /**
     * The nested holder defers creating the factory until getInstance() is first called and relies
     * on class-initialization rules to create it only once.
     */
    public static final class InstanceHolder {
        private static final StubLoginTracer_Factory INSTANCE = new StubLoginTracer_Factory();

        private InstanceHolder() {
        }

        public static StubLoginTracer_Factory getInstance() {
            return INSTANCE;
        }
    }
}
