/*
 * Fills the dependency fields of an already built CardReaderPresenter from twenty-two javax.inject
 * Providers, and implements Dagger's MembersInjector. A caller builds the injector once, through
 * create or the constructor, which only store the providers. It then calls injectMembers on each
 * presenter. That call asks every provider for a value, casts the value to the field's type and
 * hands it to a matching static injectX method, which assigns one field on the presenter. The
 * injector keeps no state between calls beyond its final provider fields, so one injector can
 * serve many presenters.
 */
package com.fenvevo.merchant.reader.presenter;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.base.common.location.LocationManager;
import com.fenvevo.merchant.reader.TipOnCardReaderHelper;
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager;
import com.fenvevo.merchant.reader.controllers.CardReaderBTSmartDiscoveryController;
import com.fenvevo.merchant.reader.controllers.CardReaderFirmwareUpdateController;
import com.fenvevo.merchant.reader.controllers.CardReaderPaymentFlowController;
import com.fenvevo.merchant.reader.controllers.EmvCardReaderController;
import com.fenvevo.merchant.reader.controllers.PaymentController;
import com.fenvevo.merchant.reader.controllers.UsbDiscoveryController;
import com.fenvevo.merchant.reader.helpers.BluetoothHelper;
import com.fenvevo.merchant.reader.helpers.CardReaderHelper;
import com.fenvevo.merchant.reader.helpers.CardReaderMetricsHelper;
import com.fenvevo.merchant.reader.helpers.ReaderQualityIndicatorEventHandler;
import com.fenvevo.merchant.reader.helpers.SoloUsbIdentifier;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;
import com.fenvevo.merchant.reader.tracking.ReaderCheckoutTracking;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Implements the raw MembersInjector type, so the compiler cannot check the argument of the Object
 * overload; the typed injectMembers overload near the end is where the work happens.
 */
public final class CardReaderPresenter_MembersInjector implements MembersInjector {
    /**
     * Each of these final fields is a raw Provider set once in the constructor. Its get() is
     * called again on every injectMembers call, so whether two presenters receive the same object
     * depends only on that provider. The value's type is fixed only by the cast in injectMembers.
     */
    private final Provider mAnalyticsTrackerProvider;

    private final Provider mBluetoothHelperProvider;

    private final Provider mCardReaderBTSmartDiscoveryControllerProvider;

    private final Provider mCardReaderFirmwareUpdateControllerProvider;

    private final Provider mCardReaderHelperProvider;

    private final Provider mCardReaderMetricsHelperProvider;

    private final Provider mCardReaderPaymentFlowControllerProvider;

    /**
     * Unlike its neighbours, this name has no extra Provider suffix: the field is the Provider
     * whose get() yields the ConfigProvider placed in the presenter's mConfigProvider field.
     */
    private final Provider mConfigProvider;

    private final Provider mEmvCardReaderControllerProvider;

    private final Provider mEventBusWrapperProvider;

    private final Provider mIdentityModelProvider;

    private final Provider mLocationManagerProvider;

    private final Provider mObservabilityAdapterProvider;

    private final Provider mPaymentControllerProvider;

    private final Provider mReaderCheckoutTrackingProvider;

    private final Provider mReaderCoreManagerProvider;

    private final Provider mReaderPreferencesManagerProvider;

    private final Provider mReaderQualityIndicatorEventHandlerProvider;

    private final Provider mRemoteConfigProvider;

    private final Provider mSoloUsbIdentifierProvider;

    private final Provider mTipOnCardReaderHelperProvider;

    private final Provider mUsbDiscoveryControllerProvider;

    /**
     * Bridge for the raw interface: it casts and delegates to the typed overload. Passing anything
     * that is not a CardReaderPresenter throws ClassCastException before any provider is asked for
     * a value. A null argument passes the cast and then fails with NullPointerException right
     * after the first provider's get().
     */
    public void injectMembers(Object o) {
        injectMembers((CardReaderPresenter) o);
    }

