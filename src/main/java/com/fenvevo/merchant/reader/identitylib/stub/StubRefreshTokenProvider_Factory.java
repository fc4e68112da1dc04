/*
 * Supplies StubRefreshTokenProvider instances: get() calls newInstance() and so creates a new
 * object each time, with no caching inside the factory itself.
 */
package com.fenvevo.merchant.reader.identitylib.stub;

import dagger.internal.Factory;

public final class StubRefreshTokenProvider_Factory implements Factory {
    @Override
    public StubRefreshTokenProvider get() {
        return newInstance();
    }

    /**
     * Always hands back the one factory held in InstanceHolder, which is created on the first
     * call.
     */
    public static StubRefreshTokenProvider_Factory create() {
        return InstanceHolder.getInstance();
    }

    public static StubRefreshTokenProvider newInstance() {
        return new StubRefreshTokenProvider();
    }

    public static final class InstanceHolder {
        private static final StubRefreshTokenProvider_Factory INSTANCE = new StubRefreshTokenProvider_Factory();

        private InstanceHolder() {
        }

        public static StubRefreshTokenProvider_Factory getInstance() {
            return INSTANCE;
        }
    }
}
