/*
 * Sets the fragment's observabilityAdapter field. On each call, injectMembers() asks the provider
 * for an adapter and hands it to the static injectObservabilityAdapter(), which does the plain
 * field assignment. create() is the factory method, and the static setter can also be called
 * directly with an adapter already in hand.
 */
package com.fenvevo.merchant.reader.webview;

import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ReaderWebViewFragment_MembersInjector implements MembersInjector<ReaderWebViewFragment> {
    private final Provider<ReaderObservabilityAdapterApi> observabilityAdapterProvider;

    public ReaderWebViewFragment_MembersInjector(Provider<ReaderObservabilityAdapterApi> provider2) {
        this.observabilityAdapterProvider = provider2;
    }

    public static MembersInjector<ReaderWebViewFragment> create(Provider<ReaderObservabilityAdapterApi> provider2) {
        return new ReaderWebViewFragment_MembersInjector(provider2);
    }

    public static void injectObservabilityAdapter(ReaderWebViewFragment readerWebViewFragment, ReaderObservabilityAdapterApi readerObservabilityAdapterApi) {
        readerWebViewFragment.observabilityAdapter = readerObservabilityAdapterApi;
    }

    /**
     * Calls provider.get() for each fragment, so the provider decides how the adapter is scoped.
     */
    public void injectMembers(ReaderWebViewFragment readerWebViewFragment) {
        injectObservabilityAdapter(readerWebViewFragment, (ReaderObservabilityAdapterApi) this.observabilityAdapterProvider.get());
    }
}
