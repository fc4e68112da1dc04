/*
 * Builds SoloPrinterController objects for Dagger's Factory contract from two use-case providers
 * and a ConfigProvider. get resolves the three in constructor order, casts them and passes them to
 * newInstance, which calls the constructor. The constructor of PrintWithSoloPrinterUseCase also
 * takes a GetIsSoloPrinterConnectedUseCase.
 */
package com.fenvevo.merchant.reader.controllers;

import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.merchant.reader.controllers.usecase.GetIsSoloPrinterConnectedUseCase;
import com.fenvevo.merchant.reader.controllers.usecase.PrintWithSoloPrinterUseCase;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SoloPrinterController_Factory implements Factory {
    private final Provider getIsSoloPrinterConnectedUseCaseProvider;

    private final Provider printWithSoloPrinterUseCaseProvider;

    /**
     * Third constructor argument. get casts its value to ConfigProvider, an application type
     * imported from the base config package and distinct from javax.inject.Provider.
     */
    private final Provider configProvider;

    /**
     * provider, provider2 and provider3 fill the fields in declaration order, and that order must
     * match newInstance's parameters.
     */
    public SoloPrinterController_Factory(Provider provider, Provider provider2, Provider provider3) {
        this.getIsSoloPrinterConnectedUseCaseProvider = provider;
        this.printWithSoloPrinterUseCaseProvider = provider2;
        this.configProvider = provider3;
    }

    public static SoloPrinterController_Factory create(Provider provider, Provider provider2, Provider provider3) {
        return new SoloPrinterController_Factory(provider, provider2, provider3);
    }

    public static SoloPrinterController newInstance(GetIsSoloPrinterConnectedUseCase getIsSoloPrinterConnectedUseCase, PrintWithSoloPrinterUseCase printWithSoloPrinterUseCase, ConfigProvider configProvider) {
        return new SoloPrinterController(getIsSoloPrinterConnectedUseCase, printWithSoloPrinterUseCase, configProvider);
    }

    @Override
    public SoloPrinterController get() {
        return newInstance((GetIsSoloPrinterConnectedUseCase) this.getIsSoloPrinterConnectedUseCaseProvider.get(), (PrintWithSoloPrinterUseCase) this.printWithSoloPrinterUseCaseProvider.get(), (ConfigProvider) this.configProvider.get());
    }
}
