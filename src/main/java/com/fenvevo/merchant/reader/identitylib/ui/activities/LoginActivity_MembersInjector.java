/*
 * Wires the login screen's dependencies into a LoginActivity after the activity is created.
 * create() or the constructor stores twenty-five providers, and injectMembers later pulls one
 * value from each and hands it to a matching static injectX method that writes one activity field.
 * The untyped injectMembers(Object) only casts and forwards to the typed overload, which makes
 * every get() call in one fixed order. The injector keeps no state beyond its final provider
 * fields, so one instance can serve many activities, calling every provider again for each.
 */
package com.fenvevo.merchant.reader.identitylib.ui.activities;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.config.model.DeviceInformation;
import com.fenvevo.base.common.environment.EnvironmentHandler;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.base.common.location.LocationManager;
import com.fenvevo.base.common.permission.PermissionUtils;
import com.fenvevo.base.common.util.UrlUtils;
import com.fenvevo.merchant.reader.api.ReaderAffiliateHelper;
import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle;
import com.fenvevo.merchant.reader.identitylib.authlogin.LoginViewModel;
import com.fenvevo.merchant.reader.identitylib.helpers.LoginIntentProvider;
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;
import com.fenvevo.merchant.reader.identitylib.observability.IdentityObservabilityLogger;
import com.fenvevo.merchant.reader.identitylib.observability.LoginFlowTracker;
import com.fenvevo.merchant.reader.identitylib.observability.RegisterSerialNumberTracking;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.models.AffiliateModel;
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;
import com.fenvevo.merchant.reader.network.rpcReaderManager;
import com.fenvevo.merchant.reader.paymentinitiation.CancelConsentUnauthenticatedUseCase;

import unnamed.AuthRequestProvider;
import dagger.MembersInjector;
import unnamed.OptimizelyAnalytics;
import javax.inject.Provider;

/**
 * Fills the injectable fields of a LoginActivity that already exists, since the system, not the
 * graph, constructs activities. Each field is set from its own Provider, resolved at injection
 * time rather than at construction, so scoping is decided by whatever each provider does on get().
 */
