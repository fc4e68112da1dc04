/*
 * Fills the dependency fields of a CardReaderSetupActivity from eighteen Dagger providers. The
 * constructor, or create, takes one provider per field. injectMembers then calls get() on each
 * provider in turn, casts the result to the field's type and passes it to the matching static
 * inject method, which writes it straight into the activity. The static setters can also be called
 * on their own to set a single field. The injector holds only its final provider references, so
 * one instance can inject any number of activities.
 */
package com.fenvevo.merchant.reader.ui.activities;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.base.common.permission.PermissionUtils;
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager;
import com.fenvevo.merchant.reader.controllers.CardReaderFirmwareUpdateController;
import com.fenvevo.merchant.reader.controllers.CardReaderSetupController;
import com.fenvevo.merchant.reader.helpers.BluetoothHelper;
import com.fenvevo.merchant.reader.helpers.BluetoothStateChangeHelper;
import com.fenvevo.merchant.reader.helpers.CardReaderHelper;
import com.fenvevo.merchant.reader.helpers.CardReaderMetricsHelper;
import com.fenvevo.merchant.reader.helpers.SoloUsbIdentifier;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.models.AffiliateModel;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;
import com.fenvevo.merchant.reader.troubleshooting.BtTroubleshootingContract;
import com.fenvevo.merchant.reader.util.FirmwareUpdateUtil;
import com.fenvevo.merchant.reader.util.ReaderOSUtils;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Implements the raw MembersInjector interface, so the interface method takes Object and is
 * bridged to the typed overload below.
 */
