/*
 * Builds a fully wired CardReaderPresenter for Dagger from forty-four javax.inject providers,
 * split into two groups of twenty-two. The first group feeds the presenter's constructor through
 * newInstance. The second group is read after construction and handed, one value at a time, to
 * CardReaderPresenter_MembersInjector. Callers obtain the factory through create, which forwards
 * every provider to the constructor in the same order, and then call get, which pulls a fresh
 * value from each provider on every call. No state is shared between get calls other than the
 * stored providers, and each call constructs a new presenter.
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
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetNextTroubleshootingStepUseCase;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Implements the raw Factory interface, so get returns CardReaderPresenter through a covariant
 * override while the stored providers stay untyped. Every value read from them is cast to its
 * parameter type at the point of use.
 */
public final class CardReaderPresenter_Factory implements Factory {
  /**
   * The providers from bluetoothHelperProvider down to soloUsbIdentifierProvider supply the
   * twenty-two constructor arguments, in exactly the order newInstance declares them. get relies
   * on that order when it calls newInstance.
   */
  private final Provider bluetoothHelperProvider;

  private final Provider cardReaderBTSmartDiscoveryControllerProvider;

  private final Provider emvCardReaderControllerProvider;

  private final Provider cardReaderPaymentFlowControllerProvider;

  private final Provider paymentControllerProvider;

  private final Provider readerCoreManagerProvider;

  private final Provider cardReaderFirmwareUpdateControllerProvider;

  private final Provider readerPreferencesManagerProvider;

  private final Provider observabilityAdapterProvider;

  /**
   * Supplies the Analytics constructor argument. mAnalyticsTrackerProvider supplies a second
   * Analytics value after construction, through a separate provider call.
   */
  private final Provider analyticsTrackerProvider;

  private final Provider cardReaderMetricsHelperProvider;

  private final Provider readerCheckoutTrackingProvider;

  private final Provider cardReaderHelperProvider;

  private final Provider locationManagerProvider;

  /**
   * Holds a Provider whose value is cast to ConfigProvider. This field is not itself the
   * ConfigProvider the presenter receives; newInstance's parameter of the same name is the
   * resolved value instead.
   */
  private final Provider configProvider;

  private final Provider tipOnCardReaderHelperProvider;

  private final Provider readerQualityIndicatorEventHandlerProvider;

  private final Provider identityModelProvider;

  private final Provider usbDiscoveryControllerProvider;

  private final Provider eventBusWrapperProvider;

  /**
   * Only the constructor group has a troubleshooting-step provider. The member group has no
   * counterpart, so the use case reaches the presenter solely as a constructor argument.
   */
  private final Provider getNextTroubleshootingStepUseCaseProvider;

  private final Provider soloUsbIdentifierProvider;

  /**
   * The providers prefixed with m form the member-injection group, which get reads after the
   * presenter exists. Apart from mRemoteConfigProvider, they cover the same types as the
   * constructor group. Each is a separate Provider, so get calls it independently of its
   * constructor twin.
   */
  private final Provider mBluetoothHelperProvider;

  private final Provider mCardReaderBTSmartDiscoveryControllerProvider;

  private final Provider mEmvCardReaderControllerProvider;

  private final Provider mCardReaderPaymentFlowControllerProvider;

  private final Provider mPaymentControllerProvider;

  private final Provider mReaderCoreManagerProvider;

  private final Provider mCardReaderFirmwareUpdateControllerProvider;

  private final Provider mReaderPreferencesManagerProvider;

  private final Provider mObservabilityAdapterProvider;

  /**
   * RemoteConfig appears only in the member group, so newInstance on its own never hands a
   * RemoteConfig to the presenter.
   */
  private final Provider mRemoteConfigProvider;

  private final Provider mAnalyticsTrackerProvider;

  private final Provider mCardReaderMetricsHelperProvider;

  private final Provider mReaderCheckoutTrackingProvider;

  private final Provider mCardReaderHelperProvider;

  private final Provider mLocationManagerProvider;

  private final Provider mConfigProvider;

  private final Provider mTipOnCardReaderHelperProvider;

  private final Provider mReaderQualityIndicatorEventHandlerProvider;

  private final Provider mIdentityModelProvider;

