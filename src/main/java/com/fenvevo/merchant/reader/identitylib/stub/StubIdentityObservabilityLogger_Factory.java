/*
 * Hands the dependency graph a StubIdentityObservabilityLogger; each get() call builds a separate
 * instance with the no-argument constructor, so callers never share state through this factory.
 */
package com.fenvevo.merchant.reader.identitylib.stub;

import dagger.internal.Factory;

public final class StubIdentityObservabilityLogger_Factory implements Factory {
    @Override
    public StubIdentityObservabilityLogger get() {
        return newInstance();
    }

    /**
     * Returns one shared factory, since the factory holds no fields and every caller can use the
     * same object.
     */
    public static StubIdentityObservabilityLogger_Factory create() {
        return InstanceHolder.getInstance();
    }

    public static StubIdentityObservabilityLogger newInstance() {
        return new StubIdentityObservabilityLogger();
    }

    public static final class InstanceHolder {
        private static final StubIdentityObservabilityLogger_Factory INSTANCE = new StubIdentityObservabilityLogger_Factory();

        private InstanceHolder() {
        }

        public static StubIdentityObservabilityLogger_Factory getInstance() {
            return INSTANCE;
        }
    }
}
