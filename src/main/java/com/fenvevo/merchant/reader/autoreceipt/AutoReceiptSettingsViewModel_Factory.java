/*
 * Dagger factory that builds an AutoReceiptSettingsViewModel directly from analytics, an identity
 * model and an event bus. It needs the same three dependencies, in the same order, as the nested
 * view-model factory. The constructor stores the three providers. Each get() resolves all three
 * and passes them to newInstance, so every call constructs a new view model.
 */
package com.fenvevo.merchant.reader.autoreceipt;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AutoReceiptSettingsViewModel_Factory implements Factory<AutoReceiptSettingsViewModel> {
    private final Provider<Analytics> analyticsProvider;
    private final Provider<EventBusWrapper> eventBusWrapperProvider;
    private final Provider<IdentityModel> identityModelProvider;

    public AutoReceiptSettingsViewModel_Factory(Provider<Analytics> analyticsProvider, Provider<IdentityModel> identityModelProvider, Provider<EventBusWrapper> eventBusWrapperProvider) {
        this.analyticsProvider = analyticsProvider;
        this.identityModelProvider = identityModelProvider;
        this.eventBusWrapperProvider = eventBusWrapperProvider;
    }

    public static AutoReceiptSettingsViewModel_Factory create(Provider<Analytics> analyticsProvider, Provider<IdentityModel> identityModelProvider, Provider<EventBusWrapper> eventBusWrapperProvider) {
        return new AutoReceiptSettingsViewModel_Factory(analyticsProvider, identityModelProvider, eventBusWrapperProvider);
    }

    public static AutoReceiptSettingsViewModel newInstance(Analytics analytics, IdentityModel identityModel, EventBusWrapper eventBusWrapper) {
        return new AutoReceiptSettingsViewModel(analytics, identityModel, eventBusWrapper);
    }

    @Override // javax.inject.Provider
    public AutoReceiptSettingsViewModel get() {
        return newInstance(this.analyticsProvider.get(), this.identityModelProvider.get(), this.eventBusWrapperProvider.get());
    }
}
