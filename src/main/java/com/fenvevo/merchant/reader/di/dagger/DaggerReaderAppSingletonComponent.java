/*
 * Builds the reader module's Dagger component from a Context and a ReaderEntryPoint, then uses it
 * to fill the injectable fields of reader activities, fragments, presenters, adapters and RPC
 * actions. Almost every dependency either comes from an entry point accessor, null-checked on each
 * request, or from a private factory method that constructs a new object on every call. As a
 * result, objects are not shared between injections unless the entry point itself hands out shared
 * instances. Only two objects are cached for the component's lifetime: the MFA preference storage
 * behind SingleCheck and the endpoint resolver behind DoubleCheck. SwitchingProvider builds both
 * on first request. Callers go through factory().create(...) and then call the matching inject
 * overload or one of the accessor methods.
 */
package com.fenvevo.merchant.reader.di.dagger;

import android.content.Context;

import com.fenvevo.base.CoroutinesDispatcherProvider;
import com.fenvevo.base.common.affiliate.AffiliateHelper;
import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.config.LoginStateProvider;
import com.fenvevo.base.common.config.UserDetailsProvider;
import com.fenvevo.base.common.environment.EnvironmentHandler;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.base.common.featureflag.FeatureFlagPreferenceManager;
import com.fenvevo.base.common.featureflag.FeatureFlagProvider;
import com.fenvevo.base.common.featureflag.FeatureUtils;
import com.fenvevo.base.common.network.UriWrapper;
import com.fenvevo.base.common.permission.PermissionUtils;
import com.fenvevo.base.common.storage.PreferenceStorageBuilder;
import com.fenvevo.base.common.token.AccessTokenChecker;
import com.fenvevo.base.common.token.ExpiredTokenHandler;
import com.fenvevo.base.common.util.LocaleUtils;
import com.fenvevo.base.common.util.OSUtils;
import com.fenvevo.base.common.util.UrlUtils;
import com.fenvevo.base.common.util.WebUtil;
import com.fenvevo.merchant.reader.ReaderModuleCoreState;
import com.fenvevo.merchant.reader.ReaderModuleCoreState_MembersInjector;
import com.fenvevo.merchant.reader.api.ReaderAffiliateHelper;
import com.fenvevo.merchant.reader.autoreceipt.AutoReceiptSettingsActivity;
import com.fenvevo.merchant.reader.autoreceipt.AutoReceiptSettingsActivity_MembersInjector;
import com.fenvevo.merchant.reader.autoreceipt.AutoReceiptSettingsViewModel;
import com.fenvevo.merchant.reader.autoreceipt.StopAutoReceiptsNotificationModal;
import com.fenvevo.merchant.reader.autoreceipt.StopAutoReceiptsNotificationModal_MembersInjector;
import com.fenvevo.merchant.reader.bluetooth.SumUpBtSmartScanner;
import com.fenvevo.merchant.reader.bluetooth.SumUpBtSmartScanner_MembersInjector;
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager;
import com.fenvevo.merchant.reader.controllers.CardReaderFirmwareUpdateController;
import com.fenvevo.merchant.reader.controllers.FirmwareDownloadController;
import com.fenvevo.merchant.reader.controllers.UsbDiscoveryController;
import com.fenvevo.merchant.reader.helpers.BluetoothHelper;
import com.fenvevo.merchant.reader.helpers.CardReaderTileHelper;
import com.fenvevo.merchant.reader.helpers.EndpointResolver;
import com.fenvevo.merchant.reader.helpers.MergedCheckoutFeatureFlag;
import com.fenvevo.merchant.reader.helpers.SoloUsbIdentifier;
import com.fenvevo.merchant.reader.helpers.TransactionStatusScreenFeatureFlag;
import com.fenvevo.merchant.reader.helpers.TransactionStatusScreenMigrationHelper;
import com.fenvevo.merchant.reader.helpers.TransactionSuccessScreenFactory;
import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle;
import com.fenvevo.merchant.reader.identitylib.authlogin.LoginViewModel;
import com.fenvevo.merchant.reader.identitylib.authlogin.RegisterSsoFeatureFlag;
import com.fenvevo.merchant.reader.identitylib.helpers.LoginIntentProvider;
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;
import com.fenvevo.merchant.reader.identitylib.models.RegisterRemoteConfig;
import com.fenvevo.merchant.reader.identitylib.ui.activities.LoginActivity;
import com.fenvevo.merchant.reader.identitylib.ui.activities.LoginActivity_MembersInjector;
import com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin.AppAuthRequestConfigProvider;
import com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin.ReaderMfaPreferenceStorage;
import com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin.SSOLoginActivity;
import com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin.SSOLoginActivity_MembersInjector;
import com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin.SSOLoginViewModel;
import com.fenvevo.merchant.reader.jsonRpcUtilities.jsonEnvelope_MembersInjector;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.models.AffiliateModel;
import com.fenvevo.merchant.reader.network.rpcActions.rpcAction;
import com.fenvevo.merchant.reader.network.rpcActions.rpcAction_MembersInjector;
import com.fenvevo.merchant.reader.presenter.CardReaderPresenter;
import com.fenvevo.merchant.reader.presenter.CardReaderPresenter_Factory;
import com.fenvevo.merchant.reader.presenter.CardReaderPresenter_MembersInjector;
import com.fenvevo.merchant.reader.presenter.ReceiptPresenter;
import com.fenvevo.merchant.reader.tracking.ReaderCheckoutTracking;
import com.fenvevo.merchant.reader.tracking.ReaderFirmwareUpdateTracking;
import com.fenvevo.merchant.reader.troubleshooting.ReaderTroubleshootingActivity;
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
import com.fenvevo.print.contract.ReceiptPrintingHelperApi;
import com.fenvevo.print.contract.helper.FailureReasonStringMapper;
import com.fenvevo.txresult.api.TxResultApi;

import java.util.Objects;

import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;
import okhttp3.OkHttpClient;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Outer holder for the component. The private constructor means it is never instantiated, so
 * factory() is the only way in.
 */
public final class DaggerReaderAppSingletonComponent {
    private DaggerReaderAppSingletonComponent() {}

    /**
     * Returns a new, stateless Factory on each call, so any two returned factories behave
     * identically.
     */
    public static ReaderAppSingletonComponent.Factory factory() {
        return new Factory();
    }

    /**
     * Sole implementation of the component's factory interface. Its create method checks both
     * inputs and builds a component bound to that entry point.
     */
    public static final class Factory implements ReaderAppSingletonComponent.Factory {
        private Factory() {}

        @Override
        public ReaderAppSingletonComponent create(
                Context context,
                ReaderEntryPoint readerEntryPoint
        ) {
            // requireNonNull throws NullPointerException before any component object exists. A
            // null context or entry point therefore fails here and never yields a partly
            // initialised component.
            Objects.requireNonNull(context);
            Objects.requireNonNull(readerEntryPoint);
            // The argument order flips here: create receives (context, entryPoint), but the
            // implementation constructor takes (entryPoint, context). Both parameters are object
            // types, so editing either signature needs care to keep them lined up.
            return new ReaderAppSingletonComponentImpl(
                    readerEntryPoint,
                    context
            );
        }
    }

    /**
     * Component implementation. It holds the entry point plus two cached providers. Every private
     * factory method below builds a new object graph per call; for example, each
     * injectReadCardFragment call builds its own CardReaderPresenter, BluetoothHelper,
     * NetworkUtils and so on. The inject overloads fill fields in place; the accessor methods
     * forward entry point values to callers outside this class.
     */
    public static final class ReaderAppSingletonComponentImpl implements ReaderAppSingletonComponent {
        /**
         * Self-reference passed to each SwitchingProvider so the provider can call the private
         * factory methods. Field initialisers run before the constructor body, so this is already
         * set when initialize() uses it.
         */
        private final ReaderAppSingletonComponentImpl readerAppSingletonComponentImpl = this;

        /**
         * Raw Provider wrapped in SingleCheck; it yields the component's single
         * ReaderMfaPreferenceStorage. It stays null until initialize() assigns it, so any factory
         * method that reads it must run after construction. Callers cast the result, as
         * appAuthRequestConfigProvider() does.
         */
        private Provider readerMfaPreferenceStorageProvider;

        /**
         * Raw Provider wrapped in DoubleCheck; it yields the one EndpointResolver every
         * NetworkUtils built by this component shares. Like the storage provider, it is null until
         * initialize() runs.
         */
        private Provider endpointResolverProvider;

        /**
         * Source of all external dependencies. Accessor results are passed through
         * Preconditions.checkNotNull at each use, so a null from the entry point shows up as a
         * NullPointerException when that dependency is first requested during an injection, not
         * when the component is created.
         */
        private final ReaderEntryPoint readerEntryPoint;

        /**
         * Private, so only Factory.create can build a component, and it null-checks both arguments
         * first.
         */
        private ReaderAppSingletonComponentImpl(
                ReaderEntryPoint readerEntryPoint,
                Context contextParam
        ) {
            // The entry point is stored before initialize() runs. The providers created there are
            // lazy and read it only when get() is first called, but by then this field must
            // already be set.
            this.readerEntryPoint = readerEntryPoint;

            // Runs at the end of construction, so both provider fields are non-null before any
            // inject or accessor method can be called on the instance.
            initialize(readerEntryPoint, contextParam);
        }

        /**
         * Builds a new AppAuthRequestConfigProvider on each call from the entry point's context,
         * device information and config provider, new LocaleUtils and UriWrapper instances, and
         * the component-wide ReaderMfaPreferenceStorage. The login and SSO view model factories
         * therefore get separate config providers that still share one MFA storage object.
         */
        private AppAuthRequestConfigProvider appAuthRequestConfigProvider() {
            return new AppAuthRequestConfigProvider(
                    Preconditions.checkNotNull(readerEntryPoint.context()),
                    Preconditions.checkNotNull(readerEntryPoint.deviceInformation()),
                    Preconditions.checkNotNull(readerEntryPoint.configProvider()),
                    new LocaleUtils(),
                    (ReaderMfaPreferenceStorage) readerMfaPreferenceStorageProvider.get(),
                    new UriWrapper()
            );
        }

        /**
         * New factory on each call, combining analytics, identity model and event bus. Its only
         * consumer is injectAutoReceiptSettingsActivity.
         */
        private AutoReceiptSettingsViewModel.AutoReceiptsViewModelFactory autoReceiptsViewModelFactory(
        ) {
            return new AutoReceiptSettingsViewModel.AutoReceiptsViewModelFactory(
                    Preconditions.checkNotNull(readerEntryPoint.analytics()),
                    Preconditions.checkNotNull(readerEntryPoint.identityModel()),
                    Preconditions.checkNotNull(readerEntryPoint.eventBusWrapperProvider())
            );
        }

        /**
         * Constructs a BluetoothHelper from context and config provider, with no caching. One
         * cardReaderPresenter() call makes two of them: one for the constructor argument and one
         * set again during member injection.
         */
        private BluetoothHelper bluetoothHelper() {
            return new BluetoothHelper(
                    Preconditions.checkNotNull(readerEntryPoint.context()),
                    Preconditions.checkNotNull(readerEntryPoint.configProvider())
            );
        }

        /**
         * Assembles the firmware update controller from seven entry point values and four locally
         * built parts. networkUtils() is called once directly and once inside
         * firmwareDownloadController(), so each controller holds two distinct NetworkUtils objects
         * that share the single EndpointResolver. Argument order follows the constructor's
         * parameter order.
         */
        private CardReaderFirmwareUpdateController cardReaderFirmwareUpdateController() {
            return new CardReaderFirmwareUpdateController(
                    Preconditions.checkNotNull(readerEntryPoint.readerQualityIndicatorEventHandler()),
                    Preconditions.checkNotNull(readerEntryPoint.cardReaderHelper()),
                    Preconditions.checkNotNull(readerEntryPoint.readerCoreManager()),
                    Preconditions.checkNotNull(readerEntryPoint.rpcReaderManager()),
                    networkUtils(),
                    firmwareDownloadController(),
                    Preconditions.checkNotNull(readerEntryPoint.eventBusWrapperProvider()),
                    Preconditions.checkNotNull(readerEntryPoint.readerPreferencesManager()),
                    readerFirmwareUpdateTracking(),
                    Preconditions.checkNotNull(readerEntryPoint.remoteConfig())
            );
        }

