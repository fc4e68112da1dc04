/*
 * Wires eleven values into a TxFailedFragment from eleven Providers captured at construction.
 * injectMembers first hands an AffiliateModel, a ConfigProvider and an EventBusWrapper to the
 * shared static setters in CardReaderPaymentFragment_MembersInjector. It then writes eight more
 * values through this class's own setters, covering the image loader, login toggle, login intent
 * provider, receipt presenter and permission utilities. AffiliateModel, ConfigProvider and
 * EventBusWrapper each come from two providers, one per setter, so constructor position alone
 * decides which provider serves which setter.
 */
package com.fenvevo.merchant.reader.ui.fragments;

import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.base.common.permission.PermissionUtils;
import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle;
import com.fenvevo.merchant.reader.identitylib.helpers.LoginIntentProvider;
import com.fenvevo.merchant.reader.models.AffiliateModel;
import com.fenvevo.merchant.reader.presenter.ReceiptPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;
import com.nostra13.universalimageloader.core.ImageLoader;

public final class TxFailedFragment_MembersInjector implements MembersInjector<TxFailedFragment> {
    /**
     * This provider, mConfigProvider and mEventBusWrapperProvider feed the shared setters. The
     * fields ending in 2 feed the local setters of the same name.
     */
    private final Provider<AffiliateModel> mAffiliateModelProvider;
    private final Provider<AffiliateModel> mAffiliateModelProvider2;
    private final Provider<ConfigProvider> mConfigProvider;
    private final Provider<ConfigProvider> mConfigProvider2;
    private final Provider<EventBusWrapper> mEventBusWrapperProvider;
    private final Provider<EventBusWrapper> mEventBusWrapperProvider2;
    private final Provider<IdentityAuthLoginToggle> mIdentityAuthLoginToggleProvider;
    private final Provider<ImageLoader> mImageLoaderProvider;
    /**
     * Despite the name, this is a Provider of LoginIntentProvider, so get yields a
     * LoginIntentProvider instance.
     */
    private final Provider<LoginIntentProvider> mLoginIntentProvider;
    private final Provider<PermissionUtils> mPermissionUtilsProvider;
    private final Provider<ReceiptPresenter> mReceiptPresenterProvider;

    /**
     * Arguments bind by position: provider, provider2 and provider3 are the shared AffiliateModel,
     * ConfigProvider and EventBusWrapper sources, and provider5, provider7 and provider9 are the
     * local ones. For example, passing one ConfigProvider as provider2 and another as provider7
     * sends the first to CardReaderPaymentFragment_MembersInjector and the second into
     * txFailedFragment.mConfigProvider.
     */
    public TxFailedFragment_MembersInjector(Provider<AffiliateModel> provider, Provider<ConfigProvider> provider2, Provider<EventBusWrapper> provider3, Provider<ImageLoader> provider4, Provider<AffiliateModel> provider5, Provider<IdentityAuthLoginToggle> provider6, Provider<ConfigProvider> provider7, Provider<LoginIntentProvider> provider8, Provider<EventBusWrapper> provider9, Provider<ReceiptPresenter> provider10, Provider<PermissionUtils> provider11) {
        this.mAffiliateModelProvider = provider;
        this.mConfigProvider = provider2;
        this.mEventBusWrapperProvider = provider3;
        this.mImageLoaderProvider = provider4;
        this.mAffiliateModelProvider2 = provider5;
        this.mIdentityAuthLoginToggleProvider = provider6;
        this.mConfigProvider2 = provider7;
        this.mLoginIntentProvider = provider8;
        this.mEventBusWrapperProvider2 = provider9;
        this.mReceiptPresenterProvider = provider10;
        this.mPermissionUtilsProvider = provider11;
    }

    /**
     * Forwards all eleven providers unchanged, in constructor order.
     */
    public static MembersInjector<TxFailedFragment> create(Provider<AffiliateModel> provider, Provider<ConfigProvider> provider2, Provider<EventBusWrapper> provider3, Provider<ImageLoader> provider4, Provider<AffiliateModel> provider5, Provider<IdentityAuthLoginToggle> provider6, Provider<ConfigProvider> provider7, Provider<LoginIntentProvider> provider8, Provider<EventBusWrapper> provider9, Provider<ReceiptPresenter> provider10, Provider<PermissionUtils> provider11) {
        return new TxFailedFragment_MembersInjector(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11);
    }

    /**
     * Shared setters run before local ones. The three local setters for duplicated types run after
     * their shared counterparts, so if both write the same field, the local value from the
     * provider ending in 2 is what remains.
     */
    public void injectMembers(TxFailedFragment txFailedFragment) {
        CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(txFailedFragment, this.mAffiliateModelProvider.get());
        CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(txFailedFragment, this.mConfigProvider.get());
        CardReaderPaymentFragment_MembersInjector.injectMEventBusWrapper(txFailedFragment, this.mEventBusWrapperProvider.get());
        injectMImageLoader(txFailedFragment, this.mImageLoaderProvider.get());
        injectMAffiliateModel(txFailedFragment, this.mAffiliateModelProvider2.get());
        injectMIdentityAuthLoginToggle(txFailedFragment, this.mIdentityAuthLoginToggleProvider.get());
        // This is written after the login toggle and before the login intent provider. No setter
        // reads another field, so only duplicate writes depend on this order.
        injectMConfigProvider(txFailedFragment, this.mConfigProvider2.get());
        injectMLoginIntentProvider(txFailedFragment, this.mLoginIntentProvider.get());
        injectMEventBusWrapper(txFailedFragment, this.mEventBusWrapperProvider2.get());
        injectMReceiptPresenter(txFailedFragment, this.mReceiptPresenterProvider.get());
        injectMPermissionUtils(txFailedFragment, this.mPermissionUtilsProvider.get());
    }

    /**
     * Direct field assignment means TxFailedFragment's fields must stay reachable from this
     * package, and a null fragment throws NullPointerException.
     */
    public static void injectMAffiliateModel(TxFailedFragment txFailedFragment, AffiliateModel affiliateModel) {
        txFailedFragment.mAffiliateModel = affiliateModel;
    }

    public static void injectMConfigProvider(TxFailedFragment txFailedFragment, ConfigProvider configProvider) {
        txFailedFragment.mConfigProvider = configProvider;
    }

    public static void injectMEventBusWrapper(TxFailedFragment txFailedFragment, EventBusWrapper eventBusWrapper) {
        txFailedFragment.mEventBusWrapper = eventBusWrapper;
    }

    public static void injectMIdentityAuthLoginToggle(TxFailedFragment txFailedFragment, IdentityAuthLoginToggle identityAuthLoginToggle) {
        txFailedFragment.mIdentityAuthLoginToggle = identityAuthLoginToggle;
    }

    public static void injectMImageLoader(TxFailedFragment txFailedFragment, ImageLoader imageLoader) {
        txFailedFragment.mImageLoader = imageLoader;
    }

    public static void injectMLoginIntentProvider(TxFailedFragment txFailedFragment, LoginIntentProvider loginIntentProvider) {
        txFailedFragment.mLoginIntentProvider = loginIntentProvider;
    }

    public static void injectMPermissionUtils(TxFailedFragment txFailedFragment, PermissionUtils permissionUtils) {
        txFailedFragment.mPermissionUtils = permissionUtils;
    }

    public static void injectMReceiptPresenter(TxFailedFragment txFailedFragment, ReceiptPresenter receiptPresenter) {
        txFailedFragment.mReceiptPresenter = receiptPresenter;
    }
}
