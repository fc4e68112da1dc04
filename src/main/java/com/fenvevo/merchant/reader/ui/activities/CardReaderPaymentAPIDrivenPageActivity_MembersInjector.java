/*
 * Sets fourteen dependency fields on a CardReaderPaymentAPIDrivenPageActivity, covering the
 * payment flow controller, location, affiliate data, identity, observability, configuration,
 * permissions, the reader manager, tipping, the event bus, the transaction status screen helper,
 * the transaction result API and the reader configuration model. The constructor keeps one
 * provider per field, and injectMembers() reads each provider once and hands the value to the
 * matching static inject method, which is a direct field write. Because those writes reach into
 * the activity from this class, the activity fields cannot be private. Nothing is cached: every
 * injection pulls new values from the providers.
 */
package com.fenvevo.merchant.reader.ui.activities;

import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.base.common.location.LocationManager;
import com.fenvevo.base.common.permission.PermissionUtils;
import com.fenvevo.merchant.reader.TipOnCardReaderHelper;
import com.fenvevo.merchant.reader.api.ReaderAffiliateHelper;
import com.fenvevo.merchant.reader.controllers.CardReaderPaymentFlowController;
import com.fenvevo.merchant.reader.helpers.TransactionStatusScreenMigrationHelper;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;
import com.fenvevo.merchant.reader.models.AffiliateModel;
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;
import com.fenvevo.merchant.reader.network.rpcReaderManager;
import com.fenvevo.txresult.api.TxResultApi;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CardReaderPaymentAPIDrivenPageActivity_MembersInjector implements MembersInjector {
    /**
     * Declared alphabetically while the constructor and injectMembers() use another order; each
     * field's name, not its position, pairs it with its inject method.
     */
    private final Provider mAffiliateModelProvider;
    private final Provider mCardReaderPaymentFlowControllerProvider;
    private final Provider mConfigProvider;
    private final Provider mEventBusWrapperProvider;
    private final Provider mIdentityModelProvider;
    private final Provider mLocationManagerProvider;
    private final Provider mObservabilityAdapterProvider;
    private final Provider mPermissionUtilsProvider;
    private final Provider mReaderAffiliateHelperProvider;
    private final Provider mReaderConfigurationModelProvider;
    private final Provider mRpcReaderManagerProvider;
    private final Provider mTipOnCardReaderHelperProvider;
    private final Provider mTransactionStatusScreenMigrationHelperProvider;
    private final Provider mTxResultApiProvider;

    /**
     * Takes fourteen providers of the same raw type, so swapping two arguments still compiles and
     * only fails at injection time with a ClassCastException; keep the order flow controller,
     * location manager, affiliate model, affiliate helper, identity model, observability adapter,
     * config, permission utils, reader manager, tip helper, event bus, status-screen helper, tx
     * result API, reader configuration model.
     */
    public CardReaderPaymentAPIDrivenPageActivity_MembersInjector(Provider mCardReaderPaymentFlowControllerProvider, Provider mLocationManagerProvider, Provider mAffiliateModelProvider, Provider mReaderAffiliateHelperProvider, Provider mIdentityModelProvider, Provider mObservabilityAdapterProvider, Provider mConfigProvider, Provider mPermissionUtilsProvider, Provider mRpcReaderManagerProvider, Provider mTipOnCardReaderHelperProvider, Provider mEventBusWrapperProvider, Provider mTransactionStatusScreenMigrationHelperProvider, Provider mTxResultApiProvider, Provider mReaderConfigurationModelProvider) {
        this.mCardReaderPaymentFlowControllerProvider = mCardReaderPaymentFlowControllerProvider;
        this.mLocationManagerProvider = mLocationManagerProvider;
        this.mAffiliateModelProvider = mAffiliateModelProvider;
        this.mReaderAffiliateHelperProvider = mReaderAffiliateHelperProvider;
        this.mIdentityModelProvider = mIdentityModelProvider;
        this.mObservabilityAdapterProvider = mObservabilityAdapterProvider;
        this.mConfigProvider = mConfigProvider;
        this.mPermissionUtilsProvider = mPermissionUtilsProvider;
        this.mRpcReaderManagerProvider = mRpcReaderManagerProvider;
        this.mTipOnCardReaderHelperProvider = mTipOnCardReaderHelperProvider;
        this.mEventBusWrapperProvider = mEventBusWrapperProvider;
        this.mTransactionStatusScreenMigrationHelperProvider = mTransactionStatusScreenMigrationHelperProvider;
        this.mTxResultApiProvider = mTxResultApiProvider;
        // All fourteen references are kept as given; nothing is fetched from a provider until
        // injection.
        this.mReaderConfigurationModelProvider = mReaderConfigurationModelProvider;
    }

    /**
     * Static entry point with the same fourteen parameters in the same order as the constructor;
     * it adds no checks of its own.
     */
    public static MembersInjector create(Provider mCardReaderPaymentFlowControllerProvider, Provider mLocationManagerProvider, Provider mAffiliateModelProvider, Provider mReaderAffiliateHelperProvider, Provider mIdentityModelProvider, Provider mObservabilityAdapterProvider, Provider mConfigProvider, Provider mPermissionUtilsProvider, Provider mRpcReaderManagerProvider, Provider mTipOnCardReaderHelperProvider, Provider mEventBusWrapperProvider, Provider mTransactionStatusScreenMigrationHelperProvider, Provider mTxResultApiProvider, Provider mReaderConfigurationModelProvider) {
        return new CardReaderPaymentAPIDrivenPageActivity_MembersInjector(mCardReaderPaymentFlowControllerProvider, mLocationManagerProvider, mAffiliateModelProvider, mReaderAffiliateHelperProvider, mIdentityModelProvider, mObservabilityAdapterProvider, mConfigProvider, mPermissionUtilsProvider, mRpcReaderManagerProvider, mTipOnCardReaderHelperProvider, mEventBusWrapperProvider, mTransactionStatusScreenMigrationHelperProvider, mTxResultApiProvider, mReaderConfigurationModelProvider);
    }

    /**
     * Each static inject method assigns one field and nothing more: no null check and no copy, so
     * the activity holds the very object passed in.
     */
    public static void injectMAffiliateModel(CardReaderPaymentAPIDrivenPageActivity cardReaderPaymentAPIDrivenPageActivity, AffiliateModel affiliateModel) {
        cardReaderPaymentAPIDrivenPageActivity.mAffiliateModel = affiliateModel;
    }

    public static void injectMCardReaderPaymentFlowController(CardReaderPaymentAPIDrivenPageActivity cardReaderPaymentAPIDrivenPageActivity, CardReaderPaymentFlowController cardReaderPaymentFlowController) {
        cardReaderPaymentAPIDrivenPageActivity.mCardReaderPaymentFlowController = cardReaderPaymentFlowController;
    }

    public static void injectMConfigProvider(CardReaderPaymentAPIDrivenPageActivity cardReaderPaymentAPIDrivenPageActivity, ConfigProvider configProvider) {
        cardReaderPaymentAPIDrivenPageActivity.mConfigProvider = configProvider;
    }

    public static void injectMEventBusWrapper(CardReaderPaymentAPIDrivenPageActivity cardReaderPaymentAPIDrivenPageActivity, EventBusWrapper eventBusWrapper) {
        cardReaderPaymentAPIDrivenPageActivity.mEventBusWrapper = eventBusWrapper;
    }

    /**
     * The same IdentityModel type is the sole input of
     * GetTroubleshootedReaderArrayByCountryUseCase; here it is stored directly on the activity.
     */
    public static void injectMIdentityModel(CardReaderPaymentAPIDrivenPageActivity cardReaderPaymentAPIDrivenPageActivity, IdentityModel identityModel) {
        cardReaderPaymentAPIDrivenPageActivity.mIdentityModel = identityModel;
    }

    public static void injectMLocationManager(CardReaderPaymentAPIDrivenPageActivity cardReaderPaymentAPIDrivenPageActivity, LocationManager locationManager) {
        cardReaderPaymentAPIDrivenPageActivity.mLocationManager = locationManager;
    }

    /**
     * Takes the ReaderObservabilityAdapterApi interface type, so any implementation the provider
     * returns is accepted.
     */
    public static void injectMObservabilityAdapter(CardReaderPaymentAPIDrivenPageActivity cardReaderPaymentAPIDrivenPageActivity, ReaderObservabilityAdapterApi readerObservabilityAdapterApi) {
        cardReaderPaymentAPIDrivenPageActivity.mObservabilityAdapter = readerObservabilityAdapterApi;
    }

    public static void injectMPermissionUtils(CardReaderPaymentAPIDrivenPageActivity cardReaderPaymentAPIDrivenPageActivity, PermissionUtils permissionUtils) {
        cardReaderPaymentAPIDrivenPageActivity.mPermissionUtils = permissionUtils;
    }

    public static void injectMReaderAffiliateHelper(CardReaderPaymentAPIDrivenPageActivity cardReaderPaymentAPIDrivenPageActivity, ReaderAffiliateHelper readerAffiliateHelper) {
        cardReaderPaymentAPIDrivenPageActivity.mReaderAffiliateHelper = readerAffiliateHelper;
    }

    public static void injectMReaderConfigurationModel(CardReaderPaymentAPIDrivenPageActivity cardReaderPaymentAPIDrivenPageActivity, ReaderConfigurationModel readerConfigurationModel) {
        cardReaderPaymentAPIDrivenPageActivity.mReaderConfigurationModel = readerConfigurationModel;
    }

    /**
     * The parameter is named readerManager while the field is mRpcReaderManager; the same
     * rpcReaderManager type is also handed to FeatureSettingsUpdateHandler through its factory.
     */
    public static void injectMRpcReaderManager(CardReaderPaymentAPIDrivenPageActivity cardReaderPaymentAPIDrivenPageActivity, rpcReaderManager readerManager) {
        cardReaderPaymentAPIDrivenPageActivity.mRpcReaderManager = readerManager;
    }

    public static void injectMTipOnCardReaderHelper(CardReaderPaymentAPIDrivenPageActivity cardReaderPaymentAPIDrivenPageActivity, TipOnCardReaderHelper tipOnCardReaderHelper) {
        cardReaderPaymentAPIDrivenPageActivity.mTipOnCardReaderHelper = tipOnCardReaderHelper;
    }

    public static void injectMTransactionStatusScreenMigrationHelper(CardReaderPaymentAPIDrivenPageActivity cardReaderPaymentAPIDrivenPageActivity, TransactionStatusScreenMigrationHelper transactionStatusScreenMigrationHelper) {
        cardReaderPaymentAPIDrivenPageActivity.mTransactionStatusScreenMigrationHelper = transactionStatusScreenMigrationHelper;
    }

    /**
     * TxResultApi comes from a separate txresult package, so this class needs that module's type
     * at compile time.
     */
    public static void injectMTxResultApi(CardReaderPaymentAPIDrivenPageActivity cardReaderPaymentAPIDrivenPageActivity, TxResultApi txResultApi) {
        cardReaderPaymentAPIDrivenPageActivity.mTxResultApi = txResultApi;
    }

    @Override // unnamed.MembersInjector
    public void injectMembers(Object instance) {
        injectMembers((CardReaderPaymentAPIDrivenPageActivity) instance);
    }

    /**
     * Typed overload the interface method delegates to; it can be called directly with a concrete
     * activity to skip the cast.
     */
    public void injectMembers(CardReaderPaymentAPIDrivenPageActivity cardReaderPaymentAPIDrivenPageActivity) {
        // No inject call reads another field, so the calls are independent; their order matters
        // only for which fields are already written if a later provider throws, leaving the
        // remaining fields with their previous values.
        injectMCardReaderPaymentFlowController(cardReaderPaymentAPIDrivenPageActivity, (CardReaderPaymentFlowController) this.mCardReaderPaymentFlowControllerProvider.get());
        injectMLocationManager(cardReaderPaymentAPIDrivenPageActivity, (LocationManager) this.mLocationManagerProvider.get());
        injectMAffiliateModel(cardReaderPaymentAPIDrivenPageActivity, (AffiliateModel) this.mAffiliateModelProvider.get());
        injectMReaderAffiliateHelper(cardReaderPaymentAPIDrivenPageActivity, (ReaderAffiliateHelper) this.mReaderAffiliateHelperProvider.get());
        injectMIdentityModel(cardReaderPaymentAPIDrivenPageActivity, (IdentityModel) this.mIdentityModelProvider.get());
        injectMObservabilityAdapter(cardReaderPaymentAPIDrivenPageActivity, (ReaderObservabilityAdapterApi) this.mObservabilityAdapterProvider.get());
        // mConfigProvider here is the provider field, and its get() yields the ConfigProvider
        // stored in the activity's field of the same name.
        injectMConfigProvider(cardReaderPaymentAPIDrivenPageActivity, (ConfigProvider) this.mConfigProvider.get());
        injectMPermissionUtils(cardReaderPaymentAPIDrivenPageActivity, (PermissionUtils) this.mPermissionUtilsProvider.get());
        // The cast targets the rpcReaderManager class, so its provider must return that type or a
        // subclass.
        injectMRpcReaderManager(cardReaderPaymentAPIDrivenPageActivity, (rpcReaderManager) this.mRpcReaderManagerProvider.get());
        injectMTipOnCardReaderHelper(cardReaderPaymentAPIDrivenPageActivity, (TipOnCardReaderHelper) this.mTipOnCardReaderHelperProvider.get());
        injectMEventBusWrapper(cardReaderPaymentAPIDrivenPageActivity, (EventBusWrapper) this.mEventBusWrapperProvider.get());
        injectMTransactionStatusScreenMigrationHelper(cardReaderPaymentAPIDrivenPageActivity, (TransactionStatusScreenMigrationHelper) this.mTransactionStatusScreenMigrationHelperProvider.get());
        injectMTxResultApi(cardReaderPaymentAPIDrivenPageActivity, (TxResultApi) this.mTxResultApiProvider.get());
        // Same ReaderConfigurationModel type that CardReaderPageActivity and
        // FeatureSettingsUpdateHandler receive; whether it is one shared object depends on how its
        // provider is scoped.
        injectMReaderConfigurationModel(cardReaderPaymentAPIDrivenPageActivity, (ReaderConfigurationModel) this.mReaderConfigurationModelProvider.get());
    }
}
