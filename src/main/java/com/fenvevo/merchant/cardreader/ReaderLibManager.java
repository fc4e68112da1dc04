/*
 * Wraps the reader library's CardReaderManager singleton so the app can detect a card reader over
 * cable or Bluetooth, send it commands and get the results back as app events. Detection starts in
 * detectCardReader, which builds ReaderParameters from user preferences and asks the library to
 * attach a device. The library answers through the attached listener, which starts the device with
 * a fresh OnCardReaderListener; that listener turns each device callback into an event dispatched
 * on the main thread. The plugged-in, detection-in-progress and shutdown flags are shared between
 * those callbacks and the public methods, and forgetDevice resets them while stopping the device.
 * Command methods first check isReadyToTransmit, then dispatch by device class, and throw
 * UnsupportedReaderOperationException for any other reader.
 */
package com.fenvevo.merchant.cardreader;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Models.ManchesterPreferences;
import com.fenvevo.merchant.cardreader.events.CardDetailsReceivedEvent;
import com.fenvevo.merchant.cardreader.events.CardReaderErrorEvent;
import com.fenvevo.merchant.cardreader.events.CardReaderHotPluggedEvent;
import com.fenvevo.merchant.cardreader.events.CardReaderNotFoundEvent;
import com.fenvevo.merchant.cardreader.events.CardReaderReadyEvent;
import com.fenvevo.merchant.cardreader.events.CardReaderResponseEvent;
import com.fenvevo.merchant.cardreader.events.CardStatusResultEvent;
import com.fenvevo.merchant.cardreader.events.DisplayedTextPleaseWaitResultEvent;
import com.fenvevo.merchant.cardreader.events.EchoResultEvent;
import com.fenvevo.merchant.cardreader.events.FirmwareInfoReceivedEvent;
import com.fenvevo.merchant.cardreader.events.LoadFileResultEvent;
import com.fenvevo.merchant.cardreader.events.PinPlusDeviceInfoEvent;
import com.fenvevo.merchant.cardreader.events.PrepareFileLoadResultEvent;
import com.fenvevo.merchant.cardreader.events.ProtectedModeEnteredEvent;
import com.fenvevo.merchant.cardreader.events.SetCommParamsResultEvent;
import com.fenvevo.merchant.cardreader.events.WaitForCardResultEvent;
import com.fenvevo.merchant.legacyEvents.EventDispatcher;
import com.fenvevo.merchant.legacyEvents.kcEvent;
import com.fenvevo.readerlib.CardReaderManager;
import com.fenvevo.readerlib.Devices.CardReaderDevice;
import com.fenvevo.readerlib.Devices.DatecsEmvChipReaderDevice;
import com.fenvevo.readerlib.Devices.DatecsTRRSChipReaderDevice;
import com.fenvevo.readerlib.Devices.PinPlusReaderDevice;
import com.fenvevo.readerlib.model.CardReaderDeviceInfo;
import com.fenvevo.readerlib.model.ConnectionMode;
import com.fenvevo.readerlib.model.PinPlusReaderError;
import com.fenvevo.readerlib.model.ReaderError;
import com.fenvevo.readerlib.model.ReaderParameters;
import com.fenvevo.readerlib.model.ReaderResponse;
import com.fenvevo.readerlib.model.ReaderType;
import com.fenvevo.readerlib.model.UpdateDatecsFirmwareInfo;
import com.fenvevo.readerlib.pinplus.util.PinPlusUtils;
import com.fenvevo.readerlib.pinplus.util.Utils;

import java.util.Collections;
import java.util.List;

/**
 * Class for managing calls to the reader library
 */
public class ReaderLibManager extends EventDispatcher<kcEvent> {