        /**
         * Trace of one call: cardReaderTileHelper() runs directly, again inside
         * cardReaderTileMapper(), and again inside toggleHeaderMapper(). That gives three tile
         * helpers, each with its own BluetoothHelper, marketing-name use case and firmware update
         * controller, so six NetworkUtils in total. GetNextTroubleshootingStepUseCase is built
         * with no arguments.
         */
        private CardReaderPageViewModel.CardReaderPageViewModelFactory cardReaderPageViewModelFactory(
        ) {
            return new CardReaderPageViewModel.CardReaderPageViewModelFactory(
                    Preconditions.checkNotNull(readerEntryPoint.readerConfigurationModel()),
                    cardReaderTileMapper(),
                    merchantActivationCodeMapper(),
                    toggleHeaderMapper(),
                    Preconditions.checkNotNull(readerEntryPoint.readerCoreManager()),
                    cardReaderTileHelper(),
                    Preconditions.checkNotNull(readerEntryPoint.readerPreferencesManager()),
                    new GetNextTroubleshootingStepUseCase()
            );
        }

        /**
         * Creates the presenter through CardReaderPresenter_Factory.newInstance with 22
         * constructor arguments, then passes it through injectCardReaderPresenter, which sets
         * fields from a second set of freshly built helpers. Example count: the constructor path
         * builds one SoloUsbIdentifier directly and one inside usbDiscoveryController(), and
         * member injection repeats both, so four SoloUsbIdentifier instances come from a single
         * call.
         */
        private CardReaderPresenter cardReaderPresenter() {
            return injectCardReaderPresenter(
                    CardReaderPresenter_Factory.newInstance(
                            bluetoothHelper(),
                            Preconditions.checkNotNull(readerEntryPoint.cardReaderBtSmartDiscoveryController()),
                            Preconditions.checkNotNull(readerEntryPoint.emvCardReaderController()),
                            Preconditions.checkNotNull(readerEntryPoint.cardReaderPaymentFlowController()),
                            Preconditions.checkNotNull(readerEntryPoint.paymentController()),
                            Preconditions.checkNotNull(readerEntryPoint.readerCoreManager()),
                            cardReaderFirmwareUpdateController(),
                            Preconditions.checkNotNull(readerEntryPoint.readerPreferencesManager()),
                            Preconditions.checkNotNull(readerEntryPoint.readerObservabilityAdapter()),
                            Preconditions.checkNotNull(readerEntryPoint.analytics()),
                            Preconditions.checkNotNull(readerEntryPoint.cardReaderMetricsHelper()),
                            readerCheckoutTracking(),
                            Preconditions.checkNotNull(readerEntryPoint.cardReaderHelper()),
                            Preconditions.checkNotNull(readerEntryPoint.locationManager()),
                            Preconditions.checkNotNull(readerEntryPoint.configProvider()),
                            Preconditions.checkNotNull(readerEntryPoint.tipOnCardReaderHelper()),
                            Preconditions.checkNotNull(readerEntryPoint.readerQualityIndicatorEventHandler()),
                            Preconditions.checkNotNull(readerEntryPoint.identityModel()),
                            usbDiscoveryController(),
                            Preconditions.checkNotNull(readerEntryPoint.eventBusWrapperProvider()),
                            new GetNextTroubleshootingStepUseCase(),
                            soloUsbIdentifier()
                    )
            );
        }

        /**
         * New tile helper per call. It combines entry point managers with a new BluetoothHelper,
         * firmware update controller, page icon use case and marketing-name use case. Because the
         * firmware update controller is included, each tile helper also carries its own pair of
         * NetworkUtils.
         */
        private CardReaderTileHelper cardReaderTileHelper() {
            return new CardReaderTileHelper(
                    Preconditions.checkNotNull(readerEntryPoint.readerCoreManager()),
                    bluetoothHelper(),
                    Preconditions.checkNotNull(readerEntryPoint.identityModel()),
                    Preconditions.checkNotNull(readerEntryPoint.cardReaderHelper()),
                    Preconditions.checkNotNull(readerEntryPoint.readerPreferencesManager()),
                    cardReaderFirmwareUpdateController(),
                    new GetCardReaderPageIconUseCase(),
                    getReaderMarketingNameUseCase()
            );
        }

        /**
         * The mapper receives its own CardReaderTileHelper, separate from the one the page view
         * model factory gets directly. State held inside one tile helper is not visible through
         * the other.
         */
        private CardReaderTileMapper cardReaderTileMapper() {
            return new CardReaderTileMapper(
                    Preconditions.checkNotNull(readerEntryPoint.context()),
                    cardReaderTileHelper(),
                    Preconditions.checkNotNull(readerEntryPoint.readerPreferencesManager())
            );
        }

        /**
         * Wraps the entry point's SharedPreferences together with a FeatureFlagProvider built just
         * for this manager.
         */
        private FeatureFlagPreferenceManager featureFlagPreferenceManager() {
            return new FeatureFlagPreferenceManager(
                    Preconditions.checkNotNull(readerEntryPoint.sharedPreferences()),
                    featureFlagProvider()
            );
        }

        /**
         * Thin construction over the config provider; it is the only input.
         */
        private FeatureFlagProvider featureFlagProvider() {
            return new FeatureFlagProvider(Preconditions.checkNotNull(readerEntryPoint.configProvider()));
        }

        /**
         * Combines the reader configuration model and the RPC reader manager. Used only to inject
         * CardReaderPageActivity.
         */
        private FeatureSettingsUpdateHandler featureSettingsUpdateHandler() {
            return new FeatureSettingsUpdateHandler(
                    Preconditions.checkNotNull(readerEntryPoint.readerConfigurationModel()),
                    Preconditions.checkNotNull(readerEntryPoint.rpcReaderManager())
            );
        }

        /**
         * Each call produces two FeatureFlagProvider objects: one nested inside the preference
         * manager and one passed as the second argument. Everything that needs FeatureUtils, such
         * as SoloUsbIdentifier and the transaction status flag, repeats this.
         */
        private FeatureUtils featureUtils() {
            return new FeatureUtils(
                    featureFlagPreferenceManager(),
                    featureFlagProvider()
            );
        }

        /**
         * The download controller receives its own NetworkUtils, which still resolves endpoints
         * through the shared EndpointResolver.
         */
        private FirmwareDownloadController firmwareDownloadController() {
            return new FirmwareDownloadController(networkUtils());
        }

        /**
         * Built from the card reader helper and remote config. Its only consumer is
         * injectCardReaderSetupActivity.
         */
        private FirmwareUpdateUtil firmwareUpdateUtil() {
            return new FirmwareUpdateUtil(
                    Preconditions.checkNotNull(readerEntryPoint.cardReaderHelper()),
                    Preconditions.checkNotNull(readerEntryPoint.remoteConfig())
            );
        }

        /**
         * Keyed on the identity model. The three Bluetooth help fragments that use it each receive
         * a separate instance.
         */
        private GetBaseSupportUrlByCountryUseCase getBaseSupportUrlByCountryUseCase() {
            return new GetBaseSupportUrlByCountryUseCase(Preconditions.checkNotNull(readerEntryPoint.identityModel()));
        }

        /**
         * Builds a new SoloUsbIdentifier, and through it a new FeatureUtils, each time.
         * PaymentSettingsFragment, ReadCardFragment and CardReaderPageActivity each get their own
         * copy.
         */
        private GetCardReaderSetupActivityIntentUseCase getCardReaderSetupActivityIntentUseCase() {
            return new GetCardReaderSetupActivityIntentUseCase(
                    soloUsbIdentifier(),
                    Preconditions.checkNotNull(readerEntryPoint.readerPreferencesManager())
            );
        }

        /**
         * Depends only on the config provider. Used just by BtConnectionFailureFragment.
         */
        private GetMobileDeviceTypeUseCase getMobileDeviceTypeUseCase() {
            return new GetMobileDeviceTypeUseCase(Preconditions.checkNotNull(readerEntryPoint.configProvider()));
        }

        /**
         * Built from the identity model. It feeds the tile helper and five troubleshooting
         * fragments, each with its own instance.
         */
        private GetReaderMarketingNameUseCase getReaderMarketingNameUseCase() {
            return new GetReaderMarketingNameUseCase(Preconditions.checkNotNull(readerEntryPoint.identityModel()));
        }

        /**
         * Depends on the identity model. Its single consumer is ReaderSelectionFragment.
         */
        private GetTroubleshootedReaderArrayByCountryUseCase getTroubleshootedReaderArrayByCountryUseCase(
        ) {
            return new GetTroubleshootedReaderArrayByCountryUseCase(Preconditions.checkNotNull(readerEntryPoint.identityModel()));
        }

        /**
         * Each toggle gets its own RegisterSsoFeatureFlag, which wraps a new RegisterRemoteConfig
         * built from context, config provider, remote config and Gson. TxFailedFragment,
         * LoginActivity and LogoutReaderUtils therefore each hold an independent chain.
         */
        private IdentityAuthLoginToggle identityAuthLoginToggle() {
            return new IdentityAuthLoginToggle(
                    Preconditions.checkNotNull(readerEntryPoint.configProvider()),
                    Preconditions.checkNotNull(readerEntryPoint.identityPreferencesManager()),
                    Preconditions.checkNotNull(readerEntryPoint.affiliateModel()),
                    registerSsoFeatureFlag()
            );
        }

        /**
         * Combines two analytics wrappers, the auth request provider and the identity logger with
         * a new AppAuthRequestConfigProvider. That config provider brings in the component-wide
         * MFA storage. Used only by LoginActivity injection.
         */
        private LoginViewModel.Factory loginViewModelFactory() {
            return new LoginViewModel.Factory(
                    Preconditions.checkNotNull(readerEntryPoint.firebaseWrapper()),
                    Preconditions.checkNotNull(readerEntryPoint.optimizelyAnalytics()),
                    appAuthRequestConfigProvider(),
                    Preconditions.checkNotNull(readerEntryPoint.authRequestProvider()),
                    Preconditions.checkNotNull(readerEntryPoint.identityObservabilityLogger())
            );
        }

        /**
         * Gathers identity, preference, affiliate, RPC and core managers plus a new
         * IdentityAuthLoginToggle. The result is what injectReaderModuleCoreState passes to its
         * logout-utils setter.
         */
        private LogoutReaderUtils logoutReaderUtils() {
            return new LogoutReaderUtils(
                    Preconditions.checkNotNull(readerEntryPoint.identityModel()),
                    identityAuthLoginToggle(),
                    Preconditions.checkNotNull(readerEntryPoint.readerPreferencesManager()),
                    Preconditions.checkNotNull(readerEntryPoint.identityPreferencesManager()),
                    Preconditions.checkNotNull(readerEntryPoint.authRequestProvider()),
                    Preconditions.checkNotNull(readerEntryPoint.affiliateModel()),
                    Preconditions.checkNotNull(readerEntryPoint.rpcReaderManager()),
                    Preconditions.checkNotNull(readerEntryPoint.readerCoreManager())
            );
        }

        /**
         * Combines context and reader preferences. Reached only through
         * cardReaderPageViewModelFactory().
         */
        private MerchantActivationCodeMapper merchantActivationCodeMapper() {
            return new MerchantActivationCodeMapper(
                    Preconditions.checkNotNull(readerEntryPoint.context()),
                    Preconditions.checkNotNull(readerEntryPoint.readerPreferencesManager())
            );
        }

        /**
         * Reached only from SwitchingProvider case 1. Since that case sits behind DoubleCheck,
         * this flag is normally built once per component, when the EndpointResolver is first
         * requested.
         */
        private MergedCheckoutFeatureFlag mergedCheckoutFeatureFlag() {
            return new MergedCheckoutFeatureFlag(
                    Preconditions.checkNotNull(readerEntryPoint.cardReaderHelper()),
                    Preconditions.checkNotNull(readerEntryPoint.remoteConfig()),
                    Preconditions.checkNotNull(readerEntryPoint.configProvider())
            );
        }

        /**
         * The first get() on the DoubleCheck provider builds the EndpointResolver through
         * SwitchingProvider case 1, and later calls return that same resolver. The OkHttpClient is
         * requested from the entry point and null-checked on every call.
         */
        private NetworkUtils networkUtils() {
            return new NetworkUtils(
                    (EndpointResolver) endpointResolverProvider.get(),
                    Preconditions.checkNotNull(readerEntryPoint.okHttpClient())
            );
        }

