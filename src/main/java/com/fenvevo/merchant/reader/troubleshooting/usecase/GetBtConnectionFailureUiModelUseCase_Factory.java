/*
 * Builds GetBtConnectionFailureUiModelUseCase objects with no constructor arguments. create()
 * reuses a single lazily created factory held by InstanceHolder.
 */
package com.fenvevo.merchant.reader.troubleshooting.usecase;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GetBtConnectionFailureUiModelUseCase_Factory implements Factory {
    @Override // javax.inject.Provider
    public GetBtConnectionFailureUiModelUseCase get() {
        // Each call returns a distinct use case; nothing is cached between calls.
        return newInstance();
    }

    public static GetBtConnectionFailureUiModelUseCase_Factory create() {
        return InstanceHolder.getInstance();
    }

    public static GetBtConnectionFailureUiModelUseCase newInstance() {
        return new GetBtConnectionFailureUiModelUseCase();
    }

    public static final class InstanceHolder {
        /**
         * Class initialization runs once under JVM locking, so concurrent first callers of
         * create() all get this same object.
         */
        private static final GetBtConnectionFailureUiModelUseCase_Factory INSTANCE = new GetBtConnectionFailureUiModelUseCase_Factory();

        private InstanceHolder() {
        }

        public static GetBtConnectionFailureUiModelUseCase_Factory getInstance() {
            return INSTANCE;
        }
    }
}
