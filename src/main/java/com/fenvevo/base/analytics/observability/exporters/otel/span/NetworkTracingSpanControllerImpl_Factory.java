/*
 * Supplies NetworkTracingSpanControllerImpl objects. The controller has no dependencies, so
 * create() returns the single factory held by InstanceHolder, and get() builds a new controller
 * each call.
 */
package com.fenvevo.base.analytics.observability.exporters.otel.span;

import dagger.internal.Factory;

public final class NetworkTracingSpanControllerImpl_Factory implements Factory {

    @Override
    public NetworkTracingSpanControllerImpl get() {
        return newInstance();
    }

    public static NetworkTracingSpanControllerImpl_Factory create() {
        return InstanceHolder.getInstance();
    }

    public static NetworkTracingSpanControllerImpl newInstance() {
        return new NetworkTracingSpanControllerImpl();
    }


    public static final class InstanceHolder {

        /**
         * Initialized once, on first access to InstanceHolder through getInstance(); JVM class
         * initialization keeps that creation thread-safe.
         */
        private static final NetworkTracingSpanControllerImpl_Factory INSTANCE = new NetworkTracingSpanControllerImpl_Factory();

        private InstanceHolder() {}

        public static NetworkTracingSpanControllerImpl_Factory getInstance() {
            return INSTANCE;
        }
    }
}