        /**
         * Reached only through urlUtils(), so every OSUtils here is nested inside a UrlUtils.
         */
        private OSUtils oSUtils() {
            return new OSUtils(
                    Preconditions.checkNotNull(readerEntryPoint.context()),
                    Preconditions.checkNotNull(readerEntryPoint.configProvider())
            );
        }

        /**
         * Reached only from SwitchingProvider case 0. With SingleCheck caching the storage, it
         * normally runs once per component.
         */
        private PreferenceStorageBuilder preferenceStorageBuilder() {
            return new PreferenceStorageBuilder(Preconditions.checkNotNull(readerEntryPoint.context()));
        }

        /**
         * Combines the config provider and the affiliate model. Read card, login, SSO login and
         * API-driven page injections each receive a separate instance.
         */
        private ReaderAffiliateHelper readerAffiliateHelper() {
            return new ReaderAffiliateHelper(
                    Preconditions.checkNotNull(readerEntryPoint.configProvider()),
                    Preconditions.checkNotNull(readerEntryPoint.affiliateModel())
            );
        }

        /**
         * Takes seven entry point dependencies, all null-checked. A new tracker is built for both
         * the constructor path and the member-injection path of cardReaderPresenter().
         */
        private ReaderCheckoutTracking readerCheckoutTracking() {
            return new ReaderCheckoutTracking(
                    Preconditions.checkNotNull(readerEntryPoint.analytics()),
                    Preconditions.checkNotNull(readerEntryPoint.readerObservabilityAdapter()),
                    Preconditions.checkNotNull(readerEntryPoint.configProvider()),
                    Preconditions.checkNotNull(readerEntryPoint.identityModel()),
                    Preconditions.checkNotNull(readerEntryPoint.readerCoreManager()),
                    Preconditions.checkNotNull(readerEntryPoint.cardReaderHelper()),
                    Preconditions.checkNotNull(readerEntryPoint.readerPreferencesManager())
            );
        }

        /**
         * Used only inside cardReaderFirmwareUpdateController(), so every firmware update
         * controller carries its own tracker.
         */
        private ReaderFirmwareUpdateTracking readerFirmwareUpdateTracking() {
            return new ReaderFirmwareUpdateTracking(
                    Preconditions.checkNotNull(readerEntryPoint.analytics()),
                    Preconditions.checkNotNull(readerEntryPoint.cardReaderHelper()),
                    Preconditions.checkNotNull(readerEntryPoint.readerPreferencesManager())
            );
        }

        /**
         * Needs only the reader configuration model. The setup activity and several PinPlus and
         * reset fragments each receive their own instance.
         */
        private ReaderOSUtils readerOSUtils() {
            return new ReaderOSUtils(Preconditions.checkNotNull(readerEntryPoint.readerConfigurationModel()));
        }

        /**
         * Nine entry point dependencies, including the receipt printer interface and the
         * auto-receipt feature flag. TxFailedFragment and TxSuccessFragment each get a separate
         * presenter from their own call.
         */
        private ReceiptPresenter receiptPresenter() {
            return new ReceiptPresenter(
                    Preconditions.checkNotNull(readerEntryPoint.affiliateModel()),
                    Preconditions.checkNotNull(readerEntryPoint.identityModel()),
                    Preconditions.checkNotNull(readerEntryPoint.readerObservabilityAdapter()),
                    Preconditions.checkNotNull(readerEntryPoint.autoReceiptFeatureFlag()),
                    Preconditions.checkNotNull(readerEntryPoint.analytics()),
                    Preconditions.checkNotNull(readerEntryPoint.configProvider()),
                    Preconditions.checkNotNull(readerEntryPoint.eventBusWrapperProvider()),
                    Preconditions.checkNotNull(readerEntryPoint.receiptPrinterInterface()),
                    Preconditions.checkNotNull(readerEntryPoint.readerPreferencesManager())
            );
        }

        /**
         * Needs context, config provider, remote config and Gson. Reached only through
         * registerSsoFeatureFlag().
         */
        private RegisterRemoteConfig registerRemoteConfig() {
            return new RegisterRemoteConfig(
                    Preconditions.checkNotNull(readerEntryPoint.context()),
                    Preconditions.checkNotNull(readerEntryPoint.configProvider()),
                    Preconditions.checkNotNull(readerEntryPoint.remoteConfig()),
                    Preconditions.checkNotNull(readerEntryPoint.gson())
            );
        }

        /**
         * Wraps a new RegisterRemoteConfig each call. Reached only through
         * identityAuthLoginToggle().
         */
        private RegisterSsoFeatureFlag registerSsoFeatureFlag() {
            return new RegisterSsoFeatureFlag(registerRemoteConfig());
        }

        /**
         * Passes eighteen null-checked entry point values followed by a new
         * AppAuthRequestConfigProvider, nineteen arguments in all. Their order must match the view
         * model factory's constructor exactly, because several neighbouring parameters could share
         * types. Any null accessor result aborts SSO login injection.
         */
        private SSOLoginViewModel.Factory sSOLoginViewModelFactory() {
            return new SSOLoginViewModel.Factory(
                    Preconditions.checkNotNull(readerEntryPoint.analytics()),
                    Preconditions.checkNotNull(readerEntryPoint.optimizelyAnalytics()),
                    Preconditions.checkNotNull(readerEntryPoint.identityObservabilityLogger()),
                    Preconditions.checkNotNull(readerEntryPoint.identityPreferencesManager()),
                    Preconditions.checkNotNull(readerEntryPoint.readerConfigurationModel()),
                    Preconditions.checkNotNull(readerEntryPoint.identityModel()),
                    Preconditions.checkNotNull(readerEntryPoint.remoteConfig()),
                    Preconditions.checkNotNull(readerEntryPoint.loginFlowTracker()),
                    Preconditions.checkNotNull(readerEntryPoint.authRequestProvider()),
                    Preconditions.checkNotNull(readerEntryPoint.cancelConsentUnauthenticatedUseCase()),
                    Preconditions.checkNotNull(readerEntryPoint.loginMigrationTrialHelper()),
                    Preconditions.checkNotNull(readerEntryPoint.rpcReaderManager()),
                    Preconditions.checkNotNull(readerEntryPoint.readerPreferencesManager()),
                    Preconditions.checkNotNull(readerEntryPoint.firebaseWrapper()),
                    Preconditions.checkNotNull(readerEntryPoint.affiliateModel()),
                    Preconditions.checkNotNull(readerEntryPoint.configProvider()),
                    Preconditions.checkNotNull(readerEntryPoint.eventBusWrapperProvider()),
                    Preconditions.checkNotNull(readerEntryPoint.deviceInformation()),
                    appAuthRequestConfigProvider()
            );
        }

        /**
         * Needs context, the USB manager and a new FeatureUtils, which includes two
         * FeatureFlagProvider objects. Many graphs build it several times; see the count at
         * cardReaderPresenter().
         */
        private SoloUsbIdentifier soloUsbIdentifier() {
            return new SoloUsbIdentifier(
                    Preconditions.checkNotNull(readerEntryPoint.context()),
                    Preconditions.checkNotNull(readerEntryPoint.usbManager()),
                    featureUtils()
            );
        }

        /**
         * Wraps its own BluetoothHelper. In BtResetOptionFragment this is a different object from
         * the BluetoothHelper that fragment receives directly.
         */
        private ToggleBluetoothUseCase toggleBluetoothUseCase() {
            return new ToggleBluetoothUseCase(bluetoothHelper());
        }

        /**
         * Receives a third, separate CardReaderTileHelper when built as part of the page view
         * model factory.
         */
        private ToggleHeaderMapper toggleHeaderMapper() {
            return new ToggleHeaderMapper(
                    Preconditions.checkNotNull(readerEntryPoint.context()),
                    cardReaderTileHelper(),
                    Preconditions.checkNotNull(readerEntryPoint.readerConfigurationModel())
            );
        }

        /**
         * Combines remote config, a new FeatureUtils, Gson, the user detail provider and the
         * config provider. Reached only through transactionStatusScreenMigrationHelper().
         */
        private TransactionStatusScreenFeatureFlag transactionStatusScreenFeatureFlag() {
            return new TransactionStatusScreenFeatureFlag(
                    Preconditions.checkNotNull(readerEntryPoint.remoteConfig()),
                    featureUtils(),
                    Preconditions.checkNotNull(readerEntryPoint.gson()),
                    Preconditions.checkNotNull(readerEntryPoint.userDetailProvider()),
                    Preconditions.checkNotNull(readerEntryPoint.configProvider())
            );
        }

        /**
         * The transaction result API is requested twice per call: once directly and once inside
         * transactionSuccessScreenFactory(). Both requests are null-checked.
         */
        private TransactionStatusScreenMigrationHelper transactionStatusScreenMigrationHelper() {
            return new TransactionStatusScreenMigrationHelper(
                    Preconditions.checkNotNull(readerEntryPoint.txResultApi()),
                    transactionStatusScreenFeatureFlag(),
                    transactionSuccessScreenFactory()
            );
        }

        /**
         * Depends only on the transaction result API from the entry point.
         */
        private TransactionSuccessScreenFactory transactionSuccessScreenFactory() {
            return new TransactionSuccessScreenFactory(Preconditions.checkNotNull(readerEntryPoint.txResultApi()));
        }

        /**
         * Wraps a new OSUtils. LoginActivity uses it directly, and every webUtil() call reaches
         * it.
         */
        private UrlUtils urlUtils() {
            return new UrlUtils(oSUtils());
        }

        /**
         * Each controller gets a new CoroutinesDispatcherProvider, ReaderOSUtils and
         * SoloUsbIdentifier, together with the entry point's context, USB manager, event bus and
         * USB permission checker.
         */
        private UsbDiscoveryController usbDiscoveryController() {
            return new UsbDiscoveryController(
                    Preconditions.checkNotNull(readerEntryPoint.context()),
                    Preconditions.checkNotNull(readerEntryPoint.usbManager()),
                    Preconditions.checkNotNull(readerEntryPoint.eventBusWrapperProvider()),
                    readerOSUtils(),
                    soloUsbIdentifier(),
                    Preconditions.checkNotNull(readerEntryPoint.checkUsbPermissions()),
                    new CoroutinesDispatcherProvider()
            );
        }

        /**
         * Each call builds a WebUtil, UrlUtils and OSUtils chain. The three Bluetooth help
         * fragments each get their own chain.
         */
        private WebUtil webUtil() {
            return new WebUtil(urlUtils());
        }

        /**
         * Sets only the image loader on the view holder and returns the same holder.
         */
        private ListSelectionAdapter.ViewHolder injectViewHolder(
                ListSelectionAdapter.ViewHolder instance) {
            ListSelectionAdapter_ViewHolder_MembersInjector.injectMImageLoader(instance, Preconditions.checkNotNull(readerEntryPoint.imageLoader()));
            return instance;
        }

