/*
 * Holds the collaborators of a card-reader presenter in two separate groups of public fields and
 * does nothing else with them. The final fields are filled once by the constructor from its 22
 * arguments. The mutable m-prefixed fields are left for outside code to assign, and each reads
 * null until that happens. Nothing in this class reads either group, so any behaviour built on
 * these references lives in the code that uses the fields.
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

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class CardReaderPresenter {
    /**
     * Assignable fields, one per collaborator, which the constructor never touches, so each stays
     * null until it is set from outside. Twenty-one of them share a type with a final field below,
     * but the two groups are independent: setting mAnalyticsTracker leaves analyticsTracker as it
     * was, and the reverse.
     */
    public Analytics mAnalyticsTracker;
    public BluetoothHelper mBluetoothHelper;
    public CardReaderBTSmartDiscoveryController mCardReaderBTSmartDiscoveryController;
    public CardReaderFirmwareUpdateController mCardReaderFirmwareUpdateController;
    public CardReaderHelper mCardReaderHelper;
    public CardReaderMetricsHelper mCardReaderMetricsHelper;
    public CardReaderPaymentFlowController mCardReaderPaymentFlowController;
    public ConfigProvider mConfigProvider;
    public EmvCardReaderController mEmvCardReaderController;
    public EventBusWrapper mEventBusWrapper;
    public IdentityModel mIdentityModel;
    public LocationManager mLocationManager;
    public ReaderObservabilityAdapterApi mObservabilityAdapter;
    public PaymentController mPaymentController;
    public ReaderCheckoutTracking mReaderCheckoutTracking;
    public ReaderCoreManager mReaderCoreManager;
    public ReaderPreferencesManager mReaderPreferencesManager;
    public ReaderQualityIndicatorEventHandler mReaderQualityIndicatorEventHandler;
    /**
     * RemoteConfig appears only in this assignable group, since no constructor argument or final
     * field carries one.
     */
    public RemoteConfig mRemoteConfig;
    public SoloUsbIdentifier mSoloUsbIdentifier;
    public TipOnCardReaderHelper mTipOnCardReaderHelper;
    public UsbDiscoveryController mUsbDiscoveryController;

    /**
     * Final fields that only the constructor sets, each to the argument of the matching name. They
     * keep that reference for the object's whole life, and a null that was passed stays null.
     */
    public final BluetoothHelper bluetoothHelper;
    public final CardReaderBTSmartDiscoveryController cardReaderBTSmartDiscoveryController;
    public final EmvCardReaderController emvCardReaderController;
    public final CardReaderPaymentFlowController cardReaderPaymentFlowController;
    public final PaymentController paymentController;
    public final ReaderCoreManager readerCoreManager;
    public final CardReaderFirmwareUpdateController cardReaderFirmwareUpdateController;
    public final ReaderPreferencesManager readerPreferencesManager;
    public final ReaderObservabilityAdapterApi observabilityAdapter;
    public final Analytics analyticsTracker;
    public final CardReaderMetricsHelper cardReaderMetricsHelper;
    /**
     * Typed as the ReaderCheckoutTracking class of this program, whose own constructor takes seven
     * collaborators, several of them of the same types as fields here.
     */
    public final ReaderCheckoutTracking readerCheckoutTracking;
    public final CardReaderHelper cardReaderHelper;
    public final LocationManager locationManager;
    public final ConfigProvider configProvider;
    public final TipOnCardReaderHelper tipOnCardReaderHelper;
    public final ReaderQualityIndicatorEventHandler readerQualityIndicatorEventHandler;
    public final IdentityModel identityModel;
    public final UsbDiscoveryController usbDiscoveryController;
    public final EventBusWrapper eventBusWrapper;
    /**
     * GetNextTroubleshootingStepUseCase exists only in this final group, with no assignable
     * counterpart to set later.
     */
    public final GetNextTroubleshootingStepUseCase getNextTroubleshootingStepUseCase;
    public final SoloUsbIdentifier soloUsbIdentifier;

    /**
     * Every parameter has a distinct type, so a call site that reorders them fails to compile
     * rather than wiring the wrong object into a field. Adding a parameter means updating every
     * caller. No argument is checked.
     */
    public CardReaderPresenter(BluetoothHelper bluetoothHelper, CardReaderBTSmartDiscoveryController cardReaderBTSmartDiscoveryController, EmvCardReaderController emvCardReaderController, CardReaderPaymentFlowController cardReaderPaymentFlowController, PaymentController paymentController, ReaderCoreManager readerCoreManager, CardReaderFirmwareUpdateController cardReaderFirmwareUpdateController, ReaderPreferencesManager readerPreferencesManager, ReaderObservabilityAdapterApi observabilityAdapter, Analytics analyticsTracker, CardReaderMetricsHelper cardReaderMetricsHelper, ReaderCheckoutTracking readerCheckoutTracking, CardReaderHelper cardReaderHelper, LocationManager locationManager, ConfigProvider configProvider, TipOnCardReaderHelper tipOnCardReaderHelper, ReaderQualityIndicatorEventHandler readerQualityIndicatorEventHandler, IdentityModel identityModel, UsbDiscoveryController usbDiscoveryController, EventBusWrapper eventBusWrapper, GetNextTroubleshootingStepUseCase getNextTroubleshootingStepUseCase, SoloUsbIdentifier soloUsbIdentifier) {
        // The assignments do not depend on each other, so their order carries no meaning.
        this.bluetoothHelper = bluetoothHelper;
        this.cardReaderBTSmartDiscoveryController = cardReaderBTSmartDiscoveryController;
        this.emvCardReaderController = emvCardReaderController;
        this.cardReaderPaymentFlowController = cardReaderPaymentFlowController;
        this.paymentController = paymentController;
        this.readerCoreManager = readerCoreManager;
        this.cardReaderFirmwareUpdateController = cardReaderFirmwareUpdateController;
        this.readerPreferencesManager = readerPreferencesManager;
        this.observabilityAdapter = observabilityAdapter;
        this.analyticsTracker = analyticsTracker;
        this.cardReaderMetricsHelper = cardReaderMetricsHelper;
        this.readerCheckoutTracking = readerCheckoutTracking;
        this.cardReaderHelper = cardReaderHelper;
        this.locationManager = locationManager;
        this.configProvider = configProvider;
        this.tipOnCardReaderHelper = tipOnCardReaderHelper;
        this.readerQualityIndicatorEventHandler = readerQualityIndicatorEventHandler;
        this.identityModel = identityModel;
        this.usbDiscoveryController = usbDiscoveryController;
        this.eventBusWrapper = eventBusWrapper;
        this.getNextTroubleshootingStepUseCase = getNextTroubleshootingStepUseCase;
        this.soloUsbIdentifier = soloUsbIdentifier;
    }
}