public final class CardReaderSetupActivity_MembersInjector
  implements MembersInjector
{
  /**
   * Every provider is held as a raw Provider, so nothing at compile time ties it to the type of
   * the field it fills; a mismatch only shows up as a ClassCastException at the cast in
   * injectMembers.
   */
  private final Provider mPinPlusFirmwareUpdateControllerProvider;
  private final Provider mAffiliateModelProvider;
  private final Provider mAnalyticsTrackerProvider;
  private final Provider mBluetoothHelperProvider;
  private final Provider mBluetoothStateChangeHelperProvider;
  private final Provider mBtTroubleshootingPresenterProvider;
  private final Provider mCardReaderHelperProvider;
  private final Provider mCardReaderMetricsHelperProvider;
  /**
   * This is the injector's own Provider field. The activity field of the same name, written by
   * injectMConfigProvider, holds a ConfigProvider instance instead.
   */
  private final Provider mConfigProvider;
  private final Provider mEventBusWrapperProvider;
  private final Provider mFirmwareUpdateUtilProvider;
  private final Provider mObservabilityAdapterProvider;
  private final Provider mPermissionUtilsProvider;
  private final Provider mReaderCoreManagerProvider;
  private final Provider mReaderOSUtilsProvider;
  private final Provider mReaderPreferencesManagerProvider;
  private final Provider mSetupControllerProvider;
  private final Provider mSoloUsbIdentifierProvider;
  
  /**
   * Interface entry point: it narrows the argument to CardReaderSetupActivity, so any other object
   * fails with a ClassCastException before a provider is asked for anything.
   */
  public void injectMembers(Object o)
  {
    injectMembers((CardReaderSetupActivity)o);
  }
  
  /**
   * Arguments are matched by position only, in this order and not the field declaration order
   * above. Because all eighteen share the raw Provider type, passing two providers in swapped
   * order still compiles, then fails at the cast when injecting.
   */
  public CardReaderSetupActivity_MembersInjector(Provider mBluetoothHelperProvider, Provider mBluetoothStateChangeHelperProvider, Provider mSetupControllerProvider, Provider mPinPlusFirmwareUpdateControllerProvider, Provider mAnalyticsTrackerProvider, Provider mReaderPreferencesManagerProvider, Provider mCardReaderMetricsHelperProvider, Provider mCardReaderHelperProvider, Provider mBtTroubleshootingPresenterProvider, Provider mAffiliateModelProvider, Provider mConfigProvider, Provider mPermissionUtilsProvider, Provider mSoloUsbIdentifierProvider, Provider mReaderOSUtilsProvider, Provider mEventBusWrapperProvider, Provider mObservabilityAdapterProvider, Provider mReaderCoreManagerProvider, Provider mFirmwareUpdateUtilProvider)
  {
    this.mBluetoothHelperProvider = mBluetoothHelperProvider;
    this.mBluetoothStateChangeHelperProvider = mBluetoothStateChangeHelperProvider;
    this.mSetupControllerProvider = mSetupControllerProvider;
    this.mPinPlusFirmwareUpdateControllerProvider = mPinPlusFirmwareUpdateControllerProvider;
    this.mAnalyticsTrackerProvider = mAnalyticsTrackerProvider;
    this.mReaderPreferencesManagerProvider = mReaderPreferencesManagerProvider;
    this.mCardReaderMetricsHelperProvider = mCardReaderMetricsHelperProvider;
    this.mCardReaderHelperProvider = mCardReaderHelperProvider;
    this.mBtTroubleshootingPresenterProvider = mBtTroubleshootingPresenterProvider;
    this.mAffiliateModelProvider = mAffiliateModelProvider;
    this.mConfigProvider = mConfigProvider;
    this.mPermissionUtilsProvider = mPermissionUtilsProvider;
    this.mSoloUsbIdentifierProvider = mSoloUsbIdentifierProvider;
    this.mReaderOSUtilsProvider = mReaderOSUtilsProvider;
    this.mEventBusWrapperProvider = mEventBusWrapperProvider;
    this.mObservabilityAdapterProvider = mObservabilityAdapterProvider;
    this.mReaderCoreManagerProvider = mReaderCoreManagerProvider;
    this.mFirmwareUpdateUtilProvider = mFirmwareUpdateUtilProvider;
  }
  
  /**
   * Takes the same positional order as the constructor and simply forwards to it. The result is
   * typed as the raw interface, so callers reach the typed injectMembers only through the Object
   * overload unless they cast.
   */
  public static MembersInjector create(Provider bluetoothHelperProvider, Provider bluetoothStateChangeHelperProvider, Provider setupControllerProvider, Provider pinPlusFirmwareUpdateControllerProvider, Provider analyticsTrackerProvider, Provider readerPreferencesManagerProvider, Provider cardReaderMetricsHelperProvider, Provider cardReaderHelperProvider, Provider btTroubleshootingPresenterProvider, Provider affiliateModelProvider, Provider configProvider, Provider permissionUtilsProvider, Provider soloUsbIdentifierProvider, Provider readerOSUtilsProvider, Provider eventBusWrapperProvider, Provider observabilityAdapterProvider, Provider readerCoreManagerProvider, Provider firmwareUpdateUtilProvider)
  {
    return new CardReaderSetupActivity_MembersInjector(bluetoothHelperProvider, bluetoothStateChangeHelperProvider, setupControllerProvider, pinPlusFirmwareUpdateControllerProvider, analyticsTrackerProvider, readerPreferencesManagerProvider, cardReaderMetricsHelperProvider, cardReaderHelperProvider, btTroubleshootingPresenterProvider, affiliateModelProvider, configProvider, permissionUtilsProvider, soloUsbIdentifierProvider, readerOSUtilsProvider, eventBusWrapperProvider, observabilityAdapterProvider, readerCoreManagerProvider, firmwareUpdateUtilProvider);
  }
  
  /**
   * Each static inject method is a bare field write with no checks: a null value is stored as
   * null, and a null activity throws NullPointerException. These assignments compile because the
   * activity is in this package and its fields are visible here.
   */
  public static void injectMAffiliateModel(CardReaderSetupActivity activity, AffiliateModel mAffiliateModel)
  {
    activity.mAffiliateModel = mAffiliateModel;
  }
  
  public static void injectMAnalyticsTracker(CardReaderSetupActivity activity, Analytics mAnalyticsTracker)
  {
    activity.mAnalyticsTracker = mAnalyticsTracker;
  }
  
  public static void injectMBluetoothHelper(CardReaderSetupActivity activity, BluetoothHelper mBluetoothHelper)
  {
    activity.mBluetoothHelper = mBluetoothHelper;
  }
  
  public static void injectMBluetoothStateChangeHelper(CardReaderSetupActivity activity, BluetoothStateChangeHelper mBluetoothStateChangeHelper)
  {
    activity.mBluetoothStateChangeHelper = mBluetoothStateChangeHelper;
  }
  
  /**
   * The field is typed as the nested BtTroubleshootingContract.Presenter, so whatever the provider
   * supplies must be assignable to that type.
   */
  public static void injectMBtTroubleshootingPresenter(CardReaderSetupActivity activity, BtTroubleshootingContract.Presenter mBtTroubleshootingPresenter)
  {
    activity.mBtTroubleshootingPresenter = mBtTroubleshootingPresenter;
  }
  
  public static void injectMCardReaderHelper(CardReaderSetupActivity activity, CardReaderHelper mCardReaderHelper)
  {
    activity.mCardReaderHelper = mCardReaderHelper;
  }
  
  public static void injectMCardReaderMetricsHelper(CardReaderSetupActivity activity, CardReaderMetricsHelper mCardReaderMetricsHelper)
  {
    activity.mCardReaderMetricsHelper = mCardReaderMetricsHelper;
  }
  
  public static void injectMConfigProvider(CardReaderSetupActivity activity, ConfigProvider mConfigProvider)
  {
    activity.mConfigProvider = mConfigProvider;
  }
  
  public static void injectMEventBusWrapper(CardReaderSetupActivity activity, EventBusWrapper mEventBusWrapper)
  {
    activity.mEventBusWrapper = mEventBusWrapper;
  }
  
  public static void injectMFirmwareUpdateUtil(CardReaderSetupActivity activity, FirmwareUpdateUtil mFirmwareUpdateUtil)
  {
    activity.mFirmwareUpdateUtil = mFirmwareUpdateUtil;
  }
  
  public static void injectMObservabilityAdapter(CardReaderSetupActivity activity, ReaderObservabilityAdapterApi mObservabilityAdapter)
  {
    activity.mObservabilityAdapter = mObservabilityAdapter;
  }
  
  public static void injectMPermissionUtils(CardReaderSetupActivity activity, PermissionUtils mPermissionUtils)
  {
    activity.mPermissionUtils = mPermissionUtils;
  }
  
  /**
   * The field name says PinPlus, but the stored type is CardReaderFirmwareUpdateController, and
   * the matching provider is the fourth constructor argument.
   */
  public static void injectMPinPlusFirmwareUpdateController(CardReaderSetupActivity activity, CardReaderFirmwareUpdateController mPinPlusFirmwareUpdateController)
  {
    activity.mPinPlusFirmwareUpdateController = mPinPlusFirmwareUpdateController;
  }
  
  public static void injectMReaderCoreManager(CardReaderSetupActivity activity, ReaderCoreManager mReaderCoreManager)
  {
    activity.mReaderCoreManager = mReaderCoreManager;
  }
  
  public static void injectMReaderOSUtils(CardReaderSetupActivity activity, ReaderOSUtils mReaderOSUtils)
  {
    activity.mReaderOSUtils = mReaderOSUtils;
  }
  
  public static void injectMReaderPreferencesManager(CardReaderSetupActivity activity, ReaderPreferencesManager mReaderPreferencesManager)
  {
    activity.mReaderPreferencesManager = mReaderPreferencesManager;
  }
  
  public static void injectMSetupController(CardReaderSetupActivity activity, CardReaderSetupController mSetupController)
  {
    activity.mSetupController = mSetupController;
  }
  
  /**
   * Stores whatever SoloUsbIdentifier it is given. Like the other setters, it replaces any value
   * already in the field rather than merging with it.
   */
  public static void injectMSoloUsbIdentifier(CardReaderSetupActivity activity, SoloUsbIdentifier mSoloUsbIdentifier)
  {
    activity.mSoloUsbIdentifier = mSoloUsbIdentifier;
  }
  
  /**
   * Each provider's get() runs once per call, so injecting two activities asks every provider
   * twice; whether they receive the same object depends on the provider's binding. If a get() or a
   * cast throws partway through, the fields filled before it stay set and the later ones keep
   * their old values.
   */
  public void injectMembers(CardReaderSetupActivity activity)
  {
    // Fields are filled in constructor-argument order, starting with BluetoothHelper. Providers
    // with side effects in get() therefore run in this fixed sequence.
    injectMBluetoothHelper(activity, (BluetoothHelper)this.mBluetoothHelperProvider.get());
    injectMBluetoothStateChangeHelper(activity, (BluetoothStateChangeHelper)this.mBluetoothStateChangeHelperProvider.get());
    injectMSetupController(activity, (CardReaderSetupController)this.mSetupControllerProvider.get());
    injectMPinPlusFirmwareUpdateController(activity, (CardReaderFirmwareUpdateController)this.mPinPlusFirmwareUpdateControllerProvider.get());
    injectMAnalyticsTracker(activity, (Analytics)this.mAnalyticsTrackerProvider.get());
    injectMReaderPreferencesManager(activity, (ReaderPreferencesManager)this.mReaderPreferencesManagerProvider.get());
    injectMCardReaderMetricsHelper(activity, (CardReaderMetricsHelper)this.mCardReaderMetricsHelperProvider.get());
    injectMCardReaderHelper(activity, (CardReaderHelper)this.mCardReaderHelperProvider.get());
    injectMBtTroubleshootingPresenter(activity, (BtTroubleshootingContract.Presenter)this.mBtTroubleshootingPresenterProvider.get());
    injectMAffiliateModel(activity, (AffiliateModel)this.mAffiliateModelProvider.get());
    // Reads the injector's mConfigProvider field and hands its ConfigProvider result to the
    // activity's field of the same name.
    injectMConfigProvider(activity, (ConfigProvider)this.mConfigProvider.get());
    injectMPermissionUtils(activity, (PermissionUtils)this.mPermissionUtilsProvider.get());
    injectMSoloUsbIdentifier(activity, (SoloUsbIdentifier)this.mSoloUsbIdentifierProvider.get());
    injectMReaderOSUtils(activity, (ReaderOSUtils)this.mReaderOSUtilsProvider.get());
    injectMEventBusWrapper(activity, (EventBusWrapper)this.mEventBusWrapperProvider.get());
    injectMObservabilityAdapter(activity, (ReaderObservabilityAdapterApi)this.mObservabilityAdapterProvider.get());
    // ReaderCoreManager and FirmwareUpdateUtil come last. Once this method returns normally, all
    // eighteen activity fields hold the values their providers returned.
    injectMReaderCoreManager(activity, (ReaderCoreManager)this.mReaderCoreManagerProvider.get());
    injectMFirmwareUpdateUtil(activity, (FirmwareUpdateUtil)this.mFirmwareUpdateUtilProvider.get());
  }
}