    /**
     * Receives the device the library attached, or null when none was found, and is also invoked
     * by sendOnDeviceAttachedEvent. It is a field initializer, so it already exists when the
     * constructor registers it with the library.
     */
    private final CardReaderManager.OnDeviceAttachedListener mDeviceAttachedListener = new CardReaderManager.OnDeviceAttachedListener() {
        @Override
        public void onDeviceAttached(CardReaderDevice device) {
            Log.d("onDeviceAttached() " + device);
            // A null device resets all detection state before reporting CardReaderNotFoundEvent,
            // so a later detectCardReader call is not blocked by the in-progress flag.
            if (device == null) {
                forgetDevice();
                sendEventOnMainThread(new CardReaderNotFoundEvent());
                return;
            }

            // An already usable device with a live listener gets onReady called directly, which
            // sends CardReaderReadyEvent again without restarting the device. The in-progress flag
            // is cleared here because that path skips start().
            if (isReadyToTransmit() && mDeviceListener != null) {
                mDeviceListener.onReady(device);
                mDeviceDetectionInProgress = false;
            } else {

                // Create a new reader listener
                mDeviceListener = createCardReaderListener();
                device.start(mDeviceListener);
            }
        }
    };
    /**
     * Encoded PIN+ commands sent as single-item lists through processMessages. The timeout is also
     * reused for the default-message command.
     */
    private static final String PINPLUS_DEVICE_POWER_OFF_COMMAND = "AAIBAQ4=";
    private static final int PINPLUS_DEVICE_POWER_OFF_TIMEOUT_MS = 5000;
    private static final String PINPLUS_SHOW_DEFAULT_MESSAGE = "ABUBAQsAAAABAAtTdW1VcCBQSU4rAP8A";
    /**
     * Created lazily by getInstance and cleared by destroy.
     */
    private static ReaderLibManager sInstance;

    protected AudioVolumeManager mAudioManager;
    private CardReaderDeviceInfo mCurrentDeviceInfo;
    private CardReaderDevice.OnCardReaderListener mDeviceListener;
    /**
     * Only onPlugStateChanged updates this flag. It stays false until the first hot-plug callback,
     * and it gates cable detection and the audio wake-up.
     */
    private boolean mIsDevicePluggedIn;
    /**
     * While true, the next processed-message callback drops the device; forgetDevice clears it.
     */
    private boolean mWasShutDownCommandSend;
    /**
     * Set when detection begins and cleared by onReady, by the ready path of the attached listener
     * and by forgetDevice; while set, detectCardReader returns at once.
     */
    private boolean mDeviceDetectionInProgress;
    /**
     * When null, leaveProtectedMode falls back to the unencrypted leave command.
     */
    private String mLeaveProtectedModeCommand;

    protected ReaderLibManager(Context context) {
        CoreState.Instance().inject(this);
        mAudioManager = new AudioVolumeManager(context);
        // The library must be initialised before getInstance() is used to register the attach
        // listener.
        CardReaderManager.Init(context, CoreState.getBus());
        CardReaderManager.getInstance().setOnDeviceAttachedListener(mDeviceAttachedListener);
    }

    public void stopFirmwareUpdate(){
        // Does nothing for any other device type.
        if (getDevice() instanceof DatecsTRRSChipReaderDevice) {
            ((DatecsTRRSChipReaderDevice) getDevice()).stopFirmwareUpdate();
        }
    }

    public int getVolumePercent() {
        // Integer arithmetic: a current volume of 7 with a maximum of 15 gives 700 / 15 = 46.
        return mAudioManager.getCurrentVolume() * 100 /  mAudioManager.getMaxVolume();
    }

    /**
     * Returns the shared instance, creating it on first use.
     *
     * @param context
     * @return ReaderLibManager
     */
    @Deprecated
    public static ReaderLibManager getInstance(Context context) {
        // The context is used only on the first call; later calls return the existing instance and
        // ignore the argument.
        if (sInstance != null) return sInstance;
        sInstance = new ReaderLibManager(context);
        return sInstance;
    }

    public void installHotPlugListener() {
        // Any listener already set, from here or elsewhere, is kept, so repeated calls install
        // nothing new.
        if (CardReaderManager.getInstance().getOnTrrsStateChangeListener() != null) return;
        CardReaderManager.OnTrrsStateChangeListener stateChangeListener =
                new CardReaderManager.OnTrrsStateChangeListener() {
                    @Override
                    public void onTrrs_StateChanged(boolean pluggedIn) {
                        onPlugStateChanged(pluggedIn);
                    }
                };

        CardReaderManager.getInstance().setOnTrrsStateChangeListener(stateChangeListener);
    }

