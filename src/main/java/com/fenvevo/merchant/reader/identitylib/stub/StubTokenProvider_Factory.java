/*
 * Factory through which the dependency graph obtains StubTokenProvider objects; each get()
 * constructs a new instance, and the factory itself is a lazily created singleton.
 */
package com.fenvevo.merchant.reader.identitylib.stub;

import dagger.internal.Factory;

public final class StubTokenProvider_Factory implements Factory {
    @Override
    public StubTokenProvider get() {
        return newInstance();
    }

    public static StubTokenProvider_Factory create() {
        return InstanceHolder.getInstance();
    }

    public static StubTokenProvider newInstance() {
        return new StubTokenProvider();
    }

    /**
     * The holder class is initialized, and INSTANCE created, only when getInstance() first runs.
     */
    public static final class InstanceHolder {
        private static final StubTokenProvider_Factory INSTANCE = new StubTokenProvider_Factory();

        private InstanceHolder() {
        }

        public static StubTokenProvider_Factory getInstance() {
            return INSTANCE;
        }
    }
}