public final class LoginActivity_MembersInjector implements MembersInjector {
 /**
  * One provider per injected field, in constructor order. No provider is called when the injector
  * is built, so dependencies are resolved, and their construction cost paid, only when
  * injectMembers runs.
  */
 private final Provider mLocationManagerProvider;
 private final Provider mAffiliateModelProvider;
 private final Provider mReaderAffiliateHelperProvider;
 private final Provider mAnalyticsTrackerProvider;
 private final Provider mOptimizelyAnalyticsProvider;
 private final Provider mIdentityObservabilityLoggerProvider;
 private final Provider mIdentityPreferencesManagerProvider;
 private final Provider mReaderConfigurationModelProvider;
 private final Provider mIdentityModelProvider;
 private final Provider mRemoteConfigurationProvider;
 private final Provider mPermissionUtilsProvider;
 private final Provider mUrlUtilsProvider;
 private final Provider mIdentityAuthLoginToggleProvider;
 private final Provider mAuthRequestProvider;
 private final Provider mLoginFlowTrackerProvider;
 private final Provider mRegisterSerialNumberTrackingProvider;
 /**
  * Holds the Provider that yields the activity's ConfigProvider; the name follows the injected
  * type, not an extra provider layer.
  */
 private final Provider mConfigProvider;
 private final Provider mCancelConsentUnauthenticatedUseCaseProvider;
 private final Provider mRpcReaderManagerProvider;
 private final Provider mReaderPreferencesManagerProvider;
 /**
  * Yields the LoginIntentProvider stored in the activity's mLoginIntentProvider field; as with
  * mConfigProvider, the suffix belongs to the injected type's name.
  */
 private final Provider mLoginIntentProvider;
 /**
  * Supplies a LoginViewModel.Factory rather than a view model, so injection hands over only the
  * factory and creates no LoginViewModel here.
  */
 private final Provider mLoginViewModelFactoryProvider;
 private final Provider mEventBusWrapperProvider;
 private final Provider mEnvironmentHandlerProvider;
 /**
  * Supplies the DeviceInformation for mDeviceInfo, the last field set, so a failure in any earlier
  * provider leaves it unassigned.
  */
 private final Provider mDeviceInfoProvider;
 /**
  * Parameter order is positional and must match create() and the binding setup; every argument is
  * a Provider, so the compiler cannot catch two swapped providers, and a swap only surfaces as a
  * ClassCastException in injectMembers.
  */
 public LoginActivity_MembersInjector(Provider mLocationManagerProvider, Provider mAffiliateModelProvider, Provider mReaderAffiliateHelperProvider, Provider mAnalyticsTrackerProvider, Provider mOptimizelyAnalyticsProvider, Provider mIdentityObservabilityLoggerProvider, Provider mIdentityPreferencesManagerProvider, Provider mReaderConfigurationModelProvider, Provider mIdentityModelProvider, Provider mRemoteConfigurationProvider, Provider mPermissionUtilsProvider, Provider mUrlUtilsProvider, Provider mIdentityAuthLoginToggleProvider, Provider mAuthRequestProvider, Provider mLoginFlowTrackerProvider, Provider mRegisterSerialNumberTrackingProvider, Provider mConfigProvider, Provider mCancelConsentUnauthenticatedUseCaseProvider, Provider mRpcReaderManagerProvider, Provider mReaderPreferencesManagerProvider, Provider mLoginIntentProvider, Provider mLoginViewModelFactoryProvider, Provider mEventBusWrapperProvider, Provider mEnvironmentHandlerProvider, Provider mDeviceInfoProvider) {
  // Providers are stored without null checks; a null one is accepted here and fails with a
  // NullPointerException only when injectMembers calls get() on it.
  this.mLocationManagerProvider = mLocationManagerProvider;
  this.mAffiliateModelProvider = mAffiliateModelProvider;
  this.mReaderAffiliateHelperProvider = mReaderAffiliateHelperProvider;
  this.mAnalyticsTrackerProvider = mAnalyticsTrackerProvider;
  this.mOptimizelyAnalyticsProvider = mOptimizelyAnalyticsProvider;
  this.mIdentityObservabilityLoggerProvider = mIdentityObservabilityLoggerProvider;
  this.mIdentityPreferencesManagerProvider = mIdentityPreferencesManagerProvider;
  this.mReaderConfigurationModelProvider = mReaderConfigurationModelProvider;
  this.mIdentityModelProvider = mIdentityModelProvider;
  this.mRemoteConfigurationProvider = mRemoteConfigurationProvider;
  this.mPermissionUtilsProvider = mPermissionUtilsProvider;
  this.mUrlUtilsProvider = mUrlUtilsProvider;
  this.mIdentityAuthLoginToggleProvider = mIdentityAuthLoginToggleProvider;
  this.mAuthRequestProvider = mAuthRequestProvider;
  this.mLoginFlowTrackerProvider = mLoginFlowTrackerProvider;
  this.mRegisterSerialNumberTrackingProvider = mRegisterSerialNumberTrackingProvider;
  this.mConfigProvider = mConfigProvider;
  this.mCancelConsentUnauthenticatedUseCaseProvider = mCancelConsentUnauthenticatedUseCaseProvider;
  this.mRpcReaderManagerProvider = mRpcReaderManagerProvider;
  this.mReaderPreferencesManagerProvider = mReaderPreferencesManagerProvider;
  this.mLoginIntentProvider = mLoginIntentProvider;
  this.mLoginViewModelFactoryProvider = mLoginViewModelFactoryProvider;
  this.mEventBusWrapperProvider = mEventBusWrapperProvider;
  this.mEnvironmentHandlerProvider = mEnvironmentHandlerProvider;
  this.mDeviceInfoProvider = mDeviceInfoProvider;
 }