    public void clearHotPlugListener() {
        CardReaderManager.getInstance().setOnTrrsStateChangeListener(null);
    }

    /**
     * Handles aux plug state changed event. Sets media volume to max value
     * and starts device detection if needed.
     */
    private void onPlugStateChanged(boolean pluggedIn) {

        // Repeated notifications with the same state are ignored. The new state is stored before
        // the checks below, so the flag stays accurate even when detection is skipped.
        if (mIsDevicePluggedIn == pluggedIn) return;

        mIsDevicePluggedIn = pluggedIn;

        if (CoreState.getReaderType() == null) {
            Log.i("Reader type is null");
            return;
        }
        if (CoreState.isBluetoothReaderSelected()) return;
        // Without RECORD_AUDIO, a plug change only updates the flag, and no hot-plug event is
        // sent.
        if  (!hasAudioPermission()) return;

        // Stops any current device and resets the flags before the new plug state is acted on, so
        // detectCardReader is not short-circuited by a stale device or flag.
        forgetDevice();
        if (pluggedIn) {
            try {
                setMaxVolume();
                // Detection over cable runs only if the volume really reached its maximum;
                // otherwise the hot-plug event is still sent but no reader is looked for.
                if (isMaxVolume()) {
                    detectCardReader(CoreState.getReaderType(), ConnectionMode.CABLE);
                }
            } catch (SecurityException e) {
                // A SecurityException from changing the volume is logged, and the hot-plug event
                // below is still sent.
                Log.e("Error setting volume " + e.getMessage());
            }
        } else {
            resetVolume();
        }

        sendEvent(new CardReaderHotPluggedEvent(pluggedIn));
    }

