/*
 * Passes thirteen provided values into a ReadCardFragment from thirteen Providers captured at
 * construction. injectMembers first hands an AffiliateModel, the ConfigProvider and an
 * EventBusWrapper to the shared static setters in CardReaderPaymentFragment_MembersInjector, then
 * writes ten more values through this class's own static setters. AffiliateModel and
 * EventBusWrapper each have two providers, one feeding the shared setter and one feeding the
 * setter here. Which provider sits in which constructor position therefore decides which value
 * reaches which setter. Each provider's get is called once per injectMembers call.
 */
package com.fenvevo.merchant.reader.ui.fragments;

import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.base.common.permission.PermissionUtils;
import com.fenvevo.merchant.reader.api.ReaderAffiliateHelper;
import com.fenvevo.merchant.reader.helpers.CardReaderHelper;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.models.AffiliateModel;
import com.fenvevo.merchant.reader.presenter.CardReaderPresenter;
import com.fenvevo.merchant.reader.troubleshooting.BtTroubleshootingContract;
import com.fenvevo.merchant.reader.usecase.GetCardReaderSetupActivityIntentUseCase;

import dagger.MembersInjector;
import javax.inject.Provider;
import com.nostra13.universalimageloader.core.ImageLoader;

public final class ReadCardFragment_MembersInjector implements MembersInjector<ReadCardFragment> {
    /**
     * This is the first AffiliateModel source and is handed to the shared setter. The second one,
     * mAffiliateModelProvider2, feeds this class's injectMAffiliateModel.
     */
    private final Provider<AffiliateModel> mAffiliateModelProvider;
    private final Provider<AffiliateModel> mAffiliateModelProvider2;
    private final Provider<BtTroubleshootingContract.Presenter> mBtTroubleshootingPresenterProvider;
    private final Provider<CardReaderHelper> mCardReaderHelperProvider;
    private final Provider<CardReaderPresenter> mCardReaderPresenterProvider;
    private final Provider<ConfigProvider> mConfigProvider;
    /**
     * Follows the same split as the AffiliateModel pair: this provider goes to the shared setter,
     * and mEventBusWrapperProvider2 goes to injectMEventBusWrapper below.
     */
    private final Provider<EventBusWrapper> mEventBusWrapperProvider;
    private final Provider<EventBusWrapper> mEventBusWrapperProvider2;
    private final Provider<GetCardReaderSetupActivityIntentUseCase> mGetCardReaderSetupActivityIntentUseCaseProvider;
    private final Provider<ImageLoader> mImageLoaderProvider;
    private final Provider<PermissionUtils> mPermissionUtilsProvider;
    private final Provider<ReaderAffiliateHelper> mReaderAffiliateHelperProvider;
    private final Provider<ReaderPreferencesManager> mReaderPreferencesManagerProvider;

    /**
     * Arguments bind by position, not by name. provider feeds the shared AffiliateModel setter and
     * provider5 feeds this class's setter, while provider3 feeds the shared EventBusWrapper setter
     * and provider13 feeds this class's. Swapping either same-typed pair still compiles but routes
     * each value to the other setter.
     */
    public ReadCardFragment_MembersInjector(Provider<AffiliateModel> provider, Provider<ConfigProvider> provider2, Provider<EventBusWrapper> provider3, Provider<ImageLoader> provider4, Provider<AffiliateModel> provider5, Provider<ReaderAffiliateHelper> provider6, Provider<ReaderPreferencesManager> provider7, Provider<CardReaderHelper> provider8, Provider<GetCardReaderSetupActivityIntentUseCase> provider9, Provider<BtTroubleshootingContract.Presenter> provider10, Provider<PermissionUtils> provider11, Provider<CardReaderPresenter> provider12, Provider<EventBusWrapper> provider13) {
        this.mAffiliateModelProvider = provider;
        this.mConfigProvider = provider2;
        this.mEventBusWrapperProvider = provider3;
        this.mImageLoaderProvider = provider4;
        this.mAffiliateModelProvider2 = provider5;
        this.mReaderAffiliateHelperProvider = provider6;
        this.mReaderPreferencesManagerProvider = provider7;
        this.mCardReaderHelperProvider = provider8;
        this.mGetCardReaderSetupActivityIntentUseCaseProvider = provider9;
        this.mBtTroubleshootingPresenterProvider = provider10;
        this.mPermissionUtilsProvider = provider11;
        this.mCardReaderPresenterProvider = provider12;
        this.mEventBusWrapperProvider2 = provider13;
    }

