/*
 * Fills the injectable fields of an existing TxSuccessFragment from eleven Dagger providers. The
 * constructor or create stores one provider per field. injectMembers then calls get() on each
 * provider and passes the value to a static setter that writes the field directly. Three of those
 * setters belong to CardReaderPaymentFragment_MembersInjector, and the rest are this class's own
 * static inject methods. Those methods can also be called alone to set one field from a ready
 * value. The fragment's fields stay unset until injectMembers runs.
 */
package com.fenvevo.merchant.reader.ui.fragments;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.base.CoroutinesDispatcherProvider;
import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.base.common.permission.PermissionUtils;
import com.fenvevo.merchant.reader.models.AffiliateModel;
import com.fenvevo.merchant.reader.presenter.ReceiptPresenter;

import com.nostra13.universalimageloader.core.ImageLoader;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class TxSuccessFragment_MembersInjector implements MembersInjector<TxSuccessFragment> {
    /**
     * The three m-prefixed providers feed the fields written through
     * CardReaderPaymentFragment_MembersInjector. They share types with affiliateModelProvider,
     * configProvider and eventBusWrapperProvider but are separate providers, so whether each pair
     * yields the same object depends on how those providers were built.
     */
    private final Provider<AffiliateModel> mAffiliateModelProvider;

    private final Provider<ConfigProvider> mConfigProvider;

    private final Provider<EventBusWrapper> mEventBusWrapperProvider;

    private final Provider<ImageLoader> imageLoaderProvider;

    private final Provider<AffiliateModel> affiliateModelProvider;

    private final Provider<PermissionUtils> permissionUtilsProvider;

    private final Provider<Analytics> analyticsProvider;

    private final Provider<ConfigProvider> configProvider;

    private final Provider<EventBusWrapper> eventBusWrapperProvider;

    private final Provider<ReceiptPresenter> receiptPresenterProvider;

    private final Provider<CoroutinesDispatcherProvider> coroutinesDispatcherProvider;

    /**
     * Several arguments share a type: two AffiliateModel, two ConfigProvider and two
     * EventBusWrapper providers. Swapping two of them still compiles but sends values to the wrong
     * fields, so keep this order matched with create and the assignments below.
     */
    public TxSuccessFragment_MembersInjector(Provider<AffiliateModel> mAffiliateModelProvider,
            Provider<ConfigProvider> mConfigProvider,
            Provider<EventBusWrapper> mEventBusWrapperProvider,
            Provider<ImageLoader> imageLoaderProvider,
            Provider<AffiliateModel> affiliateModelProvider,
            Provider<PermissionUtils> permissionUtilsProvider,
            Provider<Analytics> analyticsProvider,
            Provider<ConfigProvider> configProvider,
            Provider<EventBusWrapper> eventBusWrapperProvider,
            Provider<ReceiptPresenter> receiptPresenterProvider,
            Provider<CoroutinesDispatcherProvider> coroutinesDispatcherProvider) {
        this.mAffiliateModelProvider = mAffiliateModelProvider;
        this.mConfigProvider = mConfigProvider;
        this.mEventBusWrapperProvider = mEventBusWrapperProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.affiliateModelProvider = affiliateModelProvider;
        this.permissionUtilsProvider = permissionUtilsProvider;
        this.analyticsProvider = analyticsProvider;
        this.configProvider = configProvider;
        this.eventBusWrapperProvider = eventBusWrapperProvider;
        this.receiptPresenterProvider = receiptPresenterProvider;
        this.coroutinesDispatcherProvider = coroutinesDispatcherProvider;
    }

    /**
     * Static alternative to the constructor, taking arguments in the same order, typed as
     * MembersInjector so callers see only injectMembers.
     */
    public static MembersInjector<TxSuccessFragment> create(
            Provider<AffiliateModel> mAffiliateModelProvider,
            Provider<ConfigProvider> mConfigProvider,
            Provider<EventBusWrapper> mEventBusWrapperProvider,
            Provider<ImageLoader> imageLoaderProvider,
            Provider<AffiliateModel> affiliateModelProvider,
            Provider<PermissionUtils> permissionUtilsProvider,
            Provider<Analytics> analyticsProvider,
            Provider<ConfigProvider> configProvider,
            Provider<EventBusWrapper> eventBusWrapperProvider,
            Provider<ReceiptPresenter> receiptPresenterProvider,
            Provider<CoroutinesDispatcherProvider> coroutinesDispatcherProvider) {
        return new TxSuccessFragment_MembersInjector(mAffiliateModelProvider, mConfigProvider,
                mEventBusWrapperProvider, imageLoaderProvider, affiliateModelProvider,
                permissionUtilsProvider, analyticsProvider, configProvider, eventBusWrapperProvider,
                receiptPresenterProvider, coroutinesDispatcherProvider);
    }

    /**
     * Each static inject method only assigns its argument to the matching field, with no null
     * check, so passing null leaves that field null; writing the fields from here requires them to
     * be visible to this package.
     */
    public static void injectAffiliateModel(TxSuccessFragment instance,
            AffiliateModel affiliateModel) {
        instance.affiliateModel = affiliateModel;
    }

    public static void injectAnalytics(TxSuccessFragment instance, Analytics analytics) {
        instance.analytics = analytics;
    }

    public static void injectConfigProvider(TxSuccessFragment instance,
            ConfigProvider configProvider) {
        instance.configProvider = configProvider;
    }

    public static void injectCoroutinesDispatcherProvider(TxSuccessFragment instance,
            CoroutinesDispatcherProvider coroutinesDispatcherProvider) {
        instance.coroutinesDispatcherProvider = coroutinesDispatcherProvider;
    }

    public static void injectEventBusWrapper(TxSuccessFragment instance,
            EventBusWrapper eventBusWrapper) {
        instance.eventBusWrapper = eventBusWrapper;
    }

    public static void injectImageLoader(TxSuccessFragment instance, ImageLoader imageLoader) {
        instance.imageLoader = imageLoader;
    }

    public static void injectPermissionUtils(TxSuccessFragment instance,
            PermissionUtils permissionUtils) {
        instance.permissionUtils = permissionUtils;
    }

    public static void injectReceiptPresenter(TxSuccessFragment instance,
            ReceiptPresenter receiptPresenter) {
        instance.receiptPresenter = receiptPresenter;
    }

    /**
     * Calls get() on every stored provider once per call, in field order. Injecting the same
     * fragment twice asks each provider again and overwrites every field. A provider that throws
     * stops the sequence and leaves the later fields unset.
     */
    public void injectMembers(TxSuccessFragment instance) {
        // The first three values go through CardReaderPaymentFragment_MembersInjector's static
        // helpers, so they are written before the fields handled by this class's own methods.
        CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, mAffiliateModelProvider.get());
        CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, mConfigProvider.get());
        CardReaderPaymentFragment_MembersInjector.injectMEventBusWrapper(instance, mEventBusWrapperProvider.get());
        injectImageLoader(instance, imageLoaderProvider.get());
        injectAffiliateModel(instance, affiliateModelProvider.get());
        injectPermissionUtils(instance, permissionUtilsProvider.get());
        injectAnalytics(instance, analyticsProvider.get());
        injectConfigProvider(instance, configProvider.get());
        injectEventBusWrapper(instance, eventBusWrapperProvider.get());
        injectReceiptPresenter(instance, receiptPresenterProvider.get());
        injectCoroutinesDispatcherProvider(instance, coroutinesDispatcherProvider.get());
    }
}
