/*
 * Builds and holds the reader SDK's object graph with Dagger. A static factory takes an Android
 * Context and creates a component from it. That component's initialize step creates one provider
 * per shared dependency but builds nothing yet. Each SwitchingProvider dispatches on an integer id
 * to construct its type, pulling further dependencies through the component's other providers or
 * its private helper methods, so the first get() cascades through the graph. DoubleCheck-wrapped
 * providers, plus one SingleCheck-wrapped one, keep their first instance for the life of the
 * component, while helper methods build a new object per call. The inject methods fill members of
 * activities, fragments, adapters and other objects that the caller already owns.
 */
package com.fenvevo.merchant.reader.di.dagger;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.usb.UsbManager;

import com.google.gson.Gson;
import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.base.CoroutinesDispatcherProvider;
import com.fenvevo.base.analytics.observability.FirebaseWrapper;
import com.fenvevo.base.common.affiliate.AffiliateHelper;
import com.fenvevo.base.common.config.AppConfigProvider;
import com.fenvevo.base.common.config.BuildConfiguration;
import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.config.LoginStateProvider;
import com.fenvevo.base.common.config.UserDetailsProvider;
import com.fenvevo.base.common.config.model.DeviceInformation;
import com.fenvevo.base.common.di.HiltBaseCommonEventBusModule_Companion_ProvideEventBusFactory;
import com.fenvevo.base.common.di.HiltBaseCommonModule_Companion_ProvideContextFactory;
import com.fenvevo.base.common.di.HiltBaseCommonModule_Companion_ProvideSharedPreferencesFactory;
import com.fenvevo.base.common.di.HiltBaseSerializationModule_Companion_ProvideGsonFactory;
import com.fenvevo.base.common.environment.EnvironmentHandler;
import com.fenvevo.base.common.environment.EnvironmentProvider;
import com.fenvevo.base.common.environment.EnvironmentStorage;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.base.common.featureflag.FeatureFlagPreferenceManager;
import com.fenvevo.base.common.featureflag.FeatureFlagProvider;
import com.fenvevo.base.common.featureflag.FeatureUtils;
import com.fenvevo.base.common.location.LocationManager;
import com.fenvevo.base.common.location.LocationServicesHealthTracker;
import com.fenvevo.base.common.network.UriWrapper;
import com.fenvevo.base.common.permission.AppPermissionSettings;
import com.fenvevo.base.common.permission.PermissionDialogHelper;
import com.fenvevo.base.common.permission.PermissionManager;
import com.fenvevo.base.common.permission.PermissionPreferenceStorage;
import com.fenvevo.base.common.permission.PermissionUtils;
import com.fenvevo.base.common.storage.PreferenceStorageBuilder;
import com.fenvevo.base.common.token.AccessTokenChecker;
import com.fenvevo.base.common.token.ExpiredTokenHandler;
import com.fenvevo.base.common.util.LocaleUtils;
import com.fenvevo.base.common.util.OSUtils;
import com.fenvevo.base.common.util.UrlUtils;
import com.fenvevo.base.common.util.WebUtil;
import com.fenvevo.base.network.di.HiltBaseNetworkModule_Companion_ProvideOkHttpClientFactory;
import com.fenvevo.base.network.helper.BypassSSLHelper;
import com.fenvevo.merchant.reader.ReaderModuleCoreState;
import com.fenvevo.merchant.reader.ReaderModuleCoreState_MembersInjector;
import com.fenvevo.merchant.reader.TipOnCardReaderHelper;
import com.fenvevo.merchant.reader.api.ReaderAffiliateHelper;
import com.fenvevo.merchant.reader.autoreceipt.AutoReceiptSettingsActivity;
import com.fenvevo.merchant.reader.autoreceipt.AutoReceiptSettingsActivity_MembersInjector;
import com.fenvevo.merchant.reader.autoreceipt.AutoReceiptSettingsViewModel;
import com.fenvevo.merchant.reader.autoreceipt.StopAutoReceiptsNotificationModal;
import com.fenvevo.merchant.reader.autoreceipt.StopAutoReceiptsNotificationModal_MembersInjector;
import com.fenvevo.merchant.reader.bluetooth.SumUpBtSmartScanner;
import com.fenvevo.merchant.reader.bluetooth.SumUpBtSmartScanner_MembersInjector;
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager;
import com.fenvevo.merchant.reader.controllers.CardReaderBTSmartDiscoveryController;
import com.fenvevo.merchant.reader.controllers.CardReaderFirmwareUpdateController;
import com.fenvevo.merchant.reader.controllers.CardReaderPaymentFlowController;
import com.fenvevo.merchant.reader.controllers.CardReaderSetupController;
import com.fenvevo.merchant.reader.controllers.EmvCardReaderController;
import com.fenvevo.merchant.reader.controllers.FirmwareDownloadController;
import com.fenvevo.merchant.reader.controllers.PaymentController;
import com.fenvevo.merchant.reader.controllers.UsbDiscoveryController;
import com.fenvevo.merchant.reader.di.dagger.modules.DaggerSDKSingletonModule_Companion_ProvideBuildConfigurationFactory;
import com.fenvevo.merchant.reader.di.dagger.modules.DaggerSDKSingletonModule_Companion_ProvideImageLoaderFactory;
import com.fenvevo.merchant.reader.di.dagger.modules.DaggerSDKSingletonModule_Companion_ProvideUserDetailsProviderFactory;
import com.fenvevo.merchant.reader.di.hilt.HiltReaderDependenciesSingletonModule_Companion_ProvideJsonRpcHttpReaderClientFactory;
import com.fenvevo.merchant.reader.di.hilt.HiltReaderDependenciesSingletonModule_Companion_ProvideLocationManagerFactory;
import com.fenvevo.merchant.reader.di.hilt.HiltReaderDependenciesSingletonModule_Companion_ProvideUsbManagerFactory;
import com.fenvevo.merchant.reader.di.hilt.HiltReaderMobileDeviceModule_Companion_ProvideDeviceInformationFactory;
import com.fenvevo.merchant.reader.di.hilt.HiltReaderReceiptModule_Companion_ProvideReceiptServiceFactory;
import com.fenvevo.merchant.reader.helpers.BluetoothHelper;
import com.fenvevo.merchant.reader.helpers.BluetoothStateChangeHelper;
import com.fenvevo.merchant.reader.helpers.CardReaderHelper;
import com.fenvevo.merchant.reader.helpers.CardReaderMetricsHelper;
import com.fenvevo.merchant.reader.helpers.CardReaderTileHelper;
import com.fenvevo.merchant.reader.helpers.EndpointResolver;
import com.fenvevo.merchant.reader.helpers.MergedCheckoutFeatureFlag;
import com.fenvevo.merchant.reader.helpers.ReaderQualityIndicatorEventHandler;
import com.fenvevo.merchant.reader.helpers.SoloUsbIdentifier;
import com.fenvevo.merchant.reader.helpers.TransactionStatusScreenFeatureFlag;
import com.fenvevo.merchant.reader.helpers.TransactionStatusScreenMigrationHelper;
import com.fenvevo.merchant.reader.helpers.TransactionSuccessScreenFactory;
import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle;
import com.fenvevo.merchant.reader.identitylib.authlogin.LoginViewModel;
import com.fenvevo.merchant.reader.identitylib.authlogin.RegisterSsoFeatureFlag;
import com.fenvevo.merchant.reader.identitylib.helpers.AccessTokenHelper;
import com.fenvevo.merchant.reader.identitylib.helpers.ExpiredTokenCallback;
import com.fenvevo.merchant.reader.identitylib.helpers.LoginIntentProvider;
import com.fenvevo.merchant.reader.identitylib.helpers.UserLoginStateProvider;
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;
import com.fenvevo.merchant.reader.identitylib.models.RegisterRemoteConfig;
import com.fenvevo.merchant.reader.identitylib.observability.LoginFlowTracker;
import com.fenvevo.merchant.reader.identitylib.observability.RegisterSerialNumberTracking;
import com.fenvevo.merchant.reader.identitylib.stub.StubAuthRequestProvider;
import com.fenvevo.merchant.reader.identitylib.stub.StubIdentityObservabilityLogger;
import com.fenvevo.merchant.reader.identitylib.stub.StubLoginFlowTracker;
import com.fenvevo.merchant.reader.identitylib.stub.StubMigrationRepository;
import com.fenvevo.merchant.reader.identitylib.stub.StubTokenProvider;
import com.fenvevo.merchant.reader.identitylib.ui.activities.LoginActivity;
import com.fenvevo.merchant.reader.identitylib.ui.activities.LoginActivity_MembersInjector;
import com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin.AppAuthRequestConfigProvider;
import com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin.ReaderMfaPreferenceStorage;
import com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin.SSOLoginActivity;
import com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin.SSOLoginActivity_MembersInjector;
import com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin.SSOLoginViewModel;
import com.fenvevo.merchant.reader.identitylib.util.Utils;
import com.fenvevo.merchant.reader.jsonRpcUtilities.JsonRpcReaderClient;
import com.fenvevo.merchant.reader.jsonRpcUtilities.jsonEnvelope_MembersInjector;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.models.AffiliateModel;
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;
import com.fenvevo.merchant.reader.monitoring.cube.JsonRpcLogger;
import com.fenvevo.merchant.reader.monitoring.cube.JsonRpcLoggerStub;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;
import com.fenvevo.merchant.reader.monitoring.reader.stub.ReaderObservabilityAdapterStub;
import com.fenvevo.merchant.reader.network.rpcActions.rpcAction;
import com.fenvevo.merchant.reader.network.rpcActions.rpcAction_MembersInjector;
import com.fenvevo.merchant.reader.network.rpcReaderManager;
import com.fenvevo.merchant.reader.network.rpcReaderManager_Factory;
import com.fenvevo.merchant.reader.paymentinitiation.CancelConsentUnauthenticatedUseCase;
import com.fenvevo.merchant.reader.platform.NotificationPermissionSDK;
import com.fenvevo.merchant.reader.plugandplay.CheckUsbPermissionsUseCase;
import com.fenvevo.merchant.reader.plugandplay.UsbPowerCycleManager;
import com.fenvevo.merchant.reader.presenter.CardReaderPresenter;
import com.fenvevo.merchant.reader.presenter.CardReaderPresenter_Factory;
import com.fenvevo.merchant.reader.presenter.CardReaderPresenter_MembersInjector;
import com.fenvevo.merchant.reader.presenter.ReceiptPresenter;
import com.fenvevo.merchant.reader.print.PrintFailureReasonMessageMapper;
import com.fenvevo.merchant.reader.tracking.ReaderCheckoutTracking;
import com.fenvevo.merchant.reader.tracking.ReaderFirmwareUpdateTracking;
import com.fenvevo.merchant.reader.tracking.stub.AnalyticsTrackerStub;
import com.fenvevo.merchant.reader.tracking.stub.FirebaseWrapperStub;
import com.fenvevo.merchant.reader.tracking.stub.OptimizelyStub;
import com.fenvevo.merchant.reader.tracking.stub.OtelOkhttpFactoryStub;
import com.fenvevo.merchant.reader.tracking.stub.RemoteConfigurationStub_Factory;
import com.fenvevo.merchant.reader.troubleshooting.BtTroubleshootingPresenter;
import com.fenvevo.merchant.reader.troubleshooting.ReaderTroubleshootingActivity;
import com.fenvevo.merchant.reader.troubleshooting.model.BtTroubleshootingModel;
import com.fenvevo.merchant.reader.troubleshooting.ui.BluetoothResetInstructionsFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.BluetoothResetInstructionsFragment_MembersInjector;
import com.fenvevo.merchant.reader.troubleshooting.ui.BluetoothSetupInstructionsFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.BluetoothSetupInstructionsFragment_MembersInjector;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtConnectionFailureFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtConnectionFailureFragment_MembersInjector;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtResetHomeFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtResetHomeFragment_MembersInjector;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtResetOptionFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtResetOptionFragment_MembersInjector;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtTroubleshootingActivity;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtTroubleshootingActivity_MembersInjector;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtTroubleshootingFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtTroubleshootingFragment_MembersInjector;
import com.fenvevo.merchant.reader.troubleshooting.ui.PinPlusBtToggleFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.PinPlusBtToggleFragment_MembersInjector;
import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderNotFoundFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderNotFoundFragment_MembersInjector;
import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderSelectionFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderSelectionFragment_MembersInjector;
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBluetoothResetInstructionsUiModelUseCase;
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBluetoothSetupInstructionsUiModelUseCase;
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBtConnectionFailureUiModelUseCase;
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBtResetOptionUiModelUseCase;
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetNextTroubleshootingStepUseCase;
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetReaderNotFoundUiModelUseCase;
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetReaderSelectionIconUseCase;
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetTroubleshootedReaderArrayByCountryUseCase;
import com.fenvevo.merchant.reader.ui.FeatureSettingsUpdateHandler;
import com.fenvevo.merchant.reader.ui.activities.CardReaderPageActivity;
import com.fenvevo.merchant.reader.ui.activities.CardReaderPageActivity_MembersInjector;
import com.fenvevo.merchant.reader.ui.activities.CardReaderPaymentAPIDrivenPageActivity;
import com.fenvevo.merchant.reader.ui.activities.CardReaderPaymentAPIDrivenPageActivity_MembersInjector;
import com.fenvevo.merchant.reader.ui.activities.CardReaderSetupActivity;
import com.fenvevo.merchant.reader.ui.activities.CardReaderSetupActivity_MembersInjector;
import com.fenvevo.merchant.reader.ui.activities.PaymentSettingsActivity;
import com.fenvevo.merchant.reader.ui.adapters.ListSelectionAdapter;
import com.fenvevo.merchant.reader.ui.adapters.ListSelectionAdapter_ViewHolder_MembersInjector;
import com.fenvevo.merchant.reader.ui.adapters.PaymentSettingAdapter;
import com.fenvevo.merchant.reader.ui.adapters.PaymentSettingAdapter_MembersInjector;
import com.fenvevo.merchant.reader.ui.animations.CheckoutAnimationController;
import com.fenvevo.merchant.reader.ui.fragments.ApplicationSelectionFragment;
import com.fenvevo.merchant.reader.ui.fragments.ApplicationSelectionFragment_MembersInjector;
import com.fenvevo.merchant.reader.ui.fragments.CardReaderPaymentFragment;
import com.fenvevo.merchant.reader.ui.fragments.CardReaderPaymentFragment_MembersInjector;
import com.fenvevo.merchant.reader.ui.fragments.ListSelectionFragment;
import com.fenvevo.merchant.reader.ui.fragments.ListSelectionFragment_MembersInjector;
import com.fenvevo.merchant.reader.ui.fragments.PaymentSettingsFragment;
import com.fenvevo.merchant.reader.ui.fragments.PaymentSettingsFragment_MembersInjector;
import com.fenvevo.merchant.reader.ui.fragments.PinPlusBluetoothDiscoveryFragment;
import com.fenvevo.merchant.reader.ui.fragments.PinPlusBluetoothDiscoveryFragment_MembersInjector;
import com.fenvevo.merchant.reader.ui.fragments.PinPlusBtMoreHelpFragment;
import com.fenvevo.merchant.reader.ui.fragments.PinPlusBtMoreHelpFragment_MembersInjector;
import com.fenvevo.merchant.reader.ui.fragments.PinPlusErrorFragment;
import com.fenvevo.merchant.reader.ui.fragments.PinPlusErrorFragment_MembersInjector;
import com.fenvevo.merchant.reader.ui.fragments.PinPlusFirmwareUploadFailedFragment;
import com.fenvevo.merchant.reader.ui.fragments.PinPlusFirmwareUploadFailedFragment_MembersInjector;
import com.fenvevo.merchant.reader.ui.fragments.PinPlusFirmwareUploadOngoingFragment;
import com.fenvevo.merchant.reader.ui.fragments.PinPlusFirmwareUploadOngoingFragment_MembersInjector;
import com.fenvevo.merchant.reader.ui.fragments.PinPlusOverlayPageFragment;
import com.fenvevo.merchant.reader.ui.fragments.PinPlusOverlayPageFragment_MembersInjector;
import com.fenvevo.merchant.reader.ui.fragments.PinPlusSelectBtSmartDiscoveryFragment;
import com.fenvevo.merchant.reader.ui.fragments.PinPlusSelectBtSmartDiscoveryFragment_MembersInjector;
import com.fenvevo.merchant.reader.ui.fragments.ReadCardFragment;
import com.fenvevo.merchant.reader.ui.fragments.ReadCardFragment_MembersInjector;
import com.fenvevo.merchant.reader.ui.fragments.SignatureFragment;
import com.fenvevo.merchant.reader.ui.fragments.SignatureFragment_MembersInjector;
import com.fenvevo.merchant.reader.ui.fragments.TxFailedFragment;
import com.fenvevo.merchant.reader.ui.fragments.TxFailedFragment_MembersInjector;
import com.fenvevo.merchant.reader.ui.fragments.TxSuccessFragment;
import com.fenvevo.merchant.reader.ui.fragments.TxSuccessFragment_MembersInjector;
import com.fenvevo.merchant.reader.ui.mapper.CardReaderTileMapper;
import com.fenvevo.merchant.reader.ui.mapper.MerchantActivationCodeMapper;
import com.fenvevo.merchant.reader.ui.mapper.ToggleHeaderMapper;
import com.fenvevo.merchant.reader.ui.views.ClearableAutoCompleteTextView;
import com.fenvevo.merchant.reader.usecase.GetBaseSupportUrlByCountryUseCase;
import com.fenvevo.merchant.reader.usecase.GetCardReaderPageIconUseCase;
import com.fenvevo.merchant.reader.usecase.GetCardReaderSetupActivityIntentUseCase;
import com.fenvevo.merchant.reader.usecase.GetMobileDeviceTypeUseCase;
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase;
import com.fenvevo.merchant.reader.usecase.ToggleBluetoothUseCase;
import com.fenvevo.merchant.reader.util.FirmwareUpdateUtil;
import com.fenvevo.merchant.reader.util.LogoutReaderUtils;
import com.fenvevo.merchant.reader.util.NetworkUtils;
import com.fenvevo.merchant.reader.util.ReaderOSUtils;
import com.fenvevo.merchant.reader.viewmodels.CardReaderPageViewModel;
import com.fenvevo.migration.MigrationTrialHelper;
import com.fenvevo.migration.MigrationTrialRepository;
import com.fenvevo.print.contract.ReceiptPrintingHelperApi;
import com.fenvevo.print.contract.ReceiptPrintingHelperStub;
import com.fenvevo.print.contract.helper.FailureReasonStringMapper;
import com.fenvevo.reader.core.CardReaderManager;
import com.fenvevo.txresult.api.TxResultApi;
import com.fenvevo.txresult.api.autoreceipt.AutoReceiptFeatureFlag;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import unnamed.AuthRequestProvider;
import dagger.internal.SingleCheck;
import okhttp3.OkHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import dagger.internal.DoubleCheck;
import unnamed.OptimizelyAnalytics;
import dagger.internal.Factory;
import javax.inject.Provider;
import unnamed.TokenProvider;

