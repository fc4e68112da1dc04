package com.fenvevo.readerlib.Devices;

import android.content.Context;

import com.fenvevo.android.logging.Log;
import com.fenvevo.readerlib.CardReaderManager;
import com.fenvevo.readerlib.model.CardReaderDeviceInfo;
import com.fenvevo.readerlib.model.ConnectionMode;
import com.fenvevo.readerlib.model.ReaderError;
import com.fenvevo.readerlib.model.ReaderResponse;
import com.fenvevo.readerlib.model.ReaderType;
import com.fenvevo.readerlib.model.UpdateDatecsFirmwareInfo;

import java.util.List;

/**
 * Card reader device with associated device id.
 */
public abstract class CardReaderDevice {
    /**
     * Return value in case battery level was not read.
     */
    public static final int BATTERY_READ_UNSUPPORTED = -1;
    /**
     * State of card reader device.
     */
    protected ReaderState mReaderState = ReaderState.STATE_READY;
    /**
     * Listener forwarding events.
     */
    public OnCardReaderListener mListener;
    /**
     * Battery level of card reader.
     */
    private int mBatteryLevel;
    /**
     * Serial number of card reader.
     */
    private String mSerialNumber;
    /**
     * Version string of card reader device.
     */
    private String mDeviceVersion;

    /**
     * Reference to the parent manager.
     */
    private CardReaderManager mManager;
    /**
     * Holds the type and model of the device. Devices are defined in {@link DeviceId}
     */
    private DeviceId mDeviceId;

    /**
     * Free-form display name; only PIN+ sets it in this code.
     */
    private String mDeviceName;

    /**
     * Creates card reader device.
     *
     * @param manager  The parent manager.
     * @param deviceId The device id.
     */
    public CardReaderDevice(CardReaderManager manager, DeviceId deviceId) {
        mManager = manager;
        mDeviceId = deviceId;
    }

    /**
     * Starts card reader and sets listener.
     *
     * @param listener Card reader listener.
     * @return TRUE if start() was invoked successfully. In other cases - FALSE.
     */
    public boolean start(OnCardReaderListener listener) {
        // The listener is set before the thread starts so that early callbacks reach it.
        mListener = listener;
        boolean result = startReaderThread();
        if (result) {
            // The state stays unchanged when the thread fails to start.
            mReaderState = ReaderState.STATE_STARTED;
        }

        return result;
    }

    /**
     * Stops card reader device.
     *
     * @return TRUE if stop() was invoked successfully. In other cases - FALSE.
     */
    @SuppressWarnings("UnusedReturnValue")
    public boolean stop() {
        // The listener is cleared first, so events raised while stopping are not delivered.
        mListener = null;
        boolean result = stopReaderThread();
        if (result) {
            mReaderState = ReaderState.STATE_STOPPED;
        }
        return result;
    }

    /**
     * Returns device id.
     */
    public final DeviceId getDeviceId() {
        return mDeviceId;
    }

    /**
     * Returns device info object.
     *
     * @return Returns device info.
     */
    public CardReaderDeviceInfo getDeviceInfo() {
        // Type and connection mode are always reported as CHIPSIG and CABLE, whatever the device
        // id.
        return new CardReaderDeviceInfo(mDeviceId, mBatteryLevel, mSerialNumber,
                mDeviceVersion, getDeviceVersionInt(), null, mDeviceName, ReaderType.CHIPSIG, ConnectionMode.CABLE);
    }

    /**
     * Returns true if device is connected and can be used.
     */
    public abstract boolean isConnected();

    /**
     * True in cases device is connected and ready.
     */
    public abstract boolean isReady();

    /**
     * Starts reading thread.
     *
     * @return True if start was successfully called.
     */
    protected abstract boolean startReaderThread();

    /**
     * Stops reading thread.
     *
     * @return True if stop was successfully called.
     */
    protected abstract boolean stopReaderThread();

    /**
     * Notifies listener about error.
     *
     * @param error The reader error.
     */
    protected final void onCardReaderError(ReaderError error) {
        Log.e("onError(): " + error);

        if (mListener != null) {
            Log.e("onError(): " + error);
            mListener.onError(this, null, error);
        }
    }

    /**
     * Returns the context associated with card reader device.
     *
     * @return The android context.
     */
    protected Context getContext() {
        return mManager.getContext();
    }

    /**
     * Returns manager associated with device.
     */
    protected CardReaderManager getManager() {
        return mManager;
    }

    /**
     * Notifies battery level.
     */
    public void setBatteryLevel(int level) {
        mBatteryLevel = level;
    }

    /**
     * Returns battery level.
     */
    public int getBatteryLevel() {
        return mBatteryLevel;
    }

    /**
     * Returns serial number of card reader. In case there is no card reader
     * connected or information is not returned, returns null.
     *
     * @return The device serial number.
     */
    public String getSerialNumber() {
        return mSerialNumber;
    }

