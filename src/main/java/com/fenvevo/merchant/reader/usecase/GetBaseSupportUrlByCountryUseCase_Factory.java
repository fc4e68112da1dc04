package com.fenvevo.merchant.reader.usecase;

import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;

import unnamed.d15;

/**
 * Creates a new use case per get call, bound to whatever IdentityModel the provider returns at
 * that moment.
 */
public final class GetBaseSupportUrlByCountryUseCase_Factory implements d15<GetBaseSupportUrlByCountryUseCase> {
    private final d15<IdentityModel> identityModelProvider;

    public GetBaseSupportUrlByCountryUseCase_Factory(
            d15<IdentityModel> identityModelProvider) {
        this.identityModelProvider = identityModelProvider;
    }

    public static GetBaseSupportUrlByCountryUseCase_Factory create(
            d15<IdentityModel> identityModelProvider) {
        return new GetBaseSupportUrlByCountryUseCase_Factory(identityModelProvider);
    }

    public static GetBaseSupportUrlByCountryUseCase newInstance(
            IdentityModel identityModel) {
        return new GetBaseSupportUrlByCountryUseCase(identityModel);
    }

    @Override
    public GetBaseSupportUrlByCountryUseCase get() {
        // The identity model is resolved lazily, only when the use case is requested.
        return newInstance(identityModelProvider.get());
    }
}
