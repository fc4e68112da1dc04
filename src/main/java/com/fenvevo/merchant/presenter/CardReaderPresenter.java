/*
 * Runs card reader detection and card reading for the read-card screen, and hands the result to
 * EMV or ecom checkout. initDetection either starts PIN+ setup or scans for a reader:
 * startDeviceScan checks Bluetooth, volume and the remembered Bluetooth name, then asks
 * ReaderLibManager to detect a reader. Events from the reader library come back through onEvent,
 * which moves through device ready, optional comm-parameter setup, device info and card details.
 * The presenter tracks the matched reader, the detected device and retry counters. onStart must
 * register listeners before any events arrive, and onStop removes them.
 */
package com.fenvevo.merchant.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import androidx.annotation.Nullable;

import com.squareup.otto.Subscribe;
import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Models.OrderModel;
import com.fenvevo.merchant.Models.TransactionStatus;
import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.cardreader.ReaderLibManager;
import com.fenvevo.merchant.cardreader.events.CardDetailsReceivedEvent;
import com.fenvevo.merchant.cardreader.events.CardReaderErrorEvent;
import com.fenvevo.merchant.cardreader.events.CardReaderHotPluggedEvent;
import com.fenvevo.merchant.cardreader.events.CardReaderNotFoundEvent;
import com.fenvevo.merchant.cardreader.events.CardReaderReadyEvent;
import com.fenvevo.merchant.cardreader.events.PinPlusDeviceInfoEvent;
import com.fenvevo.merchant.cardreader.events.SetCommParamsResultEvent;
import com.fenvevo.merchant.controllers.EmvCardReaderController;
import com.fenvevo.merchant.controllers.PinPlusBTSmartDiscoveryController;
import com.fenvevo.merchant.events.CompleteTransactionEvent;
import com.fenvevo.merchant.events.PinPlusBluetoothScanResultEvent;
import com.fenvevo.merchant.helpers.DatecsReaderHelper;
import com.fenvevo.merchant.helpers.EmvCancelReason;
import com.fenvevo.merchant.helpers.PinPlusReaderHelper;
import com.fenvevo.merchant.helpers.ReaderQualityIndicatorEventHandler;
import com.fenvevo.merchant.helpers.ScannedPinPlusBluetoothDevice;
import com.fenvevo.merchant.legacyEvents.EventDispatcher;
import com.fenvevo.merchant.legacyEvents.kcEvent;
import com.fenvevo.merchant.serverdriven.FlowState;
import com.fenvevo.merchant.serverdriven.model.CardScheme;
import com.fenvevo.merchant.serverdriven.model.LastTransaction;
import com.fenvevo.merchant.serverdriven.model.Reader;
import com.fenvevo.merchant.serverdriven.model.Screen;
import com.fenvevo.merchant.tracking.EventTracker;
import com.fenvevo.merchant.ui.Fragments.ReadCardUI;
import com.fenvevo.merchant.util.BluetoothUtils;
import com.fenvevo.merchant.util.OSUtils;
import com.fenvevo.merchant.util.ReaderAllowedUtils;
import com.fenvevo.readerlib.Devices.CardReaderDevice;
import com.fenvevo.readerlib.Devices.PinPlusReaderDevice;
import com.fenvevo.readerlib.model.ChipSigReaderError;
import com.fenvevo.readerlib.model.ConnectionMode;
import com.fenvevo.readerlib.model.PinPlusReaderError;
import com.fenvevo.readerlib.model.ReaderError;
import com.fenvevo.readerlib.model.ReaderType;
import com.fenvevo.readerlib.pinplus.model.PinPlusDeviceInfo;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class CardReaderPresenter implements EventDispatcher.kcEventListener {

  /**
   * A battery reading at or below this counts as low in onPinPlusBatteryLevelRead. For example, 75
   * increments the low counter and 76 resets it to 0.
   */
  public static final int PINPLUS_MIN_BATTERY_LEVEL = 75;
  /**
   * onDeviceNotFound increments the counter before comparing with <=. Counts 1 and 2 start another
   * detection, and count 3 ends the flow with READER_NOT_DETECTED, so two retries follow the first
   * attempt.
   */
  public static final long AUDIO_READER_MAX_CONNECTION_RETRIES = 2;
  /** Number of connection retries after which a Bluetooth re-scan is started. */
  static final int PINPLUS_NUM_OF_RETRIES_TO_TRY_DISCOVERY = 2;
  /**
   * Delay after the first PIN+ scan before the setup button appears, unless
   * handlePinPlusDeviceInfoEvent removes the pending runnable first.
   */
  private static final long PINPLUS_CONNECTION_TIMEOUT_TO_SETUP_BTN_MS = 7000;
  /**
   * Key of the supplementary screen data holding the message map passed to the EMV controller.
   */
  private static final String SUPP_INFO_TRANSACTION_MESSAGES = "transaction_messages";
  /**
   * One random key per presenter instance, used for both addListener and rmvListener, so removal
   * affects only this instance's registrations.
   */
  private final String mEventListenerKey = UUID.randomUUID().toString();
  private final Context mContext;
  private final ReadCardUI mReadCardUI;
  private final Screen mScreenData;
  /**
   * Holds the delayed setup-button and volume-check runnables; unRegisterListeners clears every
   * pending message on it.
   */
  private Handler mHandler = new Handler();
  DatecsReaderHelper mDatecsReaderHelper;
  PinPlusReaderHelper mPinPlusReaderHelper;
  @Inject
  ReaderLibManager mReaderLibManager;
  @Inject
  EventTracker mTracker;
  @Inject
  EmvCardReaderController mEmvCardReaderController;
  @Inject
  ReaderQualityIndicatorEventHandler mReaderQualityIndicatorEventHandler;
  /**
   * Allowed reader configuration matched in onDeviceReady. It supplies the API and the card
   * schemes, and is null until a match and again after unplugging.
   */
  private Reader mCurrentReader;
  /**
   * Set only when the detected device matched an allowed reader. Most state checks and PIN+ casts
   * rely on it.
   */
  private CardReaderDevice mDetectedDevice;
  /**
   * Set when a detected device has no allowed match; cleared again on unplug.
   */
  private boolean mUnsupportedDeviceDetected;
  private final FlowState mFlowState;
  /**
   * True from a PIN+ retry until device info arrives or setup starts; the UI reads it through
   * isPinPlusDetectionRetryInProgress.
   */
  private boolean mIsPinPlusDetectionRetryInProgress;
  /**
   * While true, retryPinPlusDeviceScan does nothing, so errors during setup start no new scans.
   */
  private boolean mPinPlusSetupInProgress;

  public CardReaderPresenter(Context context, ReadCardUI readCardUI, Screen screenData,
                             FlowState flowState) {
    // Injection fills the @Inject fields, which the rest of the presenter uses, so it runs before
    // anything else.
    CoreState.Instance().inject(this);
    mContext = context;
    mReadCardUI = readCardUI;
    mScreenData = screenData;
    mFlowState = flowState;
    mDatecsReaderHelper = new DatecsReaderHelper(context);
    mPinPlusReaderHelper = new PinPlusReaderHelper();
  }

  public void onStart() {
    registerListeners();
  }

  public void onStop() {
    unRegisterListeners();

    // While an EMV transaction runs, the detected device and its connection are kept for that
    // transaction; only the listeners are removed.
    if (isEmvTransactionRunning()) {
      return;
    }

    mDetectedDevice = null;
    // A PIN+ reader stays known to the reader library across stops; other readers are forgotten.
    if (!isPinPlusSelected()) {
      mReaderLibManager.forgetDevice();
    }

  }

  public void initDetection() {
    // Clears a setup flag left from an earlier run so PIN+ retries work again.
    mPinPlusSetupInProgress = false;

    // Detection cannot start without a checkout preference in the user model.
    if (CoreState.Instance().get(UserModel.class).getSelectedCheckoutPreference() == null) {
      throw new IllegalStateException("No checkout preference selected in user model - Not sent " +
          "by the backend?");
    }

    if (isPinPlusSelected() && PinPlusReaderHelper.isSetupRequired()) {
      prepareForPinPlusSetup();
    } else {
      startFirstDeviceScan();
    }
  }

  private void startFirstDeviceScan() {
    if (isPinPlusSelected()) {
      // Only the first PIN+ scan schedules the setup button; later retries call startDeviceScan
      // directly.
      mHandler.postDelayed(mShowSetupButtonRunnable, PINPLUS_CONNECTION_TIMEOUT_TO_SETUP_BTN_MS);
    }

    startDeviceScan();
  }

  private boolean mPinPlusSetupButtonIsShown;

  Runnable mShowSetupButtonRunnable = new Runnable() {
    @Override
    public void run() {
      mPinPlusSetupButtonIsShown = true;
      mReadCardUI.showPinPlusSetupButton(true);
    }
  };

  /**
   * This method will start the discovery of card readers based on the selected scan mode. Will
   * start scanning for Audio Readers or AirPins depending on the option selected by the user
   */
  public void startDeviceScan() {
    // A Bluetooth PIN+ reader cannot be found with Bluetooth off, so the user is prompted and no
    // detection starts.
    if (CoreState.isPinPlusBluetoothReaderSelected() && !isBluetoothEnabled()) {
      mReadCardUI.promptForBluetooth();
      return;
    }

    // A plugged-in audio reader needs maximum volume. promptForVolumeIncrease then polls, and the
    // scan restarts once the volume is at maximum.
    if (!CoreState.isPinPlusBluetoothReaderSelected() && mReaderLibManager.isDevicePluggedIn()) {
      if (!mReaderLibManager.isMaxVolume()) {
        promptForVolumeIncrease();
        return;
      }
    }

    if (CoreState.isPinPlusGMXBtSmartSelected()) {
      // A Bluetooth re-scan replaces detection here. Its result comes back in handleScanResult,
      // which either starts detection or feeds a failure back in as an error.
      if (mPinPlusConnectionRetries == PINPLUS_NUM_OF_RETRIES_TO_TRY_DISCOVERY
          || BluetoothUtils.isBTRescanRequiredForDevice()) {
        if (!mReaderLibManager.isDetectionInProgress()) {
          mPinPlusReaderHelper.startPinPlusBTRescan();
        }
        return;
      }

      // Without a remembered device name there is nothing to connect to, so a re-scan is needed
      // first.
      String mCurrentBluetoothDeviceName = CoreState.Instance().getUserPreferences()
          .getPinPlusBluetoothDeviceName(ReaderType.PINPLUS_GMX, ConnectionMode.BLUETOOTH_SMART);
      if (mCurrentBluetoothDeviceName == null) {
        if (!mReaderLibManager.isDetectionInProgress()) {
          mPinPlusReaderHelper.startPinPlusBTRescan();
        }
        return;
      }
    }

    // card details are already available
    if (DatecsReaderHelper.haveCardInfo()) {
      return;
    }

    startDeviceDetection();
  }

  private void startDeviceDetection() {
    // Starts quality tracking and timing before detection so that the later ready, not-found or
    // card events can end them.
    mReaderQualityIndicatorEventHandler.start();
    mTracker.startReaderTiming("detection");
    mTracker.startCheckoutReaderTiming();
    mReaderLibManager.detectCardReader(CoreState.getReaderType(), CoreState.getConnectionMode());
  }

  @Override
  public void onEvent(final kcEvent event) {
    // ignore reader events while an EMV transaction is running
    if (isEmvTransactionRunning()) {
      return;
    }

    // Dispatches by event type. Event types not listed here still trigger the UI refresh below.
    if (event instanceof CardReaderErrorEvent) {
      onCardReaderError((CardReaderErrorEvent) event);
    } else if (event instanceof CardReaderHotPluggedEvent) {
      onDevicePlugStateChanged(((CardReaderHotPluggedEvent) event).getPluggedIn());
    } else if (event instanceof CardReaderNotFoundEvent) {
      mTracker.endReaderTiming();
      onDeviceNotFound();
    } else if (event instanceof CardReaderReadyEvent) {
      onDeviceReady(((CardReaderReadyEvent) event).getDevice());
    } else if (event instanceof CardDetailsReceivedEvent) {
      mTracker.endReaderTiming(mDetectedDevice);
      onCardDetailsReceived(((CardDetailsReceivedEvent) event).getCardDetails());
    } else if (event instanceof PinPlusDeviceInfoEvent) {
      mTracker.endReaderTiming(mDetectedDevice);
      mTracker.setCardReaderForCheckoutReaderTiming(mDetectedDevice);
      handlePinPlusDeviceInfoEvent();
    } else if (event instanceof SetCommParamsResultEvent) {
      ((PinPlusReaderDevice) mDetectedDevice).deviceInfo();
    }
    // Runs after every event that passes the EMV check, so the card UI reflects state changed by
    // the handlers above.
    mReadCardUI.updateCardUi();
  }

  private void onDeviceReady(CardReaderDevice device) {
    try {
      // Matches the device name and version against the readers allowed by the flow state; no
      // match marks the device unsupported and leaves mDetectedDevice unchanged.
      Reader matchingReader = ReaderAllowedUtils.findAllowedReader(mFlowState.getReaders(),
          device.getDeviceName(), device.getDeviceVersion());
      if (matchingReader == null) {
        mTracker.endReaderTiming(device);
        mReadCardUI.handleUnsupportedDevice(device);
        mUnsupportedDeviceDetected = true;
        return;
      }
      mTracker.compatibilityEvent("detection_successful");
      mCurrentReader = matchingReader;
      mDetectedDevice = device;

      // For PIN+ readers the timing ends later, when the device info event arrives.
      if (!detectedDeviceIsPinPlusReader()) {
        mTracker.endReaderTiming(device);
        mTracker.setCardReaderForCheckoutReaderTiming(mDetectedDevice);
      }

      // Both controllers use the matched reader's API for the rest of the checkout.
      CoreState.Instance().getCheckoutFlowController().setApi(mCurrentReader.getApi());
      CoreState.Instance().getPaymentController().setApi(mCurrentReader.getApi());

      // card details are already available
      if (DatecsReaderHelper.haveCardInfo()) {
        return;
      }

      // EMV and ecom readers wait for the user to start reading; PIN+ readers go on with the
      // comm-parameter and device-info steps.
      switch (mDetectedDevice.getDeviceId().getType()) {
        case TYPE_EMV:
        case TYPE_ECOM:
          mReadCardUI.initReadCardButton();
          break;

        case TYPE_PINPLUS:
          onPinPlusDeviceReady();
          break;

        default:
          throw new IllegalStateException("Unknown reader type");
      }
    } catch (NullPointerException exception) {
      Log.e("Unexpected NullPointerException: ", exception);
      CoreState.getBus().post(new CompleteTransactionEvent(null,
          TransactionStatus.READER_NOT_DETECTED));
    }
  }

  private void onPinPlusDeviceReady() {
    if (!(mDetectedDevice instanceof PinPlusReaderDevice)) {
      throw new IllegalStateException("Not a PIN+ reader");
    }
    PinPlusReaderDevice device = (PinPlusReaderDevice) mDetectedDevice;

    // Manchester mode needs comm parameters first: the transmit divider is fixed at 30, and the
    // receive divider comes from user preferences. Other modes ask for device info directly.
    if (CoreState.isPinPlusGMXManchesterSelected()) {
      int txDivider = 30;
      int rxDivider = CoreState.Instance().getUserPreferences().getManchesterPreferences()
          .getRxDivider();
      device.setComParameters(txDivider, rxDivider);
    } else {
      ((PinPlusReaderDevice) mDetectedDevice).deviceInfo();
    }
  }

  /**
   * Final PIN+ detection step: records the battery state, removes the setup button and its pending
   * runnable, and starts EMV checkout. The firmware check runs only after checkout has started.
   */
  private void handlePinPlusDeviceInfoEvent() {

    PinPlusReaderDevice device = (PinPlusReaderDevice) mDetectedDevice;

    mIsPinPlusDetectionRetryInProgress = false;

    // get battery level
    onPinPlusBatteryLevelRead(device.getPinPlusDeviceInfo());
    mPinPlusSetupButtonIsShown = false;
    mReadCardUI.showPinPlusSetupButton(false);
    mHandler.removeCallbacks(mShowSetupButtonRunnable);

    // startEmvCheckout removes the listeners, so later reader events no longer reach this
    // presenter.
    startEmvCheckout(mDetectedDevice);

    PinPlusReaderHelper.checkForFirmwareUpdates(device.getDeviceInfo());
  }

  /**
   * PIN+ readers retry through the scan path with no limit here; audio readers use the bounded
   * counter.
   */
  private void onDeviceNotFound() {
    if (CoreState.isPinPlusSelected()) {
      retryPinPlusDeviceScan();
    } else {
      mChipSigConnectionRetries++;
      if (mChipSigConnectionRetries <= AUDIO_READER_MAX_CONNECTION_RETRIES) {
        mReaderLibManager.forgetDevice();
        // Audio retries always detect a ChipSig reader over cable, whatever reader type CoreState
        // reports.
        mReaderLibManager.detectCardReader(ReaderType.CHIPSIG, ConnectionMode.CABLE);
      } else {
        mTracker.compatibilityEvent("detection_failed");
        CoreState.getBus().post(new CompleteTransactionEvent(null,
            TransactionStatus.READER_NOT_DETECTED));
      }
    }
  }

  /**
   * Any error that is not a PIN+ error is cast to ChipSigReaderError.
   */
  private void onCardReaderError(CardReaderErrorEvent event) {
    ReaderError error = event.getReaderError();
    if (error instanceof PinPlusReaderError) {
      handlePinPlusError();
    } else {
      handleChipSigError((ChipSigReaderError) error);
    }
  }

  private void handlePinPlusError() {
    retryPinPlusDeviceScan();
  }

  private void handleChipSigError(ChipSigReaderError e) {
    // With a device already detected, an error means the card could not be read. Without one,
    // error code 1 marks the device as unsupported, and other codes are only logged.
    if (mDetectedDevice != null) {
      mReadCardUI.handleUnreadableCard();
      mTracker.compatibilityEvent("read_card_error");
    } else {
      switch (e.getErrorCode()) {
        case 1:
          // treat the device as unsupported
          mDetectedDevice = null;
          mReadCardUI.handleUnsupportedDevice(null);
          break;
        default:
          Log.e("Unhandled error"+e.getErrorCode());
          break;
      }
    }
  }

  private void onDevicePlugStateChanged(boolean isDevicePlugged) {
    // plug events are only evaluated for cable connected readers
    if (isPinPlusSelected() && CoreState.Instance().getUserPreferences()
        .getPinPlusGmxConnectionMode() != ConnectionMode.CABLE) {
      return;
    }

    if (isDevicePlugged) {
      startDeviceScan();
    } else {
      // Unplugging clears the matched reader, the device and the unsupported flag, so the next
      // plug starts fresh.
      mCurrentReader = null;
      mDetectedDevice = null;
      mUnsupportedDeviceDetected = false;
    }
  }

  /**
   * Polls once a second until the volume is at maximum; the loop ends when unRegisterListeners
   * clears the handler.
   */
  private void promptForVolumeIncrease() {
    mReadCardUI.updateCardUi();
    mHandler.postDelayed(mCheckVolumeRunnable, 1000);
  }

  Runnable mCheckVolumeRunnable = new Runnable() {
    @Override
    public void run() {
      // isMaxVolume also needs the reader plugged in, so an unplugged reader keeps the poll
      // running.
      if (isMaxVolume()) {
        mReadCardUI.updateCardUi();
        startDeviceScan();
      } else {
        promptForVolumeIncrease();
      }
    }
  };
  /**
   * Raised in retryPinPlusDeviceScan and reset only in prepareForPinPlusSetup. startDeviceScan
   * uses it to choose a Bluetooth re-scan.
   */
  int mPinPlusConnectionRetries;

  @SuppressWarnings("unused")
  @Subscribe
  public void handleScanResult(PinPlusBluetoothScanResultEvent scanResult) {
    List<ScannedPinPlusBluetoothDevice> scannedPins = scanResult.getDevices();
    if (!scannedPins.isEmpty()) {
      // device found - remember its name and restart device detection
      mTracker.pinPlusEvent("rescan_sucessful", ConnectionMode.BLUETOOTH_SMART,
          (long) mPinPlusConnectionRetries);
      // Only the first scanned device's name is saved, so the next startDeviceScan finds a name
      // and goes on to detection.
      CoreState.Instance().getUserPreferences().setPinPlusBluetoothDeviceName(
          CoreState.getReaderType(), ConnectionMode.BLUETOOTH_SMART, scannedPins.get(0).getName());
      startDeviceDetection();
    } else {
      // no devices found, start new scan and increase retry counter
      mTracker.pinPlusEvent("rescan_failed", ConnectionMode.BLUETOOTH_SMART,
          (long) mPinPlusConnectionRetries);
      // An empty scan counts as a transport error, which reaches retryPinPlusDeviceScan and raises
      // the retry counter. onEvent drops it while an EMV transaction runs.
      onEvent(new CardReaderErrorEvent(PinPlusReaderError.TRANSPORT_ERROR, false,
          null));
    }
  }

  /**
   * Stops listening and forgets the device before setup. The setup UI starts only once the
   * Bluetooth scan abort is confirmed, using the Air or GMX connection mode from preferences.
   */
  public void prepareForPinPlusSetup() {
    unRegisterListeners();
    mReaderLibManager.forgetDevice();
    mPinPlusSetupInProgress = true;
    mIsPinPlusDetectionRetryInProgress = false;
    mPinPlusConnectionRetries = 0;
    mPinPlusReaderHelper.abortBTScan(new PinPlusBTSmartDiscoveryController.ScanAbortListener() {
      @Override
      public void onScanAborted() {
        if (CoreState.isPinPlusAirSelected()) {
          mReadCardUI.startPinPlusSetup(CoreState.Instance().getUserPreferences()
              .getPinPlusAirConnectionMode());
        } else {
          mReadCardUI.startPinPlusSetup(CoreState.Instance().getUserPreferences()
              .getPinPlusGmxConnectionMode());
        }
      }
    });
  }

  public void abortBTScan() {
    mPinPlusReaderHelper.abortBTScan(null);
  }

  public int getBatteryLevel() {
    if (mDetectedDevice == null) {
      // Returns -1 when no device has been detected.
      return -1;
    }
    return mDetectedDevice.getBatteryLevel();
  }

  private void onPinPlusBatteryLevelRead(PinPlusDeviceInfo deviceInfo) {
    int batteryStatePercent = deviceInfo.getBatteryStatePercent();
    if (batteryStatePercent <= PINPLUS_MIN_BATTERY_LEVEL) {
      int counter = CoreState.Instance().getUserPreferences().getPinPlusBatteryLevelLowCounter();
      CoreState.Instance().getUserPreferences().setPinPlusBatteryLevelLowCounter(++counter);
    } else {
      // reset counter
      CoreState.Instance().getUserPreferences().setPinPlusBatteryLevelLowCounter(0);
    }
  }

  /**
   * Suppressed while setup is in progress. Otherwise it forgets the device, counts the retry and
   * scans again through the full startDeviceScan checks.
   */
  private void retryPinPlusDeviceScan() {
    if (mPinPlusSetupInProgress) {
      return;
    }

    // retry to detect card reader
    mReaderLibManager.forgetDevice();
    mIsPinPlusDetectionRetryInProgress = true;
    mPinPlusConnectionRetries++;
    startDeviceScan();
  }

  /**
   * Audio detection retries. onDeviceNotFound compares this with
   * AUDIO_READER_MAX_CONNECTION_RETRIES.
   */
  public long mChipSigConnectionRetries = 0;

  private void onCardDetailsReceived(final CardReaderDevice.CardInfo cardInfo) {
    // Ends quality tracking as soon as the card data arrives, before any scheme or expiry checks.
    mReaderQualityIndicatorEventHandler.finishAndSend(null);

    // distinguish between card types
    CardScheme scheme = mCurrentReader.getCardScheme(cardInfo.getCard());

    // warn user regarding some blocked cards
    if (scheme == null) {
      mReadCardUI.handleUnsupportedCard(mCurrentReader.getNotificationUnmatchedCard());
      return;
    }
    if (scheme.isBlocked()) {
      mReadCardUI.handleUnsupportedCard(scheme.getNotification());
      return;
    }

    // An expired card keeps the device and timing open so another card can be read. A valid card
    // ends reading and stores the card info.
    if (mDatecsReaderHelper.isCardExpired(cardInfo)) {
      mReadCardUI.handleExpiredCard();
    } else {
      mReaderLibManager.forgetDevice();
      mTracker.endCheckoutReaderTiming();
      mTracker.compatibilityEvent("read_card_successful");
      mDatecsReaderHelper.setCardInfo(cardInfo);

      // A possible duplicate payment is shown with the minutes since the last transaction;
      // otherwise ecom checkout starts at once.
      if (isDoubleTransaction()) {
        long minutes = getMinutesSinceLastTx(mFlowState.getLastTransaction());
        mReadCardUI.showDoubleTransactionDialog(scheme, cardInfo, minutes);
      } else {
        doEcomCheckout(scheme, cardInfo);
      }
    }
  }

  /**
   * Truncates to whole minutes. For example, 150000 ms since the last transaction gives 2, and a
   * timestamp in the future gives a negative value.
   */
  protected static long getMinutesSinceLastTx(LastTransaction lastTxInfo) {
    Calendar lastTxTime = Calendar.getInstance();
    lastTxTime.setTime(lastTxInfo.getTimeStamp());
    long lastTxMs = lastTxTime.getTimeInMillis();

    // get date difference in minutes
    long differenceInMs = System.currentTimeMillis() - lastTxMs;
    return TimeUnit.MILLISECONDS.toMinutes(differenceInMs);
  }

  /**
   * Passes the transaction messages from the screen data to the EMV controller. Listeners are
   * removed afterwards, so the controller owns the reader from then on.
   */
  public void startEmvCheckout(CardReaderDevice device) {
    Map<String, String> strings = mScreenData.getSuppInfo(SUPP_INFO_TRANSACTION_MESSAGES,
        Map.class);
    mEmvCardReaderController.startNewTransaction(device, mReaderLibManager, strings);
    mReadCardUI.onEmvCheckoutStarted();
    unRegisterListeners();
  }

  /**
   * Returns whether a running EMV transaction was cancelled because the app went to the
   * background.
   */
  public boolean cancelEmvTransactionOnPause() {
    boolean txCancelled;
    if (isEmvTransactionRunning()) {
      mEmvCardReaderController.cancelTransactionByUser(EmvCancelReason.CANCELLATION_APP_IN_BACKGROUND);
      txCancelled = true;
    } else {
      txCancelled = false;
    }
    return txCancelled;
  }

  public void doEcomCheckout(CardScheme scheme, CardReaderDevice.CardInfo cardInfo) {
    mDatecsReaderHelper.doEcomCheckout(mCurrentReader, scheme, cardInfo);
  }

  public boolean readCardInformation() {
    return mReaderLibManager.readCardInformation();
  }

  public boolean hasEmvMessage() {
    return mEmvCardReaderController.hasEmvMessage();
  }

  public String getEmvMessage() {
    return mEmvCardReaderController.getEmvMessage();
  }

  public void resumeTransaction() {
    mEmvCardReaderController.resumeTransaction();
  }

  public void pauseTransaction() {
    mEmvCardReaderController.pauseTransaction();
  }

  public boolean isEmvTransactionRunning() {
    return mEmvCardReaderController.isTransactionRunning();
  }

  private boolean isWaitingForCard() {
    return mEmvCardReaderController.isWaitingForCard();
  }

  public int getVolumePercent() {
    return mReaderLibManager.getVolumePercent();
  }

  public boolean isDevicePluggedIn() {
    return mReaderLibManager.isDevicePluggedIn();
  }

  public Reader getCurrentReader() {
    return mCurrentReader;
  }

  @Nullable
  public CardReaderDevice.DeviceType getDetectedDeviceType() {
    if (mDetectedDevice == null) {
      return null;
    }

    return mDetectedDevice.getDeviceId().getType();
  }

  @Nullable
  public CardReaderDevice getDetectedDevice() {
    return mDetectedDevice;
  }

  /**
   * True for either EMV or ecom device types; false when no device is detected.
   */
  public boolean detectedDeviceIsChipSigReader() {
    return (getDetectedDeviceType() == CardReaderDevice.DeviceType.TYPE_ECOM ||
        getDetectedDeviceType() == CardReaderDevice.DeviceType.TYPE_EMV);
  }

  public boolean detectedDeviceIsPinPlusReader() {
    return getDetectedDeviceType() == CardReaderDevice.DeviceType.TYPE_PINPLUS;
  }

  private boolean isPinPlusSelected() {
    return CoreState.isPinPlusSelected();
  }

  public boolean isPinPlusDetectionRetryInProgress() {
    return mIsPinPlusDetectionRetryInProgress;
  }

  public boolean isUnsupportedDeviceDetected() {
    return mUnsupportedDeviceDetected;
  }

  /**
   * Protected so the Bluetooth check can be overridden.
   */
  protected boolean isBluetoothEnabled () {
    return OSUtils.isBluetoothEnabled();
  }

  /**
   * False whenever no reader is plugged in, whatever the volume.
   */
  public boolean isMaxVolume() {
    return mReaderLibManager.isDevicePluggedIn() && mReaderLibManager.isMaxVolume();
  }

  public boolean isDoubleTransaction() {
    return OrderModel.Instance().isDoubleTransaction(
        mFlowState.getLastTransaction());
  }

  /**
   * Every registration uses the same key, so unRegisterListeners removes all of them with one call
   * per source.
   */
  @Override
  public void registerListeners() {
    CoreState.getBus().register(this);
    OrderModel.Instance().addListener(mEventListenerKey,
        this, OrderModel.kcEventUpdate.class);
    mReaderLibManager.addListener(mEventListenerKey, this, CardReaderReadyEvent.class);
    mReaderLibManager.addListener(mEventListenerKey, this, CardReaderNotFoundEvent.class);
    mReaderLibManager.addListener(mEventListenerKey, this, CardReaderHotPluggedEvent.class);
    mReaderLibManager.addListener(mEventListenerKey, this, CardDetailsReceivedEvent.class);
    mReaderLibManager.addListener(mEventListenerKey, this, CardReaderErrorEvent.class);
    mReaderLibManager.addListener(mEventListenerKey, this, PinPlusDeviceInfoEvent.class);
    mReaderLibManager.addListener(mEventListenerKey, this, SetCommParamsResultEvent.class);
  }

  @Override
  public void unRegisterListeners() {
    // Drops the pending setup-button and volume-check runnables along with the listeners.
    mHandler.removeCallbacksAndMessages(null);
    OrderModel.Instance().rmvListener(mEventListenerKey);
    mReaderLibManager.rmvListener(mEventListenerKey);
    // Otto throws IllegalArgumentException when the presenter is not registered, for example
    // onStop after startEmvCheckout already unregistered it.
    try {
      CoreState.getBus().unregister(this);
    } catch (IllegalArgumentException ex) {
      // already unregistered, ignore
    }
  }

  /**
   * Returns true when the back press is consumed. Outside a transaction it aborts any Bluetooth
   * scan and lets the screen close.
   */
  public boolean onBackPressed() {
    if (!isEmvTransactionRunning()) {
      // Detection counts as failed only when the setup button was already shown and no device was
      // found.
      if (mPinPlusSetupButtonIsShown && getDetectedDevice() == null) {
        mTracker.compatibilityEvent("detection_failed");
      }

      // stop a running BT discovery
      abortBTScan();
      return false;
    }

    // While the transaction waits for a card, the user gets power-off instructions instead of a
    // cancel dialog.
    if (isWaitingForCard()) {
      mReadCardUI.showTxCancelPowerOffInstructions();
      return true;
    }

    DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        mReadCardUI.showTxCancelInProgressInstructions();
        mEmvCardReaderController.cancelTransactionByUser(EmvCancelReason.CANCELLATION_BACK_BUTTON_PRESSED);
      }
    };

    DialogInterface.OnClickListener resumeListener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        resumeTransaction();
      }
    };

    // The transaction is paused while the dialog is open. Resume continues it, and cancel stops it
    // with the back-button reason.
    pauseTransaction();
    mReadCardUI.showConfirmCancelPayment( cancelListener,  resumeListener);

    return true;
  }
}
