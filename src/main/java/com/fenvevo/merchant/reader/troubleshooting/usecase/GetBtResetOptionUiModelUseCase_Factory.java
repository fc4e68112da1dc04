/*
 * Factory for GetBtResetOptionUiModelUseCase, which takes no dependencies. The factory is a lazily
 * built singleton reached through create(), and get() delegates to newInstance(), which calls the
 * constructor each time.
 */
package com.fenvevo.merchant.reader.troubleshooting.usecase;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GetBtResetOptionUiModelUseCase_Factory implements Factory {
    @Override // javax.inject.Provider
    public GetBtResetOptionUiModelUseCase get() {
        return newInstance();
    }

    public static GetBtResetOptionUiModelUseCase_Factory create() {
        return InstanceHolder.getInstance();
    }

    /**
     * Static, so callers can build a use case without any factory instance.
     */
    public static GetBtResetOptionUiModelUseCase newInstance() {
        return new GetBtResetOptionUiModelUseCase();
    }

    public static final class InstanceHolder {
        private static final GetBtResetOptionUiModelUseCase_Factory INSTANCE = new GetBtResetOptionUiModelUseCase_Factory();

        private InstanceHolder() {
        }

        public static GetBtResetOptionUiModelUseCase_Factory getInstance() {
            return INSTANCE;
        }
    }
}