    /**
     * Sets serial number of card reader.
     *
     * @param serialNumber The serial number.
     */
    public void setSerialNumber(String serialNumber) {
        mSerialNumber = serialNumber;
    }

    /**
     * Returns card reader version string.
     *
     * @return The version or null if version is not obtained.
     */
    public String getDeviceVersion() {
        return mDeviceVersion;
    }

    /**
     * Sets card reader version string.
     *
     * @param deviceVersion The device version string.
     */
    public void setDeviceVersion(String deviceVersion) {
        mDeviceVersion = deviceVersion;
    }

    /**
     * Returns device version number.
     *
     * @return The version.
     */
    public Integer getDeviceVersionInt() {
        try {
            // Dots are removed before parsing, so "1.2.3" gives 123 and "1.10" gives 110. A null
            // or non-numeric version goes to the catch and returns null.
            return Integer.parseInt(mDeviceVersion.replace(".", ""));
        } catch (Exception ex) {
            // This builds a message and discards it; nothing is logged.
            new StringBuilder("Failed to parse device version ").append(mDeviceVersion);
        }
        return null;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String deviceName) {
        this.mDeviceName = deviceName;
    }

    /**
     * States of card reader device.
     */
    public enum ReaderState {
        STATE_READY, // Reader is stopped or not started
        STATE_STARTED, // Reader is started
        /**
         * Only AbstractDatecsReaderDevice.onStateChanged enters or leaves this state.
         */
        STATE_PAUSED, // Waiting for reader (e.g. TRRS was unplugged)
        STATE_STOPPED // Reader is stopped or not started
    }

    /**
     * Device types supported.
     */
    public enum DeviceType {
        TYPE_UNKOWN, // Unknown device type.
        TYPE_ECOM, // E-Com devices
        TYPE_EMV, // EMV specific
        TYPE_PINPLUS // PIN+ specific
    }

    /**
     * Models of supported devices.
     */
    public enum DeviceModel {
        MODEL_UNKOWN, // Unknown device model.
        MODEL_DATECS_TRRS,  // Datecs specific readers with TRRS connection (e.g. chip, ecom, emv).
        MODEL_PINPLUS  // PIN+ specific reader.
    }

    /**
     * Device identifier. This identifier specifies type and model of the card reader being used.
     */
    public enum DeviceId {

        // Device ids
        ID_UNKOWN(DeviceType.TYPE_UNKOWN, DeviceModel.MODEL_UNKOWN),
        /**
         * The chip reader has type ECOM; both Datecs ids share the TRRS model.
         */
        ID_DATECS_CHIP(DeviceType.TYPE_ECOM, DeviceModel.MODEL_DATECS_TRRS),
        ID_DATECS_EMV(DeviceType.TYPE_EMV, DeviceModel.MODEL_DATECS_TRRS),
        ID_PINPLUS(DeviceType.TYPE_PINPLUS, DeviceModel.MODEL_PINPLUS);

        DeviceType mDeviceType;
        DeviceModel mDeviceModel;

        /**
         * Creates device id with device type and device model.
         *
         * @param deviceType  The supported device type.
         * @param deviceModel The model.
         */
        DeviceId(DeviceType deviceType, DeviceModel deviceModel) {
            mDeviceType = deviceType;
            mDeviceModel = deviceModel;
        }

        /**
         * Returns device type.
         */
        public final DeviceType getType() {
            return mDeviceType;
        }

        /**
         * Returns device model
         */
        public final DeviceModel getModel() {
            return mDeviceModel;
        }

        @Override
        public final String toString() {
            return String.format("Device: Type=%s, Model=%s", mDeviceType.toString(), mDeviceModel.toString());
        }
    }

    /**
     * Listener for monitoring card reader states.
     */
    public interface OnCardReaderListener {

        /**
         * Reader in STANDBY mode.
         * <p/>
         * !!! This is/means not the state shown to user. !!!
         * <p/>
         * The controller is ready for initialization, if its not
         * initialized. The controller should start IDLE thread
         * and inform user that reader is in standby mode. User
         * should be allowed to configure device parameters
         * (e.g. update firmware, ...).
         * <p/>
         * Or in case controller is initialized, a state which
         * means that user can initiate a pos transaction.
         *
         * @param currentDevice Currently connected device.
         */
        void onReady(CardReaderDevice currentDevice);

        /**
         * Reader has been started and runs (IDLE thread).
         * <p/>
         * This is the starting state shown to user here.
         *
         * @param currentDevice Currently connected device.
         */
        void onStarted(CardReaderDevice currentDevice);

        /**
         * Reader has been stopped and does not run anymore
         * (IDLE thread has been stopped). Maybe the device was detached.
         * This may be called when going into background, disabling reader.
         *
         * @param currentDevice Currently connected device.
         */
        void onStopped(CardReaderDevice currentDevice);

        /**
         * Informs that card reader returned device information.
         *
         * @param device The card reader device.
         */
        void onDeviceInfoReceived(CardReaderDevice device);

