/*
 * Runs setup of a PIN+ card reader. startDeviceScan either starts a Bluetooth Smart or Classic
 * discovery controller or goes straight to detection, and the selection callbacks save the chosen
 * device in user preferences and ask ReaderLibManager to detect it. Reader-library events reach
 * onEvent, which moves through ready, communication-parameter, device-info and response steps and
 * posts a PinPlusConnectionResultEvent on the bus. A first detection error posts a retry event and
 * restarts detection; a second reports failure. Reader type and connection mode come from setters
 * that the caller must use first.
 */
package com.fenvevo.merchant.controllers;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;

import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Models.ManchesterPreferences;
import com.fenvevo.merchant.cardreader.ReaderLibManager;
import com.fenvevo.merchant.cardreader.events.CardReaderErrorEvent;
import com.fenvevo.merchant.cardreader.events.CardReaderNotFoundEvent;
import com.fenvevo.merchant.cardreader.events.CardReaderReadyEvent;
import com.fenvevo.merchant.cardreader.events.CardReaderResponseEvent;
import com.fenvevo.merchant.cardreader.events.PinPlusDeviceInfoEvent;
import com.fenvevo.merchant.cardreader.events.SetCommParamsResultEvent;
import com.fenvevo.merchant.events.PinPlusBtClassicAirPairingFailedEvent;
import com.fenvevo.merchant.events.PinPlusConnectionResultEvent;
import com.fenvevo.merchant.events.PinPlusConnectionRetryEvent;
import com.fenvevo.merchant.events.PinPlusResultEvent;
import com.fenvevo.merchant.helpers.ReaderQualityIndicatorEventHandler;
import com.fenvevo.merchant.helpers.ScannedPinPlusBluetoothDevice;
import com.fenvevo.merchant.legacyEvents.EventDispatcher;
import com.fenvevo.merchant.legacyEvents.kcEvent;
import com.fenvevo.merchant.location.LocationUtils;
import com.fenvevo.readerlib.Devices.CardReaderDevice;
import com.fenvevo.readerlib.Devices.PinPlusReaderDevice;
import com.fenvevo.readerlib.model.CardReaderDeviceInfo;
import com.fenvevo.readerlib.model.ConnectionMode;
import com.fenvevo.readerlib.model.ReaderType;
import com.fenvevo.readerlib.pinplus.model.PinPlusParseErrorException;
import com.fenvevo.readerlib.pinplus.util.BluetoothDeviceUtils;

import java.util.UUID;

import javax.inject.Inject;

import static com.fenvevo.merchant.events.PinPlusResultEvent.Result.FAILURE;
import static com.fenvevo.merchant.events.PinPlusResultEvent.Result.LOCATION_DISABLED;
import static com.fenvevo.merchant.events.PinPlusResultEvent.Result.NO_AUDIO_DEVICE_CONNECTED;
import static com.fenvevo.merchant.events.PinPlusResultEvent.Result.SUCCESS;

/**
 * Controller for discovery and detection of PIN+ card readers.
 */

public class PinPlusSetupController implements EventDispatcher.kcEventListener {

    /**
     * Firmware versions below this one are treated as legacy audio firmware.
     */
    private static final int FIRST_MANCHESTER_AUDIO_FW_VERSION_INT = 16912136;
    /**
     * Cable detection gets 15000 ms in total: startCardReaderDetection schedules message 0 after
     * this delay, and unRegisterListeners removes it once a result is reported.
     */
    private static final long AUDIO_TOTAL_DETECTION_TIMEOUT_MS = 15000;
    @Inject
    protected ReaderLibManager mReaderLibManager;

    @Inject
    ReaderQualityIndicatorEventHandler mQualityEventHandler;

    /**
     * Set from a CardReaderReadyEvent and cleared by forgetDevice; a CardReaderErrorEvent that
     * arrives while it is null is reported as failure without a retry.
     */
    public PinPlusReaderDevice mPinPlusReaderDevice;

