package com.fenvevo.merchant.reader.autoreceipt;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;

import unnamed.Provider2;

/**
 * Provider for the view model itself; every get() creates a new AutoReceiptSettingsViewModel
 * instead of reusing one.
 */
public final class AutoReceiptSettingsViewModel_Factory implements Provider2<AutoReceiptSettingsViewModel> {
    private final Provider2<Analytics> analyticsProvider;
    private final Provider2<EventBusWrapper> eventBusWrapperProvider;
    private final Provider2<IdentityModel> identityModelProvider;

    public AutoReceiptSettingsViewModel_Factory(Provider2<Analytics> analyticsProvider, Provider2<IdentityModel> identityModelProvider, Provider2<EventBusWrapper> eventBusWrapperProvider) {
        this.analyticsProvider = analyticsProvider;
        this.identityModelProvider = identityModelProvider;
        this.eventBusWrapperProvider = eventBusWrapperProvider;
    }

    public static AutoReceiptSettingsViewModel_Factory create(Provider2<Analytics> analyticsProvider, Provider2<IdentityModel> identityModelProvider, Provider2<EventBusWrapper> eventBusWrapperProvider) {
        return new AutoReceiptSettingsViewModel_Factory(analyticsProvider, identityModelProvider, eventBusWrapperProvider);
    }

    /**
     * Argument order mirrors the view model constructor: analytics, identity model, event bus.
     */
    public static AutoReceiptSettingsViewModel newInstance(Analytics analytics, IdentityModel identityModel, EventBusWrapper eventBusWrapper) {
        return new AutoReceiptSettingsViewModel(analytics, identityModel, eventBusWrapper);
    }

    @Override // unnamed.Provider2
    public AutoReceiptSettingsViewModel get() {
        return newInstance(this.analyticsProvider.get(), this.identityModelProvider.get(), this.eventBusWrapperProvider.get());
    }
}