        /**
         * Card processed (reading, processing request). The controllers
         * should block UI and show message: Please wait / payment process.
         * Later a processed-state will be returned with success/failure,
         * so the UI can return to IDLE state.
         *
         * @param currentDevice Currently connected device.
         */
        void onDisplayTextPleaseWait(CardReaderDevice currentDevice);

        /**
         * Card reader has entered upload mode and will wait for files to
         * update.
         *
         * @param device                The card reader device.
         * @param uploadCommandResponse The upload command response to check if upload mode was
         *                              entered and is ready.
         */
        void onEnteredProtectedMode(CardReaderDevice device, ReaderResponse uploadCommandResponse);

        /**
         * A messages got processed then been used in the reply/request pattern.
         * The processed message will be passed so the UI can use some return
         * values from it (e.g. display PIN).
         *
         * @param currentDevice   The currently connected device.
         * @param processedResult The processed result or NULL.
         */
        void onProcessedMessage(CardReaderDevice currentDevice, List<ReaderResponse> processedResult);

        /**
         * Waiting for some card specific request. The available card types
         * will be returned as parameter. The controllers should display
         * card valid card types so user can chose.
         *
         * @param currentDevice  Currently connected device.
         * @param acceptCardType The card type to accept.
         */
        void onWaitingForCardResultDatecs(CardReaderDevice currentDevice, Integer acceptCardType);

        /**
         * Waiting for some card specific request. The available card types
         * will be returned as parameter. The controllers should display
         * card valid card types so user can chose.
         *
         * @param currentDevice      Currently connected device.
         * @param cardRequestMessage The card specific request message.
         */
        void onWaitingForCardResultPinPlus(CardReaderDevice currentDevice, ReaderResponse cardRequestMessage);

        /**
         * Card reading has been completed, contains all required information
         * for reuse in following transactions.
         *
         * @param currentDevice Currently connected device.
         * @param cardInfo      Information about inserted/swiped card.
         */
        void onReadComplete(CardReaderDevice currentDevice, CardInfo cardInfo);

        /**
         * Updating firmware information. Returns progress of firmware
         * update and error message (if not completed).
         *
         * @param currentDevice Currently connected device.
         * @param updateInfo    Information about firmware update response.
         */
        void onUpdateFirmwareInfo(CardReaderDevice currentDevice, UpdateDatecsFirmwareInfo updateInfo);

        /**
         * The card reader signalized an error. Controllers should release showing
         * progress, lock screen and display error message. In case message list is
         * present it contains all messages processed after last waiting for card
         * result.
         * <p/>
         * E-COM:
         * unexpectedException: A runtime exception occurred during the read task that
         * cannot be recovered. Read task was immediately aborted (e.g. device
         * automatically disconnected).
         *
         * @param currentDevice Currently connected device.
         * @param error         The reader error.
         * @param commandStates The reader command states.
         */
        void onError(CardReaderDevice currentDevice, List<ReaderResponse> commandStates, ReaderError error);

        /**
         * Notification for sending command ECHO.
         *
         * @param currentDevice Currently connected device.
         * @param response      The echo response.
         */
        void onEchoResult(CardReaderDevice currentDevice, ReaderResponse response);

        /**
         * Notification for sending command for obtaining device status.
         * It's expected that device return current device state in
         * bit mask. In response are returned status and bit mask.
         *
         * @param currentDevice Currently connected device.
         * @param response      The device status response.
         */
        void onCardStatusResult(CardReaderDevice currentDevice, ReaderResponse response);

        /**
         * Notification for sending command for setting communication parameters.
         * It's expected that device response with generic status response.
         *
         * @param currentDevice Currently connected device.
         */
        void onSetComParams(CardReaderDevice currentDevice);

        /**
         * Notification for preparing certain file action.
         * It's expected that device response with generic status response.
         *
         * @param currentDevice Currently connected device.
         */
        void onPrepareFileLoadResult(CardReaderDevice currentDevice);

        /**
         * Notification for loading certain file.
         * It's expected that device response with generic status response.
         *
         * @param currentDevice Currently connected device.
         */
        void onLoadFileResult(CardReaderDevice currentDevice);
    }

    /**
     * Card information generic interface.
     */
    @SuppressWarnings("unused")
    public interface CardInfo {

        /**
         * Returns holder name. If name is not present,
         * it returns generic EMV card header name.
         */
        String getHolder();

        /**
         * Returns name of detected card.
         */

        String getCard();

        /**
         * Check if card info is encrypted and
         * return true in this case.
         */
        boolean isEncrypted();

        /**
         * Returns ELV (Elektronisches Lastschriftverfahren) status.
         */
        boolean isELV();

        /**
         * Returns expiration year.
         */

        int getYear();

        /**
         * Returns expiration month.
         */

        int getMonth();

        /**
         * Returns binary data block (if any).
         */

        byte[] getData();
    }

}
