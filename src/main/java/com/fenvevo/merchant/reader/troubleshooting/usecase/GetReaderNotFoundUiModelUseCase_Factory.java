/*
 * Produces GetReaderNotFoundUiModelUseCase objects without any inputs. The factory is one lazily
 * built object returned by create(), while get() goes through newInstance() and yields a new use
 * case every time.
 */
package com.fenvevo.merchant.reader.troubleshooting.usecase;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GetReaderNotFoundUiModelUseCase_Factory implements Factory {
    @Override // javax.inject.Provider
    public GetReaderNotFoundUiModelUseCase get() {
        return newInstance();
    }

    public static GetReaderNotFoundUiModelUseCase_Factory create() {
        return InstanceHolder.getInstance();
    }

    /**
     * The only place the constructor is called from this factory.
     */
    public static GetReaderNotFoundUiModelUseCase newInstance() {
        return new GetReaderNotFoundUiModelUseCase();
    }

    public static final class InstanceHolder {
        private static final GetReaderNotFoundUiModelUseCase_Factory INSTANCE = new GetReaderNotFoundUiModelUseCase_Factory();

        private InstanceHolder() {
        }

        public static GetReaderNotFoundUiModelUseCase_Factory getInstance() {
            return INSTANCE;
        }
    }
}
