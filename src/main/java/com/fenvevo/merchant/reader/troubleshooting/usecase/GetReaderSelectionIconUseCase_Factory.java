/*
 * Factory for GetReaderSelectionIconUseCase, which needs no dependencies. create() returns one
 * shared instance held in InstanceHolder, and get() makes a new use case per call via
 * newInstance().
 */
package com.fenvevo.merchant.reader.troubleshooting.usecase;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GetReaderSelectionIconUseCase_Factory implements Factory {
    @Override // javax.inject.Provider
    public GetReaderSelectionIconUseCase get() {
        return newInstance();
    }

    public static GetReaderSelectionIconUseCase_Factory create() {
        return InstanceHolder.getInstance();
    }

    public static GetReaderSelectionIconUseCase newInstance() {
        return new GetReaderSelectionIconUseCase();
    }

    public static final class InstanceHolder {
        /**
         * Initialized on first access of InstanceHolder, not when the outer factory class loads.
         */
        private static final GetReaderSelectionIconUseCase_Factory INSTANCE = new GetReaderSelectionIconUseCase_Factory();

        private InstanceHolder() {
        }

        public static GetReaderSelectionIconUseCase_Factory getInstance() {
            return INSTANCE;
        }
    }
}