 /**
  * Static entry point for getting the injector through the MembersInjector interface. It adds
  * nothing and forwards each argument to the same position in the constructor, so the two
  * parameter lists must stay in step.
  */
 public static MembersInjector create(Provider locationManagerProvider, Provider affiliateModelProvider, Provider readerAffiliateHelperProvider, Provider analyticsTrackerProvider, Provider optimizelyAnalyticsProvider, Provider identityObservabilityLoggerProvider, Provider identityPreferencesManagerProvider, Provider readerConfigurationModelProvider, Provider identityModelProvider, Provider remoteConfigurationProvider, Provider permissionUtilsProvider, Provider urlUtilsProvider, Provider identityAuthLoginToggleProvider, Provider authRequestProvider, Provider loginFlowTrackerProvider, Provider registerSerialNumberTrackingProvider, Provider configProvider, Provider cancelConsentUnauthenticatedUseCaseProvider, Provider rpcReaderManagerProvider, Provider readerPreferencesManagerProvider, Provider loginIntentProvider, Provider loginViewModelFactoryProvider, Provider eventBusWrapperProvider, Provider environmentHandlerProvider, Provider deviceInfoProvider) {
  return new LoginActivity_MembersInjector(locationManagerProvider, affiliateModelProvider, readerAffiliateHelperProvider, analyticsTrackerProvider, optimizelyAnalyticsProvider, identityObservabilityLoggerProvider, identityPreferencesManagerProvider, readerConfigurationModelProvider, identityModelProvider, remoteConfigurationProvider, permissionUtilsProvider, urlUtilsProvider, identityAuthLoginToggleProvider, authRequestProvider, loginFlowTrackerProvider, registerSerialNumberTrackingProvider, configProvider, cancelConsentUnauthenticatedUseCaseProvider, rpcReaderManagerProvider, readerPreferencesManagerProvider, loginIntentProvider, loginViewModelFactoryProvider, eventBusWrapperProvider, environmentHandlerProvider, deviceInfoProvider);
 }

 /**
  * Each static helper assigns one field directly, without a provider or a null check, so code that
  * already holds a value can set that single field. Helpers are named after the activity field,
  * not the type (injectMAnalyticsTracker sets mAnalyticsTracker of type Analytics). The direct
  * write requires the LoginActivity field to be non-private and visible from this package.
  */
 public static void injectMAffiliateModel(LoginActivity activity, AffiliateModel mAffiliateModel) {
  activity.mAffiliateModel = mAffiliateModel;
 }

 public static void injectMAnalyticsTracker(LoginActivity activity, Analytics mAnalyticsTracker) {
  activity.mAnalyticsTracker = mAnalyticsTracker;
 }

 public static void injectMAuthRequestProvider(LoginActivity activity, AuthRequestProvider mAuthRequestProvider) {
  activity.mAuthRequestProvider = mAuthRequestProvider;
 }

 public static void injectMCancelConsentUnauthenticatedUseCase(LoginActivity activity, CancelConsentUnauthenticatedUseCase mCancelConsentUnauthenticatedUseCase) {
  activity.mCancelConsentUnauthenticatedUseCase = mCancelConsentUnauthenticatedUseCase;
 }

 public static void injectMConfigProvider(LoginActivity activity, ConfigProvider mConfigProvider) {
  activity.mConfigProvider = mConfigProvider;
 }

 public static void injectMDeviceInfo(LoginActivity activity, DeviceInformation mDeviceInfo) {
  activity.mDeviceInfo = mDeviceInfo;
 }

 public static void injectMEnvironmentHandler(LoginActivity activity, EnvironmentHandler mEnvironmentHandler) {
  activity.mEnvironmentHandler = mEnvironmentHandler;
 }

 public static void injectMEventBusWrapper(LoginActivity activity, EventBusWrapper mEventBusWrapper) {
  activity.mEventBusWrapper = mEventBusWrapper;
 }

