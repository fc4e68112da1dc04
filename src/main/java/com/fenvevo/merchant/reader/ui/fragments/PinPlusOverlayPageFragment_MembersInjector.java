/*
 * Fills the two dependency fields of a PinPlusOverlayPageFragment from a pair of Providers held by
 * the injector. The constructor or create stores the providers. injectMembers later calls get on
 * each provider once per fragment, the observability adapter first and then the event bus wrapper.
 * Each value goes to a static setter that writes the field directly.
 */
package com.fenvevo.merchant.reader.ui.fragments;

import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PinPlusOverlayPageFragment_MembersInjector implements MembersInjector<PinPlusOverlayPageFragment> {
    private final Provider<ReaderObservabilityAdapterApi> mObservabilityAdapterProvider;
    private final Provider<EventBusWrapper> mEventBusWrapperProvider;

    /**
     * Providers are stored without checks, so a null one fails with a NullPointerException only
     * when injectMembers calls get on it.
     */
    public PinPlusOverlayPageFragment_MembersInjector(Provider<ReaderObservabilityAdapterApi> provider, Provider<EventBusWrapper> provider2) {
        this.mObservabilityAdapterProvider = provider;
        this.mEventBusWrapperProvider = provider2;
    }

    public static MembersInjector<PinPlusOverlayPageFragment> create(Provider<ReaderObservabilityAdapterApi> provider, Provider<EventBusWrapper> provider2) {
        return new PinPlusOverlayPageFragment_MembersInjector(provider, provider2);
    }

    public void injectMembers(PinPlusOverlayPageFragment pinPlusOverlayPageFragment) {
        injectMObservabilityAdapter(pinPlusOverlayPageFragment, this.mObservabilityAdapterProvider.get());
        injectMEventBusWrapper(pinPlusOverlayPageFragment, this.mEventBusWrapperProvider.get());
    }

    /**
     * Assigns the field directly, so mEventBusWrapper must stay visible within this package and
     * cannot be private.
     */
    public static void injectMEventBusWrapper(PinPlusOverlayPageFragment pinPlusOverlayPageFragment, EventBusWrapper eventBusWrapper) {
        pinPlusOverlayPageFragment.mEventBusWrapper = eventBusWrapper;
    }

    public static void injectMObservabilityAdapter(PinPlusOverlayPageFragment pinPlusOverlayPageFragment, ReaderObservabilityAdapterApi readerObservabilityAdapterApi) {
        pinPlusOverlayPageFragment.mObservabilityAdapter = readerObservabilityAdapterApi;
    }
}
