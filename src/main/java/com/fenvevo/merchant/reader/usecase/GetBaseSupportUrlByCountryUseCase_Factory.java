/*
 * Builds a GetBaseSupportUrlByCountryUseCase whose only dependency is an IdentityModel. get()
 * reads the stored provider and passes the value through newInstance to the constructor, so each
 * call returns a new use case.
 */
package com.fenvevo.merchant.reader.usecase;

import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GetBaseSupportUrlByCountryUseCase_Factory implements Factory<GetBaseSupportUrlByCountryUseCase> {
    private final Provider<IdentityModel> identityModelProvider;

    public GetBaseSupportUrlByCountryUseCase_Factory(
            Provider<IdentityModel> identityModelProvider) {
        this.identityModelProvider = identityModelProvider;
    }

    public static GetBaseSupportUrlByCountryUseCase_Factory create(
            Provider<IdentityModel> identityModelProvider) {
        return new GetBaseSupportUrlByCountryUseCase_Factory(identityModelProvider);
    }

    public static GetBaseSupportUrlByCountryUseCase newInstance(
            IdentityModel identityModel) {
        return new GetBaseSupportUrlByCountryUseCase(identityModel);
    }

    /**
     * Every call reads the provider again, so the IdentityModel passed in is whichever one the
     * provider returns at that moment.
     */
    @Override
    public GetBaseSupportUrlByCountryUseCase get() {
        return newInstance(identityModelProvider.get());
    }
}
