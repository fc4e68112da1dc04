/*
 * Provides GetBluetoothSetupInstructionsUiModelUseCase objects that need no dependencies. create()
 * returns the one factory kept in InstanceHolder, while get() and newInstance() construct a new
 * use case on every call, so the factory is shared but the use cases are not.
 */
package com.fenvevo.merchant.reader.troubleshooting.usecase;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GetBluetoothSetupInstructionsUiModelUseCase_Factory implements Factory {
    @Override // javax.inject.Provider
    public GetBluetoothSetupInstructionsUiModelUseCase get() {
        return newInstance();
    }

    public static GetBluetoothSetupInstructionsUiModelUseCase_Factory create() {
        return InstanceHolder.getInstance();
    }

    public static GetBluetoothSetupInstructionsUiModelUseCase newInstance() {
        return new GetBluetoothSetupInstructionsUiModelUseCase();
    }

    public static final class InstanceHolder {
        /**
         * Created once, during class initialization of InstanceHolder.
         */
        private static final GetBluetoothSetupInstructionsUiModelUseCase_Factory INSTANCE = new GetBluetoothSetupInstructionsUiModelUseCase_Factory();

        private InstanceHolder() {
        }

        public static GetBluetoothSetupInstructionsUiModelUseCase_Factory getInstance() {
            return INSTANCE;
        }
    }
}
