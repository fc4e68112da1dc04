/*
 * Creates GetNextTroubleshootingStepUseCase objects with a no-argument constructor. create()
 * returns the shared factory from InstanceHolder, and every get() makes a fresh use case, so no
 * state carries over between the steps it is used for.
 */
package com.fenvevo.merchant.reader.troubleshooting.usecase;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GetNextTroubleshootingStepUseCase_Factory implements Factory {
    @Override // javax.inject.Provider
    public GetNextTroubleshootingStepUseCase get() {
        return newInstance();
    }

    public static GetNextTroubleshootingStepUseCase_Factory create() {
        return InstanceHolder.getInstance();
    }

    public static GetNextTroubleshootingStepUseCase newInstance() {
        return new GetNextTroubleshootingStepUseCase();
    }

    public static final class InstanceHolder {
        private static final GetNextTroubleshootingStepUseCase_Factory INSTANCE = new GetNextTroubleshootingStepUseCase_Factory();

        /**
         * Private, so INSTANCE is the only instance of this holder path.
         */
        private InstanceHolder() {
        }

        public static GetNextTroubleshootingStepUseCase_Factory getInstance() {
            return INSTANCE;
        }
    }
}