  private final Provider mUsbDiscoveryControllerProvider;

  /**
   * mSoloUsbIdentifierProvider precedes mEventBusWrapperProvider here and in every parameter list.
   * This is the reverse of the constructor group's eventBusWrapper-then-soloUsbIdentifier order,
   * so positional wiring must follow each group's own order.
   */
  private final Provider mSoloUsbIdentifierProvider;

  private final Provider mEventBusWrapperProvider;

  /**
   * Stores each provider without calling it or checking it for null, so a null provider fails only
   * later, with a NullPointerException, when get reaches it. All forty-four parameters share the
   * raw Provider type, so two swapped arguments still compile. They surface only as a
   * ClassCastException at get time, or silently as a miswired presenter when both have the same
   * type.
   */
  public CardReaderPresenter_Factory(Provider bluetoothHelperProvider,
      Provider cardReaderBTSmartDiscoveryControllerProvider,
      Provider emvCardReaderControllerProvider,
      Provider cardReaderPaymentFlowControllerProvider,
      Provider paymentControllerProvider,
      Provider readerCoreManagerProvider,
      Provider cardReaderFirmwareUpdateControllerProvider,
      Provider readerPreferencesManagerProvider,
      Provider observabilityAdapterProvider,
      Provider analyticsTrackerProvider,
      Provider cardReaderMetricsHelperProvider,
      Provider readerCheckoutTrackingProvider,
      Provider cardReaderHelperProvider,
      Provider locationManagerProvider,
      Provider configProvider,
      Provider tipOnCardReaderHelperProvider,
      Provider readerQualityIndicatorEventHandlerProvider,
      Provider identityModelProvider,
      Provider usbDiscoveryControllerProvider,
      Provider eventBusWrapperProvider,
      Provider getNextTroubleshootingStepUseCaseProvider,
      Provider soloUsbIdentifierProvider,
      Provider mBluetoothHelperProvider,
      Provider mCardReaderBTSmartDiscoveryControllerProvider,
      Provider mEmvCardReaderControllerProvider,
      Provider mCardReaderPaymentFlowControllerProvider,
      Provider mPaymentControllerProvider, Provider mReaderCoreManagerProvider,
      Provider mCardReaderFirmwareUpdateControllerProvider,
      Provider mReaderPreferencesManagerProvider,
      Provider mObservabilityAdapterProvider, Provider mRemoteConfigProvider,
      Provider mAnalyticsTrackerProvider,
      Provider mCardReaderMetricsHelperProvider,
      Provider mReaderCheckoutTrackingProvider, Provider mCardReaderHelperProvider,
      Provider mLocationManagerProvider, Provider mConfigProvider,
      Provider mTipOnCardReaderHelperProvider,
      Provider mReaderQualityIndicatorEventHandlerProvider,
      Provider mIdentityModelProvider, Provider mUsbDiscoveryControllerProvider,
      Provider mSoloUsbIdentifierProvider, Provider mEventBusWrapperProvider) {
    // The first twenty-two assignments fill the constructor group. Nothing is resolved here, so no
    // dependency is created until get runs.
    this.bluetoothHelperProvider = bluetoothHelperProvider;
    this.cardReaderBTSmartDiscoveryControllerProvider = cardReaderBTSmartDiscoveryControllerProvider;
    this.emvCardReaderControllerProvider = emvCardReaderControllerProvider;
    this.cardReaderPaymentFlowControllerProvider = cardReaderPaymentFlowControllerProvider;
    this.paymentControllerProvider = paymentControllerProvider;
    this.readerCoreManagerProvider = readerCoreManagerProvider;
    this.cardReaderFirmwareUpdateControllerProvider = cardReaderFirmwareUpdateControllerProvider;
    this.readerPreferencesManagerProvider = readerPreferencesManagerProvider;
    this.observabilityAdapterProvider = observabilityAdapterProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.cardReaderMetricsHelperProvider = cardReaderMetricsHelperProvider;
    this.readerCheckoutTrackingProvider = readerCheckoutTrackingProvider;
    this.cardReaderHelperProvider = cardReaderHelperProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.configProvider = configProvider;
    this.tipOnCardReaderHelperProvider = tipOnCardReaderHelperProvider;
    this.readerQualityIndicatorEventHandlerProvider = readerQualityIndicatorEventHandlerProvider;
    this.identityModelProvider = identityModelProvider;
    this.usbDiscoveryControllerProvider = usbDiscoveryControllerProvider;
    this.eventBusWrapperProvider = eventBusWrapperProvider;
    this.getNextTroubleshootingStepUseCaseProvider = getNextTroubleshootingStepUseCaseProvider;
    this.soloUsbIdentifierProvider = soloUsbIdentifierProvider;
    // From here on the member group is stored, still in parameter order, ending with
    // mSoloUsbIdentifierProvider and then mEventBusWrapperProvider.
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
   * Static entry point that takes the same forty-four providers in the same order as the
   * constructor and passes them straight through. It adds no validation or caching, so a factory
   * from create behaves exactly like one built with new.
   */
  public static CardReaderPresenter_Factory create(
      Provider bluetoothHelperProvider,
      Provider cardReaderBTSmartDiscoveryControllerProvider,
      Provider emvCardReaderControllerProvider,
      Provider cardReaderPaymentFlowControllerProvider,
      Provider paymentControllerProvider,
      Provider readerCoreManagerProvider,
      Provider cardReaderFirmwareUpdateControllerProvider,
      Provider readerPreferencesManagerProvider,
      Provider observabilityAdapterProvider,
      Provider analyticsTrackerProvider,
      Provider cardReaderMetricsHelperProvider,
      Provider readerCheckoutTrackingProvider,
      Provider cardReaderHelperProvider,
      Provider locationManagerProvider,
      Provider configProvider,
      Provider tipOnCardReaderHelperProvider,
      Provider readerQualityIndicatorEventHandlerProvider,
      Provider identityModelProvider,
      Provider usbDiscoveryControllerProvider,
      Provider eventBusWrapperProvider,
      Provider getNextTroubleshootingStepUseCaseProvider,
      Provider soloUsbIdentifierProvider,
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
      Provider mEventBusWrapperProvider) {
    // Arguments are forwarded by position with unchanged names, so any reordering of the
    // constructor's parameters must be mirrored here in the same positions.
    return new CardReaderPresenter_Factory(bluetoothHelperProvider, cardReaderBTSmartDiscoveryControllerProvider, emvCardReaderControllerProvider, cardReaderPaymentFlowControllerProvider, paymentControllerProvider, readerCoreManagerProvider, cardReaderFirmwareUpdateControllerProvider, readerPreferencesManagerProvider, observabilityAdapterProvider, analyticsTrackerProvider, cardReaderMetricsHelperProvider, readerCheckoutTrackingProvider, cardReaderHelperProvider, locationManagerProvider, configProvider, tipOnCardReaderHelperProvider, readerQualityIndicatorEventHandlerProvider, identityModelProvider, usbDiscoveryControllerProvider, eventBusWrapperProvider, getNextTroubleshootingStepUseCaseProvider, soloUsbIdentifierProvider, mBluetoothHelperProvider, mCardReaderBTSmartDiscoveryControllerProvider, mEmvCardReaderControllerProvider, mCardReaderPaymentFlowControllerProvider, mPaymentControllerProvider, mReaderCoreManagerProvider, mCardReaderFirmwareUpdateControllerProvider, mReaderPreferencesManagerProvider, mObservabilityAdapterProvider, mRemoteConfigProvider, mAnalyticsTrackerProvider, mCardReaderMetricsHelperProvider, mReaderCheckoutTrackingProvider, mCardReaderHelperProvider, mLocationManagerProvider, mConfigProvider, mTipOnCardReaderHelperProvider, mReaderQualityIndicatorEventHandlerProvider, mIdentityModelProvider, mUsbDiscoveryControllerProvider, mSoloUsbIdentifierProvider, mEventBusWrapperProvider);
  }

  /**
   * Builds a presenter directly from dependencies that are already resolved, taking only the
   * constructor group. It performs no member injection, so the twenty-two m-prefixed values,
   * including RemoteConfig, are not supplied by this method.
   */
  public static CardReaderPresenter newInstance(BluetoothHelper bluetoothHelper,
      CardReaderBTSmartDiscoveryController cardReaderBTSmartDiscoveryController,
      EmvCardReaderController emvCardReaderController,
      CardReaderPaymentFlowController cardReaderPaymentFlowController,
      PaymentController paymentController, ReaderCoreManager readerCoreManager,
      CardReaderFirmwareUpdateController cardReaderFirmwareUpdateController,
      ReaderPreferencesManager readerPreferencesManager,
      ReaderObservabilityAdapterApi observabilityAdapter, Analytics analyticsTracker,
      CardReaderMetricsHelper cardReaderMetricsHelper,
      ReaderCheckoutTracking readerCheckoutTracking, CardReaderHelper cardReaderHelper,
      LocationManager locationManager, ConfigProvider configProvider,
      TipOnCardReaderHelper tipOnCardReaderHelper,
      ReaderQualityIndicatorEventHandler readerQualityIndicatorEventHandler,
      IdentityModel identityModel, UsbDiscoveryController usbDiscoveryController,
      EventBusWrapper eventBusWrapper,
      GetNextTroubleshootingStepUseCase getNextTroubleshootingStepUseCase,
      SoloUsbIdentifier soloUsbIdentifier) {
    // Passes all twenty-two values to the CardReaderPresenter constructor in declaration order and
    // returns the new object unchanged.
    return new CardReaderPresenter(bluetoothHelper, cardReaderBTSmartDiscoveryController, emvCardReaderController, cardReaderPaymentFlowController, paymentController, readerCoreManager, cardReaderFirmwareUpdateController, readerPreferencesManager, observabilityAdapter, analyticsTracker, cardReaderMetricsHelper, readerCheckoutTracking, cardReaderHelper, locationManager, configProvider, tipOnCardReaderHelper, readerQualityIndicatorEventHandler, identityModel, usbDiscoveryController, eventBusWrapper, getNextTroubleshootingStepUseCase, soloUsbIdentifier);
  }

  /**
   * Produces a new presenter on every call, in two phases: first it resolves the constructor group
   * and constructs, then it resolves the member group and injects. Each provider's get is invoked
   * once per call. Whether two presenters, or the constructor and member values of one presenter,
   * share objects depends on how the providers are bound, not on this factory.
   */
  @Override
  public CardReaderPresenter get() {
    // Java evaluates the arguments left to right, so the constructor providers are queried in
    // field order. A provider that throws stops the call before the presenter exists, and a value
    // of the wrong type throws ClassCastException at its cast.
    CardReaderPresenter instance = newInstance((BluetoothHelper) bluetoothHelperProvider.get(), (CardReaderBTSmartDiscoveryController) cardReaderBTSmartDiscoveryControllerProvider.get(), (EmvCardReaderController) emvCardReaderControllerProvider.get(), (CardReaderPaymentFlowController) cardReaderPaymentFlowControllerProvider.get(), (PaymentController) paymentControllerProvider.get(), (ReaderCoreManager) readerCoreManagerProvider.get(), (CardReaderFirmwareUpdateController) cardReaderFirmwareUpdateControllerProvider.get(), (ReaderPreferencesManager) readerPreferencesManagerProvider.get(), (ReaderObservabilityAdapterApi) observabilityAdapterProvider.get(), (Analytics) analyticsTrackerProvider.get(), (CardReaderMetricsHelper) cardReaderMetricsHelperProvider.get(), (ReaderCheckoutTracking) readerCheckoutTrackingProvider.get(), (CardReaderHelper) cardReaderHelperProvider.get(), (LocationManager) locationManagerProvider.get(), (ConfigProvider) configProvider.get(), (TipOnCardReaderHelper) tipOnCardReaderHelperProvider.get(), (ReaderQualityIndicatorEventHandler) readerQualityIndicatorEventHandlerProvider.get(), (IdentityModel) identityModelProvider.get(), (UsbDiscoveryController) usbDiscoveryControllerProvider.get(), (EventBusWrapper) eventBusWrapperProvider.get(), (GetNextTroubleshootingStepUseCase) getNextTroubleshootingStepUseCaseProvider.get(), (SoloUsbIdentifier) soloUsbIdentifierProvider.get());
    // Member injection starts only after the constructor has returned, so the constructor sees
    // none of these values. Each injector call pairs one m-prefixed provider with the member of
    // the matching name.
    CardReaderPresenter_MembersInjector.injectMBluetoothHelper(instance, (BluetoothHelper) mBluetoothHelperProvider.get());
    CardReaderPresenter_MembersInjector.injectMCardReaderBTSmartDiscoveryController(instance, (CardReaderBTSmartDiscoveryController) mCardReaderBTSmartDiscoveryControllerProvider.get());
    CardReaderPresenter_MembersInjector.injectMEmvCardReaderController(instance, (EmvCardReaderController) mEmvCardReaderControllerProvider.get());
    CardReaderPresenter_MembersInjector.injectMCardReaderPaymentFlowController(instance, (CardReaderPaymentFlowController) mCardReaderPaymentFlowControllerProvider.get());
    CardReaderPresenter_MembersInjector.injectMPaymentController(instance, (PaymentController) mPaymentControllerProvider.get());
    CardReaderPresenter_MembersInjector.injectMReaderCoreManager(instance, (ReaderCoreManager) mReaderCoreManagerProvider.get());
    CardReaderPresenter_MembersInjector.injectMCardReaderFirmwareUpdateController(instance, (CardReaderFirmwareUpdateController) mCardReaderFirmwareUpdateControllerProvider.get());
    CardReaderPresenter_MembersInjector.injectMReaderPreferencesManager(instance, (ReaderPreferencesManager) mReaderPreferencesManagerProvider.get());
    CardReaderPresenter_MembersInjector.injectMObservabilityAdapter(instance, (ReaderObservabilityAdapterApi) mObservabilityAdapterProvider.get());
    // The RemoteConfig injection has no constructor counterpart, so this is the only place this
    // factory gives the presenter that dependency.
    CardReaderPresenter_MembersInjector.injectMRemoteConfig(instance, (RemoteConfig) mRemoteConfigProvider.get());
    CardReaderPresenter_MembersInjector.injectMAnalyticsTracker(instance, (Analytics) mAnalyticsTrackerProvider.get());
    CardReaderPresenter_MembersInjector.injectMCardReaderMetricsHelper(instance, (CardReaderMetricsHelper) mCardReaderMetricsHelperProvider.get());
    CardReaderPresenter_MembersInjector.injectMReaderCheckoutTracking(instance, (ReaderCheckoutTracking) mReaderCheckoutTrackingProvider.get());
    CardReaderPresenter_MembersInjector.injectMCardReaderHelper(instance, (CardReaderHelper) mCardReaderHelperProvider.get());
    CardReaderPresenter_MembersInjector.injectMLocationManager(instance, (LocationManager) mLocationManagerProvider.get());
    // Reads mConfigProvider, the member-group counterpart of the configProvider field used in the
    // constructor call above; the two must not be confused when editing.
    CardReaderPresenter_MembersInjector.injectMConfigProvider(instance, (ConfigProvider) mConfigProvider.get());
    CardReaderPresenter_MembersInjector.injectMTipOnCardReaderHelper(instance, (TipOnCardReaderHelper) mTipOnCardReaderHelperProvider.get());
    CardReaderPresenter_MembersInjector.injectMReaderQualityIndicatorEventHandler(instance, (ReaderQualityIndicatorEventHandler) mReaderQualityIndicatorEventHandlerProvider.get());
    CardReaderPresenter_MembersInjector.injectMIdentityModel(instance, (IdentityModel) mIdentityModelProvider.get());
    CardReaderPresenter_MembersInjector.injectMUsbDiscoveryController(instance, (UsbDiscoveryController) mUsbDiscoveryControllerProvider.get());
    // These last two injections follow the member group's solo-then-event-bus order. If a provider
    // here throws, the earlier injections have already run, and get exits without returning the
    // partly injected instance.
    CardReaderPresenter_MembersInjector.injectMSoloUsbIdentifier(instance, (SoloUsbIdentifier) mSoloUsbIdentifierProvider.get());
    CardReaderPresenter_MembersInjector.injectMEventBusWrapper(instance, (EventBusWrapper) mEventBusWrapperProvider.get());
    // Reached only after all twenty-two injections have run, so a caller of get never receives a
    // presenter that is missing any member value this factory supplies.
    return instance;
  }
}
