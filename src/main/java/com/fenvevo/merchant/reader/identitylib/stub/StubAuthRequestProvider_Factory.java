/*
 * Supplies StubAuthRequestProvider objects to the dependency graph: get() builds a new one through
 * newInstance() on every call, so the factory caches and shares nothing.
 */
package com.fenvevo.merchant.reader.identitylib.stub;

import dagger.internal.Factory;

public final class StubAuthRequestProvider_Factory implements Factory {
    @Override
    public StubAuthRequestProvider get() {
        return newInstance();
    }

    public static StubAuthRequestProvider_Factory create() {
        return InstanceHolder.getInstance();
    }

    public static StubAuthRequestProvider newInstance() {
        return new StubAuthRequestProvider();
    }

    public static final class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialized, which the JVM does once and
         * thread-safely on the first create() call.
         */
        private static final StubAuthRequestProvider_Factory INSTANCE = new StubAuthRequestProvider_Factory();

        private InstanceHolder() {
        }

        public static StubAuthRequestProvider_Factory getInstance() {
            return INSTANCE;
        }
    }
}