 public static void injectMIdentityAuthLoginToggle(LoginActivity activity, IdentityAuthLoginToggle mIdentityAuthLoginToggle) {
  activity.mIdentityAuthLoginToggle = mIdentityAuthLoginToggle;
 }

 public static void injectMIdentityModel(LoginActivity activity, IdentityModel mIdentityModel) {
  activity.mIdentityModel = mIdentityModel;
 }

 public static void injectMIdentityObservabilityLogger(LoginActivity activity, IdentityObservabilityLogger mIdentityObservabilityLogger) {
  activity.mIdentityObservabilityLogger = mIdentityObservabilityLogger;
 }

 public static void injectMIdentityPreferencesManager(LoginActivity activity, IdentityPreferencesManager mIdentityPreferencesManager) {
  activity.mIdentityPreferencesManager = mIdentityPreferencesManager;
 }

 public static void injectMLocationManager(LoginActivity activity, LocationManager mLocationManager) {
  activity.mLocationManager = mLocationManager;
 }

 public static void injectMLoginFlowTracker(LoginActivity activity, LoginFlowTracker mLoginFlowTracker) {
  activity.mLoginFlowTracker = mLoginFlowTracker;
 }

 public static void injectMLoginIntentProvider(LoginActivity activity, LoginIntentProvider mLoginIntentProvider) {
  activity.mLoginIntentProvider = mLoginIntentProvider;
 }

 public static void injectMLoginViewModelFactory(LoginActivity activity, LoginViewModel.Factory mLoginViewModelFactory) {
  activity.mLoginViewModelFactory = mLoginViewModelFactory;
 }

 public static void injectMOptimizelyAnalytics(LoginActivity activity, OptimizelyAnalytics mOptimizelyAnalytics) {
  activity.mOptimizelyAnalytics = mOptimizelyAnalytics;
 }

 public static void injectMPermissionUtils(LoginActivity activity, PermissionUtils mPermissionUtils) {
  activity.mPermissionUtils = mPermissionUtils;
 }

 public static void injectMReaderAffiliateHelper(LoginActivity activity, ReaderAffiliateHelper mReaderAffiliateHelper) {
  activity.mReaderAffiliateHelper = mReaderAffiliateHelper;
 }

 public static void injectMReaderConfigurationModel(LoginActivity activity, ReaderConfigurationModel mReaderConfigurationModel) {
  activity.mReaderConfigurationModel = mReaderConfigurationModel;
 }

 public static void injectMReaderPreferencesManager(LoginActivity activity, ReaderPreferencesManager mReaderPreferencesManager) {
  activity.mReaderPreferencesManager = mReaderPreferencesManager;
 }

 public static void injectMRegisterSerialNumberTracking(LoginActivity activity, RegisterSerialNumberTracking mRegisterSerialNumberTracking) {
  activity.mRegisterSerialNumberTracking = mRegisterSerialNumberTracking;
 }

 public static void injectMRemoteConfiguration(LoginActivity activity, RemoteConfig mRemoteConfiguration) {
  activity.mRemoteConfiguration = mRemoteConfiguration;
 }

 public static void injectMRpcReaderManager(LoginActivity activity, rpcReaderManager mRpcReaderManager) {
  activity.mRpcReaderManager = mRpcReaderManager;
 }

 public static void injectMUrlUtils(LoginActivity activity, UrlUtils mUrlUtils) {
  activity.mUrlUtils = mUrlUtils;
 }

