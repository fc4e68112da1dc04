package com.fenvevo.merchant.reader.troubleshooting.usecase;

import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;

import unnamed.Provider2;

/**
 * Unlike the dependency-free factories, this one needs an identity model, so create() builds a new
 * factory each time instead of sharing one.
 */
public final class GetTroubleshootedReaderArrayByCountryUseCase_Factory implements Provider2 {
    private final Provider2 identityModelProvider;

    public GetTroubleshootedReaderArrayByCountryUseCase_Factory(Provider2 identityModelProvider) {
        this.identityModelProvider = identityModelProvider;
    }

    public static GetTroubleshootedReaderArrayByCountryUseCase_Factory create(Provider2 identityModelProvider) {
        return new GetTroubleshootedReaderArrayByCountryUseCase_Factory(identityModelProvider);
    }

    public static GetTroubleshootedReaderArrayByCountryUseCase newInstance(IdentityModel identityModel) {
        return new GetTroubleshootedReaderArrayByCountryUseCase(identityModel);
    }

    @Override // unnamed.Provider2
    public GetTroubleshootedReaderArrayByCountryUseCase get() {
        // The identity model is fetched from its provider on each call, so the use case gets
        // whatever that provider returns at that moment.
        return newInstance((IdentityModel) this.identityModelProvider.get());
    }
}
