/*
 * Builds a GetReaderMarketingNameUseCase from an IdentityModel. The stored provider is read on
 * each get() call and its value goes through newInstance to the constructor, so every call returns
 * a new use case.
 */
package com.fenvevo.merchant.reader.usecase;

import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GetReaderMarketingNameUseCase_Factory implements Factory<GetReaderMarketingNameUseCase> {
    private final Provider<IdentityModel> identityModelProvider;

    public GetReaderMarketingNameUseCase_Factory(Provider<IdentityModel> identityModelProvider) {
        this.identityModelProvider = identityModelProvider;
    }

    public static GetReaderMarketingNameUseCase_Factory create(
            Provider<IdentityModel> identityModelProvider) {
        return new GetReaderMarketingNameUseCase_Factory(identityModelProvider);
    }

    public static GetReaderMarketingNameUseCase newInstance(IdentityModel identityModel) {
        return new GetReaderMarketingNameUseCase(identityModel);
    }

    /**
     * The IdentityModel is fetched anew on each call rather than captured once when the factory is
     * created.
     */
    @Override
    public GetReaderMarketingNameUseCase get() {
        return newInstance(identityModelProvider.get());
    }
}