    /**
     * The parameter order here is the contract with callers and differs from the alphabetical
     * field order. Swapping two arguments still compiles because every parameter is a Provider,
     * and it only fails later as a ClassCastException in injectMembers.
     */
    public CardReaderPresenter_MembersInjector(
            Provider mBluetoothHelperProvider,
            Provider mCardReaderBTSmartDiscoveryControllerProvider,
            Provider mEmvCardReaderControllerProvider,
            Provider mCardReaderPaymentFlowControllerProvider,
            Provider mPaymentControllerProvider,
            Provider mReaderCoreManagerProvider,
            Provider mCardReaderFirmwareUpdateControllerProvider,
            Provider mReaderPreferencesManagerProvider,
            Provider mObservabilityAdapterProvider,
            Provider mRemoteConfigProvider,
            Provider mAnalyticsTrackerProvider,
            Provider mCardReaderMetricsHelperProvider,
            Provider mReaderCheckoutTrackingProvider,
            Provider mCardReaderHelperProvider,
            Provider mLocationManagerProvider,
            Provider mConfigProvider,
            Provider mTipOnCardReaderHelperProvider,
            Provider mReaderQualityIndicatorEventHandlerProvider,
            Provider mIdentityModelProvider,
            Provider mUsbDiscoveryControllerProvider,
            Provider mSoloUsbIdentifierProvider,
            Provider mEventBusWrapperProvider
    ) {
        // The constructor only stores references and checks none of them. A null provider goes
        // unnoticed until injectMembers calls get() on it and throws NullPointerException, and by
        // then the fields injected before it are already set.
        this.mBluetoothHelperProvider = mBluetoothHelperProvider;
        this.mCardReaderBTSmartDiscoveryControllerProvider = mCardReaderBTSmartDiscoveryControllerProvider;
        this.mEmvCardReaderControllerProvider = mEmvCardReaderControllerProvider;
        this.mCardReaderPaymentFlowControllerProvider = mCardReaderPaymentFlowControllerProvider;
        this.mPaymentControllerProvider = mPaymentControllerProvider;
        this.mReaderCoreManagerProvider = mReaderCoreManagerProvider;
        this.mCardReaderFirmwareUpdateControllerProvider = mCardReaderFirmwareUpdateControllerProvider;
        this.mReaderPreferencesManagerProvider = mReaderPreferencesManagerProvider;
        this.mObservabilityAdapterProvider = mObservabilityAdapterProvider;
        this.mRemoteConfigProvider = mRemoteConfigProvider;
        this.mAnalyticsTrackerProvider = mAnalyticsTrackerProvider;
        this.mCardReaderMetricsHelperProvider = mCardReaderMetricsHelperProvider;
        this.mReaderCheckoutTrackingProvider = mReaderCheckoutTrackingProvider;
        this.mCardReaderHelperProvider = mCardReaderHelperProvider;
        this.mLocationManagerProvider = mLocationManagerProvider;
        this.mConfigProvider = mConfigProvider;
        this.mTipOnCardReaderHelperProvider = mTipOnCardReaderHelperProvider;
        this.mReaderQualityIndicatorEventHandlerProvider = mReaderQualityIndicatorEventHandlerProvider;
        this.mIdentityModelProvider = mIdentityModelProvider;
        this.mUsbDiscoveryControllerProvider = mUsbDiscoveryControllerProvider;
        this.mSoloUsbIdentifierProvider = mSoloUsbIdentifierProvider;
        this.mEventBusWrapperProvider = mEventBusWrapperProvider;
    }

    /**
     * Static entry point that forwards its twenty-two arguments unchanged, in the same order, to
     * the constructor and returns the result typed as the raw MembersInjector interface.
     */
    public static MembersInjector create(
            Provider mBluetoothHelperProvider,
            Provider mCardReaderBTSmartDiscoveryControllerProvider,
            Provider mEmvCardReaderControllerProvider,
            Provider mCardReaderPaymentFlowControllerProvider,
            Provider mPaymentControllerProvider,
            Provider mReaderCoreManagerProvider,
            Provider mCardReaderFirmwareUpdateControllerProvider,
            Provider mReaderPreferencesManagerProvider,
            Provider mObservabilityAdapterProvider,
            Provider mRemoteConfigProvider,
            Provider mAnalyticsTrackerProvider,
            Provider mCardReaderMetricsHelperProvider,
            Provider mReaderCheckoutTrackingProvider,
            Provider mCardReaderHelperProvider,
            Provider mLocationManagerProvider,
            Provider mConfigProvider,
            Provider mTipOnCardReaderHelperProvider,
            Provider mReaderQualityIndicatorEventHandlerProvider,
            Provider mIdentityModelProvider,
            Provider mUsbDiscoveryControllerProvider,
            Provider mSoloUsbIdentifierProvider,
            Provider mEventBusWrapperProvider
    ) {
        return new CardReaderPresenter_MembersInjector(mBluetoothHelperProvider, mCardReaderBTSmartDiscoveryControllerProvider, mEmvCardReaderControllerProvider, mCardReaderPaymentFlowControllerProvider, mPaymentControllerProvider, mReaderCoreManagerProvider, mCardReaderFirmwareUpdateControllerProvider, mReaderPreferencesManagerProvider, mObservabilityAdapterProvider, mRemoteConfigProvider, mAnalyticsTrackerProvider, mCardReaderMetricsHelperProvider, mReaderCheckoutTrackingProvider, mCardReaderHelperProvider, mLocationManagerProvider, mConfigProvider, mTipOnCardReaderHelperProvider, mReaderQualityIndicatorEventHandlerProvider, mIdentityModelProvider, mUsbDiscoveryControllerProvider, mSoloUsbIdentifierProvider, mEventBusWrapperProvider);
    }

