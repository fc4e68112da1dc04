/*
 * Builds GetCardReaderPageIconUseCase objects, which need no dependencies. create always returns
 * one shared factory held in InstanceHolder, while get() and newInstance build a new use case on
 * every call.
 */
package com.fenvevo.merchant.reader.usecase;

import dagger.internal.Factory;

public final class GetCardReaderPageIconUseCase_Factory implements Factory<GetCardReaderPageIconUseCase> {
    @Override
    public GetCardReaderPageIconUseCase get() {
        return newInstance();
    }

    public static GetCardReaderPageIconUseCase_Factory create() {
        return InstanceHolder.getInstance();
    }

    public static GetCardReaderPageIconUseCase newInstance() {
        return new GetCardReaderPageIconUseCase();
    }

    /**
     * The holder's INSTANCE is created when the holder class is first initialized, which happens
     * on the first getInstance call, and all later calls return that same factory.
     */
    public static final class InstanceHolder {
        private static final GetCardReaderPageIconUseCase_Factory INSTANCE = new GetCardReaderPageIconUseCase_Factory();

        private InstanceHolder() {
        }

        public static GetCardReaderPageIconUseCase_Factory getInstance() {
            return INSTANCE;
        }
    }
}