/**
 * The Provider fields are raw, so each get() result is cast to its target type, and
 * SwitchingProvider casts each built object to T. The annotation silences the unchecked and
 * raw-type warnings these casts raise. A cast that names the wrong type only fails, with
 * ClassCastException, when that line actually runs.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerReaderSDKSingletonComponent {
  // Not instantiable; the class only serves as the entry point reached through factory() and
  // carries no state of its own.
  private DaggerReaderSDKSingletonComponent() {
  }

  // Returns a new stateless Factory on each call, so callers may keep one or ask again with the
  // same effect.
  public static ReaderSDKSingletonComponent.Factory factory() {
    return new Factory();
  }

  // Its only job is to check the Context and hand it to a new component. Two create calls
  // therefore yield two independent graphs, each with its own set of cached singletons.
  public static final class Factory implements ReaderSDKSingletonComponent.Factory {
    private Factory() {
    }

    @Override
    public ReaderSDKSingletonComponent create(Context context) {
      // Rejects a null Context at once with NullPointerException. Without this check, the failure
      // would come later, inside whichever provider first reads the context field, such as the
      // Context, UsbManager or device-information provider.
      Objects.requireNonNull(context);
      return new ReaderSDKSingletonComponentImpl(context);
    }
  }

  // Holds every provider field and helper method of the graph. An instance only comes from
  // Factory.create, and constructing it wires providers without building any dependency, so the
  // cost of building objects is paid on first use.
  public static final class ReaderSDKSingletonComponentImpl implements ReaderSDKSingletonComponent {
    /**
     * An alias of this, handed to each SwitchingProvider so the nested class can call this
     * component's private helper methods and read its provider fields when get() runs.
     */
    private final ReaderSDKSingletonComponentImpl readerSDKSingletonComponentImpl = this;

    /**
     * The raw Context passed to create. sharedPreferences(), deviceUuidFactory(),
     * usbPowerCycleManager() and ids 6, 17 and 26 read it directly; other code obtains the Context
     * through provideContextProvider instead.
     */
    private final Context context;

    /**
     * Holds the BuildConfiguration from id 2. Id 1's AppConfigProvider reads it, so the whole
     * component shares one build configuration.
     */
    private Provider provideBuildConfigurationProvider;

    /**
     * Left uncached: a get() on this field would build a fresh AppConfigProvider each time.
     * Nothing after initialize reads it; every consumer goes through bindConfigProvider.
     */
    private Provider appConfigProvider;

    /**
     * This is the ConfigProvider for the whole component. Nearly every helper, feature flag and
     * inject method reads this one cached AppConfigProvider, so changing the config source here
     * changes it everywhere.
     */
    private Provider bindConfigProvider;

    private Provider identityPreferencesManagerProvider;

    private Provider readerConfigurationModelProvider;

    /**
     * The AffiliateModel cached from id 4. Login, payment, receipt and affiliate-helper code all
     * share this one instance.
     */
    private Provider affiliateModelProvider;

    /**
     * The Context as returned by the common module's factory for id 6, rather than the raw context
     * field. Most constructors in this class take their Context from here.
     */
    private Provider provideContextProvider;

    private Provider remoteConfigurationStubProvider;

    /**
     * The single cached RemoteConfig, built by RemoteConfigurationStub_Factory under id 7. Feature
     * flags, firmware update logic and ReaderCoreManager all read it.
     */
    private Provider bindRemoteConfigProvider;

    private Provider provideGsonProvider;

    private Provider stubAuthRequestProvider;

    private Provider bindAuthRequestProvider;

    private Provider identityModelProvider;

    /**
     * Holds the uncached source, id 11. Only the DoubleCheck wrapper in bindTokenProvider is used
     * elsewhere.
     */
    private Provider stubTokenProvider;

    /**
     * Handed to rpcReaderManager (id 10) as the Provider object itself rather than a value. The
     * StubTokenProvider is therefore built lazily on the first get() from that manager or from the
     * receipt service (id 46), which calls get() directly.
     */
    private Provider bindTokenProvider;

    private Provider analyticsTrackerStubProvider;

    private Provider bindAnalyticsProvider;

    private Provider readerObservabilityAdapterStubProvider;

    private Provider bindReaderObservabilityAdapterStubProvider;

    private Provider jsonRpcLoggerStubProvider;

    private Provider bindJsonRpcLoggerStubProvider;

    /**
     * One OkHttpClient is shared by the JSON-RPC client, NetworkUtils, the receipt service, the
     * consent use case and the image loader. All of them therefore use the same client
     * configuration and connection pool.
     */
    private Provider provideOkHttpClientProvider;

    private Provider provideDeviceInformationProvider;

    private Provider bindEnvironmentHandlerProvider;

    private Provider environmentProvider;

    /**
     * The cached JSON-RPC client from id 12. Only rpcReaderManager (id 10) consumes it in this
     * component.
     */
    private Provider provideJsonRpcHttpReaderClientProvider;

    private Provider loginIntentProvider;

    /**
     * The cached rpcReaderManager. Payment, EMV and firmware controllers, login screens, logout
     * and token helpers all talk to this same instance.
     */
    private Provider rpcReaderManagerProvider;

    private Provider readerAffiliateHelperProvider;

    private Provider bindAffiliateHelperProvider;

    private Provider eventBusWrapperProvider;

    /**
     * The raw EventBus from id 22. Both EventBusWrapper (id 21) and cardReaderManager() receive
     * this same bus instance.
     */
    private Provider provideEventBusProvider;

    private Provider readerPreferencesManagerProvider;

    /**
     * The cached ReaderCoreManager from id 23. Its first get() builds a large part of the reader
     * graph.
     */
    private Provider readerCoreManagerProvider;

    private Provider provideUsbManagerProvider;

    private Provider cardReaderHelperProvider;

    private Provider permissionDialogHelperProvider;

    private Provider permissionManagerProvider;

    private Provider bindPermissionUtilsProvider;

    private Provider tipOnCardReaderHelperProvider;

    private Provider txResultApiProvider;

    private Provider receiptPrintingHelperStubProvider;

    private Provider printFailureReasonMessageMapperProvider;

    private Provider bindReceiptPrinterInterfaceProvider;

    private Provider bindFailuresReasonStringMapperProvider;

    private Provider provideLocationManagerProvider;

    private Provider locationServicesHealthTrackerProvider;

    private Provider optimizelyStubProvider;

    private Provider bindOptimizelyProvider;

    private Provider stubLoginFlowTrackerProvider;

    private Provider bindLoginFlowTrackerProvider;

    private Provider registerSerialNumberTrackingProvider;

    private Provider cancelConsentUnauthenticatedUseCaseProvider;

    private Provider firebaseWrapperStubProvider;

    private Provider bindFirebaseWrapperProvider;

    /**
     * Assigned the SingleCheck wrapper in initialize. There is no separate uncached field for id
     * 40, unlike the other paired providers.
     */
    private Provider readerMfaPreferenceStorageProvider;

    private Provider stubMigrationRepositoryProvider;

    private Provider bindMigrationTrialRepositoryProvider;

    private Provider btTroubleshootingModelProvider;

    private Provider readerQualityIndicatorEventHandlerProvider;

    private Provider endpointResolverProvider;

    /**
     * Unlike its neighbours, this field is not wrapped in DoubleCheck, so each get() builds a new
     * receipt service through id 46. CardReaderPaymentFlowController receives this Provider itself
     * and decides when to call it.
     */
    private Provider provideReceiptServiceProvider;

    private Provider cardReaderPaymentFlowControllerProvider;

    private Provider provideUserDetailsProvider;

    private Provider bluetoothStateChangeHelperProvider;

    private Provider cardReaderBTSmartDiscoveryControllerProvider;

    private Provider cardReaderSetupControllerProvider;

    private Provider cardReaderMetricsHelperProvider;

    private Provider provideImageLoaderProvider;

    private Provider emvCardReaderControllerProvider;

    private Provider paymentControllerProvider;

    private Provider autoReceiptFeatureFlagProvider;

    /**
     * Stores the context before initialize runs, so any provider that reads the field later finds
     * it set. initialize only creates provider objects, so no dependency exists when the
     * constructor returns.
     */
    private ReaderSDKSingletonComponentImpl(Context contextParam) {
      this.context = contextParam;
      initialize(contextParam);
    }

    /**
     * SwitchingProviders look up component fields only inside get(), so most assignments could
     * appear in any order, as long as all of them are done before the first get(). The exception
     * is each DoubleCheck.provider(field) line, which captures that field's current value. Each
     * such line must follow the assignment of the field it wraps, or it would wrap a field that is
     * still unassigned.
     */
    private void initialize(final Context contextParam) {
      // Id 2 is built before anything reads config, because id 1's AppConfigProvider reads this
      // cached BuildConfiguration on its first get().
      this.provideBuildConfigurationProvider = DoubleCheck.provider(new SwitchingProvider<>(readerSDKSingletonComponentImpl, 2));
      this.appConfigProvider = new SwitchingProvider<>(readerSDKSingletonComponentImpl, 1);
      // Wraps the value assigned on the line above. From here on, config is built once, on the
      // first get() from any consumer.
      this.bindConfigProvider = DoubleCheck.provider(appConfigProvider);
      // IdentityPreferencesManager (id 3) sits over sharedPreferences(). The login toggle,
      // IdentityModel, login screens and token helpers all read this one instance.
      this.identityPreferencesManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(readerSDKSingletonComponentImpl, 3));
      this.readerConfigurationModelProvider = DoubleCheck.provider(new SwitchingProvider<>(readerSDKSingletonComponentImpl, 5));
      // AffiliateModel (id 4) needs ReaderConfigurationModel (id 5) through readerOSUtils(). Its
      // first get() therefore also builds and caches the configuration model.
      this.affiliateModelProvider = DoubleCheck.provider(new SwitchingProvider<>(readerSDKSingletonComponentImpl, 4));
      this.provideContextProvider = DoubleCheck.provider(new SwitchingProvider<>(readerSDKSingletonComponentImpl, 6));
      this.remoteConfigurationStubProvider = new SwitchingProvider<>(readerSDKSingletonComponentImpl, 7);
      this.bindRemoteConfigProvider = DoubleCheck.provider(remoteConfigurationStubProvider);
      this.provideGsonProvider = DoubleCheck.provider(new SwitchingProvider<>(readerSDKSingletonComponentImpl, 8));
      this.stubAuthRequestProvider = new SwitchingProvider<>(readerSDKSingletonComponentImpl, 9);
      this.bindAuthRequestProvider = DoubleCheck.provider(stubAuthRequestProvider);
      // Listed after its dependencies, but construction still waits for the first get(). That call
      // builds a new identityAuthLoginToggle(), the cached StubAuthRequestProvider and preferences
      // manager, and a DeviceUuidFactory bound to the raw context.
      this.identityModelProvider = DoubleCheck.provider(new SwitchingProvider<>(readerSDKSingletonComponentImpl, 0));
      this.stubTokenProvider = new SwitchingProvider<>(readerSDKSingletonComponentImpl, 11);
      this.bindTokenProvider = DoubleCheck.provider(stubTokenProvider);
      this.analyticsTrackerStubProvider = new SwitchingProvider<>(readerSDKSingletonComponentImpl, 13);
      this.bindAnalyticsProvider = DoubleCheck.provider(analyticsTrackerStubProvider);
      this.readerObservabilityAdapterStubProvider = new SwitchingProvider<>(readerSDKSingletonComponentImpl, 14);
      this.bindReaderObservabilityAdapterStubProvider = DoubleCheck.provider(readerObservabilityAdapterStubProvider);
      this.jsonRpcLoggerStubProvider = new SwitchingProvider<>(readerSDKSingletonComponentImpl, 15);
      this.bindJsonRpcLoggerStubProvider = DoubleCheck.provider(jsonRpcLoggerStubProvider);
      // Its first get() builds a BypassSSLHelper with its own FeatureUtils, plus a new
      // OtelOkhttpFactoryStub, and reads cached config. The resulting client is then reused by
      // every consumer.
      this.provideOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<>(readerSDKSingletonComponentImpl, 16));
      // Device information (id 17) reads the cached IdentityModel. Building it first therefore
      // builds IdentityModel, but not the other way round, so there is no cycle.
      this.provideDeviceInformationProvider = DoubleCheck.provider(new SwitchingProvider<>(readerSDKSingletonComponentImpl, 17));
      // Must be assigned before the next line, which captures this field for the cached
      // EnvironmentHandler wrapper.
      this.environmentProvider = new SwitchingProvider<>(readerSDKSingletonComponentImpl, 18);
      this.bindEnvironmentHandlerProvider = DoubleCheck.provider(environmentProvider);
      // Id 12 pulls analytics, observability, the JSON-RPC logger, OkHttp (id 16), device
      // information (id 17) and the environment handler (id 18). The first get() can therefore
      // trigger every one of those builds.
      this.provideJsonRpcHttpReaderClientProvider = DoubleCheck.provider(new SwitchingProvider<>(readerSDKSingletonComponentImpl, 12));
      this.loginIntentProvider = DoubleCheck.provider(new SwitchingProvider<>(readerSDKSingletonComponentImpl, 19));
      // A worked chain: the first get() runs id 10, which gets IdentityModel (id 0), the JSON-RPC
      // client (id 12, which pulls ids 16, 17 and 18) and LoginIntentProvider (id 19), and builds
      // a new login toggle. Later get() calls return the cached manager without touching any of
      // these again.
      this.rpcReaderManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(readerSDKSingletonComponentImpl, 10));
      this.readerAffiliateHelperProvider = new SwitchingProvider<>(readerSDKSingletonComponentImpl, 20);
      this.bindAffiliateHelperProvider = DoubleCheck.provider(readerAffiliateHelperProvider);
      // The raw bus (id 22) is assigned before its wrapper (id 21). Only lazy lookups link the
      // two, so this order is convenient rather than required.
      this.provideEventBusProvider = DoubleCheck.provider(new SwitchingProvider<>(readerSDKSingletonComponentImpl, 22));
      this.eventBusWrapperProvider = DoubleCheck.provider(new SwitchingProvider<>(readerSDKSingletonComponentImpl, 21));
      this.readerPreferencesManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(readerSDKSingletonComponentImpl, 24));
      this.provideUsbManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(readerSDKSingletonComponentImpl, 26));
      // CardReaderHelper (id 25) builds a new SoloUsbIdentifier, which reads the cached UsbManager
      // (id 26) assigned on the line above.
      this.cardReaderHelperProvider = DoubleCheck.provider(new SwitchingProvider<>(readerSDKSingletonComponentImpl, 25));
      this.permissionDialogHelperProvider = DoubleCheck.provider(new SwitchingProvider<>(readerSDKSingletonComponentImpl, 28));
      this.permissionManagerProvider = new SwitchingProvider<>(readerSDKSingletonComponentImpl, 27);
      // PermissionManager (id 27) is reached only through this field, typed as PermissionUtils.
      // Activities, fragments and ReaderCoreManager therefore all share one PermissionManager.
      this.bindPermissionUtilsProvider = DoubleCheck.provider(permissionManagerProvider);
      this.tipOnCardReaderHelperProvider = DoubleCheck.provider(new SwitchingProvider<>(readerSDKSingletonComponentImpl, 29));
      // ReaderCoreManager (id 23) comes after its cached dependencies, ids 24 to 29. Its first
      // get() also builds a new BluetoothHelper, a UsbPowerCycleManager and a CardReaderManager.
      this.readerCoreManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(readerSDKSingletonComponentImpl, 23));
      this.txResultApiProvider = DoubleCheck.provider(new SwitchingProvider<>(readerSDKSingletonComponentImpl, 30));
      this.receiptPrintingHelperStubProvider = new SwitchingProvider<>(readerSDKSingletonComponentImpl, 31);
      // The ReceiptPrintingHelperApi exposed by printerApi() and injected into ReceiptPresenter.
      // It is a cached ReceiptPrintingHelperStub.
      this.bindReceiptPrinterInterfaceProvider = DoubleCheck.provider(receiptPrintingHelperStubProvider);
      this.printFailureReasonMessageMapperProvider = new SwitchingProvider<>(readerSDKSingletonComponentImpl, 32);
      // The cached PrintFailureReasonMessageMapper, exposed as FailureReasonStringMapper through
      // failureReasonStringMapper().
      this.bindFailuresReasonStringMapperProvider = DoubleCheck.provider(printFailureReasonMessageMapperProvider);
      // The health tracker (id 34) is cached separately so that the location manager (id 33) and
      // any later reader share one tracker.
      this.locationServicesHealthTrackerProvider = DoubleCheck.provider(new SwitchingProvider<>(readerSDKSingletonComponentImpl, 34));
      this.provideLocationManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(readerSDKSingletonComponentImpl, 33));
      this.optimizelyStubProvider = new SwitchingProvider<>(readerSDKSingletonComponentImpl, 35);
      // Id 35 is the OptimizelyAnalytics supplied to LoginActivity and both login view-model
      // factories.
      this.bindOptimizelyProvider = DoubleCheck.provider(optimizelyStubProvider);
      this.stubLoginFlowTrackerProvider = new SwitchingProvider<>(readerSDKSingletonComponentImpl, 36);
      // A cached StubLoginFlowTracker, typed as LoginFlowTracker for LoginActivity and
      // SSOLoginViewModel.
      this.bindLoginFlowTrackerProvider = DoubleCheck.provider(stubLoginFlowTrackerProvider);
      this.registerSerialNumberTrackingProvider = DoubleCheck.provider(new SwitchingProvider<>(readerSDKSingletonComponentImpl, 37));
      // The consent-cancel use case (id 38) shares the cached OkHttp client and environment
      // handler.
      this.cancelConsentUnauthenticatedUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<>(readerSDKSingletonComponentImpl, 38));
      this.firebaseWrapperStubProvider = new SwitchingProvider<>(readerSDKSingletonComponentImpl, 39);
      // Id 39 is the FirebaseWrapper given to both login view-model factories.
      this.bindFirebaseWrapperProvider = DoubleCheck.provider(firebaseWrapperStubProvider);
      // Cached provider without locking: the delegate may run more than once under contention
      SwitchingProvider mfaStorageProvider = new SwitchingProvider<>(readerSDKSingletonComponentImpl, 40);
      // Id 40 builds ReaderMfaPreferenceStorage over a new PreferenceStorageBuilder. If the
      // delegate does run twice, callers caught in that race can receive different storage
      // objects.
      Provider singleCheckProvider = SingleCheck.provider(mfaStorageProvider);
      this.readerMfaPreferenceStorageProvider = singleCheckProvider;
      this.stubMigrationRepositoryProvider = new SwitchingProvider<>(readerSDKSingletonComponentImpl, 41);
      this.bindMigrationTrialRepositoryProvider = DoubleCheck.provider(stubMigrationRepositoryProvider);
      // One cached BtTroubleshootingModel. btTroubleshootingPresenter() builds a new presenter on
      // each call, but every one of those presenters shares this model.
      this.btTroubleshootingModelProvider = DoubleCheck.provider(new SwitchingProvider<>(readerSDKSingletonComponentImpl, 42));
      this.readerQualityIndicatorEventHandlerProvider = DoubleCheck.provider(new SwitchingProvider<>(readerSDKSingletonComponentImpl, 43));
      // The EndpointResolver (id 44) gets a new MergedCheckoutFeatureFlag plus the cached
      // environment handler. Both NetworkUtils instances and payment paths resolve endpoints
      // through it.
      this.endpointResolverProvider = DoubleCheck.provider(new SwitchingProvider<>(readerSDKSingletonComponentImpl, 44));
      // Must be assigned before any get() on id 45, because that case passes this field itself,
      // not a value, to CardReaderPaymentFlowController.
      this.provideReceiptServiceProvider = new SwitchingProvider<>(readerSDKSingletonComponentImpl, 46);
      this.cardReaderPaymentFlowControllerProvider = DoubleCheck.provider(new SwitchingProvider<>(readerSDKSingletonComponentImpl, 45));
      // The UserDetailsProvider (id 47) comes from the cached IdentityModel. The auto-receipt flag
      // and the transaction status screen flag both read it.
      this.provideUserDetailsProvider = DoubleCheck.provider(new SwitchingProvider<>(readerSDKSingletonComponentImpl, 47));
      this.bluetoothStateChangeHelperProvider = DoubleCheck.provider(new SwitchingProvider<>(readerSDKSingletonComponentImpl, 48));
      this.cardReaderBTSmartDiscoveryControllerProvider = DoubleCheck.provider(new SwitchingProvider<>(readerSDKSingletonComponentImpl, 50));
      // The setup controller (id 49) takes the cached Bluetooth smart discovery controller (id 50)
      // from the line above. Its first get() also builds new BluetoothHelper,
      // UsbDiscoveryController, SoloUsbIdentifier and firmware tracking objects.
      this.cardReaderSetupControllerProvider = DoubleCheck.provider(new SwitchingProvider<>(readerSDKSingletonComponentImpl, 49));
      this.cardReaderMetricsHelperProvider = DoubleCheck.provider(new SwitchingProvider<>(readerSDKSingletonComponentImpl, 51));
      this.provideImageLoaderProvider = DoubleCheck.provider(new SwitchingProvider<>(readerSDKSingletonComponentImpl, 52));
      this.paymentControllerProvider = DoubleCheck.provider(new SwitchingProvider<>(readerSDKSingletonComponentImpl, 54));
      // The EMV controller (id 53) reads the cached PaymentController (id 54). Both therefore
      // share one PaymentController, together with any presenter that injects it.
      this.emvCardReaderControllerProvider = DoubleCheck.provider(new SwitchingProvider<>(readerSDKSingletonComponentImpl, 53));
      // The auto-receipt flag (id 55) reads the cached RemoteConfig and UserDetailsProvider (id
      // 47). ReceiptPresenter is its only reader in this component.
      this.autoReceiptFeatureFlagProvider = DoubleCheck.provider(new SwitchingProvider<>(readerSDKSingletonComponentImpl, 55));
    }

    /**
     * Sets the presenter's members after its constructor has run in cardReaderPresenter(). Cached
     * dependencies arrive as the same objects the constructor received. bluetoothHelper(),
     * cardReaderFirmwareUpdateController(), readerCheckoutTracking(), usbDiscoveryController() and
     * soloUsbIdentifier() are called again, though, so those members hold different instances from
     * the constructor arguments.
     */
    private CardReaderPresenter injectCardReaderPresenter(CardReaderPresenter instance) {
      CardReaderPresenter_MembersInjector.injectMBluetoothHelper(instance, bluetoothHelper());
      CardReaderPresenter_MembersInjector.injectMCardReaderBTSmartDiscoveryController(instance, (CardReaderBTSmartDiscoveryController) cardReaderBTSmartDiscoveryControllerProvider.get());
      CardReaderPresenter_MembersInjector.injectMEmvCardReaderController(instance, (EmvCardReaderController) emvCardReaderControllerProvider.get());
      CardReaderPresenter_MembersInjector.injectMCardReaderPaymentFlowController(instance, (CardReaderPaymentFlowController) cardReaderPaymentFlowControllerProvider.get());
      CardReaderPresenter_MembersInjector.injectMPaymentController(instance, (PaymentController) paymentControllerProvider.get());
      CardReaderPresenter_MembersInjector.injectMReaderCoreManager(instance, (ReaderCoreManager) readerCoreManagerProvider.get());
      // Builds a new firmware update controller. That call builds two NetworkUtils (one direct,
      // one inside FirmwareDownloadController) and a new ReaderFirmwareUpdateTracking, and reads
      // seven cached providers.
      CardReaderPresenter_MembersInjector.injectMCardReaderFirmwareUpdateController(instance, cardReaderFirmwareUpdateController());
      CardReaderPresenter_MembersInjector.injectMReaderPreferencesManager(instance, (ReaderPreferencesManager) readerPreferencesManagerProvider.get());
      CardReaderPresenter_MembersInjector.injectMObservabilityAdapter(instance, (ReaderObservabilityAdapterApi) bindReaderObservabilityAdapterStubProvider.get());
      CardReaderPresenter_MembersInjector.injectMRemoteConfig(instance, (RemoteConfig) bindRemoteConfigProvider.get());
      CardReaderPresenter_MembersInjector.injectMAnalyticsTracker(instance, (Analytics) bindAnalyticsProvider.get());
      CardReaderPresenter_MembersInjector.injectMCardReaderMetricsHelper(instance, (CardReaderMetricsHelper) cardReaderMetricsHelperProvider.get());
      CardReaderPresenter_MembersInjector.injectMReaderCheckoutTracking(instance, readerCheckoutTracking());
      CardReaderPresenter_MembersInjector.injectMCardReaderHelper(instance, (CardReaderHelper) cardReaderHelperProvider.get());
      CardReaderPresenter_MembersInjector.injectMLocationManager(instance, (LocationManager) provideLocationManagerProvider.get());
      CardReaderPresenter_MembersInjector.injectMConfigProvider(instance, (ConfigProvider) bindConfigProvider.get());
      CardReaderPresenter_MembersInjector.injectMTipOnCardReaderHelper(instance, (TipOnCardReaderHelper) tipOnCardReaderHelperProvider.get());
      CardReaderPresenter_MembersInjector.injectMReaderQualityIndicatorEventHandler(instance, (ReaderQualityIndicatorEventHandler) readerQualityIndicatorEventHandlerProvider.get());
      CardReaderPresenter_MembersInjector.injectMIdentityModel(instance, (IdentityModel) identityModelProvider.get());
      // A new UsbDiscoveryController. Creating it builds two SoloUsbIdentifier objects, one direct
      // and one inside CheckUsbPermissionsUseCase.
      CardReaderPresenter_MembersInjector.injectMUsbDiscoveryController(instance, usbDiscoveryController());
      CardReaderPresenter_MembersInjector.injectMSoloUsbIdentifier(instance, soloUsbIdentifier());
      CardReaderPresenter_MembersInjector.injectMEventBusWrapper(instance, (EventBusWrapper) eventBusWrapperProvider.get());
      return instance;
    }

    /**
     * Each injection builds a new view-model factory. That factory contains three
     * CardReaderTileHelper instances: one direct, one in CardReaderTileMapper and one in
     * ToggleHeaderMapper. Each of those helpers builds its own BluetoothHelper and firmware update
     * controller.
     */
    private CardReaderPageActivity injectCardReaderPageActivity(CardReaderPageActivity instance) {
      CardReaderPageActivity_MembersInjector.injectReaderConfigurationModel(instance, (ReaderConfigurationModel) readerConfigurationModelProvider.get());
      CardReaderPageActivity_MembersInjector.injectViewModelFactory(instance, cardReaderPageViewModelFactory());
      CardReaderPageActivity_MembersInjector.injectFeatureSettingsHandler(instance, featureSettingsUpdateHandler());
      CardReaderPageActivity_MembersInjector.injectGetCardReaderSetupActivityIntentUseCase(instance, getCardReaderSetupActivityIntentUseCase());
      CardReaderPageActivity_MembersInjector.injectPermissionUtils(instance, (PermissionUtils) bindPermissionUtilsProvider.get());
      CardReaderPageActivity_MembersInjector.injectEventBusWrapper(instance, (EventBusWrapper) eventBusWrapperProvider.get());
      return instance;
    }

    /**
     * Cached controllers are shared with the rest of the component. The migration helper is new
     * per activity, but it and the TransactionSuccessScreenFactory inside it receive the same
     * cached TxResultApi that is also injected directly into the activity.
     */
    private CardReaderPaymentAPIDrivenPageActivity injectCardReaderPaymentAPIDrivenPageActivity(
        CardReaderPaymentAPIDrivenPageActivity instance) {
      CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMCardReaderPaymentFlowController(instance, (CardReaderPaymentFlowController) cardReaderPaymentFlowControllerProvider.get());
      CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMLocationManager(instance, (LocationManager) provideLocationManagerProvider.get());
      CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMAffiliateModel(instance, (AffiliateModel) affiliateModelProvider.get());
      CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMReaderAffiliateHelper(instance, readerAffiliateHelper());
      CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMIdentityModel(instance, (IdentityModel) identityModelProvider.get());
      CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMObservabilityAdapter(instance, (ReaderObservabilityAdapterApi) bindReaderObservabilityAdapterStubProvider.get());
      CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMConfigProvider(instance, (ConfigProvider) bindConfigProvider.get());
      CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMPermissionUtils(instance, (PermissionUtils) bindPermissionUtilsProvider.get());
      CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMRpcReaderManager(instance, (rpcReaderManager) rpcReaderManagerProvider.get());
      CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMTipOnCardReaderHelper(instance, (TipOnCardReaderHelper) tipOnCardReaderHelperProvider.get());
      CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMEventBusWrapper(instance, (EventBusWrapper) eventBusWrapperProvider.get());
      CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMTransactionStatusScreenMigrationHelper(instance, transactionStatusScreenMigrationHelper());
      CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMTxResultApi(instance, (TxResultApi) txResultApiProvider.get());
      CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMReaderConfigurationModel(instance, (ReaderConfigurationModel) readerConfigurationModelProvider.get());
      return instance;
    }

    /**
     * The troubleshooting presenter and firmware controller are new per activity. The presenter
     * still shares the cached BtTroubleshootingModel and event bus wrapper with the presenters
     * held by troubleshooting fragments.
     */
    private CardReaderSetupActivity injectCardReaderSetupActivity(CardReaderSetupActivity instance) {
      CardReaderSetupActivity_MembersInjector.injectMBluetoothHelper(instance, bluetoothHelper());
      CardReaderSetupActivity_MembersInjector.injectMBluetoothStateChangeHelper(instance, (BluetoothStateChangeHelper) bluetoothStateChangeHelperProvider.get());
      CardReaderSetupActivity_MembersInjector.injectMSetupController(instance, (CardReaderSetupController) cardReaderSetupControllerProvider.get());
      CardReaderSetupActivity_MembersInjector.injectMPinPlusFirmwareUpdateController(instance, cardReaderFirmwareUpdateController());
      CardReaderSetupActivity_MembersInjector.injectMAnalyticsTracker(instance, (Analytics) bindAnalyticsProvider.get());
      CardReaderSetupActivity_MembersInjector.injectMReaderPreferencesManager(instance, (ReaderPreferencesManager) readerPreferencesManagerProvider.get());
      CardReaderSetupActivity_MembersInjector.injectMCardReaderMetricsHelper(instance, (CardReaderMetricsHelper) cardReaderMetricsHelperProvider.get());
      CardReaderSetupActivity_MembersInjector.injectMCardReaderHelper(instance, (CardReaderHelper) cardReaderHelperProvider.get());
      // A presenter separate from the one given to BtTroubleshootingActivity or ReadCardFragment.
      // Any state kept only inside a presenter is not shared between screens.
      CardReaderSetupActivity_MembersInjector.injectMBtTroubleshootingPresenter(instance, btTroubleshootingPresenter());
      CardReaderSetupActivity_MembersInjector.injectMAffiliateModel(instance, (AffiliateModel) affiliateModelProvider.get());
      CardReaderSetupActivity_MembersInjector.injectMConfigProvider(instance, (ConfigProvider) bindConfigProvider.get());
      CardReaderSetupActivity_MembersInjector.injectMPermissionUtils(instance, (PermissionUtils) bindPermissionUtilsProvider.get());
      CardReaderSetupActivity_MembersInjector.injectMSoloUsbIdentifier(instance, soloUsbIdentifier());
      CardReaderSetupActivity_MembersInjector.injectMReaderOSUtils(instance, readerOSUtils());
      CardReaderSetupActivity_MembersInjector.injectMEventBusWrapper(instance, (EventBusWrapper) eventBusWrapperProvider.get());
      CardReaderSetupActivity_MembersInjector.injectMObservabilityAdapter(instance, (ReaderObservabilityAdapterApi) bindReaderObservabilityAdapterStubProvider.get());
      CardReaderSetupActivity_MembersInjector.injectMReaderCoreManager(instance, (ReaderCoreManager) readerCoreManagerProvider.get());
      CardReaderSetupActivity_MembersInjector.injectMFirmwareUpdateUtil(instance, firmwareUpdateUtil());
      return instance;
    }

    /**
     * Gets its own new troubleshooting presenter. Coordination with other screens has to go
     * through the shared model or event bus, not through the presenter.
     */
    private BtTroubleshootingActivity injectBtTroubleshootingActivity(
        BtTroubleshootingActivity instance) {
      BtTroubleshootingActivity_MembersInjector.injectMBtTroubleshootingPresenter(instance, btTroubleshootingPresenter());
      BtTroubleshootingActivity_MembersInjector.injectMEventBusWrapper(instance, (EventBusWrapper) eventBusWrapperProvider.get());
      return instance;
    }

    /**
     * The factory is new per injection. Its analytics, IdentityModel and event bus wrapper are the
     * cached instances.
     */
    private AutoReceiptSettingsActivity injectAutoReceiptSettingsActivity(
        AutoReceiptSettingsActivity instance) {
      AutoReceiptSettingsActivity_MembersInjector.injectViewModelFactory(instance, autoReceiptsViewModelFactory());
      return instance;
    }

    /**
     * Superclass members are set first through CardReaderPaymentFragment's injector, then the
     * subclass's own. The event bus wrapper is set twice from one cached provider, so both members
     * refer to one wrapper.
     */
    private ApplicationSelectionFragment injectApplicationSelectionFragment(
        ApplicationSelectionFragment instance) {
      CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, (AffiliateModel) affiliateModelProvider.get());
      CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, (ConfigProvider) bindConfigProvider.get());
      CardReaderPaymentFragment_MembersInjector.injectMEventBusWrapper(instance, (EventBusWrapper) eventBusWrapperProvider.get());
      ApplicationSelectionFragment_MembersInjector.injectMEventBusWrapper(instance, (EventBusWrapper) eventBusWrapperProvider.get());
      return instance;
    }

    /**
     * The same two-step order as the other payment fragments: the base members, then the list
     * fragment's observability, location and event bus members.
     */
    private ListSelectionFragment injectListSelectionFragment(ListSelectionFragment instance) {
      CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, (AffiliateModel) affiliateModelProvider.get());
      CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, (ConfigProvider) bindConfigProvider.get());
      CardReaderPaymentFragment_MembersInjector.injectMEventBusWrapper(instance, (EventBusWrapper) eventBusWrapperProvider.get());
      ListSelectionFragment_MembersInjector.injectMObservabilityAdapter(instance, (ReaderObservabilityAdapterApi) bindReaderObservabilityAdapterStubProvider.get());
      ListSelectionFragment_MembersInjector.injectMLocationManager(instance, (LocationManager) provideLocationManagerProvider.get());
      ListSelectionFragment_MembersInjector.injectMEventBusWrapper(instance, (EventBusWrapper) eventBusWrapperProvider.get());
      return instance;
    }

    private CardReaderPaymentFragment injectCardReaderPaymentFragment(
        CardReaderPaymentFragment instance) {
      CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, (AffiliateModel) affiliateModelProvider.get());
      CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, (ConfigProvider) bindConfigProvider.get());
      CardReaderPaymentFragment_MembersInjector.injectMEventBusWrapper(instance, (EventBusWrapper) eventBusWrapperProvider.get());
      return instance;
    }

    /**
     * The observability logger, UrlUtils, login toggle and view-model factory are new per
     * activity. All the remaining members are cached instances shared with other screens.
     */
    private LoginActivity injectLoginActivity(LoginActivity instance) {
      LoginActivity_MembersInjector.injectMLocationManager(instance, (LocationManager) provideLocationManagerProvider.get());
      LoginActivity_MembersInjector.injectMAffiliateModel(instance, (AffiliateModel) affiliateModelProvider.get());
      LoginActivity_MembersInjector.injectMReaderAffiliateHelper(instance, readerAffiliateHelper());
      LoginActivity_MembersInjector.injectMAnalyticsTracker(instance, (Analytics) bindAnalyticsProvider.get());
      LoginActivity_MembersInjector.injectMOptimizelyAnalytics(instance, (OptimizelyAnalytics) bindOptimizelyProvider.get());
      // A new StubIdentityObservabilityLogger, separate from the ones held by the login view-model
      // factory, the SSO view-model factory and AccessTokenHelper.
      LoginActivity_MembersInjector.injectMIdentityObservabilityLogger(instance, new StubIdentityObservabilityLogger());
      LoginActivity_MembersInjector.injectMIdentityPreferencesManager(instance, (IdentityPreferencesManager) identityPreferencesManagerProvider.get());
      LoginActivity_MembersInjector.injectMReaderConfigurationModel(instance, (ReaderConfigurationModel) readerConfigurationModelProvider.get());
      LoginActivity_MembersInjector.injectMIdentityModel(instance, (IdentityModel) identityModelProvider.get());
      LoginActivity_MembersInjector.injectMRemoteConfiguration(instance, (RemoteConfig) bindRemoteConfigProvider.get());
      LoginActivity_MembersInjector.injectMPermissionUtils(instance, (PermissionUtils) bindPermissionUtilsProvider.get());
      // Built inline, with the same result as urlUtils(): a new UrlUtils over a new OSUtils that
      // reads the cached Context and config.
      LoginActivity_MembersInjector.injectMUrlUtils(instance, new UrlUtils(oSUtils()));
      LoginActivity_MembersInjector.injectMIdentityAuthLoginToggle(instance, identityAuthLoginToggle());
      LoginActivity_MembersInjector.injectMAuthRequestProvider(instance, (AuthRequestProvider) bindAuthRequestProvider.get());
      LoginActivity_MembersInjector.injectMLoginFlowTracker(instance, (LoginFlowTracker) bindLoginFlowTrackerProvider.get());
      LoginActivity_MembersInjector.injectMRegisterSerialNumberTracking(instance, (RegisterSerialNumberTracking) registerSerialNumberTrackingProvider.get());
      LoginActivity_MembersInjector.injectMConfigProvider(instance, (ConfigProvider) bindConfigProvider.get());
      LoginActivity_MembersInjector.injectMCancelConsentUnauthenticatedUseCase(instance, (CancelConsentUnauthenticatedUseCase) cancelConsentUnauthenticatedUseCaseProvider.get());
      LoginActivity_MembersInjector.injectMRpcReaderManager(instance, (rpcReaderManager) rpcReaderManagerProvider.get());
      LoginActivity_MembersInjector.injectMReaderPreferencesManager(instance, (ReaderPreferencesManager) readerPreferencesManagerProvider.get());
      LoginActivity_MembersInjector.injectMLoginIntentProvider(instance, (LoginIntentProvider) loginIntentProvider.get());
      // The factory built here creates a new AppAuthRequestConfigProvider, which reads the MFA
      // storage from the SingleCheck provider.
      LoginActivity_MembersInjector.injectMLoginViewModelFactory(instance, loginViewModelFactory());
      LoginActivity_MembersInjector.injectMEventBusWrapper(instance, (EventBusWrapper) eventBusWrapperProvider.get());
      LoginActivity_MembersInjector.injectMEnvironmentHandler(instance, (EnvironmentHandler) bindEnvironmentHandlerProvider.get());
      LoginActivity_MembersInjector.injectMDeviceInfo(instance, (DeviceInformation) provideDeviceInformationProvider.get());
      return instance;
    }

    /**
     * The base payment-fragment members come first. The signature fragment then shares the cached
     * ReaderCoreManager, image loader and configuration model.
     */
    private SignatureFragment injectSignatureFragment(SignatureFragment instance) {
      CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, (AffiliateModel) affiliateModelProvider.get());
      CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, (ConfigProvider) bindConfigProvider.get());
      CardReaderPaymentFragment_MembersInjector.injectMEventBusWrapper(instance, (EventBusWrapper) eventBusWrapperProvider.get());
      SignatureFragment_MembersInjector.injectMReaderCoreManager(instance, (ReaderCoreManager) readerCoreManagerProvider.get());
      SignatureFragment_MembersInjector.injectMImageLoader(instance, (ImageLoader) provideImageLoaderProvider.get());
      SignatureFragment_MembersInjector.injectMReaderConfigurationModel(instance, (ReaderConfigurationModel) readerConfigurationModelProvider.get());
      SignatureFragment_MembersInjector.injectMEventBusWrapper(instance, (EventBusWrapper) eventBusWrapperProvider.get());
      return instance;
    }

    /**
     * Both the base injector and ReadCardFragment's own injector set the affiliate model, each
     * time from the same cached provider.
     */
    private ReadCardFragment injectReadCardFragment(ReadCardFragment instance) {
      CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, (AffiliateModel) affiliateModelProvider.get());
      CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, (ConfigProvider) bindConfigProvider.get());
      CardReaderPaymentFragment_MembersInjector.injectMEventBusWrapper(instance, (EventBusWrapper) eventBusWrapperProvider.get());
      ReadCardFragment_MembersInjector.injectMImageLoader(instance, (ImageLoader) provideImageLoaderProvider.get());
      ReadCardFragment_MembersInjector.injectMAffiliateModel(instance, (AffiliateModel) affiliateModelProvider.get());
      ReadCardFragment_MembersInjector.injectMReaderAffiliateHelper(instance, readerAffiliateHelper());
      ReadCardFragment_MembersInjector.injectMReaderPreferencesManager(instance, (ReaderPreferencesManager) readerPreferencesManagerProvider.get());
      ReadCardFragment_MembersInjector.injectMCardReaderHelper(instance, (CardReaderHelper) cardReaderHelperProvider.get());
      ReadCardFragment_MembersInjector.injectMGetCardReaderSetupActivityIntentUseCase(instance, getCardReaderSetupActivityIntentUseCase());
      ReadCardFragment_MembersInjector.injectMBtTroubleshootingPresenter(instance, btTroubleshootingPresenter());
      ReadCardFragment_MembersInjector.injectMPermissionUtils(instance, (PermissionUtils) bindPermissionUtilsProvider.get());
      // Each ReadCardFragment injection builds a whole new CardReaderPresenter through
      // cardReaderPresenter(), including its own firmware controller, USB discovery objects and
      // tracking.
      ReadCardFragment_MembersInjector.injectMCardReaderPresenter(instance, cardReaderPresenter());
      ReadCardFragment_MembersInjector.injectMEventBusWrapper(instance, (EventBusWrapper) eventBusWrapperProvider.get());
      return instance;
    }

    /**
     * The base members come first. The receipt presenter and CoroutinesDispatcherProvider are new
     * per fragment.
     */
    private TxSuccessFragment injectTxSuccessFragment(TxSuccessFragment instance) {
      CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, (AffiliateModel) affiliateModelProvider.get());
      CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, (ConfigProvider) bindConfigProvider.get());
      CardReaderPaymentFragment_MembersInjector.injectMEventBusWrapper(instance, (EventBusWrapper) eventBusWrapperProvider.get());
      TxSuccessFragment_MembersInjector.injectImageLoader(instance, (ImageLoader) provideImageLoaderProvider.get());
      TxSuccessFragment_MembersInjector.injectAffiliateModel(instance, (AffiliateModel) affiliateModelProvider.get());
      TxSuccessFragment_MembersInjector.injectPermissionUtils(instance, (PermissionUtils) bindPermissionUtilsProvider.get());
      TxSuccessFragment_MembersInjector.injectAnalytics(instance, (Analytics) bindAnalyticsProvider.get());
      TxSuccessFragment_MembersInjector.injectConfigProvider(instance, (ConfigProvider) bindConfigProvider.get());
      TxSuccessFragment_MembersInjector.injectEventBusWrapper(instance, (EventBusWrapper) eventBusWrapperProvider.get());
      TxSuccessFragment_MembersInjector.injectReceiptPresenter(instance, receiptPresenter());
      TxSuccessFragment_MembersInjector.injectCoroutinesDispatcherProvider(instance, new CoroutinesDispatcherProvider());
      return instance;
    }

    /**
     * A new receipt presenter and login toggle per fragment. The LoginIntentProvider is the cached
     * one, shared with the login screens.
     */
    private TxFailedFragment injectTxFailedFragment(TxFailedFragment instance) {
      CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, (AffiliateModel) affiliateModelProvider.get());
      CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, (ConfigProvider) bindConfigProvider.get());
      CardReaderPaymentFragment_MembersInjector.injectMEventBusWrapper(instance, (EventBusWrapper) eventBusWrapperProvider.get());
      TxFailedFragment_MembersInjector.injectMImageLoader(instance, (ImageLoader) provideImageLoaderProvider.get());
      TxFailedFragment_MembersInjector.injectMAffiliateModel(instance, (AffiliateModel) affiliateModelProvider.get());
      TxFailedFragment_MembersInjector.injectMIdentityAuthLoginToggle(instance, identityAuthLoginToggle());
      TxFailedFragment_MembersInjector.injectMConfigProvider(instance, (ConfigProvider) bindConfigProvider.get());
      TxFailedFragment_MembersInjector.injectMLoginIntentProvider(instance, (LoginIntentProvider) loginIntentProvider.get());
      TxFailedFragment_MembersInjector.injectMEventBusWrapper(instance, (EventBusWrapper) eventBusWrapperProvider.get());
      TxFailedFragment_MembersInjector.injectMReceiptPresenter(instance, receiptPresenter());
      TxFailedFragment_MembersInjector.injectMPermissionUtils(instance, (PermissionUtils) bindPermissionUtilsProvider.get());
      return instance;
    }

    /**
     * The settings fragment shares the cached core, preferences and rpcReaderManager objects, so
     * settings it changes through them are visible to other screens.
     */
    private PaymentSettingsFragment injectPaymentSettingsFragment(PaymentSettingsFragment instance) {
      PaymentSettingsFragment_MembersInjector.injectMReaderConfigurationModel(instance, (ReaderConfigurationModel) readerConfigurationModelProvider.get());
      PaymentSettingsFragment_MembersInjector.injectMReaderPreferencesManager(instance, (ReaderPreferencesManager) readerPreferencesManagerProvider.get());
      PaymentSettingsFragment_MembersInjector.injectMGetCardReaderSetupActivityIntentUseCase(instance, getCardReaderSetupActivityIntentUseCase());
      PaymentSettingsFragment_MembersInjector.injectMReaderCoreManager(instance, (ReaderCoreManager) readerCoreManagerProvider.get());
      PaymentSettingsFragment_MembersInjector.injectMConfigProvider(instance, (ConfigProvider) bindConfigProvider.get());
      PaymentSettingsFragment_MembersInjector.injectMRpcReaderManager(instance, (rpcReaderManager) rpcReaderManagerProvider.get());
      return instance;
    }

    /**
     * A new ReaderOSUtils that reads the same cached configuration model also injected alongside
     * it.
     */
    private PinPlusErrorFragment injectPinPlusErrorFragment(PinPlusErrorFragment instance) {
      PinPlusErrorFragment_MembersInjector.injectMReaderConfigurationModel(instance, (ReaderConfigurationModel) readerConfigurationModelProvider.get());
      PinPlusErrorFragment_MembersInjector.injectMOSUtilsReader(instance, readerOSUtils());
      return instance;
    }

    /**
     * BtTroubleshootingFragment's members are set first, then the toggle fragment's own Bluetooth
     * and configuration members.
     */
    private PinPlusBtToggleFragment injectPinPlusBtToggleFragment(PinPlusBtToggleFragment instance) {
      BtTroubleshootingFragment_MembersInjector.injectMReaderPreferencesManager(instance, (ReaderPreferencesManager) readerPreferencesManagerProvider.get());
      BtTroubleshootingFragment_MembersInjector.injectMBtTroubleshootingPresenter(instance, btTroubleshootingPresenter());
      BtTroubleshootingFragment_MembersInjector.injectMObservabilityAdapter(instance, (ReaderObservabilityAdapterApi) bindReaderObservabilityAdapterStubProvider.get());
      PinPlusBtToggleFragment_MembersInjector.injectMBluetoothHelper(instance, bluetoothHelper());
      PinPlusBtToggleFragment_MembersInjector.injectMBluetoothStateChangeHelper(instance, (BluetoothStateChangeHelper) bluetoothStateChangeHelperProvider.get());
      PinPlusBtToggleFragment_MembersInjector.injectMReaderConfigurationModel(instance, (ReaderConfigurationModel) readerConfigurationModelProvider.get());
      return instance;
    }

    /**
     * The base Bluetooth discovery fragment's injector sets the event bus first; then the cached
     * setup controller is added.
     */
    private PinPlusSelectBtSmartDiscoveryFragment injectPinPlusSelectBtSmartDiscoveryFragment(
        PinPlusSelectBtSmartDiscoveryFragment instance) {
      PinPlusBluetoothDiscoveryFragment_MembersInjector.injectMEventBusWrapper(instance, (EventBusWrapper) eventBusWrapperProvider.get());
      PinPlusSelectBtSmartDiscoveryFragment_MembersInjector.injectMSetupController(instance, (CardReaderSetupController) cardReaderSetupControllerProvider.get());
      return instance;
    }

    private PinPlusBluetoothDiscoveryFragment injectPinPlusBluetoothDiscoveryFragment(
        PinPlusBluetoothDiscoveryFragment instance) {
      PinPlusBluetoothDiscoveryFragment_MembersInjector.injectMEventBusWrapper(instance, (EventBusWrapper) eventBusWrapperProvider.get());
      return instance;
    }

    /**
     * Both members are cached, so the upload screen sees the same preferences and event bus as the
     * setup controller.
     */
    private PinPlusFirmwareUploadOngoingFragment injectPinPlusFirmwareUploadOngoingFragment(
        PinPlusFirmwareUploadOngoingFragment instance) {
      PinPlusFirmwareUploadOngoingFragment_MembersInjector.injectMReaderPreferencesManager(instance, (ReaderPreferencesManager) readerPreferencesManagerProvider.get());
      PinPlusFirmwareUploadOngoingFragment_MembersInjector.injectMEventBusWrapper(instance, (EventBusWrapper) eventBusWrapperProvider.get());
      return instance;
    }

    private PinPlusFirmwareUploadFailedFragment injectPinPlusFirmwareUploadFailedFragment(
        PinPlusFirmwareUploadFailedFragment instance) {
      PinPlusFirmwareUploadFailedFragment_MembersInjector.injectMReaderPreferencesManager(instance, (ReaderPreferencesManager) readerPreferencesManagerProvider.get());
      return instance;
    }

    /**
     * Both members are cached instances.
     */
    private PinPlusOverlayPageFragment injectPinPlusOverlayPageFragment(
        PinPlusOverlayPageFragment instance) {
      PinPlusOverlayPageFragment_MembersInjector.injectMObservabilityAdapter(instance, (ReaderObservabilityAdapterApi) bindReaderObservabilityAdapterStubProvider.get());
      PinPlusOverlayPageFragment_MembersInjector.injectMEventBusWrapper(instance, (EventBusWrapper) eventBusWrapperProvider.get());
      return instance;
    }

    /**
     * The configuration model and preferences manager are cached. The ReaderOSUtils is new but
     * reads that same configuration model.
     */
    private PinPlusBtMoreHelpFragment injectPinPlusBtMoreHelpFragment(PinPlusBtMoreHelpFragment instance) {
      PinPlusBtMoreHelpFragment_MembersInjector.injectMReaderConfigurationModel(instance, (ReaderConfigurationModel) readerConfigurationModelProvider.get());
      PinPlusBtMoreHelpFragment_MembersInjector.injectMReaderPreferencesManager(instance, (ReaderPreferencesManager) readerPreferencesManagerProvider.get());
      PinPlusBtMoreHelpFragment_MembersInjector.injectMOSUtilsReader(instance, readerOSUtils());
      return instance;
    }

    /**
     * Each injection builds a new presenter over the shared troubleshooting model.
     */
    private BtTroubleshootingFragment injectBtTroubleshootingFragment(
        BtTroubleshootingFragment instance) {
      BtTroubleshootingFragment_MembersInjector.injectMReaderPreferencesManager(instance, (ReaderPreferencesManager) readerPreferencesManagerProvider.get());
      BtTroubleshootingFragment_MembersInjector.injectMBtTroubleshootingPresenter(instance, btTroubleshootingPresenter());
      BtTroubleshootingFragment_MembersInjector.injectMObservabilityAdapter(instance, (ReaderObservabilityAdapterApi) bindReaderObservabilityAdapterStubProvider.get());
      return instance;
    }

    /**
     * The base troubleshooting members come first, then the reset-home screen's own configuration
     * model and ReaderOSUtils.
     */
    private BtResetHomeFragment injectBtResetHomeFragment(BtResetHomeFragment instance) {
      BtTroubleshootingFragment_MembersInjector.injectMReaderPreferencesManager(instance, (ReaderPreferencesManager) readerPreferencesManagerProvider.get());
      BtTroubleshootingFragment_MembersInjector.injectMBtTroubleshootingPresenter(instance, btTroubleshootingPresenter());
      BtTroubleshootingFragment_MembersInjector.injectMObservabilityAdapter(instance, (ReaderObservabilityAdapterApi) bindReaderObservabilityAdapterStubProvider.get());
      BtResetHomeFragment_MembersInjector.injectMReaderConfigurationModel(instance, (ReaderConfigurationModel) readerConfigurationModelProvider.get());
      BtResetHomeFragment_MembersInjector.injectMOSUtilsReader(instance, readerOSUtils());
      return instance;
    }

    /**
     * The view-model factory is new and builds its own AppAuthRequestConfigProvider and
     * MigrationTrialHelper. The auth request provider and login intent provider are the cached
     * ones.
     */
    private SSOLoginActivity injectSSOLoginActivity(SSOLoginActivity instance) {
      SSOLoginActivity_MembersInjector.injectLocationManager(instance, (LocationManager) provideLocationManagerProvider.get());
      SSOLoginActivity_MembersInjector.injectPermissionUtils(instance, (PermissionUtils) bindPermissionUtilsProvider.get());
      SSOLoginActivity_MembersInjector.injectViewModelFactory(instance, sSOLoginViewModelFactory());
      SSOLoginActivity_MembersInjector.injectLoginIntentProvider(instance, (LoginIntentProvider) loginIntentProvider.get());
      SSOLoginActivity_MembersInjector.injectReaderAffiliateHelper(instance, readerAffiliateHelper());
      SSOLoginActivity_MembersInjector.injectEventBusWrapper(instance, (EventBusWrapper) eventBusWrapperProvider.get());
      SSOLoginActivity_MembersInjector.injectAuthRequestProvider(instance, (AuthRequestProvider) bindAuthRequestProvider.get());
      return instance;
    }

    /**
     * Only the image loader is set. It is the cached instance, shared with the payment fragments
     * and PaymentSettingAdapter.
     */
    private ListSelectionAdapter.ViewHolder injectViewHolder(ListSelectionAdapter.ViewHolder instance) {
      ListSelectionAdapter_ViewHolder_MembersInjector.injectMImageLoader(instance, (ImageLoader) provideImageLoaderProvider.get());
      return instance;
    }

    private PaymentSettingAdapter injectPaymentSettingAdapter(PaymentSettingAdapter instance) {
      PaymentSettingAdapter_MembersInjector.injectMImageLoader(instance, (ImageLoader) provideImageLoaderProvider.get());
      return instance;
    }

    /**
     * The jsonEnvelope injector sets the identity, affiliate and core-manager members first.
     * rpcAction's own location and environment members follow.
     */
    private rpcAction injectrpcAction(rpcAction instance) {
      jsonEnvelope_MembersInjector.injectMIdentityModel(instance, (IdentityModel) identityModelProvider.get());
      jsonEnvelope_MembersInjector.injectMAffiliateModel(instance, (AffiliateModel) affiliateModelProvider.get());
      jsonEnvelope_MembersInjector.injectMReaderCoreManager(instance, (ReaderCoreManager) readerCoreManagerProvider.get());
      rpcAction_MembersInjector.injectMLocationManager(instance, (LocationManager) provideLocationManagerProvider.get());
      rpcAction_MembersInjector.injectMEnvironmentHandler(instance, (EnvironmentHandler) bindEnvironmentHandlerProvider.get());
      return instance;
    }

    /**
     * LogoutReaderUtils is new per injection. Its eight dependencies apart from the login toggle
     * are cached, so logout acts on the same managers the rest of the component uses.
     */
    private ReaderModuleCoreState injectReaderModuleCoreState(ReaderModuleCoreState instance) {
      ReaderModuleCoreState_MembersInjector.injectMConfigProvider(instance, (ConfigProvider) bindConfigProvider.get());
      ReaderModuleCoreState_MembersInjector.injectMReaderCoreManager(instance, (ReaderCoreManager) readerCoreManagerProvider.get());
      ReaderModuleCoreState_MembersInjector.injectMLogoutReaderUtilsProvider(instance, logoutReaderUtils());
      ReaderModuleCoreState_MembersInjector.injectMEnvironmentHandler(instance, (EnvironmentHandler) bindEnvironmentHandlerProvider.get());
      return instance;
    }

    /**
     * The UI-model use case, WebUtil and support-URL use case are new per fragment. The support
     * URL use case reads the cached IdentityModel.
     */
    private BluetoothSetupInstructionsFragment injectBluetoothSetupInstructionsFragment(
        BluetoothSetupInstructionsFragment instance) {
      BluetoothSetupInstructionsFragment_MembersInjector.injectWebUtil(instance, webUtil());
      BluetoothSetupInstructionsFragment_MembersInjector.injectAppConfigProvider(instance, (ConfigProvider) bindConfigProvider.get());
      BluetoothSetupInstructionsFragment_MembersInjector.injectGetBluetoothSetupInstructionsUiModelUseCase(instance, new GetBluetoothSetupInstructionsUiModelUseCase());
      BluetoothSetupInstructionsFragment_MembersInjector.injectGetBaseSupportUrlByCountryUseCase(instance, getBaseSupportUrlByCountryUseCase());
      return instance;
    }

    /**
     * The same wiring as the setup instructions, plus a marketing-name use case that also reads
     * the cached IdentityModel.
     */
    private BluetoothResetInstructionsFragment injectBluetoothResetInstructionsFragment(
        BluetoothResetInstructionsFragment instance) {
      BluetoothResetInstructionsFragment_MembersInjector.injectWebUtil(instance, webUtil());
      BluetoothResetInstructionsFragment_MembersInjector.injectAppConfigProvider(instance, (ConfigProvider) bindConfigProvider.get());
      BluetoothResetInstructionsFragment_MembersInjector.injectGetBluetoothResetInstructionsUiModelUseCase(instance, new GetBluetoothResetInstructionsUiModelUseCase());
      BluetoothResetInstructionsFragment_MembersInjector.injectGetBaseSupportUrlByCountryUseCase(instance, getBaseSupportUrlByCountryUseCase());
      BluetoothResetInstructionsFragment_MembersInjector.injectGetReaderMarketingNameUseCase(instance, getReaderMarketingNameUseCase());
      return instance;
    }

    /**
     * Three new use cases. Two of them read the cached IdentityModel; the icon use case takes no
     * arguments.
     */
    private ReaderSelectionFragment injectReaderSelectionFragment(ReaderSelectionFragment instance) {
      ReaderSelectionFragment_MembersInjector.injectGetReaderSelectionIconUseCase(instance, new GetReaderSelectionIconUseCase());
      ReaderSelectionFragment_MembersInjector.injectGetReaderMarketingNameUseCase(instance, getReaderMarketingNameUseCase());
      ReaderSelectionFragment_MembersInjector.injectGetTroubleshootedReaderArrayByCountryUseCase(instance, getTroubleshootedReaderArrayByCountryUseCase());
      return instance;
    }

    /**
     * Adds a device-type use case over the cached config on top of the support URL and
     * marketing-name use cases.
     */
    private BtConnectionFailureFragment injectBtConnectionFailureFragment(
        BtConnectionFailureFragment instance) {
      BtConnectionFailureFragment_MembersInjector.injectWebUtil(instance, webUtil());
      BtConnectionFailureFragment_MembersInjector.injectConfigProvider(instance, (ConfigProvider) bindConfigProvider.get());
      BtConnectionFailureFragment_MembersInjector.injectGetBtConnectionFailureUiModelUseCase(instance, new GetBtConnectionFailureUiModelUseCase());
      BtConnectionFailureFragment_MembersInjector.injectGetBaseSupportUrlByCountryUseCase(instance, getBaseSupportUrlByCountryUseCase());
      BtConnectionFailureFragment_MembersInjector.injectGetReaderMarketingNameUseCase(instance, getReaderMarketingNameUseCase());
      BtConnectionFailureFragment_MembersInjector.injectGetMobileDeviceTypeUseCase(instance, getMobileDeviceTypeUseCase());
      return instance;
    }

    private ReaderNotFoundFragment injectReaderNotFoundFragment(ReaderNotFoundFragment instance) {
      ReaderNotFoundFragment_MembersInjector.injectGetReaderNotFoundUiModelUseCase(instance, new GetReaderNotFoundUiModelUseCase());
      ReaderNotFoundFragment_MembersInjector.injectGetReaderMarketingNameUseCase(instance, getReaderMarketingNameUseCase());
      return instance;
    }

    /**
     * The toggle use case wraps its own new BluetoothHelper, separate from the BluetoothHelper
     * injected directly into the fragment.
     */
    private BtResetOptionFragment injectBtResetOptionFragment(BtResetOptionFragment instance) {
      BtResetOptionFragment_MembersInjector.injectGetBtResetOptionUiModelUseCase(instance, new GetBtResetOptionUiModelUseCase());
      BtResetOptionFragment_MembersInjector.injectGetReaderMarketingNameUseCase(instance, getReaderMarketingNameUseCase());
      BtResetOptionFragment_MembersInjector.injectToggleBluetoothUseCase(instance, toggleBluetoothUseCase());
      BtResetOptionFragment_MembersInjector.injectBluetoothHelper(instance, bluetoothHelper());
      BtResetOptionFragment_MembersInjector.injectBluetoothStateChangeHelper(instance, (BluetoothStateChangeHelper) bluetoothStateChangeHelperProvider.get());
      return instance;
    }

    /**
     * Both members are cached, so the modal posts to the same event bus the auto-receipt settings
     * view model uses.
     */
    private StopAutoReceiptsNotificationModal injectStopAutoReceiptsNotificationModal(
        StopAutoReceiptsNotificationModal instance) {
      StopAutoReceiptsNotificationModal_MembersInjector.injectAnalytics(instance, (Analytics) bindAnalyticsProvider.get());
      StopAutoReceiptsNotificationModal_MembersInjector.injectEventBusWrapper(instance, (EventBusWrapper) eventBusWrapperProvider.get());
      return instance;
    }

    /**
     * Gives the scanner the cached Bluetooth state helper, observability adapter and analytics
     * tracker.
     */
    private SumUpBtSmartScanner injectSumUpBtSmartScanner(SumUpBtSmartScanner instance) {
      SumUpBtSmartScanner_MembersInjector.injectMBluetoothStateChangeHelper(instance, (BluetoothStateChangeHelper) bluetoothStateChangeHelperProvider.get());
      SumUpBtSmartScanner_MembersInjector.injectMObservabilityAdapter(instance, (ReaderObservabilityAdapterApi) bindReaderObservabilityAdapterStubProvider.get());
      SumUpBtSmartScanner_MembersInjector.injectMAnalyticsTracker(instance, (Analytics) bindAnalyticsProvider.get());
      return instance;
    }

    /**
     * Callers outside the component receive the same cached AppConfigProvider that every injected
     * class uses.
     */
    @Override
    public ConfigProvider configProvider() {
      return (ConfigProvider) bindConfigProvider.get();
    }

    /**
     * Not cached: each call returns a new CoroutinesDispatcherProvider, as do the
     * TxSuccessFragment injection and usbDiscoveryController().
     */
    @Override
    public CoroutinesDispatcherProvider coroutinesDispatcherProvider() {
      return new CoroutinesDispatcherProvider();
    }

    /**
     * Returns the same cached wrapper as getEventBus().
     */
    @Override
    public EventBusWrapper eventBusWrapper() {
      return (EventBusWrapper) eventBusWrapperProvider.get();
    }

    @Override
    public FailureReasonStringMapper failureReasonStringMapper() {
      return (FailureReasonStringMapper) bindFailuresReasonStringMapperProvider.get();
    }

    /**
     * Returns the shared client from id 16. Requesting it first builds BypassSSLHelper and reads
     * config.
     */
    @Override
    public OkHttpClient okHttpClient() {
      return (OkHttpClient) provideOkHttpClientProvider.get();
    }

    /**
     * Each call builds a new UserLoginStateProvider over the cached IdentityModel, so separate
     * results still read the same login state.
     */
    @Override
    public LoginStateProvider loginStateProvider() {
      return userLoginStateProvider();
    }

    /**
     * Each call builds a new AccessTokenHelper with its own login toggle and
     * StubIdentityObservabilityLogger, on top of the cached RemoteConfig, preferences and
     * rpcReaderManager.
     */
    @Override
    public AccessTokenChecker accessTokenChecker() {
      return accessTokenHelper();
    }

    /**
     * A new ExpiredTokenCallback per call, wrapping the cached LoginIntentProvider.
     */
    @Override
    public ExpiredTokenHandler expiredTokenHandler() {
      return expiredTokenCallback();
    }

    /**
     * Returns the cached ReaderAffiliateHelper from id 20. The injection paths use
     * readerAffiliateHelper() instead, so activities hold different helper instances from this
     * one, built from the same config and affiliate model.
     */
    @Override
    public AffiliateHelper affiliateHelper() {
      return (AffiliateHelper) bindAffiliateHelperProvider.get();
    }

    /**
     * Returns the cached ReceiptPrintingHelperStub, the same object ReceiptPresenter receives.
     */
    @Override
    public ReceiptPrintingHelperApi printerApi() {
      return (ReceiptPrintingHelperApi) bindReceiptPrinterInterfaceProvider.get();
    }

    /**
     * Returns the cached PermissionManager under its PermissionUtils type.
     */
    @Override
    public PermissionUtils permissionUtils() {
      return (PermissionUtils) bindPermissionUtilsProvider.get();
    }

    /**
     * Each public inject overload delegates to its private counterpart. The returned instance is
     * dropped because the caller already holds it.
     */
    @Override
    public void inject(LoginActivity loginActivity) {
      injectLoginActivity(loginActivity);
    }

    @Override
    public void inject(SSOLoginActivity ssoLoginActivity) {
      injectSSOLoginActivity(ssoLoginActivity);
    }

    @Override
    public void inject(ReaderModuleCoreState readerModuleCoreState) {
      injectReaderModuleCoreState(readerModuleCoreState);
    }

    @Override
    public void inject(rpcAction instance) {
      injectrpcAction(instance);
    }

    @Override
    public void inject(AutoReceiptSettingsActivity instance) {
      injectAutoReceiptSettingsActivity(instance);
    }

    @Override
    public void inject(BtTroubleshootingActivity instance) {
      injectBtTroubleshootingActivity(instance);
    }

    @Override
    public void inject(CardReaderPageActivity instance) {
      injectCardReaderPageActivity(instance);
    }

    @Override
    public void inject(CardReaderPaymentAPIDrivenPageActivity instance) {
      injectCardReaderPaymentAPIDrivenPageActivity(instance);
    }

    @Override
    public void inject(CardReaderSetupActivity instance) {
      injectCardReaderSetupActivity(instance);
    }

    @Override
    public void inject(ApplicationSelectionFragment instance) {
      injectApplicationSelectionFragment(instance);
    }

    @Override
    public void inject(ListSelectionFragment instance) {
      injectListSelectionFragment(instance);
    }

    @Override
    public void inject(CardReaderPaymentFragment instance) {
      injectCardReaderPaymentFragment(instance);
    }

    @Override
    public void inject(SignatureFragment instance) {
      injectSignatureFragment(instance);
    }

    @Override
    public void inject(ReadCardFragment instance) {
      injectReadCardFragment(instance);
    }

    @Override
    public void inject(TxSuccessFragment instance) {
      injectTxSuccessFragment(instance);
    }

    /**
     * Leaves the presenter as passed. ReceiptPresenter objects built through receiptPresenter()
     * get all their dependencies from their constructor instead.
     */
    @Override
    public void inject(ReceiptPresenter instance) {
    }

    @Override
    public void inject(TxFailedFragment instance) {
      injectTxFailedFragment(instance);
    }

    /**
     * Returns without setting anything on the activity.
     */
    @Override
    public void inject(PaymentSettingsActivity instance) {
    }

    @Override
    public void inject(PaymentSettingsFragment instance) {
      injectPaymentSettingsFragment(instance);
    }

    @Override
    public void inject(PinPlusErrorFragment instance) {
      injectPinPlusErrorFragment(instance);
    }

    @Override
    public void inject(PinPlusBtToggleFragment instance) {
      injectPinPlusBtToggleFragment(instance);
    }

    @Override
    public void inject(PinPlusSelectBtSmartDiscoveryFragment instance) {
      injectPinPlusSelectBtSmartDiscoveryFragment(instance);
    }

    @Override
    public void inject(PinPlusBluetoothDiscoveryFragment instance) {
      injectPinPlusBluetoothDiscoveryFragment(instance);
    }

    @Override
    public void inject(PinPlusFirmwareUploadOngoingFragment instance) {
      injectPinPlusFirmwareUploadOngoingFragment(instance);
    }

    @Override
    public void inject(PinPlusFirmwareUploadFailedFragment instance) {
      injectPinPlusFirmwareUploadFailedFragment(instance);
    }

    @Override
    public void inject(PinPlusOverlayPageFragment instance) {
      injectPinPlusOverlayPageFragment(instance);
    }

    @Override
    public void inject(PinPlusBtMoreHelpFragment instance) {
      injectPinPlusBtMoreHelpFragment(instance);
    }

    @Override
    public void inject(BtTroubleshootingFragment instance) {
      injectBtTroubleshootingFragment(instance);
    }

    @Override
    public void inject(BtResetHomeFragment instance) {
      injectBtResetHomeFragment(instance);
    }

    @Override
    public void inject(SumUpBtSmartScanner instance) {
      injectSumUpBtSmartScanner(instance);
    }

    /**
     * Returns without setting anything on the view.
     */
    @Override
    public void inject(ClearableAutoCompleteTextView instance) {
    }

    /**
     * Leaves the instance as passed. The component's own UserDetailsProvider comes from id 47.
     */
    @Override
    public void inject(UserDetailsProvider instance) {
    }

    /**
     * SoloUsbIdentifier gets everything through its constructor in soloUsbIdentifier(), so this
     * overload leaves the instance as passed.
     */
    @Override
    public void inject(SoloUsbIdentifier instance) {
    }

    @Override
    public void inject(ListSelectionAdapter.ViewHolder instance) {
      injectViewHolder(instance);
    }

    @Override
    public void inject(PaymentSettingAdapter instance) {
      injectPaymentSettingAdapter(instance);
    }

    @Override
    public void inject(BluetoothSetupInstructionsFragment instance) {
      injectBluetoothSetupInstructionsFragment(instance);
    }

    @Override
    public void inject(BluetoothResetInstructionsFragment instance) {
      injectBluetoothResetInstructionsFragment(instance);
    }

    @Override
    public void inject(ReaderSelectionFragment instance) {
      injectReaderSelectionFragment(instance);
    }

    @Override
    public void inject(BtConnectionFailureFragment instance) {
      injectBtConnectionFailureFragment(instance);
    }

    @Override
    public void inject(ReaderNotFoundFragment instance) {
      injectReaderNotFoundFragment(instance);
    }

    @Override
    public void inject(BtResetOptionFragment instance) {
      injectBtResetOptionFragment(instance);
    }

    /**
     * Returns without setting anything on the activity.
     */
    @Override
    public void inject(ReaderTroubleshootingActivity instance) {
    }

    @Override
    public void inject(CheckoutAnimationController instance) {
    }

    /**
     * Only the adapter's ViewHolder has a member set here, the image loader. The adapter itself is
     * left as passed.
     */
    @Override
    public void inject(ListSelectionAdapter instance) {
    }

    @Override
    public void inject(StopAutoReceiptsNotificationModal instance) {
      injectStopAutoReceiptsNotificationModal(instance);
    }

    /**
     * These accessors return cached instances, the same objects the inject methods hand to
     * activities and fragments.
     */
    @Override
    public AffiliateModel getAffiliateModel() {
      return (AffiliateModel) affiliateModelProvider.get();
    }

    @Override
    public EnvironmentHandler getEnvironmentHandler() {
      return (EnvironmentHandler) bindEnvironmentHandlerProvider.get();
    }

    @Override
    public EventBusWrapper getEventBus() {
      return (EventBusWrapper) eventBusWrapperProvider.get();
    }

    @Override
    public ReaderPreferencesManager getReaderPreferencesManager() {
      return (ReaderPreferencesManager) readerPreferencesManagerProvider.get();
    }

    /**
     * A first call here builds ReaderCoreManager and most of the reader stack: preferences,
     * CardReaderHelper, PermissionManager, the tip helper, the event bus and CardReaderManager.
     */
    @Override
    public ReaderCoreManager getReaderCoreManager() {
      return (ReaderCoreManager) readerCoreManagerProvider.get();
    }

    @Override
    public TxResultApi txResultApi() {
      return (TxResultApi) txResultApiProvider.get();
    }

    @Override
    public LoginIntentProvider getLoginIntentProvider() {
      return (LoginIntentProvider) loginIntentProvider.get();
    }

    /**
     * The first call builds IdentityModel along with a new login toggle and its RemoteConfig, Gson
     * and preference dependencies.
     */
    @Override
    public IdentityModel getIdentityModel() {
      return (IdentityModel) identityModelProvider.get();
    }

    @Override
    public IdentityPreferencesManager getIdentityPreferencesManager() {
      return (IdentityPreferencesManager) identityPreferencesManagerProvider.get();
    }

    /**
     * Builds a second SoloUsbIdentifier, separate from the one the caller usually passes alongside
     * it.
     */
    private CheckUsbPermissionsUseCase checkUsbPermissionsUseCase() {
      return new CheckUsbPermissionsUseCase((Context) provideContextProvider.get(), soloUsbIdentifier());
    }

    /**
     * New per call. Each call also builds a FeatureUtils, which in turn builds two
     * FeatureFlagProvider objects.
     */
    private SoloUsbIdentifier soloUsbIdentifier() {
      return new SoloUsbIdentifier((Context) this.provideContextProvider.get(), (UsbManager) this.provideUsbManagerProvider.get(), featureUtils());
    }

    /**
     * FeatureFlagProvider appears twice: once inside the preference manager and once directly. One
     * FeatureUtils therefore holds two separate providers over the same cached config.
     */
    private FeatureUtils featureUtils() {
      return new FeatureUtils(featureFlagPreferenceManager(), featureFlagProvider());
    }

    private FeatureFlagProvider featureFlagProvider() {
      return new FeatureFlagProvider((ConfigProvider) this.bindConfigProvider.get());
    }

    private FeatureFlagPreferenceManager featureFlagPreferenceManager() {
      return new FeatureFlagPreferenceManager(sharedPreferences(), featureFlagProvider());
    }

    /**
     * Reads the raw context field. Each preference manager calls this separately, so
     * IdentityPreferencesManager, ReaderPreferencesManager and FeatureFlagPreferenceManager each
     * receive the result of their own factory call.
     */
    private SharedPreferences sharedPreferences() {
      return HiltBaseCommonModule_Companion_ProvideSharedPreferencesFactory.provideSharedPreferences(context);
    }

    /**
     * New per call. Creating it builds two SoloUsbIdentifier objects and a ReaderOSUtils, while
     * the Context, UsbManager and event bus wrapper are cached.
     */
    private UsbDiscoveryController usbDiscoveryController() {
      return new UsbDiscoveryController(
          (Context) provideContextProvider.get(),
          (UsbManager) provideUsbManagerProvider.get(),
          (EventBusWrapper) eventBusWrapperProvider.get(),
          readerOSUtils(),
          soloUsbIdentifier(),
          checkUsbPermissionsUseCase(),
          new CoroutinesDispatcherProvider()
      );
    }

    /**
     * New per call, but it always reads the one cached ReaderConfigurationModel.
     */
    private ReaderOSUtils readerOSUtils() {
      return new ReaderOSUtils((ReaderConfigurationModel) readerConfigurationModelProvider.get());
    }

    /**
     * Only the login toggle is new; the remaining seven arguments are cached.
     */
    private LogoutReaderUtils logoutReaderUtils() {
      return new LogoutReaderUtils(
          (IdentityModel) identityModelProvider.get(),
          identityAuthLoginToggle(),
          (ReaderPreferencesManager) readerPreferencesManagerProvider.get(),
          (IdentityPreferencesManager) identityPreferencesManagerProvider.get(),
          (AuthRequestProvider) bindAuthRequestProvider.get(),
          (AffiliateModel) affiliateModelProvider.get(),
          (rpcReaderManager) rpcReaderManagerProvider.get(),
          (ReaderCoreManager) readerCoreManagerProvider.get()
      );
    }

    /**
     * Called from ids 0, 10, 19 and 46 and from several inject paths, so each of those objects
     * holds its own toggle. All the toggles read the same cached config, preferences and affiliate
     * model, but each has its own RegisterSsoFeatureFlag.
     */
    private IdentityAuthLoginToggle identityAuthLoginToggle() {
      return new IdentityAuthLoginToggle(
          (ConfigProvider) bindConfigProvider.get(),
          (IdentityPreferencesManager) identityPreferencesManagerProvider.get(),
          (AffiliateModel) affiliateModelProvider.get(),
          registerSsoFeatureFlag()
      );
    }

    private RegisterSsoFeatureFlag registerSsoFeatureFlag() {
      return new RegisterSsoFeatureFlag(registerRemoteConfig());
    }

    /**
     * Each call reads the cached Context, config, RemoteConfig and Gson. Only the
     * RegisterRemoteConfig wrapper is new.
     */
    private RegisterRemoteConfig registerRemoteConfig() {
      return new RegisterRemoteConfig(
          (Context) provideContextProvider.get(),
          (ConfigProvider) bindConfigProvider.get(),
          (RemoteConfig) bindRemoteConfigProvider.get(),
          (Gson) provideGsonProvider.get()
      );
    }

    /**
     * New per call over the cached IdentityModel. The three instruction and failure fragments each
     * get their own.
     */
    private GetBaseSupportUrlByCountryUseCase getBaseSupportUrlByCountryUseCase() {
      return new GetBaseSupportUrlByCountryUseCase((IdentityModel) identityModelProvider.get());
    }

    private GetReaderMarketingNameUseCase getReaderMarketingNameUseCase() {
      return new GetReaderMarketingNameUseCase((IdentityModel) identityModelProvider.get());
    }

    private GetMobileDeviceTypeUseCase getMobileDeviceTypeUseCase() {
      return new GetMobileDeviceTypeUseCase((ConfigProvider) bindConfigProvider.get());
    }

    /**
     * Builds a new SoloUsbIdentifier for each use-case instance and reads the cached preferences
     * manager.
     */
    private GetCardReaderSetupActivityIntentUseCase getCardReaderSetupActivityIntentUseCase() {
      return new GetCardReaderSetupActivityIntentUseCase(soloUsbIdentifier(), (ReaderPreferencesManager) readerPreferencesManagerProvider.get());
    }

    private GetTroubleshootedReaderArrayByCountryUseCase getTroubleshootedReaderArrayByCountryUseCase() {
      return new GetTroubleshootedReaderArrayByCountryUseCase((IdentityModel) identityModelProvider.get());
    }

    /**
     * New per call. EndpointResolver, EmvCardReaderController and PaymentController each hold a
     * separate flag built from the same cached helper and configs.
     */
    private MergedCheckoutFeatureFlag mergedCheckoutFeatureFlag() {
      return new MergedCheckoutFeatureFlag(
          (CardReaderHelper) cardReaderHelperProvider.get(),
          (RemoteConfig) bindRemoteConfigProvider.get(),
          (ConfigProvider) bindConfigProvider.get()
      );
    }

    /**
     * Only consumed by accessTokenChecker(), so each call there builds the login toggle and logger
     * shown here again.
     */
    private AccessTokenHelper accessTokenHelper() {
      return new AccessTokenHelper(
          (RemoteConfig) bindRemoteConfigProvider.get(),
          (IdentityPreferencesManager) identityPreferencesManagerProvider.get(),
          new StubIdentityObservabilityLogger(),
          identityAuthLoginToggle(),
          (rpcReaderManager) rpcReaderManagerProvider.get()
      );
    }

    /**
     * Reads the raw context. Its only consumer is id 0, so in practice one factory exists per
     * component.
     */
    private Utils.DeviceUuidFactory deviceUuidFactory() {
      return new Utils.DeviceUuidFactory(context);
    }

    /**
     * Its only consumer is id 18, so in practice one storage object backs the cached
     * EnvironmentHandler.
     */
    private EnvironmentStorage environmentStorage() {
      return new EnvironmentStorage(preferenceStorageBuilder());
    }

    /**
     * New per call over the cached IdentityModel.
     */
    private UserLoginStateProvider userLoginStateProvider() {
      return new UserLoginStateProvider(
          (IdentityModel) identityModelProvider.get()
      );
    }

    /**
     * New per call over the cached LoginIntentProvider.
     */
    private ExpiredTokenCallback expiredTokenCallback() {
      return new ExpiredTokenCallback(
          (LoginIntentProvider) loginIntentProvider.get()
      );
    }

    /**
     * The repository is cached, so every helper shares one StubMigrationRepository.
     */
    private MigrationTrialHelper migrationTrialHelper() {
      return new MigrationTrialHelper(
          (MigrationTrialRepository) bindMigrationTrialRepositoryProvider.get()
      );
    }

    /**
     * New per call. UrlUtils, both in urlUtils() and inline in LoginActivity, builds its own.
     */
    private OSUtils oSUtils() {
      return new OSUtils((Context) this.provideContextProvider.get(), (ConfigProvider) this.bindConfigProvider.get());
    }

    /**
     * The view-model factory gets the cached ids 39, 35 and the auth request provider, and a new
     * AppAuthRequestConfigProvider and logger.
     */
    private LoginViewModel.Factory loginViewModelFactory() {
      return new LoginViewModel.Factory(
          (FirebaseWrapper) bindFirebaseWrapperProvider.get(),
          (OptimizelyAnalytics) bindOptimizelyProvider.get(),
          appAuthRequestConfigProvider(),
          (AuthRequestProvider) bindAuthRequestProvider.get(),
          new StubIdentityObservabilityLogger()
      );
    }

    /**
     * The MFA preference storage comes from readerMfaPreferenceStorageProvider, the only field
     * backed by SingleCheck rather than DoubleCheck.
     */
    private AppAuthRequestConfigProvider appAuthRequestConfigProvider() {
      // Built anew for each login and SSO view-model factory. The Context, device information,
      // config and MFA storage are shared, while LocaleUtils and UriWrapper are new per call.
      return new AppAuthRequestConfigProvider(
          (Context) this.provideContextProvider.get(),
          (DeviceInformation) this.provideDeviceInformationProvider.get(),
          (ConfigProvider) this.bindConfigProvider.get(),
          new LocaleUtils(),
          (ReaderMfaPreferenceStorage) this.readerMfaPreferenceStorageProvider.get(),
          new UriWrapper()
      );
    }

    /**
     * New per activity injection. Analytics, IdentityModel and the event bus wrapper are cached.
     */
    private AutoReceiptSettingsViewModel.AutoReceiptsViewModelFactory autoReceiptsViewModelFactory() {
      return new AutoReceiptSettingsViewModel.AutoReceiptsViewModelFactory(
          (Analytics) bindAnalyticsProvider.get(),
          (IdentityModel) identityModelProvider.get(),
          (EventBusWrapper) eventBusWrapperProvider.get()
      );
    }

    /**
     * Its only consumer is id 27, so one storage object backs the cached PermissionManager.
     */
    private PermissionPreferenceStorage permissionPreferenceStorage() {
      return new PermissionPreferenceStorage(
          preferenceStorageBuilder()
      );
    }

    /**
     * New per call over the cached Context. Environment, permission and MFA storage each get a
     * separate builder.
     */
    private PreferenceStorageBuilder preferenceStorageBuilder() {
      return new PreferenceStorageBuilder((Context) provideContextProvider.get());
    }

    /**
     * Reads the raw context. Its only consumer is id 23, so there is one per component in
     * practice.
     */
    private UsbPowerCycleManager usbPowerCycleManager() {
      return new UsbPowerCycleManager(context, (ConfigProvider) bindConfigProvider.get());
    }

    /**
     * Reads the cached TxResultApi.
     */
    private TransactionSuccessScreenFactory transactionSuccessScreenFactory() {
      return new TransactionSuccessScreenFactory((TxResultApi) txResultApiProvider.get());
    }

    private TransactionStatusScreenFeatureFlag transactionStatusScreenFeatureFlag() {
      // Its FeatureUtils is new per call. RemoteConfig, Gson, UserDetailsProvider and config are
      // all cached.
      return new TransactionStatusScreenFeatureFlag((RemoteConfig) bindRemoteConfigProvider.get(), featureUtils(), (Gson) provideGsonProvider.get(), (UserDetailsProvider) provideUserDetailsProvider.get(), (ConfigProvider) bindConfigProvider.get());
    }

    /**
     * Wraps a new BluetoothHelper built just for this use case.
     */
    private ToggleBluetoothUseCase toggleBluetoothUseCase() {
      return new ToggleBluetoothUseCase(bluetoothHelper());
    }

    /**
     * New per call over the cached Context and config. Presenters, activities, ReaderCoreManager
     * and controllers each hold their own instance.
     */
    private BluetoothHelper bluetoothHelper() {
      return new BluetoothHelper((Context) provideContextProvider.get(), (ConfigProvider) bindConfigProvider.get());
    }

    /**
     * New per call. The configuration, preferences, CardReaderHelper, analytics, observability,
     * BtTroubleshootingModel and event bus wrapper are all cached and shared between presenters.
     */
    private BtTroubleshootingPresenter btTroubleshootingPresenter() {
      return new BtTroubleshootingPresenter(
          (ReaderConfigurationModel) readerConfigurationModelProvider.get(),
          (ReaderPreferencesManager) readerPreferencesManagerProvider.get(),
          (CardReaderHelper) cardReaderHelperProvider.get(),
          (Analytics) bindAnalyticsProvider.get(),
          (ReaderObservabilityAdapterApi) bindReaderObservabilityAdapterStubProvider.get(),
          (BtTroubleshootingModel) btTroubleshootingModelProvider.get(),
          (EventBusWrapper) eventBusWrapperProvider.get()
      );
    }

    /**
     * New per call, and each call builds a BluetoothHelper, a firmware update controller and two
     * use cases of its own.
     */
    private CardReaderTileHelper cardReaderTileHelper() {
      return new CardReaderTileHelper(
          (ReaderCoreManager) readerCoreManagerProvider.get(),
          bluetoothHelper(),
          (IdentityModel) identityModelProvider.get(),
          (CardReaderHelper) cardReaderHelperProvider.get(),
          (ReaderPreferencesManager) readerPreferencesManagerProvider.get(),
          cardReaderFirmwareUpdateController(),
          new GetCardReaderPageIconUseCase(),
          getReaderMarketingNameUseCase()
      );
    }

    /**
     * Builds two NetworkUtils and a ReaderFirmwareUpdateTracking per call; its seven other
     * arguments are cached.
     */
    private CardReaderFirmwareUpdateController cardReaderFirmwareUpdateController() {
      return new CardReaderFirmwareUpdateController(
          (ReaderQualityIndicatorEventHandler) readerQualityIndicatorEventHandlerProvider.get(),
          (CardReaderHelper) cardReaderHelperProvider.get(),
          (ReaderCoreManager) readerCoreManagerProvider.get(),
          (rpcReaderManager) rpcReaderManagerProvider.get(),
          networkUtils(),
          firmwareDownloadController(),
          (EventBusWrapper) eventBusWrapperProvider.get(),
          (ReaderPreferencesManager) readerPreferencesManagerProvider.get(),
          readerFirmwareUpdateTracking(),
          (RemoteConfig) bindRemoteConfigProvider.get()
      );
    }

    /**
     * New per call, but the EndpointResolver and OkHttpClient are the cached ones, so every
     * NetworkUtils resolves the same endpoints over the same client.
     */
    private NetworkUtils networkUtils() {
      return new NetworkUtils(
          (EndpointResolver) endpointResolverProvider.get(),
          (OkHttpClient) provideOkHttpClientProvider.get()
      );
    }

    /**
     * Its NetworkUtils is separate from the one the firmware update controller receives directly.
     */
    private FirmwareDownloadController firmwareDownloadController() {
      return new FirmwareDownloadController(
          networkUtils()
      );
    }

    private ReaderFirmwareUpdateTracking readerFirmwareUpdateTracking() {
      return new ReaderFirmwareUpdateTracking(
          (Analytics) bindAnalyticsProvider.get(),
          (CardReaderHelper) cardReaderHelperProvider.get(),
          (ReaderPreferencesManager) readerPreferencesManagerProvider.get()
      );
    }

    /**
     * New per setup-activity injection over the cached CardReaderHelper and RemoteConfig.
     */
    private FirmwareUpdateUtil firmwareUpdateUtil() {
      return new FirmwareUpdateUtil((CardReaderHelper) cardReaderHelperProvider.get(), (RemoteConfig) bindRemoteConfigProvider.get());
    }

    /**
     * New per call. Presenters built in cardReaderPresenter() get one instance in the constructor
     * and another through member injection.
     */
    private ReaderCheckoutTracking readerCheckoutTracking() {
      return new ReaderCheckoutTracking(
          (Analytics) bindAnalyticsProvider.get(),
          (ReaderObservabilityAdapterApi) bindReaderObservabilityAdapterStubProvider.get(),
          (ConfigProvider) bindConfigProvider.get(),
          (IdentityModel) identityModelProvider.get(),
          (ReaderCoreManager) readerCoreManagerProvider.get(),
          (CardReaderHelper) cardReaderHelperProvider.get(),
          (ReaderPreferencesManager) readerPreferencesManagerProvider.get()
      );
    }

    /**
     * Its only consumer is id 23, so one CardReaderManager sits inside the cached
     * ReaderCoreManager, sharing the raw EventBus with EventBusWrapper.
     */
    private CardReaderManager cardReaderManager() {
      return new CardReaderManager(
          (Context) provideContextProvider.get(),
          (EventBus) provideEventBusProvider.get(),
          (RemoteConfig) bindRemoteConfigProvider.get(),
          (ConfigProvider) bindConfigProvider.get()
      );
    }

    /**
     * A worked count: one call builds six SoloUsbIdentifier objects. The constructor's
     * usbDiscoveryController() builds two and the direct soloUsbIdentifier() one; member injection
     * repeats both calls for three more. Each of those also builds a FeatureUtils with two
     * FeatureFlagProviders.
     */
    private CardReaderPresenter cardReaderPresenter() {
      return injectCardReaderPresenter(CardReaderPresenter_Factory.newInstance(
          bluetoothHelper(),
          (CardReaderBTSmartDiscoveryController) cardReaderBTSmartDiscoveryControllerProvider.get(),
          (EmvCardReaderController) emvCardReaderControllerProvider.get(),
          (CardReaderPaymentFlowController) cardReaderPaymentFlowControllerProvider.get(),
          (PaymentController) paymentControllerProvider.get(),
          (ReaderCoreManager) readerCoreManagerProvider.get(),
          cardReaderFirmwareUpdateController(),
          (ReaderPreferencesManager) readerPreferencesManagerProvider.get(),
          (ReaderObservabilityAdapterApi) bindReaderObservabilityAdapterStubProvider.get(),
          (Analytics) bindAnalyticsProvider.get(),
          (CardReaderMetricsHelper) cardReaderMetricsHelperProvider.get(),
          readerCheckoutTracking(),
          (CardReaderHelper) cardReaderHelperProvider.get(),
          (LocationManager) provideLocationManagerProvider.get(),
          (ConfigProvider) bindConfigProvider.get(),
          (TipOnCardReaderHelper) tipOnCardReaderHelperProvider.get(),
          (ReaderQualityIndicatorEventHandler) readerQualityIndicatorEventHandlerProvider.get(),
          (IdentityModel) identityModelProvider.get(),
          usbDiscoveryController(),
          (EventBusWrapper) eventBusWrapperProvider.get(),
          new GetNextTroubleshootingStepUseCase(),
          soloUsbIdentifier()
      ));
    }

    /**
     * New per call; all nine arguments are cached. The success and failure fragments each get
     * their own presenter over the same receipt printer, flags and event bus.
     */
    private ReceiptPresenter receiptPresenter() {
      return new ReceiptPresenter(
          (AffiliateModel) affiliateModelProvider.get(),
          (IdentityModel) identityModelProvider.get(),
          (ReaderObservabilityAdapterApi) bindReaderObservabilityAdapterStubProvider.get(),
          (AutoReceiptFeatureFlag) autoReceiptFeatureFlagProvider.get(),
          (Analytics) bindAnalyticsProvider.get(),
          (ConfigProvider) bindConfigProvider.get(),
          (EventBusWrapper) eventBusWrapperProvider.get(),
          (ReceiptPrintingHelperApi) bindReceiptPrinterInterfaceProvider.get(),
          (ReaderPreferencesManager) readerPreferencesManagerProvider.get()
      );
    }

    /**
     * New per call over the cached Context and preferences manager.
     */
    private MerchantActivationCodeMapper merchantActivationCodeMapper() {
      return new MerchantActivationCodeMapper((Context) provideContextProvider.get(), (ReaderPreferencesManager) readerPreferencesManagerProvider.get());
    }

    /**
     * Builds its own CardReaderTileHelper, one of the three created per view-model factory.
     */
    private ToggleHeaderMapper toggleHeaderMapper() {
      return new ToggleHeaderMapper((Context) provideContextProvider.get(), cardReaderTileHelper(), (ReaderConfigurationModel) readerConfigurationModelProvider.get());
    }

    /**
     * New per CardReaderPageActivity injection; the configuration, core manager and preferences
     * are cached.
     */
    private CardReaderPageViewModel.CardReaderPageViewModelFactory cardReaderPageViewModelFactory() {
      return new CardReaderPageViewModel.CardReaderPageViewModelFactory(
          (ReaderConfigurationModel) readerConfigurationModelProvider.get(),
          cardReaderTileMapper(),
          merchantActivationCodeMapper(),
          toggleHeaderMapper(),
          (ReaderCoreManager) readerCoreManagerProvider.get(),
          cardReaderTileHelper(),
          (ReaderPreferencesManager) readerPreferencesManagerProvider.get(),
          new GetNextTroubleshootingStepUseCase()
      );
    }

    /**
     * Builds its own CardReaderTileHelper, separate from the ones in the header mapper and the
     * factory.
     */
    private CardReaderTileMapper cardReaderTileMapper() {
      return new CardReaderTileMapper(
          (Context) provideContextProvider.get(),
          cardReaderTileHelper(),
          (ReaderPreferencesManager) readerPreferencesManagerProvider.get()
      );
    }

    /**
     * New per activity injection over the cached configuration model and rpcReaderManager.
     */
    private FeatureSettingsUpdateHandler featureSettingsUpdateHandler() {
      return new FeatureSettingsUpdateHandler(
          (ReaderConfigurationModel) readerConfigurationModelProvider.get(),
          (rpcReaderManager) rpcReaderManagerProvider.get()
      );
    }

    /**
     * Its only consumer is id 16, so it is built once, when the OkHttpClient is first requested.
     */
    private BypassSSLHelper bypassSSLHelper() {
      return new BypassSSLHelper((ConfigProvider) bindConfigProvider.get(), featureUtils());
    }

    /**
     * New per call and distinct from the cached id 20 instance, but built from the same cached
     * config and affiliate model.
     */
    private ReaderAffiliateHelper readerAffiliateHelper() {
      return new ReaderAffiliateHelper(
          (ConfigProvider) bindConfigProvider.get(),
          (AffiliateModel) affiliateModelProvider.get()
      );
    }

    /**
     * New per activity injection. Its feature flag and success screen factory are also new, but
     * they read the cached TxResultApi.
     */
    private TransactionStatusScreenMigrationHelper transactionStatusScreenMigrationHelper() {
      return new TransactionStatusScreenMigrationHelper(
          (TxResultApi) txResultApiProvider.get(),
          transactionStatusScreenFeatureFlag(),
          transactionSuccessScreenFactory()
      );
    }

    /**
     * The MigrationTrialHelper, observability logger and AppAuthRequestConfigProvider are new; the
     * other sixteen arguments are cached instances shared with the login screens.
     */
    private SSOLoginViewModel.Factory sSOLoginViewModelFactory() {
      return new SSOLoginViewModel.Factory(
          (Analytics) bindAnalyticsProvider.get(),
          (OptimizelyAnalytics) bindOptimizelyProvider.get(),
          new StubIdentityObservabilityLogger(),
          (IdentityPreferencesManager) identityPreferencesManagerProvider.get(),
          (ReaderConfigurationModel) readerConfigurationModelProvider.get(),
          (IdentityModel) identityModelProvider.get(),
          (RemoteConfig) bindRemoteConfigProvider.get(),
          (LoginFlowTracker) bindLoginFlowTrackerProvider.get(),
          (AuthRequestProvider) bindAuthRequestProvider.get(),
          (CancelConsentUnauthenticatedUseCase) cancelConsentUnauthenticatedUseCaseProvider.get(),
          migrationTrialHelper(),
          (rpcReaderManager) rpcReaderManagerProvider.get(),
          (ReaderPreferencesManager) readerPreferencesManagerProvider.get(),
          (FirebaseWrapper) bindFirebaseWrapperProvider.get(),
          (AffiliateModel) affiliateModelProvider.get(),
          (ConfigProvider) bindConfigProvider.get(),
          (EventBusWrapper) eventBusWrapperProvider.get(),
          (DeviceInformation) provideDeviceInformationProvider.get(),
          appAuthRequestConfigProvider()
      );
    }

    private UrlUtils urlUtils() {
      return new UrlUtils(oSUtils());
    }

    /**
     * Each call builds a new UrlUtils and OSUtils. The troubleshooting fragments therefore hold
     * separate WebUtil chains over the same cached Context and config.
     */
    private WebUtil webUtil() {
      return new WebUtil(urlUtils());
    }

    /**
     * One class covers many factories: the id given in initialize selects which branch of get()
     * runs. It caches nothing itself, so a bare SwitchingProvider builds a new object on each
     * get(); caching comes only from a DoubleCheck or SingleCheck wrapper.
     */
    public static final class SwitchingProvider<T> implements dagger.internal.Factory<T> {
      private final ReaderSDKSingletonComponentImpl readerSDKSingletonComponentImpl;

      /**
       * Valid ids run from 0 to 55, each matching one case below. The value is fixed when the
       * provider is constructed.
       */
      private final int id;

      public SwitchingProvider(ReaderSDKSingletonComponentImpl readerSDKSingletonComponentImpl, int id) {
        this.readerSDKSingletonComponentImpl = readerSDKSingletonComponentImpl;
        this.id = id;
      }

      /**
       * The branch builds its object by reading the component's fields and helpers at call time,
       * which is why field assignment order in initialize rarely matters. The unchecked cast to T
       * means a wrong id shows up as ClassCastException at the caller's cast.
       */
      @Override
      public T get() {
        switch (id) {
          case 0: // com.fenvevo.merchant.reader.identitylib.models.IdentityModel 
          // Takes a new login toggle and a DeviceUuidFactory bound to the raw context. The auth
          // request provider and preferences manager are the cached ones.
          return (T) new IdentityModel(readerSDKSingletonComponentImpl.identityAuthLoginToggle(), (AuthRequestProvider) readerSDKSingletonComponentImpl.bindAuthRequestProvider.get(), (IdentityPreferencesManager) readerSDKSingletonComponentImpl.identityPreferencesManagerProvider.get(), readerSDKSingletonComponentImpl.deviceUuidFactory());

          case 1: // com.fenvevo.base.common.config.AppConfigProvider 
          // Reads the cached BuildConfiguration, so repeated builds of this case would still share
          // one configuration.
          return (T) new AppConfigProvider((BuildConfiguration) readerSDKSingletonComponentImpl.provideBuildConfigurationProvider.get());

          case 2: // com.fenvevo.merchant.reader.di.dagger.modules.DaggerSDKSingletonModule_Companion_ProvideBuildConfigurationFactory 
          return (T) DaggerSDKSingletonModule_Companion_ProvideBuildConfigurationFactory.provideBuildConfiguration();

          case 3: // com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager 
          // Each build calls sharedPreferences() afresh. Under the DoubleCheck wrapper that
          // happens once per component.
          return (T) new IdentityPreferencesManager(readerSDKSingletonComponentImpl.sharedPreferences());

          case 4: // com.fenvevo.merchant.reader.models.AffiliateModel 
          // Passes a new ReaderOSUtils, so building the affiliate model also builds the cached
          // ReaderConfigurationModel (id 5).
          return (T) new AffiliateModel(readerSDKSingletonComponentImpl.readerOSUtils());

          case 5: // com.fenvevo.merchant.reader.models.ReaderConfigurationModel 
          return (T) new ReaderConfigurationModel();

          case 6: // com.fenvevo.base.common.di.HiltBaseCommonModule_Companion_ProvideContextFactory 
          // Passes the raw context from create to the common module's factory; most constructors
          // then read its result through provideContextProvider.
          return (T) HiltBaseCommonModule_Companion_ProvideContextFactory.provideContext(readerSDKSingletonComponentImpl.context);

          case 7: // com.fenvevo.merchant.reader.tracking.stub.RemoteConfigurationStub_Factory 
          return (T) RemoteConfigurationStub_Factory.newInstance();

          case 8: // com.fenvevo.base.common.di.HiltBaseSerializationModule_Companion_ProvideGsonFactory 
          return (T) HiltBaseSerializationModule_Companion_ProvideGsonFactory.provideGson();

          case 9: // com.fenvevo.merchant.reader.identitylib.stub.StubAuthRequestProvider 
          return (T) new StubAuthRequestProvider();

          case 10: // com.fenvevo.merchant.reader.network.rpcReaderManager 
          // bindTokenProvider is passed as a Provider, not a value, so the token provider stays
          // unbuilt until rpcReaderManager calls get() on it.
          return (T) rpcReaderManager_Factory.newInstance(readerSDKSingletonComponentImpl.identityAuthLoginToggle(), (IdentityModel) readerSDKSingletonComponentImpl.identityModelProvider.get(), readerSDKSingletonComponentImpl.bindTokenProvider, (JsonRpcReaderClient) readerSDKSingletonComponentImpl.provideJsonRpcHttpReaderClientProvider.get(), (LoginIntentProvider) readerSDKSingletonComponentImpl.loginIntentProvider.get());

          case 11: // com.fenvevo.merchant.reader.identitylib.stub.StubTokenProvider 
          return (T) new StubTokenProvider();

          case 12: // com.fenvevo.merchant.reader.di.hilt.HiltReaderDependenciesSingletonModule_Companion_ProvideJsonRpcHttpReaderClientFactory 
          // Gets six cached dependencies; building it may therefore first build OkHttp (id 16),
          // device information (id 17) and the environment handler (id 18).
          return (T) HiltReaderDependenciesSingletonModule_Companion_ProvideJsonRpcHttpReaderClientFactory.provideJsonRpcHttpReaderClient((Analytics) readerSDKSingletonComponentImpl.bindAnalyticsProvider.get(), (ReaderObservabilityAdapterApi) readerSDKSingletonComponentImpl.bindReaderObservabilityAdapterStubProvider.get(), (JsonRpcLogger) readerSDKSingletonComponentImpl.bindJsonRpcLoggerStubProvider.get(), (OkHttpClient) readerSDKSingletonComponentImpl.provideOkHttpClientProvider.get(), (DeviceInformation) readerSDKSingletonComponentImpl.provideDeviceInformationProvider.get(), (EnvironmentHandler) readerSDKSingletonComponentImpl.bindEnvironmentHandlerProvider.get());

          case 13: // com.fenvevo.merchant.reader.tracking.stub.AnalyticsTrackerStub 
          return (T) new AnalyticsTrackerStub();

          case 14: // com.fenvevo.merchant.reader.monitoring.reader.stub.ReaderObservabilityAdapterStub 
          return (T) new ReaderObservabilityAdapterStub();

          case 15: // com.fenvevo.merchant.reader.monitoring.cube.JsonRpcLoggerStub 
          return (T) new JsonRpcLoggerStub();

          case 16: // com.fenvevo.base.network.di.HiltBaseNetworkModule_Companion_ProvideOkHttpClientFactory 
          // Gets a new BypassSSLHelper with its own FeatureUtils, a new OtelOkhttpFactoryStub and
          // cached config.
          return (T) HiltBaseNetworkModule_Companion_ProvideOkHttpClientFactory.provideOkHttpClient(readerSDKSingletonComponentImpl.bypassSSLHelper(), new OtelOkhttpFactoryStub(), (ConfigProvider) readerSDKSingletonComponentImpl.bindConfigProvider.get());

          case 17: // com.fenvevo.merchant.reader.di.hilt.HiltReaderMobileDeviceModule_Companion_ProvideDeviceInformationFactory 
          // Reads the raw context and the cached IdentityModel, so requesting device information
          // first also builds IdentityModel.
          return (T) HiltReaderMobileDeviceModule_Companion_ProvideDeviceInformationFactory.provideDeviceInformation(readerSDKSingletonComponentImpl.context, (IdentityModel) readerSDKSingletonComponentImpl.identityModelProvider.get());

          case 18: // com.fenvevo.base.common.environment.EnvironmentProvider 
          // Builds a new EnvironmentStorage over a new PreferenceStorageBuilder, plus the cached
          // Context and config.
          return (T) new EnvironmentProvider((Context) readerSDKSingletonComponentImpl.provideContextProvider.get(), (ConfigProvider) readerSDKSingletonComponentImpl.bindConfigProvider.get(), readerSDKSingletonComponentImpl.environmentStorage());

          case 19: // com.fenvevo.merchant.reader.identitylib.helpers.LoginIntentProvider 
          // Uses a new login toggle together with the cached auth request provider and affiliate
          // model.
          return (T) new LoginIntentProvider(readerSDKSingletonComponentImpl.identityAuthLoginToggle(), (AuthRequestProvider) readerSDKSingletonComponentImpl.bindAuthRequestProvider.get(), (AffiliateModel) readerSDKSingletonComponentImpl.affiliateModelProvider.get());

          case 20: // com.fenvevo.merchant.reader.api.ReaderAffiliateHelper 
          return (T) new ReaderAffiliateHelper((ConfigProvider) readerSDKSingletonComponentImpl.bindConfigProvider.get(), (AffiliateModel) readerSDKSingletonComponentImpl.affiliateModelProvider.get());

          case 21: // com.fenvevo.base.common.eventbus.EventBusWrapper 
          // Wraps the cached EventBus from id 22, so the wrapper and CardReaderManager share one
          // bus.
          return (T) new EventBusWrapper((EventBus) readerSDKSingletonComponentImpl.provideEventBusProvider.get());

          case 22: // com.fenvevo.base.common.di.HiltBaseCommonEventBusModule_Companion_ProvideEventBusFactory 
          return (T) HiltBaseCommonEventBusModule_Companion_ProvideEventBusFactory.provideEventBus();

          case 23: // com.fenvevo.merchant.reader.cardreader.ReaderCoreManager 
          // Thirteen arguments: BluetoothHelper, UsbPowerCycleManager and CardReaderManager are
          // built new, and the other ten come from cached providers.
          return (T) new ReaderCoreManager((Context) readerSDKSingletonComponentImpl.provideContextProvider.get(), (ReaderPreferencesManager) readerSDKSingletonComponentImpl.readerPreferencesManagerProvider.get(), readerSDKSingletonComponentImpl.bluetoothHelper(), (Analytics) readerSDKSingletonComponentImpl.bindAnalyticsProvider.get(), (CardReaderHelper) readerSDKSingletonComponentImpl.cardReaderHelperProvider.get(), (ReaderObservabilityAdapterApi) readerSDKSingletonComponentImpl.bindReaderObservabilityAdapterStubProvider.get(), (PermissionUtils) readerSDKSingletonComponentImpl.bindPermissionUtilsProvider.get(), (RemoteConfig) readerSDKSingletonComponentImpl.bindRemoteConfigProvider.get(), (ConfigProvider) readerSDKSingletonComponentImpl.bindConfigProvider.get(), (TipOnCardReaderHelper) readerSDKSingletonComponentImpl.tipOnCardReaderHelperProvider.get(), (EventBusWrapper) readerSDKSingletonComponentImpl.eventBusWrapperProvider.get(), readerSDKSingletonComponentImpl.usbPowerCycleManager(), readerSDKSingletonComponentImpl.cardReaderManager());

          case 24: // com.fenvevo.merchant.reader.managers.ReaderPreferencesManager 
          // Each build calls sharedPreferences() afresh and reads the cached Context.
          return (T) new ReaderPreferencesManager(readerSDKSingletonComponentImpl.sharedPreferences(), (Context) readerSDKSingletonComponentImpl.provideContextProvider.get());

          case 25: // com.fenvevo.merchant.reader.helpers.CardReaderHelper 
          // Builds a new SoloUsbIdentifier, which reads the cached UsbManager (id 26) and a new
          // FeatureUtils.
          return (T) new CardReaderHelper(readerSDKSingletonComponentImpl.soloUsbIdentifier(), (ReaderPreferencesManager) readerSDKSingletonComponentImpl.readerPreferencesManagerProvider.get(), (ReaderObservabilityAdapterApi) readerSDKSingletonComponentImpl.bindReaderObservabilityAdapterStubProvider.get());

          case 26: // com.fenvevo.merchant.reader.di.hilt.HiltReaderDependenciesSingletonModule_Companion_ProvideUsbManagerFactory 
          return (T) HiltReaderDependenciesSingletonModule_Companion_ProvideUsbManagerFactory.provideUsbManager(readerSDKSingletonComponentImpl.context);

          case 27: // com.fenvevo.base.common.permission.PermissionManager 
          // The dialog helper is cached (id 28). The permission storage, AppPermissionSettings and
          // NotificationPermissionSDK are new per build, which happens once under DoubleCheck.
          return (T) new PermissionManager((PermissionDialogHelper) readerSDKSingletonComponentImpl.permissionDialogHelperProvider.get(), readerSDKSingletonComponentImpl.permissionPreferenceStorage(), new AppPermissionSettings(), (ConfigProvider) readerSDKSingletonComponentImpl.bindConfigProvider.get(), new NotificationPermissionSDK());

          case 28: // com.fenvevo.base.common.permission.PermissionDialogHelper 
          return (T) new PermissionDialogHelper();

          case 29: // com.fenvevo.merchant.reader.TipOnCardReaderHelper 
          // Reads the cached preferences manager and IdentityModel.
          return (T) new TipOnCardReaderHelper((ReaderPreferencesManager) readerSDKSingletonComponentImpl.readerPreferencesManagerProvider.get(), (IdentityModel) readerSDKSingletonComponentImpl.identityModelProvider.get());

          case 30: // com.fenvevo.txresult.api.TxResultApi 
          return (T) new TxResultApi();

          case 31: // com.fenvevo.print.contract.ReceiptPrintingHelperStub 
          return (T) new ReceiptPrintingHelperStub();

          case 32: // com.fenvevo.merchant.reader.print.PrintFailureReasonMessageMapper 
          return (T) new PrintFailureReasonMessageMapper();

          case 33: // com.fenvevo.merchant.reader.di.hilt.HiltReaderDependenciesSingletonModule_Companion_ProvideLocationManagerFactory 
          // Reads the cached Context, health tracker (id 34) and config.
          return (T) HiltReaderDependenciesSingletonModule_Companion_ProvideLocationManagerFactory.provideLocationManager((Context) readerSDKSingletonComponentImpl.provideContextProvider.get(), (LocationServicesHealthTracker) readerSDKSingletonComponentImpl.locationServicesHealthTrackerProvider.get(), (ConfigProvider) readerSDKSingletonComponentImpl.bindConfigProvider.get());

          case 34: // com.fenvevo.base.common.location.LocationServicesHealthTracker 
          // Reads the cached analytics tracker.
          return (T) new LocationServicesHealthTracker((Analytics) readerSDKSingletonComponentImpl.bindAnalyticsProvider.get());

          case 35: // com.fenvevo.merchant.reader.tracking.stub.OptimizelyStub 
          return (T) new OptimizelyStub();

          case 36: // com.fenvevo.merchant.reader.identitylib.stub.StubLoginFlowTracker 
          return (T) new StubLoginFlowTracker();

          case 37: // com.fenvevo.merchant.reader.identitylib.observability.RegisterSerialNumberTracking 
          // Reads the cached analytics tracker and identity preferences.
          return (T) new RegisterSerialNumberTracking((Analytics) readerSDKSingletonComponentImpl.bindAnalyticsProvider.get(), (IdentityPreferencesManager) readerSDKSingletonComponentImpl.identityPreferencesManagerProvider.get());

          case 38: // com.fenvevo.merchant.reader.paymentinitiation.CancelConsentUnauthenticatedUseCase 
          // Shares the cached OkHttp client and environment handler with the receipt service and
          // JSON-RPC client.
          return (T) new CancelConsentUnauthenticatedUseCase((OkHttpClient) readerSDKSingletonComponentImpl.provideOkHttpClientProvider.get(), (EnvironmentHandler) readerSDKSingletonComponentImpl.bindEnvironmentHandlerProvider.get());

          case 39: // com.fenvevo.merchant.reader.tracking.stub.FirebaseWrapperStub 
          return (T) new FirebaseWrapperStub();

          case 40: // com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin.ReaderMfaPreferenceStorage 
          // Builds a new PreferenceStorageBuilder. Under SingleCheck this normally runs once, but
          // it can run more than once if calls race.
          return (T) new ReaderMfaPreferenceStorage(readerSDKSingletonComponentImpl.preferenceStorageBuilder());

          case 41: // com.fenvevo.merchant.reader.identitylib.stub.StubMigrationRepository 
          return (T) new StubMigrationRepository();

          case 42: // com.fenvevo.merchant.reader.troubleshooting.model.BtTroubleshootingModel 
          return (T) new BtTroubleshootingModel();

          case 43: // com.fenvevo.merchant.reader.helpers.ReaderQualityIndicatorEventHandler 
          return (T) new ReaderQualityIndicatorEventHandler((ReaderPreferencesManager) readerSDKSingletonComponentImpl.readerPreferencesManagerProvider.get(), (CardReaderHelper) readerSDKSingletonComponentImpl.cardReaderHelperProvider.get(), (ReaderObservabilityAdapterApi) readerSDKSingletonComponentImpl.bindReaderObservabilityAdapterStubProvider.get(), (EventBusWrapper) readerSDKSingletonComponentImpl.eventBusWrapperProvider.get());

          case 44: // com.fenvevo.merchant.reader.helpers.EndpointResolver 
          // Builds a new MergedCheckoutFeatureFlag over the cached CardReaderHelper, RemoteConfig
          // and config.
          return (T) new EndpointResolver(readerSDKSingletonComponentImpl.mergedCheckoutFeatureFlag(), (EnvironmentHandler) readerSDKSingletonComponentImpl.bindEnvironmentHandlerProvider.get());

          case 45: // com.fenvevo.merchant.reader.controllers.CardReaderPaymentFlowController 
          // Receives provideReceiptServiceProvider itself, so each receipt service it obtains
          // comes from a fresh id 46 build. It also gets a new NetworkUtils.
          return (T) new CardReaderPaymentFlowController(readerSDKSingletonComponentImpl.provideReceiptServiceProvider, (rpcReaderManager) readerSDKSingletonComponentImpl.rpcReaderManagerProvider.get(), readerSDKSingletonComponentImpl.networkUtils(), (EventBusWrapper) readerSDKSingletonComponentImpl.eventBusWrapperProvider.get());

          case 46: // com.fenvevo.merchant.reader.di.hilt.HiltReaderReceiptModule_Companion_ProvideReceiptServiceFactory 
          // Not cached: each call reads six dependencies again and builds a new login toggle. The
          // IdentityModel, token provider, device information, client and environment handler are
          // cached.
          return (T) HiltReaderReceiptModule_Companion_ProvideReceiptServiceFactory.provideReceiptService((IdentityModel) readerSDKSingletonComponentImpl.identityModelProvider.get(), (TokenProvider) readerSDKSingletonComponentImpl.bindTokenProvider.get(), readerSDKSingletonComponentImpl.identityAuthLoginToggle(), (DeviceInformation) readerSDKSingletonComponentImpl.provideDeviceInformationProvider.get(), (OkHttpClient) readerSDKSingletonComponentImpl.provideOkHttpClientProvider.get(), (EnvironmentHandler) readerSDKSingletonComponentImpl.bindEnvironmentHandlerProvider.get());

          case 47: // com.fenvevo.merchant.reader.di.dagger.modules.DaggerSDKSingletonModule_Companion_ProvideUserDetailsProviderFactory 
          // Reads the cached IdentityModel. The auto-receipt and transaction status flags consume
          // the result.
          return (T) DaggerSDKSingletonModule_Companion_ProvideUserDetailsProviderFactory.provideUserDetailsProvider((IdentityModel) readerSDKSingletonComponentImpl.identityModelProvider.get());

          case 48: // com.fenvevo.merchant.reader.helpers.BluetoothStateChangeHelper 
          return (T) new BluetoothStateChangeHelper();

          case 49: // com.fenvevo.merchant.reader.controllers.CardReaderSetupController 
          // Fifteen arguments. BluetoothHelper, UsbDiscoveryController, SoloUsbIdentifier,
          // GetNextTroubleshootingStepUseCase and the firmware tracking are new; the other ten are
          // cached.
          return (T) new CardReaderSetupController(readerSDKSingletonComponentImpl.bluetoothHelper(), (ReaderCoreManager) readerSDKSingletonComponentImpl.readerCoreManagerProvider.get(), (ReaderConfigurationModel) readerSDKSingletonComponentImpl.readerConfigurationModelProvider.get(), (CardReaderHelper) readerSDKSingletonComponentImpl.cardReaderHelperProvider.get(), (ReaderPreferencesManager) readerSDKSingletonComponentImpl.readerPreferencesManagerProvider.get(), (ReaderQualityIndicatorEventHandler) readerSDKSingletonComponentImpl.readerQualityIndicatorEventHandlerProvider.get(), (LocationManager) readerSDKSingletonComponentImpl.provideLocationManagerProvider.get(), readerSDKSingletonComponentImpl.usbDiscoveryController(), (Analytics) readerSDKSingletonComponentImpl.bindAnalyticsProvider.get(), (ReaderObservabilityAdapterApi) readerSDKSingletonComponentImpl.bindReaderObservabilityAdapterStubProvider.get(), (CardReaderBTSmartDiscoveryController) readerSDKSingletonComponentImpl.cardReaderBTSmartDiscoveryControllerProvider.get(), new GetNextTroubleshootingStepUseCase(), (EventBusWrapper) readerSDKSingletonComponentImpl.eventBusWrapperProvider.get(), readerSDKSingletonComponentImpl.soloUsbIdentifier(), readerSDKSingletonComponentImpl.readerFirmwareUpdateTracking());

          case 50: // com.fenvevo.merchant.reader.controllers.CardReaderBTSmartDiscoveryController 
          // Builds a new BluetoothHelper; analytics, CardReaderHelper and the event bus wrapper
          // are cached.
          return (T) new CardReaderBTSmartDiscoveryController(readerSDKSingletonComponentImpl.bluetoothHelper(), (Analytics) readerSDKSingletonComponentImpl.bindAnalyticsProvider.get(), (CardReaderHelper) readerSDKSingletonComponentImpl.cardReaderHelperProvider.get(), (EventBusWrapper) readerSDKSingletonComponentImpl.eventBusWrapperProvider.get());

          case 51: // com.fenvevo.merchant.reader.helpers.CardReaderMetricsHelper 
          return (T) new CardReaderMetricsHelper();

          case 52: // com.fenvevo.merchant.reader.di.dagger.modules.DaggerSDKSingletonModule_Companion_ProvideImageLoaderFactory 
          // Reads the cached Context and OkHttpClient, so image loading goes through the shared
          // client.
          return (T) DaggerSDKSingletonModule_Companion_ProvideImageLoaderFactory.provideImageLoader((Context) readerSDKSingletonComponentImpl.provideContextProvider.get(), (OkHttpClient) readerSDKSingletonComponentImpl.provideOkHttpClientProvider.get());

          case 53: // com.fenvevo.merchant.reader.controllers.EmvCardReaderController 
          // Reads the cached PaymentController (id 54) and builds a new MergedCheckoutFeatureFlag;
          // its other six arguments are cached.
          return (T) new EmvCardReaderController((PaymentController) readerSDKSingletonComponentImpl.paymentControllerProvider.get(), (ReaderConfigurationModel) readerSDKSingletonComponentImpl.readerConfigurationModelProvider.get(), (ReaderPreferencesManager) readerSDKSingletonComponentImpl.readerPreferencesManagerProvider.get(), (ReaderQualityIndicatorEventHandler) readerSDKSingletonComponentImpl.readerQualityIndicatorEventHandlerProvider.get(), (CardReaderHelper) readerSDKSingletonComponentImpl.cardReaderHelperProvider.get(), (rpcReaderManager) readerSDKSingletonComponentImpl.rpcReaderManagerProvider.get(), readerSDKSingletonComponentImpl.mergedCheckoutFeatureFlag(), (EventBusWrapper) readerSDKSingletonComponentImpl.eventBusWrapperProvider.get());

          case 54: // com.fenvevo.merchant.reader.controllers.PaymentController 
          // Builds a new NetworkUtils and MergedCheckoutFeatureFlag; rpcReaderManager, preferences
          // and the event bus wrapper are cached.
          return (T) new PaymentController((rpcReaderManager) readerSDKSingletonComponentImpl.rpcReaderManagerProvider.get(), readerSDKSingletonComponentImpl.networkUtils(), (ReaderPreferencesManager) readerSDKSingletonComponentImpl.readerPreferencesManagerProvider.get(), readerSDKSingletonComponentImpl.mergedCheckoutFeatureFlag(), (EventBusWrapper) readerSDKSingletonComponentImpl.eventBusWrapperProvider.get());

          case 55: // com.fenvevo.txresult.api.autoreceipt.AutoReceiptFeatureFlag 
          // Reads the cached RemoteConfig and UserDetailsProvider, so building the flag may first
          // build IdentityModel through id 47.
          return (T) new AutoReceiptFeatureFlag((RemoteConfig) readerSDKSingletonComponentImpl.bindRemoteConfigProvider.get(), (UserDetailsProvider) readerSDKSingletonComponentImpl.provideUserDetailsProvider.get());

          // Any id outside 0 to 55 fails only when get() is called, not when the SwitchingProvider
          // is created.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
