/*
 * Builds a GetMobileDeviceTypeUseCase from a ConfigProvider. get() reads the stored provider and
 * constructs a new use case through newInstance on every call.
 */
package com.fenvevo.merchant.reader.usecase;

import com.fenvevo.base.common.config.ConfigProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GetMobileDeviceTypeUseCase_Factory implements Factory<GetMobileDeviceTypeUseCase> {
    private final Provider<ConfigProvider> configProvider;

    public GetMobileDeviceTypeUseCase_Factory(Provider<ConfigProvider> configProvider) {
        this.configProvider = configProvider;
    }

    public static GetMobileDeviceTypeUseCase_Factory create(
            Provider<ConfigProvider> configProvider) {
        return new GetMobileDeviceTypeUseCase_Factory(configProvider);
    }

    public static GetMobileDeviceTypeUseCase newInstance(ConfigProvider configProvider) {
        return new GetMobileDeviceTypeUseCase(configProvider);
    }

    /**
     * No caching happens here, so repeated calls produce distinct use case objects.
     */
    @Override
    public GetMobileDeviceTypeUseCase get() {
        return newInstance(configProvider.get());
    }
}
