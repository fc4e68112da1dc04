/*
 * Provides AppExceptionModifier objects, which need no inputs. create() hands out the one shared
 * factory from InstanceHolder, and each get() constructs a new modifier.
 */
package com.fenvevo.base.analytics.observability.modifiers;

import dagger.internal.Factory;

public final class AppExceptionModifier_Factory implements Factory {

    @Override
    public AppExceptionModifier get() {
        return newInstance();
    }

    public static AppExceptionModifier_Factory create() {
        return InstanceHolder.getInstance();
    }

    public static AppExceptionModifier newInstance() {
        return new AppExceptionModifier();
    }


    public static final class InstanceHolder {

        /**
         * Created lazily the first time getInstance() touches InstanceHolder; JVM class
         * initialization guarantees only one instance.
         */
        private static final AppExceptionModifier_Factory INSTANCE = new AppExceptionModifier_Factory();

        private InstanceHolder() {}

        public static AppExceptionModifier_Factory getInstance() {
            return INSTANCE;
        }
    }
}
