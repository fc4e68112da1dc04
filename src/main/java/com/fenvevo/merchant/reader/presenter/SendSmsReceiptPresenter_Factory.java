/*
 * Creates SendSmsReceiptPresenter objects for Dagger from three Providers. Create or the
 * constructor store them, and each get() takes one value from each provider, casts it and passes
 * the values to newInstance, which calls the presenter's constructor.
 */
package com.fenvevo.merchant.reader.presenter;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SendSmsReceiptPresenter_Factory implements Factory {
    private final Provider analyticsProvider;

    private final Provider eventBusWrapperProvider;

    private final Provider identityModelProvider;

    /**
     * All parameters are Provider, so a swapped order still compiles and fails only at the casts
     * in get().
     */
    public SendSmsReceiptPresenter_Factory(
            Provider identityModelProvider,
            Provider analyticsProvider,
            Provider eventBusWrapperProvider
    ) {
        this.identityModelProvider = identityModelProvider;
        this.analyticsProvider = analyticsProvider;
        this.eventBusWrapperProvider = eventBusWrapperProvider;
    }

    public static SendSmsReceiptPresenter_Factory create(
            Provider identityModelProvider,
            Provider analyticsProvider,
            Provider eventBusWrapperProvider
    ) {
        return new SendSmsReceiptPresenter_Factory(identityModelProvider, analyticsProvider, eventBusWrapperProvider);
    }

    public static SendSmsReceiptPresenter newInstance(
            IdentityModel identityModel,
            Analytics analyticsKitTracker,
            EventBusWrapper eventBusWrapper
    ) {
        // The value from analyticsProvider arrives here as analyticsKitTracker. The names differ,
        // and only the second position ties the value to this parameter.
        return new SendSmsReceiptPresenter(identityModel, analyticsKitTracker, eventBusWrapper);
    }

    @Override
    public SendSmsReceiptPresenter get() {
        // Returns a new presenter on every call and fetches all three dependencies again in
        // constructor order; a null from any provider passes its cast unchanged.
        return newInstance((IdentityModel) this.identityModelProvider.get(), (Analytics) this.analyticsProvider.get(), (EventBusWrapper) this.eventBusWrapperProvider.get());
    }
}