    private boolean hasAudioPermission() {
        return ContextCompat.checkSelfPermission(CoreState.Instance().getContext(), android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Sets the current media volume to its max value. Should be restored to previously set value using {@link #resetVolume()}
     */
    public void setMaxVolume() {
        mAudioManager.setMaxVolume();
    }

    public void resetVolume() {
        mAudioManager.restoreVolumeSetting();
    }

    public boolean isMaxVolume() {
        return mAudioManager.isMaxVolume();
    }

    public static void destroy() {
        // The device is stopped before the reference is dropped, and the library is destroyed even
        // when no instance exists; the next getInstance re-runs Init.
        if (sInstance != null) {
            sInstance.forgetDevice();
            sInstance = null;
        }
        CardReaderManager.destroy();
    }

    /**
     * @return true, if secure card reader is connected to the phone
     */
    public boolean isDevicePluggedIn() {
        return mIsDevicePluggedIn;
    }

    public CardReaderDeviceInfo getCurrentDeviceInfo() {
        return mCurrentDeviceInfo;
    }

    /**
     * Starts the detection of a card reader.
     *
     * Results are dispatched as events, e.g. CardReaderReadyEvent once the reader is ready
     * or CardReaderNotFoundEvent if no reader was attached.
     *
     * @param type
     * @param mode
     */
    public synchronized void detectCardReader(ReaderType type, ConnectionMode mode) {
        // Synchronized, so only one detection setup runs at a time; the outcome arrives later
        // through the attach listener.
        Log.d("detectCardReader() " + type + " / " + mode);
        if (type == null)
            throw new IllegalStateException("Reader type is null");

        if (mDeviceDetectionInProgress) return;

        // A ready device is announced again through a posted attach callback, giving the caller a
        // fresh CardReaderReadyEvent without reattaching. A device that is not ready is stopped,
        // and detection starts over.
        if (getDevice() != null) {
            if (isReadyToTransmit()) {
                sendOnDeviceAttachedEvent(getDevice());
                return;
            } else {
                Log.e("Device found, but not ready to transmit. Cleaning up");
                stopDevice();
            }
        }
        // Cable detection needs the plugged-in flag. This check returns before the in-progress
        // flag is set, and no event is sent.
        if (mode == ConnectionMode.CABLE && !mIsDevicePluggedIn) return;

        mDeviceDetectionInProgress = true;
        // CHIPSIG readers are attached through the Datecs path, with no parameters.
        if (type == ReaderType.CHIPSIG) {
            CardReaderManager.getInstance().attachDatecsDevice();
            return;
        }

        ReaderParameters.Builder readerParametersBuilder = new ReaderParameters.Builder()
                .setConnectionMode(mode)
                .setReaderType(type);

        // The Bluetooth name is set for every PIN+ type and mode, cable included.
        readerParametersBuilder.setBluetoothName(CoreState.Instance().getUserPreferences().getPinPlusBluetoothDeviceName(type, mode));

        // For example, PINPLUS_GMX over CABLE gets volume, audio wake-up and Manchester settings.
        // Other PIN+ types only get the Smart or Classic address that matches the mode.
        if (type == ReaderType.PINPLUS_GMX) {
            if (mode == ConnectionMode.CABLE) {
                setPinPlusGmxCableReaderParameters(readerParametersBuilder);
            } else {
                setPinPlusGmxBtReaderParameters(readerParametersBuilder);
            }
        } else {
            if (mode == ConnectionMode.BLUETOOTH_SMART) {
                readerParametersBuilder.setAddress(CoreState.Instance().getUserPreferences().getPinPlusAirBtSmartAddress());
            } else {
                readerParametersBuilder.setAddress(CoreState.Instance().getUserPreferences().getPinPlusAirBtClassicAddress());
            }
        }
        CardReaderManager.getInstance().attachPinPlusDevice(readerParametersBuilder.create());
    }

    private void setPinPlusGmxBtReaderParameters(ReaderParameters.Builder builder) {
        // Uses the Smart address for every GMX mode that is not cable.
        builder.setAddress(CoreState.Instance().getUserPreferences().getPinPlusGmxBtSmartAddress());
        builder.setIsWubleReader(CoreState.Instance().getUserPreferences().getPinPlusIsWubleReader());
        builder.setIsPinCSR(CoreState.Instance().getUserPreferences().getPinPlusIsPinCSRReader());
        builder.setIsPinLite(CoreState.Instance().getUserPreferences().getPinPlusIsPinLiteReader());
    }

    private void setPinPlusGmxCableReaderParameters(ReaderParameters.Builder builder) {
        // Raises the volume and sends the audio wake-up before attaching; the wake-up does nothing
        // unless the plugged-in flag is set.
        if (!isMaxVolume()) setMaxVolume();
        wakePinPlusAudio();
        boolean useManchester = CoreState.Instance().getUserPreferences().getPinPlusUsesManchesterLib();
        builder.setUseManchester(useManchester);
        // The divider and voice-recognition settings are applied only when the Manchester library
        // is enabled.
        if (useManchester) {
            ManchesterPreferences manchesterPreferences = CoreState.Instance().getUserPreferences().getManchesterPreferences();
            builder.setTxSampleRateDivider(manchesterPreferences.getTxDivider());
            builder.setUseVoiceRecognitionMode(manchesterPreferences.isUseVoiceRec());
        }
    }

    /**
     * Triggers a soft reset of the PIN+ device.
     * Clears all the listeners and current reader and tries to reconnect after the reset.
     */
    public void cleanAndWakePinPlusDevice() {
        clearListeners();
        // Forgetting the device clears the in-progress flag and stops the reader, so the wake-up
        // below can start a new detection instead of returning early.
        forgetDevice();
        wakePinPlusDevice();
    }

    /**
     * Wakes up the selected PinPlus device: delivers an audio signal if the connection mode is
     * CABLE, otherwise starts a Bluetooth Smart detection if waking such a reader is enabled.
     */
    public void wakePinPlusDevice() {
        if (!CoreState.isPinPlusSelected()) return;
        // Any mode other than CABLE counts as Bluetooth here, and the GMX connection-mode
        // preference decides this for every PIN+ type.
        if (!(CoreState.Instance().getUserPreferences().getPinPlusGmxConnectionMode() == ConnectionMode.CABLE)) {
            if (!CoreState.isWakeUpPinPlusBtSmartReader()) return;
            if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) return;
            // The value checked is the Bluetooth device name from preferences; a null name stops
            // the wake-up.
            String pinPlusBtSmartAddress = CoreState.Instance().getUserPreferences().getPinPlusBluetoothDeviceName(CoreState.getReaderType(), ConnectionMode.BLUETOOTH_SMART);
            if (pinPlusBtSmartAddress == null) return;
            detectCardReader(CoreState.getReaderType(), ConnectionMode.BLUETOOTH_SMART);
            return;
        }
        wakePinPlusAudio();
    }

    public void wakePinPlusAudio() {
        // The audio signal is sent only while the plugged-in flag is set.
        if (!isDevicePluggedIn()) return;
        PinPlusUtils.wakePinPlusAudio();
    }

    private void sendOnDeviceAttachedEvent(final CardReaderDevice device) {
        // Handler.post runs the Thread's run() as a plain Runnable on the handler's thread; no new
        // thread is started. The listener therefore runs after the synchronized detectCardReader
        // returns.
        getHandler().post(new Thread(new Runnable() {
            @Override
            public void run() {
                mDeviceAttachedListener.onDeviceAttached(device);
            }
        }));
    }

    /**
     * Initiate read card info action and return the result in CardDetailsReceivedEvent
     * @return for Datecs TRRS readers true, if a message was sent to the device successfully;
     *         true for other ready devices
     */
    public boolean readCardInformation() {
        // Only Datecs TRRS readers are actually sent a read; other ready devices return true
        // without sending anything.
        if (!isReadyToTransmit()) return false;
        if (getDevice() instanceof DatecsTRRSChipReaderDevice) {
            return ((DatecsTRRSChipReaderDevice) getDevice()).readCard();
        } else {
            return true;
        }
    }

    public boolean enterProtectedMode() throws UnsupportedReaderOperationException {
        // Returns false when not ready; the outcome arrives as ProtectedModeEnteredEvent.
        if (!isReadyToTransmit()) return false;
        if (getDevice() instanceof DatecsEmvChipReaderDevice) {
            return ((DatecsEmvChipReaderDevice) getDevice()).enterProtectedMode();
        }
        if (getDevice() instanceof PinPlusReaderDevice) {
            return ((PinPlusReaderDevice) getDevice()).enterProtectedMode();
        }
        // The exception names DatecsEmvChipReaderDevice as the expected class even though PIN+
        // readers are handled too.
        throw new UnsupportedReaderOperationException(getDevice(), DatecsEmvChipReaderDevice.class);

    }

    /**
     * An EMV based process needs to call this method in order to send messages to the card reader
     * and retrieve its responses.
     *
     * @param encodedCommands A list of encoded commands that should be sent to the card reader
     * @param timeoutsInMs A list of minimal timeouts for each command that has been send to the
     *                     card reader.
     * @return true if the reader is ready to send data.
     */
    public boolean processMessages(List<String> encodedCommands, List<Integer> timeoutsInMs) throws UnsupportedReaderOperationException {
        if (!isReadyToTransmit()) {
            Log.e("Device not ready");
            return false;
        }

        // Datecs EMV readers get only the commands. PIN+ readers get each command paired with its
        // timeout through Utils.merge, so both lists are expected to line up.
        if (getDevice() instanceof DatecsEmvChipReaderDevice) {
            return ((DatecsEmvChipReaderDevice) getDevice()).processMessage(encodedCommands);
        }

        if (getDevice() instanceof PinPlusReaderDevice) {
            return ((PinPlusReaderDevice) getDevice()).processMessages(Utils.merge(encodedCommands, timeoutsInMs));
        }

        throw new UnsupportedReaderOperationException(getDevice(), DatecsEmvChipReaderDevice.class);
    }

    public boolean waitForCard() throws UnsupportedReaderOperationException {
        // True means the wait was started; the result arrives as WaitForCardResultEvent.
        if (!isReadyToTransmit()) return false;
        if (getDevice() instanceof DatecsEmvChipReaderDevice) {
            ((DatecsEmvChipReaderDevice) getDevice()).waitForCard();
            return true;
        }
        if (getDevice() instanceof PinPlusReaderDevice) {
            ((PinPlusReaderDevice) getDevice()).waitForCard();
            return true;
        }
        throw new UnsupportedReaderOperationException(getDevice(), DatecsEmvChipReaderDevice.class);
    }

    public CardReaderDevice getDevice() {
        // Reads the library's current device on each call instead of caching it.
        return CardReaderManager.getInstance().getDevice();
    }

    private void stopDevice() {
        CardReaderManager.getInstance().stopDevice();
    }

    public boolean isReadyToTransmit() {
        // A device counts as usable only if it exists, reports ready and is connected.
        if (getDevice() == null) return false;
        if (!getDevice().isReady()) return false;
        if (!getDevice().isConnected()) return false;
        return true;
    }

    public void forgetDevice() {
        // Leaves mCurrentDeviceInfo, the plugged-in flag and the leave-protected-mode command
        // untouched.
        stopDevice();
        mDeviceListener = null;
        mDeviceDetectionInProgress = false;
        mWasShutDownCommandSend = false;
    }

    private CardReaderDevice.OnCardReaderListener createCardReaderListener() {
        return new CardReaderDevice.OnCardReaderListener() {

            @Override
            public void onStarted(CardReaderDevice device) {
            }

            @Override
            public void onStopped(CardReaderDevice device) {
            }

            @Override
            public void onReady(CardReaderDevice device) {
                Log.d("Reader type: " + device.getDeviceId().getType());
                // An unknown type throws from the callback before the in-progress flag is cleared
                // or any ready event is sent.
                if (device.getDeviceId().getType() == CardReaderDevice.DeviceType.TYPE_UNKOWN) {
                    throw new IllegalStateException("Unknown device type");
                }
                mDeviceDetectionInProgress = false;
                // Cached for getCurrentDeviceInfo.
                mCurrentDeviceInfo = device.getDeviceInfo();
                sendEventOnMainThread(new CardReaderReadyEvent(device));
            }

            @Override
            public void onReadComplete(CardReaderDevice device, CardReaderDevice.CardInfo card) {
                sendEventOnMainThread(new CardDetailsReceivedEvent(card));
            }

            @Override
            public void onEnteredProtectedMode(CardReaderDevice device, ReaderResponse readerStatus) {
                sendEventOnMainThread(new ProtectedModeEnteredEvent(readerStatus));
            }

            @Override
            public void onDeviceInfoReceived(CardReaderDevice device) {
                Log.d("onDeviceInfoReceived() called: " + device.getDeviceInfo());
                sendEventOnMainThread(new PinPlusDeviceInfoEvent());
            }

            @Override
            public void onProcessedMessage(CardReaderDevice device, List<ReaderResponse> readerResponses) {
                // After a power-off request, the next response drops the device, and forgetDevice
                // clears the flag; the response event is still delivered.
                if (mWasShutDownCommandSend) {
                    forgetDevice();
                }
                sendEventOnMainThread(new CardReaderResponseEvent(readerResponses));
            }

            @Override
            public void onWaitingForCardResultDatecs(CardReaderDevice device, Integer result) {
                Log.d("onWaitingForCardResultDatecs() called: mProcessingResult: " + result);
                sendEventOnMainThread(new WaitForCardResultEvent(result));
            }

            @Override
            public void onWaitingForCardResultPinPlus(CardReaderDevice device, ReaderResponse response) {
                Log.d("onWaitingForCardResultPinPlus() called: " + response.getBase64String());
                sendEventOnMainThread(new WaitForCardResultEvent(response));
            }

            @Override
            public void onCardStatusResult(CardReaderDevice device, ReaderResponse response) {
                sendEventOnMainThread(new CardStatusResultEvent(response));
            }

            /**
             * On a PinPlusReaderError.NOT_ALLOWED error a PIN+ reader tries once to leave the
             * protected mode instead of reporting the error.
             */
            @Override
            public void onError(CardReaderDevice device, @Nullable List<ReaderResponse> responses, ReaderError e) {
                Log.d("onError event received. error code: " + e);
                // Retries at most once per device. For example, the first NOT_ALLOWED sends the
                // leave command; if NOT_ALLOWED comes again, the device's tried flag is set and
                // the error is reported. The leave outcome arrives through later callbacks.
                if ( e == PinPlusReaderError.NOT_ALLOWED && isReadyToTransmit()
                        && getDevice() instanceof PinPlusReaderDevice && shouldPinPlusTryToLeaveProtectedMode()) {
                    leaveProtectedMode();
                    return;
                }
                // Tells receivers whether the reader is still usable after the error.
                sendEventOnMainThread(new CardReaderErrorEvent(e, isReadyToTransmit(), responses));
            }

            @Override
            public void onDisplayTextPleaseWait(CardReaderDevice device) {
                sendEventOnMainThread(new DisplayedTextPleaseWaitResultEvent());
            }

            @Override
            public void onEchoResult(CardReaderDevice device, ReaderResponse response) {
                sendEventOnMainThread(new EchoResultEvent(response));
            }

            @Override
            public void onSetComParams(CardReaderDevice device) {
                sendEventOnMainThread(new SetCommParamsResultEvent());
            }

            @Override
            public void onPrepareFileLoadResult(CardReaderDevice device) {
                sendEventOnMainThread(new PrepareFileLoadResultEvent());
            }

            @Override
            public void onLoadFileResult(CardReaderDevice device) {
                sendEventOnMainThread(new LoadFileResultEvent());
            }

            @Override
            public void onUpdateFirmwareInfo(CardReaderDevice device, UpdateDatecsFirmwareInfo firmwareInfo) {
                // Carries the bytes sent and the total bytes, so receivers can show update
                // progress.
                sendEventOnMainThread(new FirmwareInfoReceivedEvent(firmwareInfo.getBytesSent(), firmwareInfo.getTotalBytes()));
            }
        };
    }

    private boolean shouldPinPlusTryToLeaveProtectedMode() {
        // These checks throw instead of returning false; onError only calls this after the same
        // conditions already hold.
        if (!isReadyToTransmit())
            throw new IllegalStateException("Device not ready");
        if (!(getDevice() instanceof PinPlusReaderDevice))
            throw new IllegalStateException("Not a PIN+ based reader");
        return !((PinPlusReaderDevice) getDevice()).hasTriedToLeaveProtectedMode();
    }

    private void leaveProtectedMode() {
        if (!isReadyToTransmit())
            throw new IllegalStateException("Device not ready");
        if (!(getDevice() instanceof PinPlusReaderDevice))
            throw new IllegalStateException("Not a PIN+ based reader");
        PinPlusReaderDevice pinPlusReaderDevice = ((PinPlusReaderDevice) getDevice());
        // Set before sending, so a NOT_ALLOWED answer to the leave command itself is reported
        // instead of retried.
        pinPlusReaderDevice.setHasTriedToLeaveProtected(true);

        if (mLeaveProtectedModeCommand == null) {
            pinPlusReaderDevice.leaveProtectedModeUnencrypted();
        } else {
            pinPlusReaderDevice.leaveProtectedMode(mLeaveProtectedModeCommand);
        }
    }

    public void powerOffPinPlusDevice() {
        // The flag is set before sending, so the response handler drops the device; it is
        // cleared again if the command is not sent.
        mWasShutDownCommandSend = true;
        try {
            // The flag is cleared when the device is not ready (false) or is not a supported
            // reader (exception); otherwise the next processed-message callback forgets the
            // device.
            if (!processMessages(Collections.singletonList(PINPLUS_DEVICE_POWER_OFF_COMMAND), Collections.singletonList(PINPLUS_DEVICE_POWER_OFF_TIMEOUT_MS))) {
                mWasShutDownCommandSend = false;
            }
        } catch (UnsupportedReaderOperationException e) {
            mWasShutDownCommandSend = false;
            Log.e("Sending power off command failed.", e);
        }
    }

    public void showDefaultMessageOnPinPlusDevice() {
        try {
            // The result is ignored; a reader that is not ready just gets nothing. This reuses the
            // power-off timeout.
            processMessages(Collections.singletonList(PINPLUS_SHOW_DEFAULT_MESSAGE), Collections.singletonList(PINPLUS_DEVICE_POWER_OFF_TIMEOUT_MS));
        } catch (UnsupportedReaderOperationException e) {
            Log.e("Sending command failed.", e);
        }
    }

    public boolean isDetectionInProgress() {
        return mDeviceDetectionInProgress;
    }

    public void setPinPlusLeaveProtectedModeCommand(String pinPlusLeaveProtectedModeCommand) {
        // Passing null brings back the unencrypted leave command.
        mLeaveProtectedModeCommand = pinPlusLeaveProtectedModeCommand;
    }
}
