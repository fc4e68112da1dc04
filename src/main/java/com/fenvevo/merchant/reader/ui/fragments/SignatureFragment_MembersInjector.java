/*
 * Injects seven values into a SignatureFragment from seven Providers stored by the constructor.
 * injectMembers sends the first three (AffiliateModel, ConfigProvider and an EventBusWrapper) to
 * the shared static setters in CardReaderPaymentFragment_MembersInjector. It then writes the
 * reader core manager, image loader, reader configuration model and a second EventBusWrapper
 * through this class's own setters. The two EventBusWrapper providers are told apart only by their
 * constructor position.
 */
package com.fenvevo.merchant.reader.ui.fragments;

import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager;
import com.fenvevo.merchant.reader.models.AffiliateModel;
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;

import dagger.MembersInjector;
import javax.inject.Provider;
import com.nostra13.universalimageloader.core.ImageLoader;

public final class SignatureFragment_MembersInjector implements MembersInjector<SignatureFragment> {
    private final Provider<AffiliateModel> mAffiliateModelProvider;
    private final Provider<ConfigProvider> mConfigProvider;
    /**
     * This provider goes to the shared setter, while mEventBusWrapperProvider2 feeds
     * injectMEventBusWrapper here.
     */
    private final Provider<EventBusWrapper> mEventBusWrapperProvider;
    private final Provider<EventBusWrapper> mEventBusWrapperProvider2;
    private final Provider<ImageLoader> mImageLoaderProvider;
    private final Provider<ReaderConfigurationModel> mReaderConfigurationModelProvider;
    private final Provider<ReaderCoreManager> mReaderCoreManagerProvider;

    /**
     * Arguments bind by position. provider3 is the shared EventBusWrapper source and provider7 the
     * local one, and provider4 is the ReaderCoreManager source even though its field is declared
     * last.
     */
    public SignatureFragment_MembersInjector(Provider<AffiliateModel> provider, Provider<ConfigProvider> provider2, Provider<EventBusWrapper> provider3, Provider<ReaderCoreManager> provider4, Provider<ImageLoader> provider5, Provider<ReaderConfigurationModel> provider6, Provider<EventBusWrapper> provider7) {
        this.mAffiliateModelProvider = provider;
        this.mConfigProvider = provider2;
        this.mEventBusWrapperProvider = provider3;
        this.mReaderCoreManagerProvider = provider4;
        this.mImageLoaderProvider = provider5;
        this.mReaderConfigurationModelProvider = provider6;
        this.mEventBusWrapperProvider2 = provider7;
    }

    public static MembersInjector<SignatureFragment> create(Provider<AffiliateModel> provider, Provider<ConfigProvider> provider2, Provider<EventBusWrapper> provider3, Provider<ReaderCoreManager> provider4, Provider<ImageLoader> provider5, Provider<ReaderConfigurationModel> provider6, Provider<EventBusWrapper> provider7) {
        return new SignatureFragment_MembersInjector(provider, provider2, provider3, provider4, provider5, provider6, provider7);
    }

    /**
     * Shared setters run first, then the local ones, with the reader core manager written before
     * the image loader and configuration model. Nothing here reads back a field, so the order
     * matters only where two setters touch the same field.
     */
    public void injectMembers(SignatureFragment signatureFragment) {
        CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(signatureFragment, this.mAffiliateModelProvider.get());
        CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(signatureFragment, this.mConfigProvider.get());
        CardReaderPaymentFragment_MembersInjector.injectMEventBusWrapper(signatureFragment, this.mEventBusWrapperProvider.get());
        injectMReaderCoreManager(signatureFragment, this.mReaderCoreManagerProvider.get());
        injectMImageLoader(signatureFragment, this.mImageLoaderProvider.get());
        injectMReaderConfigurationModel(signatureFragment, this.mReaderConfigurationModelProvider.get());
        // Its value is what signatureFragment.mEventBusWrapper holds when injectMembers returns.
        injectMEventBusWrapper(signatureFragment, this.mEventBusWrapperProvider2.get());
    }

    /**
     * Field writes like this require SignatureFragment's fields to be reachable from this package,
     * and a null fragment raises NullPointerException.
     */
    public static void injectMEventBusWrapper(SignatureFragment signatureFragment, EventBusWrapper eventBusWrapper) {
        signatureFragment.mEventBusWrapper = eventBusWrapper;
    }

    public static void injectMImageLoader(SignatureFragment signatureFragment, ImageLoader imageLoader) {
        signatureFragment.mImageLoader = imageLoader;
    }

    public static void injectMReaderConfigurationModel(SignatureFragment signatureFragment, ReaderConfigurationModel readerConfigurationModel) {
        signatureFragment.mReaderConfigurationModel = readerConfigurationModel;
    }

    public static void injectMReaderCoreManager(SignatureFragment signatureFragment, ReaderCoreManager readerCoreManager) {
        signatureFragment.mReaderCoreManager = readerCoreManager;
    }
}