        /**
         * The three base-fragment fields are set first through the CardReaderPaymentFragment
         * injector, then the subclass injector sets its own event bus field. The event bus is
         * therefore requested and null-checked twice for one fragment.
         */
        private ApplicationSelectionFragment injectApplicationSelectionFragment(
                ApplicationSelectionFragment instance) {
            CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, Preconditions.checkNotNull(readerEntryPoint.affiliateModel()));
            CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, Preconditions.checkNotNull(readerEntryPoint.configProvider()));
            CardReaderPaymentFragment_MembersInjector.injectMEventBusWrapper(instance, Preconditions.checkNotNull(readerEntryPoint.eventBusWrapperProvider()));
            ApplicationSelectionFragment_MembersInjector.injectMEventBusWrapper(instance, Preconditions.checkNotNull(readerEntryPoint.eventBusWrapperProvider()));
            return instance;
        }

        /**
         * Sets the three fields shared by every payment fragment: affiliate model, config provider
         * and event bus. The subclass injectors below repeat these same three calls before adding
         * their own fields.
         */
        private CardReaderPaymentFragment injectCardReaderPaymentFragment(
                CardReaderPaymentFragment instance) {
            CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, Preconditions.checkNotNull(readerEntryPoint.affiliateModel()));
            CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, Preconditions.checkNotNull(readerEntryPoint.configProvider()));
            CardReaderPaymentFragment_MembersInjector.injectMEventBusWrapper(instance, Preconditions.checkNotNull(readerEntryPoint.eventBusWrapperProvider()));
            return instance;
        }

        /**
         * Base payment fields come first, then the list fragment's observability adapter, location
         * manager and its own event bus field.
         */
        private ListSelectionFragment injectListSelectionFragment(ListSelectionFragment instance) {
            CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, Preconditions.checkNotNull(readerEntryPoint.affiliateModel()));
            CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, Preconditions.checkNotNull(readerEntryPoint.configProvider()));
            CardReaderPaymentFragment_MembersInjector.injectMEventBusWrapper(instance, Preconditions.checkNotNull(readerEntryPoint.eventBusWrapperProvider()));
            ListSelectionFragment_MembersInjector.injectMObservabilityAdapter(instance, Preconditions.checkNotNull(readerEntryPoint.readerObservabilityAdapter()));
            ListSelectionFragment_MembersInjector.injectMLocationManager(instance, Preconditions.checkNotNull(readerEntryPoint.locationManager()));
            ListSelectionFragment_MembersInjector.injectMEventBusWrapper(instance, Preconditions.checkNotNull(readerEntryPoint.eventBusWrapperProvider()));
            return instance;
        }

        /**
         * Sets six fields. Only the setup-intent use case is built locally; it brings a new
         * SoloUsbIdentifier and FeatureUtils with it.
         */
        private PaymentSettingsFragment injectPaymentSettingsFragment(
                PaymentSettingsFragment instance) {
            PaymentSettingsFragment_MembersInjector.injectMReaderConfigurationModel(instance, Preconditions.checkNotNull(readerEntryPoint.readerConfigurationModel()));
            PaymentSettingsFragment_MembersInjector.injectMReaderPreferencesManager(instance, Preconditions.checkNotNull(readerEntryPoint.readerPreferencesManager()));
            PaymentSettingsFragment_MembersInjector.injectMGetCardReaderSetupActivityIntentUseCase(instance, getCardReaderSetupActivityIntentUseCase());
            PaymentSettingsFragment_MembersInjector.injectMReaderCoreManager(instance, Preconditions.checkNotNull(readerEntryPoint.readerCoreManager()));
            PaymentSettingsFragment_MembersInjector.injectMConfigProvider(instance, Preconditions.checkNotNull(readerEntryPoint.configProvider()));
            PaymentSettingsFragment_MembersInjector.injectMRpcReaderManager(instance, Preconditions.checkNotNull(readerEntryPoint.rpcReaderManager()));
            return instance;
        }

        /**
         * Sets the configuration model and reader preferences from the entry point, plus a new
         * ReaderOSUtils.
         */
        private PinPlusBtMoreHelpFragment injectPinPlusBtMoreHelpFragment(
                PinPlusBtMoreHelpFragment instance) {
            PinPlusBtMoreHelpFragment_MembersInjector.injectMReaderConfigurationModel(instance, Preconditions.checkNotNull(readerEntryPoint.readerConfigurationModel()));
            PinPlusBtMoreHelpFragment_MembersInjector.injectMReaderPreferencesManager(instance, Preconditions.checkNotNull(readerEntryPoint.readerPreferencesManager()));
            PinPlusBtMoreHelpFragment_MembersInjector.injectMOSUtilsReader(instance, readerOSUtils());
            return instance;
        }

        /**
         * Fields from the BtTroubleshootingFragment injector (preferences, troubleshooting
         * presenter, observability) are set before the toggle fragment's Bluetooth helper,
         * state-change helper and configuration model.
         */
        private PinPlusBtToggleFragment injectPinPlusBtToggleFragment(
                PinPlusBtToggleFragment instance) {
            BtTroubleshootingFragment_MembersInjector.injectMReaderPreferencesManager(instance, Preconditions.checkNotNull(readerEntryPoint.readerPreferencesManager()));
            BtTroubleshootingFragment_MembersInjector.injectMBtTroubleshootingPresenter(instance, Preconditions.checkNotNull(readerEntryPoint.btTroubleshootingPresenter()));
            BtTroubleshootingFragment_MembersInjector.injectMObservabilityAdapter(instance, Preconditions.checkNotNull(readerEntryPoint.readerObservabilityAdapter()));
            PinPlusBtToggleFragment_MembersInjector.injectMBluetoothHelper(instance, bluetoothHelper());
            PinPlusBtToggleFragment_MembersInjector.injectMBluetoothStateChangeHelper(instance, Preconditions.checkNotNull(readerEntryPoint.bluetoothStateChangeHelper()));
            PinPlusBtToggleFragment_MembersInjector.injectMReaderConfigurationModel(instance, Preconditions.checkNotNull(readerEntryPoint.readerConfigurationModel()));
            return instance;
        }

        /**
         * Sets two fields: the configuration model and a new ReaderOSUtils.
         */
        private PinPlusErrorFragment injectPinPlusErrorFragment(PinPlusErrorFragment instance) {
            PinPlusErrorFragment_MembersInjector.injectMReaderConfigurationModel(instance, Preconditions.checkNotNull(readerEntryPoint.readerConfigurationModel()));
            PinPlusErrorFragment_MembersInjector.injectMOSUtilsReader(instance, readerOSUtils());
            return instance;
        }

        /**
         * Sets only reader preferences. A null from the entry point throws before the field is
         * written.
         */
        private PinPlusFirmwareUploadFailedFragment injectPinPlusFirmwareUploadFailedFragment(
                PinPlusFirmwareUploadFailedFragment instance) {
            PinPlusFirmwareUploadFailedFragment_MembersInjector.injectMReaderPreferencesManager(instance, Preconditions.checkNotNull(readerEntryPoint.readerPreferencesManager()));
            return instance;
        }

        /**
         * Sets reader preferences and then the event bus, both taken from the entry point.
         */
        private PinPlusFirmwareUploadOngoingFragment injectPinPlusFirmwareUploadOngoingFragment(
                PinPlusFirmwareUploadOngoingFragment instance) {
            PinPlusFirmwareUploadOngoingFragment_MembersInjector.injectMReaderPreferencesManager(instance, Preconditions.checkNotNull(readerEntryPoint.readerPreferencesManager()));
            PinPlusFirmwareUploadOngoingFragment_MembersInjector.injectMEventBusWrapper(instance, Preconditions.checkNotNull(readerEntryPoint.eventBusWrapperProvider()));
            return instance;
        }

        /**
         * Sets the observability adapter and the event bus from the entry point.
         */
        private PinPlusOverlayPageFragment injectPinPlusOverlayPageFragment(
                PinPlusOverlayPageFragment instance) {
            PinPlusOverlayPageFragment_MembersInjector.injectMObservabilityAdapter(instance, Preconditions.checkNotNull(readerEntryPoint.readerObservabilityAdapter()));
            PinPlusOverlayPageFragment_MembersInjector.injectMEventBusWrapper(instance, Preconditions.checkNotNull(readerEntryPoint.eventBusWrapperProvider()));
            return instance;
        }

        /**
         * Sets only the event bus, through the discovery fragment's own injector.
         */
        private PinPlusBluetoothDiscoveryFragment injectPinPlusBluetoothDiscoveryFragment(
                PinPlusBluetoothDiscoveryFragment instance) {
            PinPlusBluetoothDiscoveryFragment_MembersInjector.injectMEventBusWrapper(instance, Preconditions.checkNotNull(readerEntryPoint.eventBusWrapperProvider()));
            return instance;
        }

        /**
         * The event bus is set through the PinPlusBluetoothDiscoveryFragment injector, then the
         * setup controller through this class's own injector.
         */
        private PinPlusSelectBtSmartDiscoveryFragment injectPinPlusSelectBtSmartDiscoveryFragment(
                PinPlusSelectBtSmartDiscoveryFragment instance) {
            PinPlusBluetoothDiscoveryFragment_MembersInjector.injectMEventBusWrapper(instance, Preconditions.checkNotNull(readerEntryPoint.eventBusWrapperProvider()));
            PinPlusSelectBtSmartDiscoveryFragment_MembersInjector.injectMSetupController(instance, Preconditions.checkNotNull(readerEntryPoint.cardReaderSetupController()));
            return instance;
        }

        /**
         * After the three base fields, thirteen more are set. The affiliate model is requested
         * twice, through the base and subclass injectors. The cardReaderPresenter() call builds
         * the whole presenter graph again for every injected ReadCardFragment, so no presenter is
         * shared between two such fragments.
         */
        private ReadCardFragment injectReadCardFragment(ReadCardFragment instance) {
            CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, Preconditions.checkNotNull(readerEntryPoint.affiliateModel()));
            CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, Preconditions.checkNotNull(readerEntryPoint.configProvider()));
            CardReaderPaymentFragment_MembersInjector.injectMEventBusWrapper(instance, Preconditions.checkNotNull(readerEntryPoint.eventBusWrapperProvider()));
            ReadCardFragment_MembersInjector.injectMImageLoader(instance, Preconditions.checkNotNull(readerEntryPoint.imageLoader()));
            ReadCardFragment_MembersInjector.injectMAffiliateModel(instance, Preconditions.checkNotNull(readerEntryPoint.affiliateModel()));
            ReadCardFragment_MembersInjector.injectMReaderAffiliateHelper(instance, readerAffiliateHelper());
            ReadCardFragment_MembersInjector.injectMReaderPreferencesManager(instance, Preconditions.checkNotNull(readerEntryPoint.readerPreferencesManager()));
            ReadCardFragment_MembersInjector.injectMCardReaderHelper(instance, Preconditions.checkNotNull(readerEntryPoint.cardReaderHelper()));
            ReadCardFragment_MembersInjector.injectMGetCardReaderSetupActivityIntentUseCase(instance, getCardReaderSetupActivityIntentUseCase());
            ReadCardFragment_MembersInjector.injectMBtTroubleshootingPresenter(instance, Preconditions.checkNotNull(readerEntryPoint.btTroubleshootingPresenter()));
            ReadCardFragment_MembersInjector.injectMPermissionUtils(instance, Preconditions.checkNotNull(readerEntryPoint.permissionUtils()));
            ReadCardFragment_MembersInjector.injectMCardReaderPresenter(instance, cardReaderPresenter());
            ReadCardFragment_MembersInjector.injectMEventBusWrapper(instance, Preconditions.checkNotNull(readerEntryPoint.eventBusWrapperProvider()));
            return instance;
        }

        /**
         * Base payment fields are followed by the core manager, image loader, configuration model
         * and a second event bus request for the subclass's own field.
         */
        private SignatureFragment injectSignatureFragment(SignatureFragment instance) {
            CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, Preconditions.checkNotNull(readerEntryPoint.affiliateModel()));
            CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, Preconditions.checkNotNull(readerEntryPoint.configProvider()));
            CardReaderPaymentFragment_MembersInjector.injectMEventBusWrapper(instance, Preconditions.checkNotNull(readerEntryPoint.eventBusWrapperProvider()));
            SignatureFragment_MembersInjector.injectMReaderCoreManager(instance, Preconditions.checkNotNull(readerEntryPoint.readerCoreManager()));
            SignatureFragment_MembersInjector.injectMImageLoader(instance, Preconditions.checkNotNull(readerEntryPoint.imageLoader()));
            SignatureFragment_MembersInjector.injectMReaderConfigurationModel(instance, Preconditions.checkNotNull(readerEntryPoint.readerConfigurationModel()));
            SignatureFragment_MembersInjector.injectMEventBusWrapper(instance, Preconditions.checkNotNull(readerEntryPoint.eventBusWrapperProvider()));
            return instance;
        }

        /**
         * Base fields come first. The subclass then sets its own affiliate model, config provider
         * and event bus fields, each requested again from the entry point. It also receives a new
         * login toggle chain and a new ReceiptPresenter.
         */
        private TxFailedFragment injectTxFailedFragment(TxFailedFragment instance) {
            CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, Preconditions.checkNotNull(readerEntryPoint.affiliateModel()));
            CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, Preconditions.checkNotNull(readerEntryPoint.configProvider()));
            CardReaderPaymentFragment_MembersInjector.injectMEventBusWrapper(instance, Preconditions.checkNotNull(readerEntryPoint.eventBusWrapperProvider()));
            TxFailedFragment_MembersInjector.injectMImageLoader(instance, Preconditions.checkNotNull(readerEntryPoint.imageLoader()));
            TxFailedFragment_MembersInjector.injectMAffiliateModel(instance, Preconditions.checkNotNull(readerEntryPoint.affiliateModel()));
            TxFailedFragment_MembersInjector.injectMIdentityAuthLoginToggle(instance, identityAuthLoginToggle());
            TxFailedFragment_MembersInjector.injectMConfigProvider(instance, Preconditions.checkNotNull(readerEntryPoint.configProvider()));
            TxFailedFragment_MembersInjector.injectMLoginIntentProvider(instance, Preconditions.checkNotNull(readerEntryPoint.loginIntentProvider()));
            TxFailedFragment_MembersInjector.injectMEventBusWrapper(instance, Preconditions.checkNotNull(readerEntryPoint.eventBusWrapperProvider()));
            TxFailedFragment_MembersInjector.injectMReceiptPresenter(instance, receiptPresenter());
            TxFailedFragment_MembersInjector.injectMPermissionUtils(instance, Preconditions.checkNotNull(readerEntryPoint.permissionUtils()));
            return instance;
        }

        /**
         * The subclass injector's method names have no M prefix, unlike most others here. The
         * fragment gets a new ReceiptPresenter and a new CoroutinesDispatcherProvider, as well as
         * affiliate, config and event bus values requested again after the base injection.
         */
        private TxSuccessFragment injectTxSuccessFragment(TxSuccessFragment instance) {
            CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, Preconditions.checkNotNull(readerEntryPoint.affiliateModel()));
            CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, Preconditions.checkNotNull(readerEntryPoint.configProvider()));
            CardReaderPaymentFragment_MembersInjector.injectMEventBusWrapper(instance, Preconditions.checkNotNull(readerEntryPoint.eventBusWrapperProvider()));
            TxSuccessFragment_MembersInjector.injectImageLoader(instance, Preconditions.checkNotNull(readerEntryPoint.imageLoader()));
            TxSuccessFragment_MembersInjector.injectAffiliateModel(instance, Preconditions.checkNotNull(readerEntryPoint.affiliateModel()));
            TxSuccessFragment_MembersInjector.injectPermissionUtils(instance, Preconditions.checkNotNull(readerEntryPoint.permissionUtils()));
            TxSuccessFragment_MembersInjector.injectAnalytics(instance, Preconditions.checkNotNull(readerEntryPoint.analytics()));
            TxSuccessFragment_MembersInjector.injectConfigProvider(instance, Preconditions.checkNotNull(readerEntryPoint.configProvider()));
            TxSuccessFragment_MembersInjector.injectEventBusWrapper(instance, Preconditions.checkNotNull(readerEntryPoint.eventBusWrapperProvider()));
            TxSuccessFragment_MembersInjector.injectReceiptPresenter(instance, receiptPresenter());
            TxSuccessFragment_MembersInjector.injectCoroutinesDispatcherProvider(instance, new CoroutinesDispatcherProvider());
            return instance;
        }

        /**
         * The view model factory built here brings three tile helpers and their firmware
         * controllers. See cardReaderPageViewModelFactory() for the count.
         */
        private CardReaderPageActivity injectCardReaderPageActivity(CardReaderPageActivity instance) {
            CardReaderPageActivity_MembersInjector.injectReaderConfigurationModel(instance, Preconditions.checkNotNull(readerEntryPoint.readerConfigurationModel()));
            CardReaderPageActivity_MembersInjector.injectViewModelFactory(instance, cardReaderPageViewModelFactory());
            CardReaderPageActivity_MembersInjector.injectFeatureSettingsHandler(instance, featureSettingsUpdateHandler());
            CardReaderPageActivity_MembersInjector.injectGetCardReaderSetupActivityIntentUseCase(instance, getCardReaderSetupActivityIntentUseCase());
            CardReaderPageActivity_MembersInjector.injectPermissionUtils(instance, Preconditions.checkNotNull(readerEntryPoint.permissionUtils()));
            CardReaderPageActivity_MembersInjector.injectEventBusWrapper(instance, Preconditions.checkNotNull(readerEntryPoint.eventBusWrapperProvider()));
            return instance;
        }

        /**
         * Sets the troubleshooting presenter and event bus, both from the entry point.
         */
        private BtTroubleshootingActivity injectBtTroubleshootingActivity(
                BtTroubleshootingActivity instance) {
            BtTroubleshootingActivity_MembersInjector.injectMBtTroubleshootingPresenter(instance, Preconditions.checkNotNull(readerEntryPoint.btTroubleshootingPresenter()));
            BtTroubleshootingActivity_MembersInjector.injectMEventBusWrapper(instance, Preconditions.checkNotNull(readerEntryPoint.eventBusWrapperProvider()));
            return instance;
        }

        /**
         * Shared BtTroubleshootingFragment fields are set before the reset home fragment's
         * configuration model and new ReaderOSUtils.
         */
        private BtResetHomeFragment injectBtResetHomeFragment(BtResetHomeFragment instance) {
            BtTroubleshootingFragment_MembersInjector.injectMReaderPreferencesManager(instance, Preconditions.checkNotNull(readerEntryPoint.readerPreferencesManager()));
            BtTroubleshootingFragment_MembersInjector.injectMBtTroubleshootingPresenter(instance, Preconditions.checkNotNull(readerEntryPoint.btTroubleshootingPresenter()));
            BtTroubleshootingFragment_MembersInjector.injectMObservabilityAdapter(instance, Preconditions.checkNotNull(readerEntryPoint.readerObservabilityAdapter()));
            BtResetHomeFragment_MembersInjector.injectMReaderConfigurationModel(instance, Preconditions.checkNotNull(readerEntryPoint.readerConfigurationModel()));
            BtResetHomeFragment_MembersInjector.injectMOSUtilsReader(instance, readerOSUtils());
            return instance;
        }

        /**
         * Sets only the three fields declared by the troubleshooting fragment injector.
         */
        private BtTroubleshootingFragment injectBtTroubleshootingFragment(
                BtTroubleshootingFragment instance) {
            BtTroubleshootingFragment_MembersInjector.injectMReaderPreferencesManager(instance, Preconditions.checkNotNull(readerEntryPoint.readerPreferencesManager()));
            BtTroubleshootingFragment_MembersInjector.injectMBtTroubleshootingPresenter(instance, Preconditions.checkNotNull(readerEntryPoint.btTroubleshootingPresenter()));
            BtTroubleshootingFragment_MembersInjector.injectMObservabilityAdapter(instance, Preconditions.checkNotNull(readerEntryPoint.readerObservabilityAdapter()));
            return instance;
        }

        /**
         * Mixes no-argument use cases with entry point values. toggleBluetoothUseCase() and
         * bluetoothHelper() each create their own BluetoothHelper, so the fragment ends up holding
         * two.
         */
        private BtResetOptionFragment injectBtResetOptionFragment(BtResetOptionFragment instance) {
            BtResetOptionFragment_MembersInjector.injectGetBtResetOptionUiModelUseCase(instance, new GetBtResetOptionUiModelUseCase());
            BtResetOptionFragment_MembersInjector.injectGetReaderMarketingNameUseCase(instance, getReaderMarketingNameUseCase());
            BtResetOptionFragment_MembersInjector.injectToggleBluetoothUseCase(instance, toggleBluetoothUseCase());
            BtResetOptionFragment_MembersInjector.injectBluetoothHelper(instance, bluetoothHelper());
            BtResetOptionFragment_MembersInjector.injectBluetoothStateChangeHelper(instance, Preconditions.checkNotNull(readerEntryPoint.bluetoothStateChangeHelper()));
            return instance;
        }

        /**
         * Each call builds a new WebUtil chain and three use cases. Only the config provider comes
         * from the entry point.
         */
        private BluetoothResetInstructionsFragment injectBluetoothResetInstructionsFragment(
                BluetoothResetInstructionsFragment instance) {
            BluetoothResetInstructionsFragment_MembersInjector.injectWebUtil(instance, webUtil());
            BluetoothResetInstructionsFragment_MembersInjector.injectAppConfigProvider(instance, Preconditions.checkNotNull(readerEntryPoint.configProvider()));
            BluetoothResetInstructionsFragment_MembersInjector.injectGetBluetoothResetInstructionsUiModelUseCase(instance, new GetBluetoothResetInstructionsUiModelUseCase());
            BluetoothResetInstructionsFragment_MembersInjector.injectGetBaseSupportUrlByCountryUseCase(instance, getBaseSupportUrlByCountryUseCase());
            BluetoothResetInstructionsFragment_MembersInjector.injectGetReaderMarketingNameUseCase(instance, getReaderMarketingNameUseCase());
            return instance;
        }

        /**
         * Same pattern as the reset instructions fragment, but without the marketing-name use
         * case.
         */
        private BluetoothSetupInstructionsFragment injectBluetoothSetupInstructionsFragment(
                BluetoothSetupInstructionsFragment instance) {
            BluetoothSetupInstructionsFragment_MembersInjector.injectWebUtil(instance, webUtil());
            BluetoothSetupInstructionsFragment_MembersInjector.injectAppConfigProvider(instance, Preconditions.checkNotNull(readerEntryPoint.configProvider()));
            BluetoothSetupInstructionsFragment_MembersInjector.injectGetBluetoothSetupInstructionsUiModelUseCase(instance, new GetBluetoothSetupInstructionsUiModelUseCase());
            BluetoothSetupInstructionsFragment_MembersInjector.injectGetBaseSupportUrlByCountryUseCase(instance, getBaseSupportUrlByCountryUseCase());
            return instance;
        }

        /**
         * Sets six fields. WebUtil, the support URL, marketing-name and device-type use cases are
         * built for this injection; the config provider comes from the entry point.
         */
        private BtConnectionFailureFragment injectBtConnectionFailureFragment(
                BtConnectionFailureFragment instance) {
            BtConnectionFailureFragment_MembersInjector.injectWebUtil(instance, webUtil());
            BtConnectionFailureFragment_MembersInjector.injectConfigProvider(instance, Preconditions.checkNotNull(readerEntryPoint.configProvider()));
            BtConnectionFailureFragment_MembersInjector.injectGetBtConnectionFailureUiModelUseCase(instance, new GetBtConnectionFailureUiModelUseCase());
            BtConnectionFailureFragment_MembersInjector.injectGetBaseSupportUrlByCountryUseCase(instance, getBaseSupportUrlByCountryUseCase());
            BtConnectionFailureFragment_MembersInjector.injectGetReaderMarketingNameUseCase(instance, getReaderMarketingNameUseCase());
            BtConnectionFailureFragment_MembersInjector.injectGetMobileDeviceTypeUseCase(instance, getMobileDeviceTypeUseCase());
            return instance;
        }

        /**
         * All three fields are use cases. The icon use case takes no arguments; the other two wrap
         * the identity model.
         */
        private ReaderSelectionFragment injectReaderSelectionFragment(
                ReaderSelectionFragment instance) {
            ReaderSelectionFragment_MembersInjector.injectGetReaderSelectionIconUseCase(instance, new GetReaderSelectionIconUseCase());
            ReaderSelectionFragment_MembersInjector.injectGetReaderMarketingNameUseCase(instance, getReaderMarketingNameUseCase());
            ReaderSelectionFragment_MembersInjector.injectGetTroubleshootedReaderArrayByCountryUseCase(instance, getTroubleshootedReaderArrayByCountryUseCase());
            return instance;
        }

        /**
         * Sets two use cases: one built with no arguments and one wrapping the identity model.
         */
        private ReaderNotFoundFragment injectReaderNotFoundFragment(ReaderNotFoundFragment instance) {
            ReaderNotFoundFragment_MembersInjector.injectGetReaderNotFoundUiModelUseCase(instance, new GetReaderNotFoundUiModelUseCase());
            ReaderNotFoundFragment_MembersInjector.injectGetReaderMarketingNameUseCase(instance, getReaderMarketingNameUseCase());
            return instance;
        }

        /**
         * The only field is a new auto-receipt view model factory.
         */
        private AutoReceiptSettingsActivity injectAutoReceiptSettingsActivity(
                AutoReceiptSettingsActivity instance) {
            AutoReceiptSettingsActivity_MembersInjector.injectViewModelFactory(instance, autoReceiptsViewModelFactory());
            return instance;
        }

        /**
         * Sets analytics and the event bus, both null-checked from the entry point.
         */
        private StopAutoReceiptsNotificationModal injectStopAutoReceiptsNotificationModal(
                StopAutoReceiptsNotificationModal instance) {
            StopAutoReceiptsNotificationModal_MembersInjector.injectAnalytics(instance, Preconditions.checkNotNull(readerEntryPoint.analytics()));
            StopAutoReceiptsNotificationModal_MembersInjector.injectEventBusWrapper(instance, Preconditions.checkNotNull(readerEntryPoint.eventBusWrapperProvider()));
            return instance;
        }

        /**
         * Sets the scanner's Bluetooth state-change helper, observability adapter and analytics
         * tracker, in that order.
         */
        private SumUpBtSmartScanner injectSumUpBtSmartScanner(SumUpBtSmartScanner instance) {
            SumUpBtSmartScanner_MembersInjector.injectMBluetoothStateChangeHelper(instance, Preconditions.checkNotNull(readerEntryPoint.bluetoothStateChangeHelper()));
            SumUpBtSmartScanner_MembersInjector.injectMObservabilityAdapter(instance, Preconditions.checkNotNull(readerEntryPoint.readerObservabilityAdapter()));
            SumUpBtSmartScanner_MembersInjector.injectMAnalyticsTracker(instance, Preconditions.checkNotNull(readerEntryPoint.analytics()));
            return instance;
        }

        /**
         * Overwrites 22 fields on a presenter that has already been constructed. Every locally
         * built value here (Bluetooth helper, firmware controller, checkout tracking, USB
         * discovery controller, SoloUsbIdentifier) is a different object from the one given to the
         * constructor. Remote config is the one field supplied only here, not through the
         * constructor.
         */
        private CardReaderPresenter injectCardReaderPresenter(CardReaderPresenter instance) {
            CardReaderPresenter_MembersInjector.injectMBluetoothHelper(instance, bluetoothHelper());
            CardReaderPresenter_MembersInjector.injectMCardReaderBTSmartDiscoveryController(instance, Preconditions.checkNotNull(readerEntryPoint.cardReaderBtSmartDiscoveryController()));
            CardReaderPresenter_MembersInjector.injectMEmvCardReaderController(instance, Preconditions.checkNotNull(readerEntryPoint.emvCardReaderController()));
            CardReaderPresenter_MembersInjector.injectMCardReaderPaymentFlowController(instance, Preconditions.checkNotNull(readerEntryPoint.cardReaderPaymentFlowController()));
            CardReaderPresenter_MembersInjector.injectMPaymentController(instance, Preconditions.checkNotNull(readerEntryPoint.paymentController()));
            CardReaderPresenter_MembersInjector.injectMReaderCoreManager(instance, Preconditions.checkNotNull(readerEntryPoint.readerCoreManager()));
            CardReaderPresenter_MembersInjector.injectMCardReaderFirmwareUpdateController(instance, cardReaderFirmwareUpdateController());
            CardReaderPresenter_MembersInjector.injectMReaderPreferencesManager(instance, Preconditions.checkNotNull(readerEntryPoint.readerPreferencesManager()));
            CardReaderPresenter_MembersInjector.injectMObservabilityAdapter(instance, Preconditions.checkNotNull(readerEntryPoint.readerObservabilityAdapter()));
            CardReaderPresenter_MembersInjector.injectMRemoteConfig(instance, Preconditions.checkNotNull(readerEntryPoint.remoteConfig()));
            CardReaderPresenter_MembersInjector.injectMAnalyticsTracker(instance, Preconditions.checkNotNull(readerEntryPoint.analytics()));
            CardReaderPresenter_MembersInjector.injectMCardReaderMetricsHelper(instance, Preconditions.checkNotNull(readerEntryPoint.cardReaderMetricsHelper()));
            CardReaderPresenter_MembersInjector.injectMReaderCheckoutTracking(instance, readerCheckoutTracking());
            CardReaderPresenter_MembersInjector.injectMCardReaderHelper(instance, Preconditions.checkNotNull(readerEntryPoint.cardReaderHelper()));
            CardReaderPresenter_MembersInjector.injectMLocationManager(instance, Preconditions.checkNotNull(readerEntryPoint.locationManager()));
            CardReaderPresenter_MembersInjector.injectMConfigProvider(instance, Preconditions.checkNotNull(readerEntryPoint.configProvider()));
            CardReaderPresenter_MembersInjector.injectMTipOnCardReaderHelper(instance, Preconditions.checkNotNull(readerEntryPoint.tipOnCardReaderHelper()));
            CardReaderPresenter_MembersInjector.injectMReaderQualityIndicatorEventHandler(instance, Preconditions.checkNotNull(readerEntryPoint.readerQualityIndicatorEventHandler()));
            CardReaderPresenter_MembersInjector.injectMIdentityModel(instance, Preconditions.checkNotNull(readerEntryPoint.identityModel()));
            CardReaderPresenter_MembersInjector.injectMUsbDiscoveryController(instance, usbDiscoveryController());
            CardReaderPresenter_MembersInjector.injectMSoloUsbIdentifier(instance, soloUsbIdentifier());
            CardReaderPresenter_MembersInjector.injectMEventBusWrapper(instance, Preconditions.checkNotNull(readerEntryPoint.eventBusWrapperProvider()));
            return instance;
        }

        /**
         * The identity model, affiliate model and core manager are set through the jsonEnvelope
         * injector before the rpcAction injector adds location manager and environment handler.
         */
        private rpcAction injectrpcAction(rpcAction instance) {
            jsonEnvelope_MembersInjector.injectMIdentityModel(instance, Preconditions.checkNotNull(readerEntryPoint.identityModel()));
            jsonEnvelope_MembersInjector.injectMAffiliateModel(instance, Preconditions.checkNotNull(readerEntryPoint.affiliateModel()));
            jsonEnvelope_MembersInjector.injectMReaderCoreManager(instance, Preconditions.checkNotNull(readerEntryPoint.readerCoreManager()));
            rpcAction_MembersInjector.injectMLocationManager(instance, Preconditions.checkNotNull(readerEntryPoint.locationManager()));
            rpcAction_MembersInjector.injectMEnvironmentHandler(instance, Preconditions.checkNotNull(readerEntryPoint.environmentHandler()));
            return instance;
        }

        /**
         * Sets 25 fields. Four are built here: the affiliate helper, UrlUtils, the login toggle
         * chain and the login view model factory. The rest come from the entry point, and any null
         * result stops injection at that field, leaving the earlier fields already set.
         */
        private LoginActivity injectLoginActivity(LoginActivity instance) {
            LoginActivity_MembersInjector.injectMLocationManager(instance, Preconditions.checkNotNull(readerEntryPoint.locationManager()));
            LoginActivity_MembersInjector.injectMAffiliateModel(instance, Preconditions.checkNotNull(readerEntryPoint.affiliateModel()));
            LoginActivity_MembersInjector.injectMReaderAffiliateHelper(instance, readerAffiliateHelper());
            LoginActivity_MembersInjector.injectMAnalyticsTracker(instance, Preconditions.checkNotNull(readerEntryPoint.analytics()));
            LoginActivity_MembersInjector.injectMOptimizelyAnalytics(instance, Preconditions.checkNotNull(readerEntryPoint.optimizelyAnalytics()));
            LoginActivity_MembersInjector.injectMIdentityObservabilityLogger(instance, Preconditions.checkNotNull(readerEntryPoint.identityObservabilityLogger()));
            LoginActivity_MembersInjector.injectMIdentityPreferencesManager(instance, Preconditions.checkNotNull(readerEntryPoint.identityPreferencesManager()));
            LoginActivity_MembersInjector.injectMReaderConfigurationModel(instance, Preconditions.checkNotNull(readerEntryPoint.readerConfigurationModel()));
            LoginActivity_MembersInjector.injectMIdentityModel(instance, Preconditions.checkNotNull(readerEntryPoint.identityModel()));
            LoginActivity_MembersInjector.injectMRemoteConfiguration(instance, Preconditions.checkNotNull(readerEntryPoint.remoteConfig()));
            LoginActivity_MembersInjector.injectMPermissionUtils(instance, Preconditions.checkNotNull(readerEntryPoint.permissionUtils()));
            LoginActivity_MembersInjector.injectMUrlUtils(instance, urlUtils());
            LoginActivity_MembersInjector.injectMIdentityAuthLoginToggle(instance, identityAuthLoginToggle());
            LoginActivity_MembersInjector.injectMAuthRequestProvider(instance, Preconditions.checkNotNull(readerEntryPoint.authRequestProvider()));
            LoginActivity_MembersInjector.injectMLoginFlowTracker(instance, Preconditions.checkNotNull(readerEntryPoint.loginFlowTracker()));
            LoginActivity_MembersInjector.injectMRegisterSerialNumberTracking(instance, Preconditions.checkNotNull(readerEntryPoint.registerSerialNumberTracking()));
            LoginActivity_MembersInjector.injectMConfigProvider(instance, Preconditions.checkNotNull(readerEntryPoint.configProvider()));
            LoginActivity_MembersInjector.injectMCancelConsentUnauthenticatedUseCase(instance, Preconditions.checkNotNull(readerEntryPoint.cancelConsentUnauthenticatedUseCase()));
            LoginActivity_MembersInjector.injectMRpcReaderManager(instance, Preconditions.checkNotNull(readerEntryPoint.rpcReaderManager()));
            LoginActivity_MembersInjector.injectMReaderPreferencesManager(instance, Preconditions.checkNotNull(readerEntryPoint.readerPreferencesManager()));
            LoginActivity_MembersInjector.injectMLoginIntentProvider(instance, Preconditions.checkNotNull(readerEntryPoint.loginIntentProvider()));
            LoginActivity_MembersInjector.injectMLoginViewModelFactory(instance, loginViewModelFactory());
            LoginActivity_MembersInjector.injectMEventBusWrapper(instance, Preconditions.checkNotNull(readerEntryPoint.eventBusWrapperProvider()));
            LoginActivity_MembersInjector.injectMEnvironmentHandler(instance, Preconditions.checkNotNull(readerEntryPoint.environmentHandler()));
            LoginActivity_MembersInjector.injectMDeviceInfo(instance, Preconditions.checkNotNull(readerEntryPoint.deviceInformation()));
            return instance;
        }

        /**
         * The view model factory passed here requests eighteen entry point values on its own, so
         * SSO login injection fails if any of them returns null.
         */
        private SSOLoginActivity injectSSOLoginActivity(SSOLoginActivity instance) {
            SSOLoginActivity_MembersInjector.injectLocationManager(instance, Preconditions.checkNotNull(readerEntryPoint.locationManager()));
            SSOLoginActivity_MembersInjector.injectPermissionUtils(instance, Preconditions.checkNotNull(readerEntryPoint.permissionUtils()));
            SSOLoginActivity_MembersInjector.injectViewModelFactory(instance, sSOLoginViewModelFactory());
            SSOLoginActivity_MembersInjector.injectLoginIntentProvider(instance, Preconditions.checkNotNull(readerEntryPoint.loginIntentProvider()));
            SSOLoginActivity_MembersInjector.injectReaderAffiliateHelper(instance, readerAffiliateHelper());
            SSOLoginActivity_MembersInjector.injectEventBusWrapper(instance, Preconditions.checkNotNull(readerEntryPoint.eventBusWrapperProvider()));
            SSOLoginActivity_MembersInjector.injectAuthRequestProvider(instance, Preconditions.checkNotNull(readerEntryPoint.authRequestProvider()));
            return instance;
        }

        /**
         * Sets 18 fields. A new firmware update controller (with two NetworkUtils), a
         * SoloUsbIdentifier, ReaderOSUtils, BluetoothHelper and FirmwareUpdateUtil are built for
         * each injected setup activity.
         */
        private CardReaderSetupActivity injectCardReaderSetupActivity(
                CardReaderSetupActivity instance) {
            CardReaderSetupActivity_MembersInjector.injectMBluetoothHelper(instance, bluetoothHelper());
            CardReaderSetupActivity_MembersInjector.injectMBluetoothStateChangeHelper(instance, Preconditions.checkNotNull(readerEntryPoint.bluetoothStateChangeHelper()));
            CardReaderSetupActivity_MembersInjector.injectMSetupController(instance, Preconditions.checkNotNull(readerEntryPoint.cardReaderSetupController()));
            CardReaderSetupActivity_MembersInjector.injectMPinPlusFirmwareUpdateController(instance, cardReaderFirmwareUpdateController());
            CardReaderSetupActivity_MembersInjector.injectMAnalyticsTracker(instance, Preconditions.checkNotNull(readerEntryPoint.analytics()));
            CardReaderSetupActivity_MembersInjector.injectMReaderPreferencesManager(instance, Preconditions.checkNotNull(readerEntryPoint.readerPreferencesManager()));
            CardReaderSetupActivity_MembersInjector.injectMCardReaderMetricsHelper(instance, Preconditions.checkNotNull(readerEntryPoint.cardReaderMetricsHelper()));
            CardReaderSetupActivity_MembersInjector.injectMCardReaderHelper(instance, Preconditions.checkNotNull(readerEntryPoint.cardReaderHelper()));
            CardReaderSetupActivity_MembersInjector.injectMBtTroubleshootingPresenter(instance, Preconditions.checkNotNull(readerEntryPoint.btTroubleshootingPresenter()));
            CardReaderSetupActivity_MembersInjector.injectMAffiliateModel(instance, Preconditions.checkNotNull(readerEntryPoint.affiliateModel()));
            CardReaderSetupActivity_MembersInjector.injectMConfigProvider(instance, Preconditions.checkNotNull(readerEntryPoint.configProvider()));
            CardReaderSetupActivity_MembersInjector.injectMPermissionUtils(instance, Preconditions.checkNotNull(readerEntryPoint.permissionUtils()));
            CardReaderSetupActivity_MembersInjector.injectMSoloUsbIdentifier(instance, soloUsbIdentifier());
            CardReaderSetupActivity_MembersInjector.injectMReaderOSUtils(instance, readerOSUtils());
            CardReaderSetupActivity_MembersInjector.injectMEventBusWrapper(instance, Preconditions.checkNotNull(readerEntryPoint.eventBusWrapperProvider()));
            CardReaderSetupActivity_MembersInjector.injectMObservabilityAdapter(instance, Preconditions.checkNotNull(readerEntryPoint.readerObservabilityAdapter()));
            CardReaderSetupActivity_MembersInjector.injectMReaderCoreManager(instance, Preconditions.checkNotNull(readerEntryPoint.readerCoreManager()));
            CardReaderSetupActivity_MembersInjector.injectMFirmwareUpdateUtil(instance, firmwareUpdateUtil());
            return instance;
        }

        /**
         * Sets 14 fields. Only the affiliate helper and the transaction status migration helper
         * are built here; the migration helper requests the transaction result API twice more.
         */
        private CardReaderPaymentAPIDrivenPageActivity injectCardReaderPaymentAPIDrivenPageActivity(
                CardReaderPaymentAPIDrivenPageActivity instance) {
            CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMCardReaderPaymentFlowController(instance, Preconditions.checkNotNull(readerEntryPoint.cardReaderPaymentFlowController()));
            CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMLocationManager(instance, Preconditions.checkNotNull(readerEntryPoint.locationManager()));
            CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMAffiliateModel(instance, Preconditions.checkNotNull(readerEntryPoint.affiliateModel()));
            CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMReaderAffiliateHelper(instance, readerAffiliateHelper());
            CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMIdentityModel(instance, Preconditions.checkNotNull(readerEntryPoint.identityModel()));
            CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMObservabilityAdapter(instance, Preconditions.checkNotNull(readerEntryPoint.readerObservabilityAdapter()));
            CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMConfigProvider(instance, Preconditions.checkNotNull(readerEntryPoint.configProvider()));
            CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMPermissionUtils(instance, Preconditions.checkNotNull(readerEntryPoint.permissionUtils()));
            CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMRpcReaderManager(instance, Preconditions.checkNotNull(readerEntryPoint.rpcReaderManager()));
            CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMTipOnCardReaderHelper(instance, Preconditions.checkNotNull(readerEntryPoint.tipOnCardReaderHelper()));
            CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMEventBusWrapper(instance, Preconditions.checkNotNull(readerEntryPoint.eventBusWrapperProvider()));
            CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMTransactionStatusScreenMigrationHelper(instance, transactionStatusScreenMigrationHelper());
            CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMTxResultApi(instance, Preconditions.checkNotNull(readerEntryPoint.txResultApi()));
            CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMReaderConfigurationModel(instance, Preconditions.checkNotNull(readerEntryPoint.readerConfigurationModel()));
            return instance;
        }

        /**
         * Sets config provider, core manager, a new LogoutReaderUtils and the environment handler,
         * in that order.
         */
        private ReaderModuleCoreState injectReaderModuleCoreState(ReaderModuleCoreState instance) {
            ReaderModuleCoreState_MembersInjector.injectMConfigProvider(instance, Preconditions.checkNotNull(readerEntryPoint.configProvider()));
            ReaderModuleCoreState_MembersInjector.injectMReaderCoreManager(instance, Preconditions.checkNotNull(readerEntryPoint.readerCoreManager()));
            ReaderModuleCoreState_MembersInjector.injectMLogoutReaderUtilsProvider(instance, logoutReaderUtils());
            ReaderModuleCoreState_MembersInjector.injectMEnvironmentHandler(instance, Preconditions.checkNotNull(readerEntryPoint.environmentHandler()));
            return instance;
        }

        /**
         * Like the list view holder, receives only the image loader.
         */
        private PaymentSettingAdapter injectPaymentSettingAdapter(PaymentSettingAdapter instance) {
            PaymentSettingAdapter_MembersInjector.injectMImageLoader(instance, Preconditions.checkNotNull(readerEntryPoint.imageLoader()));
            return instance;
        }

        /**
         * The ids passed to SwitchingProvider here must match the cases in SwitchingProvider.get.
         * An id without a case still constructs without error; it only throws AssertionError at
         * the first get(). contextParam is accepted alongside the entry point.
         */
        private void initialize(ReaderEntryPoint readerEntryPointParam, Context contextParam) {
            // The MFA storage is created lazily through a delegating holder; the endpoint resolver is memoized.
            SwitchingProvider storageSwitchingProvider = new SwitchingProvider<>(readerAppSingletonComponentImpl, 0);
            // SingleCheck caches the first value without locking, whereas DoubleCheck locks so
            // that its value is built at most once even if requested from several threads.
            Provider storageProvider = SingleCheck.provider(storageSwitchingProvider);
            // The holder starts in the SingleCheck.UNINITIALIZED state and forwards to the
            // SwitchingProvider given to it on the line above.
            this.readerMfaPreferenceStorageProvider = storageProvider;
            // First get() builds the resolver, and with it a MergedCheckoutFeatureFlag, under
            // DoubleCheck's lock. Every later get() returns the cached resolver, so all
            // NetworkUtils share it.
            this.endpointResolverProvider = DoubleCheck.provider(new SwitchingProvider<>(readerAppSingletonComponentImpl, 1));
        }

        @Override
        public void inject(UserDetailsProvider handler) {}

        /**
         * Each inject overload delegates to its private injector and ignores the return value. The
         * injector mutates the argument passed in, so the caller's own reference is already
         * populated.
         */
        @Override
        public void inject(LoginActivity loginActivity) {
            injectLoginActivity(loginActivity);
        }

        /**
         * Delegates to injectSSOLoginActivity, whose view model factory requires eighteen non-null
         * entry point values.
         */
        @Override
        public void inject(SSOLoginActivity SSOLoginActivity) {
            injectSSOLoginActivity(SSOLoginActivity);
        }

        /**
         * Delegates to injectrpcAction, which fills the envelope fields before the action-specific
         * ones.
         */
        @Override
        public void inject(rpcAction rpcAction) {
            injectrpcAction(rpcAction);
        }

        /**
         * Delegates to injectBtTroubleshootingActivity for the presenter and event bus fields.
         */
        @Override
        public void inject(BtTroubleshootingActivity btTroubleshootingActivity) {
            injectBtTroubleshootingActivity(btTroubleshootingActivity);
        }

        @Override
        public void inject(PaymentSettingsActivity paymentSettingsActivity) {}

        /**
         * Delegates to injectAutoReceiptSettingsActivity, which sets the view model factory.
         */
        @Override
        public void inject(
                AutoReceiptSettingsActivity autoReceiptSettingsActivity) {
            injectAutoReceiptSettingsActivity(autoReceiptSettingsActivity);
        }

        @Override
        public void inject(SoloUsbIdentifier soloUsbIdentifier) {}

        /**
         * Delegates to injectCardReaderSetupActivity, which builds a new firmware and USB helper
         * graph per call.
         */
        @Override
        public void inject(CardReaderSetupActivity cardReaderSetupActivity) {
            injectCardReaderSetupActivity(cardReaderSetupActivity);
        }

        /**
         * Delegates to injectSignatureFragment: base payment fields first, then the signature
         * fragment's own fields.
         */
        @Override
        public void inject(SignatureFragment signatureFragment) {
            injectSignatureFragment(signatureFragment);
        }

        /**
         * Delegates to injectStopAutoReceiptsNotificationModal for the analytics and event bus
         * fields.
         */
        @Override
        public void inject(
                StopAutoReceiptsNotificationModal stopAutoReceiptsNotificationModal) {
            injectStopAutoReceiptsNotificationModal(stopAutoReceiptsNotificationModal);
        }

        @Override
        public void inject(ReceiptPresenter receiptPresenter) {}

        /**
         * Delegates to injectBtConnectionFailureFragment, which builds a WebUtil chain and four
         * use cases.
         */
        @Override
        public void inject(BtConnectionFailureFragment btConnectionFailureFragment) {
            injectBtConnectionFailureFragment(btConnectionFailureFragment);
        }

        @Override
        public void inject(ListSelectionAdapter listSelectionAdapter) {}

        /**
         * Delegates to injectViewHolder, which sets only the image loader.
         */
        @Override
        public void inject(ListSelectionAdapter.ViewHolder viewHolder) {
            injectViewHolder(viewHolder);
        }

        /**
         * Delegates to injectApplicationSelectionFragment; the event bus is set through both the
         * base and subclass injectors.
         */
        @Override
        public void inject(ApplicationSelectionFragment applicationSelectionFragment) {
            injectApplicationSelectionFragment(applicationSelectionFragment);
        }

        /**
         * Delegates to injectCardReaderPaymentFragment, which sets only the three base fields.
         */
        @Override
        public void inject(CardReaderPaymentFragment cardReaderPaymentFragment) {
            injectCardReaderPaymentFragment(cardReaderPaymentFragment);
        }

        /**
         * Delegates to injectListSelectionFragment: base fields plus observability, location and
         * event bus.
         */
        @Override
        public void inject(ListSelectionFragment listSelectionFragment) {
            injectListSelectionFragment(listSelectionFragment);
        }

        /**
         * Delegates to injectPaymentSettingsFragment, which sets six fields.
         */
        @Override
        public void inject(PaymentSettingsFragment paymentSettingsFragment) {
            injectPaymentSettingsFragment(paymentSettingsFragment);
        }

        /**
         * Delegates to injectPinPlusBtMoreHelpFragment.
         */
        @Override
        public void inject(PinPlusBtMoreHelpFragment pinPlusBtMoreHelpFragment) {
            injectPinPlusBtMoreHelpFragment(pinPlusBtMoreHelpFragment);
        }

        /**
         * Delegates to injectPinPlusBtToggleFragment; the troubleshooting base fields are set
         * first.
         */
        @Override
        public void inject(PinPlusBtToggleFragment pinPlusBtToggleFragment) {
            injectPinPlusBtToggleFragment(pinPlusBtToggleFragment);
        }

        /**
         * Delegates to injectPinPlusErrorFragment, which sets two fields.
         */
        @Override
        public void inject(PinPlusErrorFragment pinPlusErrorFragment) {
            injectPinPlusErrorFragment(pinPlusErrorFragment);
        }

        /**
         * Delegates to injectPinPlusFirmwareUploadFailedFragment, which sets only reader
         * preferences.
         */
        @Override
        public void inject(
                PinPlusFirmwareUploadFailedFragment pinPlusFirmwareUploadFailedFragment) {
            injectPinPlusFirmwareUploadFailedFragment(pinPlusFirmwareUploadFailedFragment);
        }

        /**
         * Delegates to injectPinPlusFirmwareUploadOngoingFragment for preferences and the event
         * bus.
         */
        @Override
        public void inject(
                PinPlusFirmwareUploadOngoingFragment pinPlusFirmwareUploadOngoingFragment) {
            injectPinPlusFirmwareUploadOngoingFragment(pinPlusFirmwareUploadOngoingFragment);
        }

        /**
         * Delegates to injectPinPlusOverlayPageFragment for the observability adapter and event
         * bus.
         */
        @Override
        public void inject(PinPlusOverlayPageFragment pinPlusOverlayPageFragment) {
            injectPinPlusOverlayPageFragment(pinPlusOverlayPageFragment);
        }

        /**
         * Delegates to injectPinPlusSelectBtSmartDiscoveryFragment: the discovery base field
         * first, then the setup controller.
         */
        @Override
        public void inject(
                PinPlusSelectBtSmartDiscoveryFragment pinPlusSelectBtSmartDiscoveryFragment) {
            injectPinPlusSelectBtSmartDiscoveryFragment(pinPlusSelectBtSmartDiscoveryFragment);
        }

        /**
         * Delegates to injectCardReaderPaymentAPIDrivenPageActivity, which sets 14 fields.
         */
        @Override
        public void inject(
                CardReaderPaymentAPIDrivenPageActivity cardReaderPaymentAPIDrivenPageActivity) {
            injectCardReaderPaymentAPIDrivenPageActivity(cardReaderPaymentAPIDrivenPageActivity);
        }

        /**
         * Delegates to injectReadCardFragment, which constructs a full new CardReaderPresenter
         * graph each time.
         */
        @Override
        public void inject(ReadCardFragment readCardFragment) {
            injectReadCardFragment(readCardFragment);
        }

        /**
         * Delegates to injectTxFailedFragment, which builds a new ReceiptPresenter and login
         * toggle.
         */
        @Override
        public void inject(TxFailedFragment txFailedFragment) {
            injectTxFailedFragment(txFailedFragment);
        }

        /**
         * Delegates to injectTxSuccessFragment, which builds a new ReceiptPresenter and dispatcher
         * provider.
         */
        @Override
        public void inject(TxSuccessFragment txSuccessFragment) {
            injectTxSuccessFragment(txSuccessFragment);
        }

        /**
         * Delegates to injectPinPlusBluetoothDiscoveryFragment, which sets only the event bus.
         */
        @Override
        public void inject(PinPlusBluetoothDiscoveryFragment pinPlusBluetoothDiscoveryFragment) {
            injectPinPlusBluetoothDiscoveryFragment(pinPlusBluetoothDiscoveryFragment);
        }

        /**
         * Delegates to injectCardReaderPageActivity; its view model factory alone builds three
         * tile helpers.
         */
        @Override
        public void inject(CardReaderPageActivity cardReaderPageActivity) {
            injectCardReaderPageActivity(cardReaderPageActivity);
        }

        /**
         * Delegates to the scanner injector, which sets three entry point fields.
         */
        @Override
        public void inject(SumUpBtSmartScanner sumUpBtSmartScanner) {
            injectSumUpBtSmartScanner(sumUpBtSmartScanner);
        }

        /**
         * Delegates to injectBtResetHomeFragment: troubleshooting base fields, then the
         * configuration model and OS utils.
         */
        @Override
        public void inject(BtResetHomeFragment btResetHomeFragment) {
            injectBtResetHomeFragment(btResetHomeFragment);
        }

        /**
         * Delegates to injectReaderSelectionFragment, which sets three use cases.
         */
        @Override
        public void inject(ReaderSelectionFragment readerSelectionFragment) {
            injectReaderSelectionFragment(readerSelectionFragment);
        }

        /**
         * Delegates to injectReaderNotFoundFragment, which sets two use cases.
         */
        @Override
        public void inject(ReaderNotFoundFragment readerNotFoundFragment) {
            injectReaderNotFoundFragment(readerNotFoundFragment);
        }

        /**
         * Delegates to injectBtTroubleshootingFragment, which sets the three base troubleshooting
         * fields.
         */
        @Override
        public void inject(BtTroubleshootingFragment btTroubleshootingFragment) {
            injectBtTroubleshootingFragment(btTroubleshootingFragment);
        }

        /**
         * Delegates to injectBtResetOptionFragment, which ends up holding two separate
         * BluetoothHelper objects.
         */
        @Override
        public void inject(BtResetOptionFragment btResetOptionFragment) {
            injectBtResetOptionFragment(btResetOptionFragment);
        }

        /**
         * Delegates to injectBluetoothResetInstructionsFragment, which builds a WebUtil chain and
         * three use cases.
         */
        @Override
        public void inject(
                BluetoothResetInstructionsFragment bluetoothResetInstructionsFragment) {
            injectBluetoothResetInstructionsFragment(bluetoothResetInstructionsFragment);
        }

        /**
         * Delegates to injectBluetoothSetupInstructionsFragment, which builds a WebUtil chain and
         * two use cases.
         */
        @Override
        public void inject(
                BluetoothSetupInstructionsFragment bluetoothSetupInstructionsFragment) {
            injectBluetoothSetupInstructionsFragment(bluetoothSetupInstructionsFragment);
        }

        @Override
        public void inject(ReaderTroubleshootingActivity readerTroubleshootingActivity) {}

        @Override
        public void inject(CheckoutAnimationController checkoutAnimationController) {}

        /**
         * Delegates to injectReaderModuleCoreState, which builds a new LogoutReaderUtils per call.
         */
        @Override
        public void inject(ReaderModuleCoreState readerModuleCoreState) {
            injectReaderModuleCoreState(readerModuleCoreState);
        }

        /**
         * Delegates to injectPaymentSettingAdapter, which sets only the image loader.
         */
        @Override
        public void inject(PaymentSettingAdapter paymentSettingAdapter) {
            injectPaymentSettingAdapter(paymentSettingAdapter);
        }

        @Override
        public void inject(ClearableAutoCompleteTextView clearableAutoCompleteTextView) {}

        /**
         * The accessors below keep no state: each call asks the entry point again and null-checks
         * the result. Here the accessor name differs from the entry point method it reads,
         * accessTokenCheck.
         */
        @Override
        public AccessTokenChecker accessTokenChecker() {
            return Preconditions.checkNotNull(readerEntryPoint.accessTokenCheck());
        }

        /**
         * Forwards the entry point's affiliate helper, not the ReaderAffiliateHelper built by
         * readerAffiliateHelper().
         */
        @Override
        public AffiliateHelper affiliateHelper() {
            return Preconditions.checkNotNull(readerEntryPoint.affiliateHelper());
        }

        @Override
        public ConfigProvider configProvider() {
            return Preconditions.checkNotNull(readerEntryPoint.configProvider());
        }

        /**
         * The one accessor that builds rather than forwards: every call returns a new
         * CoroutinesDispatcherProvider.
         */
        @Override
        public CoroutinesDispatcherProvider coroutinesDispatcherProvider() {
            return new CoroutinesDispatcherProvider();
        }

        @Override
        public EventBusWrapper eventBusWrapper() {
            return Preconditions.checkNotNull(readerEntryPoint.eventBusWrapperProvider());
        }

        @Override
        public ExpiredTokenHandler expiredTokenHandler() {
            return Preconditions.checkNotNull(readerEntryPoint.expiredTokenHandler());
        }

        @Override
        public FailureReasonStringMapper failureReasonStringMapper() {
            return Preconditions.checkNotNull(readerEntryPoint.failureReasonStringMapper());
        }

        @Override
        public LoginStateProvider loginStateProvider() {
            return Preconditions.checkNotNull(readerEntryPoint.loginStateProvider());
        }

        /**
         * Same source NetworkUtils uses, but this accessor does not go through the
         * EndpointResolver.
         */
        @Override
        public OkHttpClient okHttpClient() {
            return Preconditions.checkNotNull(readerEntryPoint.okHttpClient());
        }

        @Override
        public PermissionUtils permissionUtils() {
            return Preconditions.checkNotNull(readerEntryPoint.permissionUtils());
        }

        /**
         * The public name differs from its source: it returns the entry point's
         * receiptPrinterInterface().
         */
        @Override
        public ReceiptPrintingHelperApi printerApi() {
            return Preconditions.checkNotNull(readerEntryPoint.receiptPrinterInterface());
        }

        /**
         * Same transaction result API that the migration helper and the API-driven page activity
         * receive.
         */
        @Override
        public TxResultApi txResultApi() {
            return Preconditions.checkNotNull(readerEntryPoint.txResultApi());
        }

        @Override
        public EnvironmentHandler getEnvironmentHandler() {
            return Preconditions.checkNotNull(readerEntryPoint.environmentHandler());
        }

        @Override
        public ReaderCoreManager getReaderCoreManager() {
            return Preconditions.checkNotNull(readerEntryPoint.readerCoreManager());
        }

        @Override
        public ReaderPreferencesManager getReaderPreferencesManager() {
            return Preconditions.checkNotNull(readerEntryPoint.readerPreferencesManager());
        }

        @Override
        public IdentityPreferencesManager getIdentityPreferencesManager() {
            return Preconditions.checkNotNull(readerEntryPoint.identityPreferencesManager());
        }

        @Override
        public IdentityModel getIdentityModel() {
            return Preconditions.checkNotNull(readerEntryPoint.identityModel());
        }

        @Override
        public LoginIntentProvider getLoginIntentProvider() {
            return Preconditions.checkNotNull(readerEntryPoint.loginIntentProvider());
        }

        /**
         * Same value as eventBusWrapper(). Either accessor gives callers the entry point's event
         * bus.
         */
        @Override
        public EventBusWrapper getEventBus() {
            return Preconditions.checkNotNull(readerEntryPoint.eventBusWrapperProvider());
        }

        @Override
        public AffiliateModel getAffiliateModel() {
            return Preconditions.checkNotNull(readerEntryPoint.affiliateModel());
        }

        /**
         * A single provider class serves both cached bindings, choosing one by integer id. As a
         * nested class it can call the component's private factory methods through the stored
         * reference.
         */
        public static final class SwitchingProvider<T> implements dagger.internal.Factory<T> {
            private final ReaderAppSingletonComponentImpl readerAppSingletonComponentImpl;

            /**
             * Selects the binding built in get(). Only 0 and 1 have cases; the SingleCheck and
             * DoubleCheck wrappers decide how often get() actually runs.
             */
            private final int id;

            public SwitchingProvider(
                    ReaderAppSingletonComponentImpl readerAppSingletonComponentImpl, int id) {
                this.readerAppSingletonComponentImpl = readerAppSingletonComponentImpl;
                this.id = id;
            }

            /**
             * Builds a new object on every call. Caching comes only from the wrapper initialize()
             * puts around it. The unchecked cast relies on each id being paired with a provider
             * field whose readers cast to the matching type.
             */
            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                // Dispatches on the id fixed at construction. Case order does not matter, but each
                // id must match the one used in initialize().
                switch (id) {
                    case 0: // com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin.ReaderMfaPreferenceStorage
                        // Id 0 is passed to the SingleCheck in initialize() and is read
                        // through readerMfaPreferenceStorageProvider.
                        return (T) new ReaderMfaPreferenceStorage(
                                readerAppSingletonComponentImpl.preferenceStorageBuilder());
                    case 1: // com.fenvevo.merchant.reader.helpers.EndpointResolver
                        // Id 1 is wrapped by DoubleCheck and is read through
                        // endpointResolverProvider. It depends on mergedCheckoutFeatureFlag(),
                        // which is rebuilt whenever this case runs.
                        return (T) new EndpointResolver(
                                readerAppSingletonComponentImpl.mergedCheckoutFeatureFlag(),
                                Preconditions.checkNotNull(readerAppSingletonComponentImpl.readerEntryPoint.environmentHandler())
                        );
                    // Reached for any id other than 0 or 1, throwing AssertionError with the id as
                    // its message.
                    default: throw new AssertionError(id);
                }
            }
        }
    }
}