    /**
     * Each static injectX method writes one field of the given presenter with the value passed and
     * touches no provider, so a caller can set or replace a single dependency without a full
     * injection. The direct assignment requires that field to be visible from this package. A null
     * instance throws NullPointerException, and a null value is stored as is.
     */
    public static void injectMAnalyticsTracker(CardReaderPresenter instance, Analytics mAnalyticsTracker) {
        instance.mAnalyticsTracker = mAnalyticsTracker;
    }

    /**
     * Although the setters are listed alphabetically, injectMembers calls this one first, because
     * the calls there follow the constructor's parameter order.
     */
    public static void injectMBluetoothHelper(CardReaderPresenter instance, BluetoothHelper mBluetoothHelper) {
        instance.mBluetoothHelper = mBluetoothHelper;
    }

    public static void injectMCardReaderBTSmartDiscoveryController(
            CardReaderPresenter instance,
            CardReaderBTSmartDiscoveryController mCardReaderBTSmartDiscoveryController
    ) {
        instance.mCardReaderBTSmartDiscoveryController = mCardReaderBTSmartDiscoveryController;
    }

    public static void injectMCardReaderFirmwareUpdateController(
            CardReaderPresenter instance,
            CardReaderFirmwareUpdateController mCardReaderFirmwareUpdateController
    ) {
        instance.mCardReaderFirmwareUpdateController = mCardReaderFirmwareUpdateController;
    }

    public static void injectMCardReaderHelper(CardReaderPresenter instance, CardReaderHelper mCardReaderHelper) {
        instance.mCardReaderHelper = mCardReaderHelper;
    }

    public static void injectMCardReaderMetricsHelper(
            CardReaderPresenter instance,
            CardReaderMetricsHelper mCardReaderMetricsHelper
    ) {
        instance.mCardReaderMetricsHelper = mCardReaderMetricsHelper;
    }

    public static void injectMCardReaderPaymentFlowController(
            CardReaderPresenter instance,
            CardReaderPaymentFlowController mCardReaderPaymentFlowController
    ) {
        instance.mCardReaderPaymentFlowController = mCardReaderPaymentFlowController;
    }

    /**
     * The method name follows the presenter field mConfigProvider, which holds a ConfigProvider
     * object itself, not a javax.inject Provider.
     */
    public static void injectMConfigProvider(CardReaderPresenter instance, ConfigProvider mConfigProvider) {
        instance.mConfigProvider = mConfigProvider;
    }

    public static void injectMEmvCardReaderController(
            CardReaderPresenter instance,
            EmvCardReaderController mEmvCardReaderController
    ) {
        instance.mEmvCardReaderController = mEmvCardReaderController;
    }

    public static void injectMEventBusWrapper(CardReaderPresenter instance, EventBusWrapper mEventBusWrapper) {
        instance.mEventBusWrapper = mEventBusWrapper;
    }

    public static void injectMIdentityModel(CardReaderPresenter instance, IdentityModel mIdentityModel) {
        instance.mIdentityModel = mIdentityModel;
    }

    public static void injectMLocationManager(CardReaderPresenter instance, LocationManager mLocationManager) {
        instance.mLocationManager = mLocationManager;
    }

    /**
     * The presenter field is typed by the ReaderObservabilityAdapterApi interface, so any object
     * implementing it can be stored here.
     */
    public static void injectMObservabilityAdapter(
            CardReaderPresenter instance,
            ReaderObservabilityAdapterApi mObservabilityAdapter
    ) {
        instance.mObservabilityAdapter = mObservabilityAdapter;
    }

    public static void injectMPaymentController(
            CardReaderPresenter instance,
            PaymentController mPaymentController
    ) {
        instance.mPaymentController = mPaymentController;
    }

    public static void injectMReaderCheckoutTracking(
            CardReaderPresenter instance,
            ReaderCheckoutTracking mReaderCheckoutTracking
    ) {
        instance.mReaderCheckoutTracking = mReaderCheckoutTracking;
    }

    public static void injectMReaderCoreManager(
            CardReaderPresenter instance,
            ReaderCoreManager mReaderCoreManager
    ) {
        instance.mReaderCoreManager = mReaderCoreManager;
    }

    public static void injectMReaderPreferencesManager(
            CardReaderPresenter instance,
            ReaderPreferencesManager mReaderPreferencesManager
    ) {
        instance.mReaderPreferencesManager = mReaderPreferencesManager;
    }

    public static void injectMReaderQualityIndicatorEventHandler(
            CardReaderPresenter instance,
            ReaderQualityIndicatorEventHandler mReaderQualityIndicatorEventHandler
    ) {
        instance.mReaderQualityIndicatorEventHandler = mReaderQualityIndicatorEventHandler;
    }

