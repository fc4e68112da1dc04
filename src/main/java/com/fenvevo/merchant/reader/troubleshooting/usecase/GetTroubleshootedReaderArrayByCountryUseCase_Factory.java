/*
 * Builds GetTroubleshootedReaderArrayByCountryUseCase objects, each given the IdentityModel taken
 * from the supplied provider. Unlike the no-argument factories beside it, create() makes a new
 * factory per call instead of sharing one.
 */
package com.fenvevo.merchant.reader.troubleshooting.usecase;

import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GetTroubleshootedReaderArrayByCountryUseCase_Factory implements Factory {
    private final Provider identityModelProvider;

    public GetTroubleshootedReaderArrayByCountryUseCase_Factory(Provider identityModelProvider) {
        this.identityModelProvider = identityModelProvider;
    }

    public static GetTroubleshootedReaderArrayByCountryUseCase_Factory create(Provider identityModelProvider) {
        return new GetTroubleshootedReaderArrayByCountryUseCase_Factory(identityModelProvider);
    }

    public static GetTroubleshootedReaderArrayByCountryUseCase newInstance(IdentityModel identityModel) {
        return new GetTroubleshootedReaderArrayByCountryUseCase(identityModel);
    }

    @Override // javax.inject.Provider
    public GetTroubleshootedReaderArrayByCountryUseCase get() {
        // Asks the provider for an IdentityModel on each call, so whether use cases share one
        // model depends on how that provider is scoped; the cast fails if it returns another type.
        return newInstance((IdentityModel) this.identityModelProvider.get());
    }
}