 /**
  * Resolves and assigns all twenty-five fields, calling get() on every provider once per activity,
  * so whether two activities share an object depends only on that provider. Each cast is checked
  * at run time, so a provider of the wrong type throws ClassCastException on its own line. A
  * failure partway leaves earlier fields set: if the ninth provider, mIdentityModelProvider,
  * throws, the eight fields above it are already written and the later sixteen keep their prior
  * values. A provider that returns null just stores null.
  */
 public void injectMembers(LoginActivity activity) {
  // Calls follow the constructor's parameter order, not the alphabetical order of the helpers.
  // Reordering changes when each provider's get() runs, which matters if one provider's result
  // depends on another having been created first.
  injectMLocationManager(activity, (LocationManager)this.mLocationManagerProvider.get());
  injectMAffiliateModel(activity, (AffiliateModel)this.mAffiliateModelProvider.get());
  injectMReaderAffiliateHelper(activity, (ReaderAffiliateHelper)this.mReaderAffiliateHelperProvider.get());
  injectMAnalyticsTracker(activity, (Analytics)this.mAnalyticsTrackerProvider.get());
  injectMOptimizelyAnalytics(activity, (OptimizelyAnalytics)this.mOptimizelyAnalyticsProvider.get());
  injectMIdentityObservabilityLogger(activity, (IdentityObservabilityLogger)this.mIdentityObservabilityLoggerProvider.get());
  injectMIdentityPreferencesManager(activity, (IdentityPreferencesManager)this.mIdentityPreferencesManagerProvider.get());
  injectMReaderConfigurationModel(activity, (ReaderConfigurationModel)this.mReaderConfigurationModelProvider.get());
  injectMIdentityModel(activity, (IdentityModel)this.mIdentityModelProvider.get());
  injectMRemoteConfiguration(activity, (RemoteConfig)this.mRemoteConfigurationProvider.get());
  injectMPermissionUtils(activity, (PermissionUtils)this.mPermissionUtilsProvider.get());
  injectMUrlUtils(activity, (UrlUtils)this.mUrlUtilsProvider.get());
  injectMIdentityAuthLoginToggle(activity, (IdentityAuthLoginToggle)this.mIdentityAuthLoginToggleProvider.get());
  // mAuthRequestProvider is itself the Provider for an AuthRequestProvider, so the added Provider
  // suffix does not mark a separate provider field.
  injectMAuthRequestProvider(activity, (AuthRequestProvider)this.mAuthRequestProvider.get());
  injectMLoginFlowTracker(activity, (LoginFlowTracker)this.mLoginFlowTrackerProvider.get());
  injectMRegisterSerialNumberTracking(activity, (RegisterSerialNumberTracking)this.mRegisterSerialNumberTrackingProvider.get());
  injectMConfigProvider(activity, (ConfigProvider)this.mConfigProvider.get());
  injectMCancelConsentUnauthenticatedUseCase(activity, (CancelConsentUnauthenticatedUseCase)this.mCancelConsentUnauthenticatedUseCaseProvider.get());
  injectMRpcReaderManager(activity, (rpcReaderManager)this.mRpcReaderManagerProvider.get());
  injectMReaderPreferencesManager(activity, (ReaderPreferencesManager)this.mReaderPreferencesManagerProvider.get());
  injectMLoginIntentProvider(activity, (LoginIntentProvider)this.mLoginIntentProvider.get());
  injectMLoginViewModelFactory(activity, (LoginViewModel.Factory)this.mLoginViewModelFactoryProvider.get());
  injectMEventBusWrapper(activity, (EventBusWrapper)this.mEventBusWrapperProvider.get());
  injectMEnvironmentHandler(activity, (EnvironmentHandler)this.mEnvironmentHandlerProvider.get());
  // This is the last write; once it returns, every field has been assigned from its provider,
  // possibly with null where a provider returned null.
  injectMDeviceInfo(activity, (DeviceInformation)this.mDeviceInfoProvider.get());
 }

 /**
  * Untyped entry required by the raw MembersInjector interface. An instance that is not a
  * LoginActivity fails the cast before any provider is called. A null instance passes the cast, so
  * the first provider's get() still runs while the arguments are evaluated, and then the write to
  * activity.mLocationManager throws NullPointerException.
  */
 public void injectMembers(Object instance) {
  this.injectMembers((LoginActivity)instance);
 }
}
