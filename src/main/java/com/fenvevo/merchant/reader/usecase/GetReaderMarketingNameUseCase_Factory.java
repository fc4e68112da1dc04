package com.fenvevo.merchant.reader.usecase;

import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;

import unnamed.d15;

/**
 * Returns a new use case per get call, tied to the IdentityModel the provider supplies at that
 * time.
 */
public final class GetReaderMarketingNameUseCase_Factory implements d15<GetReaderMarketingNameUseCase> {
    private final d15<IdentityModel> identityModelProvider;

    public GetReaderMarketingNameUseCase_Factory(d15<IdentityModel> identityModelProvider) {
        this.identityModelProvider = identityModelProvider;
    }

    public static GetReaderMarketingNameUseCase_Factory create(
            d15<IdentityModel> identityModelProvider) {
        return new GetReaderMarketingNameUseCase_Factory(identityModelProvider);
    }

    public static GetReaderMarketingNameUseCase newInstance(IdentityModel identityModel) {
        return new GetReaderMarketingNameUseCase(identityModel);
    }

    @Override
    public GetReaderMarketingNameUseCase get() {
        // Identity is resolved lazily, at request time rather than at factory creation.
        return newInstance(identityModelProvider.get());
    }
}
