/*
 * Supplies FirebaseWrapperImpl objects through Dagger's Factory interface. The wrapper needs no
 * dependencies, so create() always returns the one factory held by InstanceHolder, while get() and
 * newInstance() build a new wrapper on every call.
 */
package com.fenvevo.base.analytics.observability;

import dagger.internal.Factory;

public final class FirebaseWrapperImpl_Factory implements Factory {

    @Override
    public FirebaseWrapperImpl get() {
        return newInstance();
    }

    public static FirebaseWrapperImpl_Factory create() {
        return InstanceHolder.getInstance();
    }

    public static FirebaseWrapperImpl newInstance() {
        return new FirebaseWrapperImpl();
    }


    public static final class InstanceHolder {

        /**
         * Built when InstanceHolder is first used by getInstance(); JVM class initialization runs
         * this exactly once, even with concurrent callers.
         */
        private static final FirebaseWrapperImpl_Factory INSTANCE = new FirebaseWrapperImpl_Factory();

        private InstanceHolder() {}

        public static FirebaseWrapperImpl_Factory getInstance() {
            return INSTANCE;
        }
    }
}