    public static void injectMRemoteConfig(CardReaderPresenter instance, RemoteConfig mRemoteConfig) {
        instance.mRemoteConfig = mRemoteConfig;
    }

    public static void injectMSoloUsbIdentifier(
            CardReaderPresenter instance,
            SoloUsbIdentifier mSoloUsbIdentifier
    ) {
        instance.mSoloUsbIdentifier = mSoloUsbIdentifier;
    }

    public static void injectMTipOnCardReaderHelper(
            CardReaderPresenter instance,
            TipOnCardReaderHelper mTipOnCardReaderHelper
    ) {
        instance.mTipOnCardReaderHelper = mTipOnCardReaderHelper;
    }

    public static void injectMUsbDiscoveryController(
            CardReaderPresenter instance,
            UsbDiscoveryController mUsbDiscoveryController
    ) {
        instance.mUsbDiscoveryController = mUsbDiscoveryController;
    }

    /**
     * Performs the injection in constructor-parameter order, one provider at a time: each line
     * calls get(), casts the raw result and passes it to the matching static setter. Nothing is
     * rolled back. If the fifth provider throws, the first four fields are already written, and
     * fields five through twenty-two keep whatever values they had before. Calling this again on
     * the same presenter asks every provider again and overwrites all twenty-two fields.
     */
    public void injectMembers(CardReaderPresenter instance) {
        // The cast fixes the type at run time: a provider that yields the wrong type throws
        // ClassCastException here, while a null from get() passes the cast and is stored as null.
        injectMBluetoothHelper(instance, (BluetoothHelper) this.mBluetoothHelperProvider.get());
        injectMCardReaderBTSmartDiscoveryController(instance, (CardReaderBTSmartDiscoveryController) this.mCardReaderBTSmartDiscoveryControllerProvider.get());
        injectMEmvCardReaderController(instance, (EmvCardReaderController) this.mEmvCardReaderControllerProvider.get());
        injectMCardReaderPaymentFlowController(instance, (CardReaderPaymentFlowController) this.mCardReaderPaymentFlowControllerProvider.get());
        injectMPaymentController(instance, (PaymentController) this.mPaymentControllerProvider.get());
        injectMReaderCoreManager(instance, (ReaderCoreManager) this.mReaderCoreManagerProvider.get());
        injectMCardReaderFirmwareUpdateController(instance, (CardReaderFirmwareUpdateController) this.mCardReaderFirmwareUpdateControllerProvider.get());
        injectMReaderPreferencesManager(instance, (ReaderPreferencesManager) this.mReaderPreferencesManagerProvider.get());
        // Any implementation of ReaderObservabilityAdapterApi passes this cast, because the cast
        // is to the interface type.
        injectMObservabilityAdapter(instance, (ReaderObservabilityAdapterApi) this.mObservabilityAdapterProvider.get());
        injectMRemoteConfig(instance, (RemoteConfig) this.mRemoteConfigProvider.get());
        injectMAnalyticsTracker(instance, (Analytics) this.mAnalyticsTrackerProvider.get());
        injectMCardReaderMetricsHelper(instance, (CardReaderMetricsHelper) this.mCardReaderMetricsHelperProvider.get());
        injectMReaderCheckoutTracking(instance, (ReaderCheckoutTracking) this.mReaderCheckoutTrackingProvider.get());
        injectMCardReaderHelper(instance, (CardReaderHelper) this.mCardReaderHelperProvider.get());
        injectMLocationManager(instance, (LocationManager) this.mLocationManagerProvider.get());
        // Here this.mConfigProvider is the Provider field, and its get() result is the
        // ConfigProvider object that lands in the presenter field of the same name.
        injectMConfigProvider(instance, (ConfigProvider) this.mConfigProvider.get());
        injectMTipOnCardReaderHelper(instance, (TipOnCardReaderHelper) this.mTipOnCardReaderHelperProvider.get());
        injectMReaderQualityIndicatorEventHandler(instance, (ReaderQualityIndicatorEventHandler) this.mReaderQualityIndicatorEventHandlerProvider.get());
        injectMIdentityModel(instance, (IdentityModel) this.mIdentityModelProvider.get());
        injectMUsbDiscoveryController(instance, (UsbDiscoveryController) this.mUsbDiscoveryControllerProvider.get());
        injectMSoloUsbIdentifier(instance, (SoloUsbIdentifier) this.mSoloUsbIdentifierProvider.get());
        // Last step. Once it returns without an exception, this call has written all twenty-two
        // presenter fields.
        injectMEventBusWrapper(instance, (EventBusWrapper) this.mEventBusWrapperProvider.get());
    }
}
