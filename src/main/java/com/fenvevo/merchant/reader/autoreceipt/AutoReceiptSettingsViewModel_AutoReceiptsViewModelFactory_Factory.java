/*
 * Dagger factory for the nested AutoReceiptsViewModelFactory. It holds three providers, for
 * analytics, identity model and event bus. create() and the constructor take them in that order,
 * which differs from the field declaration order. Each get() pulls one value from every provider
 * and hands them to newInstance. newInstance calls the nested factory's constructor with the same
 * order: analytics, identity model, event bus. Each get() therefore yields a new
 * AutoReceiptsViewModelFactory. Reordering the providers in create() would pass the wrong
 * dependency to each slot.
 */
package com.fenvevo.merchant.reader.autoreceipt;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AutoReceiptSettingsViewModel_AutoReceiptsViewModelFactory_Factory implements Factory<AutoReceiptSettingsViewModel.AutoReceiptsViewModelFactory> {
    private final Provider<Analytics> analyticsProvider;
    private final Provider<EventBusWrapper> eventBusWrapperProvider;
    private final Provider<IdentityModel> identityModelProvider;

    public AutoReceiptSettingsViewModel_AutoReceiptsViewModelFactory_Factory(Provider<Analytics> analyticsProvider, Provider<IdentityModel> identityModelProvider, Provider<EventBusWrapper> eventBusWrapperProvider) {
        this.analyticsProvider = analyticsProvider;
        this.identityModelProvider = identityModelProvider;
        this.eventBusWrapperProvider = eventBusWrapperProvider;
    }

    public static AutoReceiptSettingsViewModel_AutoReceiptsViewModelFactory_Factory create(Provider<Analytics> analyticsProvider, Provider<IdentityModel> identityModelProvider, Provider<EventBusWrapper> eventBusWrapperProvider) {
        return new AutoReceiptSettingsViewModel_AutoReceiptsViewModelFactory_Factory(analyticsProvider, identityModelProvider, eventBusWrapperProvider);
    }

    public static AutoReceiptSettingsViewModel.AutoReceiptsViewModelFactory newInstance(Analytics analytics, IdentityModel identityModel, EventBusWrapper eventBusWrapper) {
        return new AutoReceiptSettingsViewModel.AutoReceiptsViewModelFactory(analytics, identityModel, eventBusWrapper);
    }

    @Override // javax.inject.Provider
    public AutoReceiptSettingsViewModel.AutoReceiptsViewModelFactory get() {
        return newInstance(this.analyticsProvider.get(), this.identityModelProvider.get(), this.eventBusWrapperProvider.get());
    }
}
