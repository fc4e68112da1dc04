/*
 * Builds FirmwareDownloadController objects for Dagger's Factory contract from a single
 * NetworkUtils provider: get fetches the provider's value, casts it and passes it to newInstance,
 * which calls the constructor.
 */
package com.fenvevo.merchant.reader.controllers;

import com.fenvevo.merchant.reader.util.NetworkUtils;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FirmwareDownloadController_Factory implements Factory {
    private final Provider networkUtilsProvider;

    public FirmwareDownloadController_Factory(Provider networkUtilsProvider) {
        this.networkUtilsProvider = networkUtilsProvider;
    }

    public static FirmwareDownloadController_Factory create(Provider networkUtilsProvider) {
        return new FirmwareDownloadController_Factory(networkUtilsProvider);
    }

    public static FirmwareDownloadController newInstance(NetworkUtils networkUtils) {
        return new FirmwareDownloadController(networkUtils);
    }

    /**
     * Returns a new controller on every call.
     */
    @Override
    public FirmwareDownloadController get() {
        return newInstance(((NetworkUtils)this.networkUtilsProvider.get()));
    }
}
