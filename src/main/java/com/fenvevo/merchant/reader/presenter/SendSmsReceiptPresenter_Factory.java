package com.fenvevo.merchant.reader.presenter;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;

import unnamed.Provider2;

/**
 * Creates a new SendSmsReceiptPresenter on each get() call from three providers, in the order
 * identity model, analytics, event bus.
 */
public final class SendSmsReceiptPresenter_Factory implements Provider2 {
    private final Provider2 analyticsProvider;

    private final Provider2 eventBusWrapperProvider;

    private final Provider2 identityModelProvider;

    /**
     * All parameters are Provider2, so a swapped order still compiles and fails only at the casts
     * in get().
     */
    public SendSmsReceiptPresenter_Factory(
            Provider2 identityModelProvider,
            Provider2 analyticsProvider,
            Provider2 eventBusWrapperProvider
    ) {
        this.identityModelProvider = identityModelProvider;
        this.analyticsProvider = analyticsProvider;
        this.eventBusWrapperProvider = eventBusWrapperProvider;
    }

    public static SendSmsReceiptPresenter_Factory create(
            Provider2 identityModelProvider,
            Provider2 analyticsProvider,
            Provider2 eventBusWrapperProvider
    ) {
        return new SendSmsReceiptPresenter_Factory(identityModelProvider, analyticsProvider, eventBusWrapperProvider);
    }

    public static SendSmsReceiptPresenter newInstance(
            IdentityModel identityModel,
            Analytics analyticsKitTracker,
            EventBusWrapper eventBusWrapper
    ) {
        return new SendSmsReceiptPresenter(identityModel, analyticsKitTracker, eventBusWrapper);
    }

    @Override
    public SendSmsReceiptPresenter get() {
        // A wrongly typed provider value throws ClassCastException here, before construction.
        return newInstance((IdentityModel) this.identityModelProvider.get(), (Analytics) this.analyticsProvider.get(), (EventBusWrapper) this.eventBusWrapperProvider.get());
    }
}
