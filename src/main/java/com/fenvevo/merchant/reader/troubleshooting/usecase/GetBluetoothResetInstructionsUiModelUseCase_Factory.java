/*
 * Supplies GetBluetoothResetInstructionsUiModelUseCase objects to the Dagger graph without any
 * dependencies. create() hands out one shared factory, while each get() call builds a new use case
 * through newInstance().
 */
package com.fenvevo.merchant.reader.troubleshooting.usecase;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GetBluetoothResetInstructionsUiModelUseCase_Factory implements Factory {
    @Override // javax.inject.Provider
    public GetBluetoothResetInstructionsUiModelUseCase get() {
        return newInstance();
    }

    public static GetBluetoothResetInstructionsUiModelUseCase_Factory create() {
        return InstanceHolder.getInstance();
    }

    public static GetBluetoothResetInstructionsUiModelUseCase newInstance() {
        return new GetBluetoothResetInstructionsUiModelUseCase();
    }

    /**
     * Holds the single factory instance; the JVM initializes this nested class on the first
     * getInstance() call, so the instance is built lazily and only once.
     */
    public static final class InstanceHolder {
        private static final GetBluetoothResetInstructionsUiModelUseCase_Factory INSTANCE = new GetBluetoothResetInstructionsUiModelUseCase_Factory();

        private InstanceHolder() {
        }

        public static GetBluetoothResetInstructionsUiModelUseCase_Factory getInstance() {
            return INSTANCE;
        }
    }
}