    /**
     * Passes all thirteen arguments through in the same order, so callers must follow the
     * constructor's positional contract.
     */
    public static MembersInjector<ReadCardFragment> create(Provider<AffiliateModel> provider, Provider<ConfigProvider> provider2, Provider<EventBusWrapper> provider3, Provider<ImageLoader> provider4, Provider<AffiliateModel> provider5, Provider<ReaderAffiliateHelper> provider6, Provider<ReaderPreferencesManager> provider7, Provider<CardReaderHelper> provider8, Provider<GetCardReaderSetupActivityIntentUseCase> provider9, Provider<BtTroubleshootingContract.Presenter> provider10, Provider<PermissionUtils> provider11, Provider<CardReaderPresenter> provider12, Provider<EventBusWrapper> provider13) {
        return new ReadCardFragment_MembersInjector(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13);
    }

    /**
     * The shared CardReaderPaymentFragment_MembersInjector setters run before the ones in this
     * class. Where two setters end up writing the same field, the later call wins, so reordering
     * these lines can change the stored value.
     */
    public void injectMembers(ReadCardFragment readCardFragment) {
        CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(readCardFragment, this.mAffiliateModelProvider.get());
        CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(readCardFragment, this.mConfigProvider.get());
        CardReaderPaymentFragment_MembersInjector.injectMEventBusWrapper(readCardFragment, this.mEventBusWrapperProvider.get());
        injectMImageLoader(readCardFragment, this.mImageLoaderProvider.get());
        // This second AffiliateModel value is written by this class's setter straight into
        // readCardFragment.mAffiliateModel, after the shared setter has already run.
        injectMAffiliateModel(readCardFragment, this.mAffiliateModelProvider2.get());
        injectMReaderAffiliateHelper(readCardFragment, this.mReaderAffiliateHelperProvider.get());
        injectMReaderPreferencesManager(readCardFragment, this.mReaderPreferencesManagerProvider.get());
        injectMCardReaderHelper(readCardFragment, this.mCardReaderHelperProvider.get());
        injectMGetCardReaderSetupActivityIntentUseCase(readCardFragment, this.mGetCardReaderSetupActivityIntentUseCaseProvider.get());
        // The troubleshooting presenter is set after the setup-intent use case and before the
        // permission utilities. None of these setters reads another field, so the order matters
        // only for duplicate writes.
        injectMBtTroubleshootingPresenter(readCardFragment, this.mBtTroubleshootingPresenterProvider.get());
        injectMPermissionUtils(readCardFragment, this.mPermissionUtilsProvider.get());
        injectMCardReaderPresenter(readCardFragment, this.mCardReaderPresenterProvider.get());
        // This is the last write in the sequence, so the value from mEventBusWrapperProvider2 is
        // what readCardFragment.mEventBusWrapper holds when injectMembers returns.
        injectMEventBusWrapper(readCardFragment, this.mEventBusWrapperProvider2.get());
    }

    /**
     * Each static setter like this one writes a field directly, so the matching ReadCardFragment
     * fields must stay non-private and reachable from this package. A null fragment throws
     * NullPointerException.
     */
    public static void injectMAffiliateModel(ReadCardFragment readCardFragment, AffiliateModel affiliateModel) {
        readCardFragment.mAffiliateModel = affiliateModel;
    }

    public static void injectMBtTroubleshootingPresenter(ReadCardFragment readCardFragment, BtTroubleshootingContract.Presenter presenter) {
        readCardFragment.mBtTroubleshootingPresenter = presenter;
    }

    public static void injectMCardReaderHelper(ReadCardFragment readCardFragment, CardReaderHelper cardReaderHelper) {
        readCardFragment.mCardReaderHelper = cardReaderHelper;
    }

    public static void injectMCardReaderPresenter(ReadCardFragment readCardFragment, CardReaderPresenter cardReaderPresenter) {
        readCardFragment.mCardReaderPresenter = cardReaderPresenter;
    }

    public static void injectMEventBusWrapper(ReadCardFragment readCardFragment, EventBusWrapper eventBusWrapper) {
        readCardFragment.mEventBusWrapper = eventBusWrapper;
    }

    public static void injectMGetCardReaderSetupActivityIntentUseCase(ReadCardFragment readCardFragment, GetCardReaderSetupActivityIntentUseCase getCardReaderSetupActivityIntentUseCase) {
        readCardFragment.mGetCardReaderSetupActivityIntentUseCase = getCardReaderSetupActivityIntentUseCase;
    }

    public static void injectMImageLoader(ReadCardFragment readCardFragment, ImageLoader imageLoader) {
        readCardFragment.mImageLoader = imageLoader;
    }

    public static void injectMPermissionUtils(ReadCardFragment readCardFragment, PermissionUtils permissionUtils) {
        readCardFragment.mPermissionUtils = permissionUtils;
    }

    public static void injectMReaderAffiliateHelper(ReadCardFragment readCardFragment, ReaderAffiliateHelper readerAffiliateHelper) {
        readCardFragment.mReaderAffiliateHelper = readerAffiliateHelper;
    }

    public static void injectMReaderPreferencesManager(ReadCardFragment readCardFragment, ReaderPreferencesManager readerPreferencesManager) {
        readCardFragment.mReaderPreferencesManager = readerPreferencesManager;
    }
}