    /**
     * Null until device info has been parsed; startDeviceScan clears it, and isDeviceFound and
     * isLegacyAudioFirmware depend on it.
     */
    private CardReaderDeviceInfo mCardReaderDeviceInfo;
    private ReaderType mReaderType;
    private ConnectionMode mConnectionMode;
    /**
     * True after the one allowed retry in onDetectionError; it is cleared only when that method
     * gives up, so the next error after a failure report gets a retry again.
     */
    private boolean mHasRetriedDetection;
    private PinPlusBTSmartDiscoveryController mPinPlusBTSmartDiscoveryController;
    private PinPlusBTClassicDiscoveryController mPinPlusBTClassicDiscoveryController;

    /**
     * Random per instance, so rmvListener with this key drops only this controller's six
     * listeners.
     */
    private final String mEventListenerKey = UUID.randomUUID().toString();

    /**
     * Only plain messages reach handleMessage, so message 0 from the cable path ends setup with
     * FAILURE; Runnables posted for the PINPLUS_AIR discovery steps run directly instead.
     */
    private final Handler mTimeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            reportFailure(FAILURE);
        }

    };

    @Inject
    public PinPlusSetupController() {
        // Hands this instance to CoreState for injection, so mReaderLibManager and
        // mQualityEventHandler are expected to be set before any scan starts.
        CoreState.Instance().inject(this);
    }

    /**
     * Resets the reader library and listeners, starts the quality indicator and clears earlier
     * device info before choosing a path. isSkipBleScan goes straight to detection for any mode;
     * otherwise Bluetooth modes start a discovery controller and CABLE detects directly. The
     * arguments are not stored, so getReaderType and getConnectionMode still return what the
     * setters last set.
     */
    public void startDeviceScan(final ReaderType readerType, final ConnectionMode connectionMode, final boolean isSkipBleScan) {
        Log.d("startDeviceScan() " + connectionMode);
        mReaderLibManager.forgetDevice();
        mReaderLibManager.clearListeners();
        registerListeners();
        mQualityEventHandler.start();
        mCardReaderDeviceInfo = null;
        if (isSkipBleScan) {
            startCardReaderDetection(readerType, connectionMode);
        } else {
            switch (connectionMode) {
                case BLUETOOTH_SMART:
                    // The code treats location as required for a Bluetooth Smart scan from API 23
                    // (M); with it off, no scan is started and LOCATION_DISABLED is reported at
                    // once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !LocationUtils.isLocationEnabled()) {
                        reportFailure(LOCATION_DISABLED);
                    } else {
                        mPinPlusBTSmartDiscoveryController.startScan(readerType);
                    }
                    break;
                case BLUETOOTH_CLASSIC:
                    mPinPlusBTClassicDiscoveryController.startScan();
                    break;
                case CABLE:
                    startCardReaderDetection(readerType, connectionMode);
                    break;
                default:
                    // Reached only for a mode outside the three cases, which reaches the caller as
                    // an exception instead of a result event.
                    throw new IllegalStateException("Unknown connection mode " + connectionMode);
            }
        }
    }

    /**
     * For CABLE it resets saved Manchester preferences, fails with NO_AUDIO_DEVICE_CONNECTED when
     * nothing is plugged in, sets maximum volume and arms the 15000 ms timeout. PINPLUS_AIR
     * detection waits for a Bluetooth discovery start, a cancel 1000 ms later and detection 500 ms
     * after that, about 1500 ms in all; other reader types detect at once.
     */
    private void startCardReaderDetection(final ReaderType readerType, final ConnectionMode connectionMode) {
        if (connectionMode == ConnectionMode.CABLE) {
            CoreState.Instance().getUserPreferences().resetManchesterPreferences();
            if (!mReaderLibManager.isDevicePluggedIn()) {
                reportFailure(NO_AUDIO_DEVICE_CONNECTED);
                return;
            }
            mReaderLibManager.setMaxVolume();

            // time out after some time if audio detection has not succeeded
            mTimeoutHandler.sendEmptyMessageDelayed(0, AUDIO_TOTAL_DETECTION_TIMEOUT_MS);
        }
        if (readerType == ReaderType.PINPLUS_AIR) {
            // briefly start and cancel discovery before detecting the reader
            BluetoothAdapter.getDefaultAdapter().startDiscovery();
            // Both delays go through mTimeoutHandler, so removeCallbacksAndMessages(null) in
            // onDetectionError cancels a pending cancel-and-detect step, while
            // unRegisterListeners, which removes only message 0, does not.
            mTimeoutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                    mTimeoutHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mReaderLibManager.detectCardReader(readerType, connectionMode);
                        }
                    }, 500);
                }
            }, 1000);

        } else {
            mReaderLibManager.detectCardReader(readerType, connectionMode);
        }
    }

    /**
     * Saves the selected device under the current reader type: the address and pin-pad flag for
     * PINPLUS_AIR, or the address and three model flags for any other type, plus the Bluetooth
     * Smart device name. It then drops the current device and listeners, registers again and
     * starts BLUETOOTH_SMART detection, which for PINPLUS_AIR includes the 1500 ms discovery
     * delay.
     */
    public void onBtSmartDeviceSelected(final ScannedPinPlusBluetoothDevice device) {
        if (getReaderType() == ReaderType.PINPLUS_AIR) {
            CoreState.Instance().getUserPreferences().setPinPlusAirBtSmartAddress(device.getAddress());
            CoreState.Instance().getUserPreferences().setPinPlusAirHasPinPad(device.isAirPin());
        } else {
            CoreState.Instance().getUserPreferences().setPinPlusGmxBtSmartAddress(device.getAddress());
            CoreState.Instance().getUserPreferences().setPinPlusIsWubleReader(device.isPinPlusWuble());
            CoreState.Instance().getUserPreferences().setPinPlusIsPinCSRReader(device.isPinPlusCSR());
            CoreState.Instance().getUserPreferences().setPinPlusIsPinLiteReader(device.isPinPlusLite());
        }
        CoreState.Instance().getUserPreferences().setPinPlusBluetoothDeviceName(getReaderType(),
                ConnectionMode.BLUETOOTH_SMART, device.getName());
        forgetDevice();
        registerListeners();
        startCardReaderDetection(getReaderType(), ConnectionMode.BLUETOOTH_SMART);
    }

    public void onBtClassicAirSelected(final ScannedPinPlusBluetoothDevice scannedDevice) {
        Log.d("Connecting to PinPlus Blupad " + scannedDevice.getName());
        mPinPlusBTClassicDiscoveryController.stopScan();
        CoreState.Instance().getUserPreferences().setPinPlusAirBtClassicDeviceAddress(scannedDevice.getAddress());
        CoreState.Instance().getUserPreferences().setPinPlusBluetoothDeviceName(ReaderType.PINPLUS_AIR,
                ConnectionMode.BLUETOOTH_CLASSIC, scannedDevice.getName());

        mReaderLibManager.forgetDevice();
        mReaderLibManager.clearListeners();
        registerListeners();

        // A device that is already paired is detected at once; otherwise detection starts only
        // from onPairingSuccessful.
        if (BluetoothDeviceUtils.isPairedDevice(scannedDevice.getAddress())) {
            mReaderLibManager.detectCardReader(ReaderType.PINPLUS_AIR, ConnectionMode.BLUETOOTH_CLASSIC);
        } else {
            mPinPlusBTClassicDiscoveryController.pairDevice(scannedDevice.getAddress(), new PinPlusBTClassicDiscoveryController.DevicePairedListener() {

                @Override
                public void onPairingSuccessful() {
                    mReaderLibManager.detectCardReader(ReaderType.PINPLUS_AIR, ConnectionMode.BLUETOOTH_CLASSIC);
                }

                @Override
                public void onPairingFailed() {
                    // Pairing failure posts its own bus event rather than a
                    // PinPlusConnectionResultEvent.
                    Log.e("Pairing failed");
                    CoreState.getBus().post(new PinPlusBtClassicAirPairingFailedEvent());
                }
            });
        }
    }

    /**
     * Steps through detection by event type, and each branch returns after it acts. Over cable
     * with the Manchester library the order is CardReaderReadyEvent, SetCommParamsResultEvent,
     * PinPlusDeviceInfoEvent; otherwise the ready event leads straight to deviceInfo(). Any event
     * type not handled below is only logged.
     */
    @Override
    public void onEvent(final kcEvent pEvent) {

        Log.d(String.format("PIN+ result received: %s", pEvent));
        if (pEvent instanceof CardReaderReadyEvent) {
            final CardReaderDevice device = ((CardReaderReadyEvent) pEvent).getDevice();
            if (device instanceof PinPlusReaderDevice) {
                mPinPlusReaderDevice = (PinPlusReaderDevice) device;
                // with Manchester over cable the communication parameters are set first;
                // device info is read once they have been set.
                if (mPinPlusReaderDevice.getConnectionMode() == ConnectionMode.CABLE && CoreState.Instance().getUserPreferences().getPinPlusUsesManchesterLib()) {
                    ManchesterPreferences manchesterPreferences = CoreState.Instance().getUserPreferences().getManchesterPreferences();
                    // The first argument is fixed at 30 and the second comes from the saved
                    // Manchester preferences; the SetCommParamsResultEvent branch below then calls
                    // deviceInfo().
                    mPinPlusReaderDevice.setComParameters(30, manchesterPreferences.getRxDivider());

                } else {
                    // otherwise read device info directly
                    mPinPlusReaderDevice.deviceInfo();
                }
            } else {
                // A ready device of another class ends setup as failure, without a retry.
                Log.e("Not a PIN+ device");
                reportFailure(FAILURE);
            }
            return;
        }

        if (pEvent instanceof PinPlusDeviceInfoEvent) {
            try {
                // A parse failure ends setup at once, without a retry.
                mCardReaderDeviceInfo = mPinPlusReaderDevice.getDeviceInfo();
            } catch (PinPlusParseErrorException e) {
                Log.e("Error parsing device, probably in protected mode");
                reportFailure(FAILURE);
                return;
            }
            // Uses the reader type held by CoreState, not mReaderType. A GMX reader that is not a
            // born device gets the default message shown and no result is posted here; success
            // then comes from a later CardReaderResponseEvent, which finds mCardReaderDeviceInfo
            // already set.
            if (CoreState.getReaderType() == ReaderType.PINPLUS_GMX) {
                if (mPinPlusReaderDevice.getPinPlusDeviceInfo().isBornDevice()) {
                    reportConnectionResult(SUCCESS, mCardReaderDeviceInfo);
                } else {
                    mReaderLibManager.showDefaultMessageOnPinPlusDevice();
                }
            } else {
                reportConnectionResult(SUCCESS, mCardReaderDeviceInfo);
            }
            return;
        }
        if (pEvent instanceof CardReaderResponseEvent) {
            // Success needs device info parsed in this session; a response before that, for
            // example right after startDeviceScan cleared it, is reported as failure.
            if (isDeviceFound()) {
                unRegisterListeners();
                reportConnectionResult(SUCCESS, mCardReaderDeviceInfo);
            } else {
                reportFailure(FAILURE);
            }
            return;
        }
        if (pEvent instanceof SetCommParamsResultEvent) {
            mPinPlusReaderDevice.deviceInfo();
            return;
        }
        if (pEvent instanceof CardReaderErrorEvent) {
            // Errors before any device was ready fail directly; errors after that take the retry
            // path in onDetectionError.
            if (mPinPlusReaderDevice == null)
                // detection must not have succeeded yet and the error is an unexpected one
            {
                Log.e("Unexpected event" + pEvent);
                reportFailure(FAILURE);
            } else {
                Log.d("Error connecting to PIN+ device " + pEvent.toString());
                onDetectionError();
            }
            return;
        }
        if (pEvent instanceof CardReaderNotFoundEvent) {
            onDetectionError();
            return;
        }
        Log.e("Unknown event received " + pEvent);
    }

    /**
     * Allows one retry per failure sequence. For CABLE it first flips the saved protocol choice:
     * with Manchester on, the retry uses ytlib, and if that also fails the flag flips back to
     * Manchester before giving up. The retry posts PinPlusConnectionRetryEvent, closes the quality
     * indicator as failure, cancels pending handler work and restarts, either with a full
     * startDeviceScan as PINPLUS_GMX over cable or with BLUETOOTH_SMART detection for the current
     * reader type.
     */
    private void onDetectionError() {
        Log.e("onDetectionError()");
        if (getConnectionMode() == ConnectionMode.CABLE) {
            // toggle protocol so next try uses other protocol
            boolean usesManchester = CoreState.Instance().getUserPreferences().getPinPlusUsesManchesterLib();
            CoreState.Instance().getUserPreferences().setPinPlusUsesManchesterLib(!usesManchester);
            Log.d("Audio connecting failed, next try will be with " + (usesManchester ? "ytlib" : "Manchester"));
        }
        if (mHasRetriedDetection) {
            Log.e("Retried already, giving up");
            mHasRetriedDetection = false;
            reportFailure(FAILURE);
        } else {
            reportRetry();
            // Set before the restart, so the next detection error gives up instead of retrying
            // again.
            mHasRetriedDetection = true;
            finishQualityIndicatorEvent(FAILURE);
            // Clears the cable timeout and any pending PINPLUS_AIR discovery steps so they cannot
            // fire into the restarted attempt.
            mTimeoutHandler.removeCallbacksAndMessages(null);
            if (getConnectionMode() == ConnectionMode.CABLE) {
                startDeviceScan(ReaderType.PINPLUS_GMX, ConnectionMode.CABLE, false);
            } else {
                startCardReaderDetection(getReaderType(), ConnectionMode.BLUETOOTH_SMART);
            }
        }
    }

    private boolean isDeviceFound() {
        return mCardReaderDeviceInfo != null;
    }

    public CardReaderDeviceInfo getCardReaderDeviceInfo() {
        return mCardReaderDeviceInfo;
    }

    /**
     * Also used by reportFailure, so each non-success result drops the reader-library device and
     * the local reference.
     */
    public void forgetDevice() {
        unRegisterListeners();
        mReaderLibManager.forgetDevice();
        mPinPlusReaderDevice = null;
    }

    private void reportFailure(final PinPlusResultEvent.Result result) {
        forgetDevice();
        reportConnectionResult(result, null);
    }

    /**
     * Removing listeners first stops later reader events from reaching onEvent and also cancels
     * the cable timeout message; the quality indicator is then closed with a tag that matches the
     * result.
     */
    private void reportConnectionResult(final PinPlusResultEvent.Result result, @Nullable final CardReaderDeviceInfo pCardReaderDeviceInfo) {
        unRegisterListeners();
        CoreState.getBus().post(new PinPlusConnectionResultEvent(result, pCardReaderDeviceInfo));
        finishQualityIndicatorEvent(result);
    }

    private void reportRetry() {
        CoreState.getBus().post(new PinPlusConnectionRetryEvent());
    }

    /**
     * Also called from onDetectionError with FAILURE on a retry, so one attempt can send a failure
     * tag before a later success tag.
     */
    private void finishQualityIndicatorEvent(final PinPlusResultEvent.Result result) {
        if (result.isSuccess()) {
            mQualityEventHandler.finishAndSend("pinplus#setup#success");
        } else {
            mQualityEventHandler.finishAndSend("pinplus#setup#failure");
        }
    }

    /**
     * Compares the parsed firmware version with FIRST_MANCHESTER_AUDIO_FW_VERSION_INT; device info
     * must have been read, since getCardReaderDeviceInfo() is null before then and after
     * startDeviceScan.
     */
    public boolean isLegacyAudioFirmware() {
        return getCardReaderDeviceInfo().getFirmwareVersionInt() < FIRST_MANCHESTER_AUDIO_FW_VERSION_INT;
    }

    /**
     * All six event types go under mEventListenerKey, so unRegisterListeners removes them
     * together.
     */
    public void registerListeners() {
        mReaderLibManager.addListener(mEventListenerKey, this, CardReaderReadyEvent.class);
        mReaderLibManager.addListener(mEventListenerKey, this, CardReaderNotFoundEvent.class);
        mReaderLibManager.addListener(mEventListenerKey, this, CardReaderErrorEvent.class);
        mReaderLibManager.addListener(mEventListenerKey, this, PinPlusDeviceInfoEvent.class);
        mReaderLibManager.addListener(mEventListenerKey, this, SetCommParamsResultEvent.class);
        mReaderLibManager.addListener(mEventListenerKey, this, CardReaderResponseEvent.class);
    }

    /**
     * Besides the listeners, it removes pending message 0, the cable timeout, but not the
     * Runnables posted for PINPLUS_AIR detection.
     */
    public void unRegisterListeners() {
        mReaderLibManager.rmvListener(mEventListenerKey);
        mTimeoutHandler.removeMessages(0);
    }

    public PinPlusBTSmartDiscoveryController getPinPlusBTSmartDiscoveryController() {
        return mPinPlusBTSmartDiscoveryController;
    }

    public void setPinPlusBTSmartDiscoveryController(final PinPlusBTSmartDiscoveryController pPinPlusBTSmartDiscoveryController) {
        mPinPlusBTSmartDiscoveryController = pPinPlusBTSmartDiscoveryController;
    }

    public PinPlusBTClassicDiscoveryController getPinPlusBTClassicDiscoveryController() {
        return mPinPlusBTClassicDiscoveryController;
    }

    public void setPinPlusBTClassicDiscoveryController(final PinPlusBTClassicDiscoveryController pPinPlusBTClassicDiscoveryController) {
        mPinPlusBTClassicDiscoveryController = pPinPlusBTClassicDiscoveryController;
    }

    /**
     * Stops event delivery and the cable timeout, and releases the Bluetooth Classic controller if
     * one was set.
     */
    public void destroy() {
        unRegisterListeners();
        if (mPinPlusBTClassicDiscoveryController != null) {
            mPinPlusBTClassicDiscoveryController.destroy();
        }
    }

    /**
     * Aborts current BLUETOOTH_SMART scan, calls the {@link PinPlusBTSmartDiscoveryController.ScanAbortListener} when
     * scan was aborted or there is no BLUETOOTH_SMART discovery controller.
     *
     * @param pListener A listener that is called after abortion
     */
    public void abortBtScan(final PinPlusBTSmartDiscoveryController.ScanAbortListener pListener) {
        if (mPinPlusBTSmartDiscoveryController != null) {
            // abortScan is static, so the field only decides between waiting for the abort and
            // calling the listener at once.
            PinPlusBTSmartDiscoveryController.abortScan(pListener);
        } else {
            pListener.onScanAborted();
        }
    }

    /**
     * Set only through setReaderType; read by onBtSmartDeviceSelected and by the Bluetooth retry
     * in onDetectionError.
     */
    public ReaderType getReaderType() {
        return mReaderType;
    }

    public void setReaderType(final ReaderType pReaderType) {
        mReaderType = pReaderType;
    }

    /**
     * Set only through setConnectionMode; onDetectionError reads it to choose between the cable
     * and the Bluetooth retry.
     */
    public ConnectionMode getConnectionMode() {
        return mConnectionMode;
    }

    public void setConnectionMode(final ConnectionMode pConnectionMode) {
        mConnectionMode = pConnectionMode;
    }

}
