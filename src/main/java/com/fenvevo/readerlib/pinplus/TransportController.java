/*
 * Runs one command at a time against a PIN-pad reader over a pluggable transport and turns the
 * reader's replies into callbacks. sendData waits on a CountDownLatch barrier, stores the frame
 * and its sequence number, arms an acknowledgement timer on the shared Handler and passes the
 * bytes to the transport. Incoming frames arrive through onReceive, are parsed, checked against
 * the stored sequence number and routed to ack, nack, error, unsolicited or response handling.
 * Each outcome replaces mTransportState with the state returned by a TransportState transition,
 * and a transition that throws CommunicationFailedException ends the exchange as a fatal error.
 * The barrier is released by transport readiness, a response, a not-allowed error or a
 * communication failure, and that release lets the next sendData proceed. prepare must run before
 * getInstance, and stop clears the singleton so that prepare can run again.
 */
package com.fenvevo.readerlib.pinplus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.VisibleForTesting;

import com.squareup.otto.Bus;
import com.fenvevo.android.logging.Log;
import com.fenvevo.readerlib.CardReaderManager;
import com.fenvevo.readerlib.model.ConnectionMode;
import com.fenvevo.readerlib.model.PinPlusReaderError;
import com.fenvevo.readerlib.model.ReaderParameters;
import com.fenvevo.readerlib.model.ReaderType;
import com.fenvevo.readerlib.pinplus.model.BaseMessage;
import com.fenvevo.readerlib.pinplus.model.PinPlusParseErrorException;
import com.fenvevo.readerlib.pinplus.model.PinPlusUnsolicitedMessage;
import com.fenvevo.readerlib.pinplus.transport.BtSmartGmxTransport;
import com.fenvevo.readerlib.pinplus.transport.PinPlusTransport;
import com.fenvevo.readerlib.pinplus.transport.TransportListener;
import com.fenvevo.readerlib.pinplus.util.Utils;
import com.fenvevo.readerlib.utils.HexUtils;

import java.util.concurrent.CountDownLatch;

public class TransportController implements TransportListener {

    /**
     * Initialization timeouts chosen by installInitializationErrorAction; all five are passed to
     * postDelayed, so all are milliseconds even where the name lacks the suffix.
     */
    private static final int INIT_TIMEOUT_MS = 5000;
    private static final int INIT_TIMEOUT_WUBLE = 6000;
    private static final int INIT_TIMEOUT_AIR_BT_CLASSIC = 10000;
    private static final int INIT_TIMEOUT_AIR_BT_SMART = 20000;
    private static final int INIT_TIMEOUT_PINCSR_MS = 20000;

    /**
     * The acknowledgement deadline grows with frame size: for a 20-byte frame,
     * calculateAcknowledgeTimeout gives 2500 + 50 * 20 = 3500 ms.
     */
    private static final int ACK_BASE_TIMEOUT_MS = 2500;
    private static final int ACK_PER_BYTE_TIMEOUT_MS = 50;

    /**
     * Set by the constructor and cleared by stop; prepare refuses to run while it is non-null.
     */
    private static TransportController sInstance;

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so every timeout action,
     * resend and nack posted here runs on that thread.
     */
    private final Handler mHandler;
    private final Context mContext;
    private final ReaderParameters mReaderParameters;
    private final Bus mEventBus;
    private TransportControllerListener mListener;
    /**
     * One-shot gate for sendData; a fresh latch is created after each wait, so each command needs
     * a countDown before the next one can be sent.
     */
    private CountDownLatch mBarrier;

    /**
     * Each action is a single instance, so removeCallbacks can cancel exactly the pending post of
     * that action.
     */
    private AcknowledgeTimeoutAction mAcknowledgeTimeoutAction = new AcknowledgeTimeoutAction();
    private ResponseTimeoutAction mResponseTimeoutAction = new ResponseTimeoutAction();
    private InitializationErrorAction mInitializationErrorAction = new InitializationErrorAction();
    private AudioGarbageTimeoutAction mAudioGarbageDelayAction = new AudioGarbageTimeoutAction();
    private OnReaderResponse mOnReaderResponse;

    private ReaderQualityIndicatorCollector mReaderQualityIndicatorCollector;

    /**
     * volatile, so a write made by the broken-frame path is seen by onReceive even when that runs
     * on another thread.
     */
    private volatile boolean mIgnoreAudioInput;
    /**
     * Sequence byte of the frame most recently sent; responses and acks must carry this value.
     */
    private int mLastSequenceNumber;
    /**
     * Sequence byte of the last ack received; incoming nacks are matched against this value
     * instead.
     */
    private int mLastAckedSequenceNumber;

    private PinPlusTransport mPinPlusTransport;
    /**
     * Kept so resendCommand can send the identical frame again.
     */
    private byte[] mLastMessage;
    private int mResponseTimeoutMilliseconds;

    /**
     * Starts as NOT_READY, which onFatalError treats specially by reporting an initialization
     * error.
     */
    private TransportState mTransportState = TransportState.NOT_READY.resetCommunicationErrorCounters();

    @VisibleForTesting
    TransportController(Context context,
                        ReaderParameters readerParameters,
                        TransportControllerListener listener) {

        // Keeping only the application context means the static singleton does not hold on to a
        // shorter-lived context.
        mContext = context.getApplicationContext();
        mHandler = new Handler();
        // Assigned here as well as in prepare, so an instance built directly through this
        // constructor also becomes the one getInstance returns.
        sInstance = this;
        mReaderParameters = readerParameters;
        mEventBus = CardReaderManager.getInstance().getEventBus();

        if (mEventBus != null) {
            // The bus may be null; the quality collector receives the same reference.
            mEventBus.register(this);
        }

        mReaderQualityIndicatorCollector = new ReaderQualityIndicatorCollector(mEventBus);

        mListener = listener;
    }

    /**
     * @throws IllegalStateException if singleton is not initialized
     */
    public static TransportController getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("You must call prepare() before using this method.");
        }

        return sInstance;
    }

    /**
     * @throws IllegalStateException if TransportController is already initialized
     */
    public static void prepare(Context context,
                               ReaderParameters readerParameters,
                               final TransportControllerListener listener) {

        if (sInstance != null) {
            throw new IllegalStateException("Can not prepare, transport already initialized");
        }

        sInstance = new TransportController(context, readerParameters, listener);
        // init arms the initialization timeout before creating the transport, so a transport that
        // never reports ready ends in InitializationErrorAction.
        sInstance.init();
    }

    protected void init() {
        installInitTimeout();
        // The barrier stays closed until onTransportReady counts it down, so the first sendData
        // waits for the transport.
        mBarrier = new CountDownLatch(1);
        mPinPlusTransport = TransportFactory.getTransport(mContext, this, mReaderParameters);
    }

    @Override
    public void installInitTimeout() {
        installInitializationErrorAction();
    }

    /**
     * If a frame is currently expected on the transport, this method will block until the
     * frame is parsed.
     */
    public void sendData(byte[] data, OnReaderResponse callback, int timeout) {

        try {
            // Blocks the caller until the previous exchange or transport readiness releases the
            // latch; on interruption the send is abandoned without changing any state.
            mBarrier.await();

            // Re-arming right after passing makes a second concurrent sendData wait until this
            // command finishes.
            mBarrier = new CountDownLatch(1);
        } catch (InterruptedException e) {
            Log.e("InterruptedException: " + e);
            return;
        }

        mLastMessage = data;

        setTransportState(mTransportState.send());
        setOnReaderResponse(callback);

        // Byte 3 of the frame is its sequence number; onReceive compares incoming frames to it.
        mLastSequenceNumber = getSequenceNumber(data);
        mResponseTimeoutMilliseconds = timeout;

        BaseMessage outboundMessage = new BaseMessage(data, true);
        mReaderQualityIndicatorCollector.startRecordingEvent(outboundMessage);

        // The ack timer is armed before the bytes leave, so an ack that arrives quickly can still
        // cancel it.
        installAcknowledgeTimeoutAction(data);
        // Clears any ignore flag left by a broken cable frame in the previous exchange.
        acceptAllAudioInput();

        mPinPlusTransport.sendData(data);
    }

    @Override
    public void onReceive(byte[] data) {
        // While a broken cable frame's delay runs, all input is dropped until the next send,
        // resend or nack re-enables it.
        if (mIgnoreAudioInput) {
            return;
        }

        // Frames arriving when no exchange is running are logged and dropped.
        if (mTransportState == TransportState.IDLE || mTransportState == TransportState.STOPPED) {
            Log.e("Ignoring response received in " + mTransportState);
            return;
        }

        BaseMessage message;

        try {
            message = new BaseMessage(data, true);
        } catch (PinPlusParseErrorException e) {
            Log.e("Invalid message received: " + e.getMessage());
            handleBrokenMessage(data);
            return;
        }

        // A general error is delivered as the response even with a mismatched sequence number; any
        // other mismatch counts as an invalid message.
        if (!checkSequenceNumber(message)) {
            Log.e("Wrong sequence number: Expected: " + mLastSequenceNumber + ", received: " + getSequenceNumber(data));

            if (message.isGeneralError()) {
                handleResponse(data);
                return;
            }

            handleInvalidMessage();

        } else {

            // The tests run in this order and the first match wins; a frame matching none of them
            // is the command's response.
            if (message.isUnsolicitedMessage()) {
                handleUnsolicitedMessage(message);
            } else if (message.isAck()) {
                handleAck(message);
            } else if (message.isNack()) {
                handleNack();
            } else if (message.isRecoverableError()) {
                handleInvalidMessage();
            } else if (message.isNotAllowedError()) {
                handleNotAllowedError();
            } else {
                handleResponse(data);
            }
        }
    }

    private void handleResponse(byte[] data) {
        // The ack timer was already cancelled when the ack arrived, so only the response timer
        // remains to stop.
        cancelResponseTimeoutAction();

        setTransportState(mTransportState.responseReceived());

        // Closes the exchange's quality record and posts it together with the raw frame.
        ReaderQualityIndicator indicator = mReaderQualityIndicatorCollector.finishRecordingEvents(data);
        mReaderQualityIndicatorCollector.sendEvent(indicator, data);

        try {
            if (mOnReaderResponse != null) {
                // The callback gets the payload without framing and is then cleared, so a
                // duplicate response is only logged as unexpected.
                mOnReaderResponse.onResult(Utils.removeFrame(data));
                setOnReaderResponse(null);
            } else {
                Log.e("Unexpected response received: " + (data == null ? "No Data" : HexUtils.bsToString(data)));
            }
        } finally {
            // In a finally block so that an exception thrown by the callback still frees the next
            // sendData.
            unblockBarrier();
        }
    }

    private void handleUnsolicitedMessage(BaseMessage baseMessage) {
        int notificationId;
        try {
            // Payloads that yield no notification id are dropped silently.
            notificationId = PinPlusUnsolicitedMessage
                    .getNotificationIdFromPayload(baseMessage.getPayload());
        } catch (IllegalArgumentException e) {
            return;
        }

        final PinPlusUnsolicitedMessage unsolicitedMessage =
                new PinPlusUnsolicitedMessage(baseMessage.getCommandId(), notificationId);

        switch (unsolicitedMessage.getNotificationId()) {
            case 1:
            case 2:
                break;
            default:
                break;
        }

        // Posted to the main looper, so bus subscribers receive unsolicited messages on the main
        // thread whichever thread delivered the frame.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mEventBus != null) {
                    mEventBus.post(unsolicitedMessage);
                }
            }
        });
    }

    private void handleBrokenMessage(byte[] data) {
        // On cable, input is ignored and the ack timer cancelled for a delay derived from the
        // broken frame, after which the error is counted once; other modes count the error
        // immediately.
        if (getConnectionMode() == ConnectionMode.CABLE) {
            mIgnoreAudioInput = true;
            cancelAcknowledgeTimeoutActions();
            installAudioGarbageDelayAction(data);
        } else {
            handleInvalidMessage();
        }
    }

    private void handleInvalidMessage() {
        try {
            // brokenResponseReceived throws CommunicationFailedException when TransportState gives
            // up on the exchange, which turns it into a fatal error.
            mTransportState = mTransportState.brokenResponseReceived();
            setTransportState(mTransportState);
        } catch (CommunicationFailedException e) {
            handleCommunicationFailedException(e);
        }

        if (mReaderQualityIndicatorCollector.getCurrentEventBuilder() != null) {
            mReaderQualityIndicatorCollector.getCurrentEventBuilder()
                    .increaseErrorsReceived();
        }
    }

    private void handleNotAllowedError() {
        // The barrier is released before the callback runs, so the callback can call sendData for
        // the next command without blocking.
        setTransportState(TransportState.IDLE.resetCommunicationErrorCounters());
        OnReaderResponse callback = mOnReaderResponse;
        setOnReaderResponse(null);
        unblockBarrier();
        callback.onError(PinPlusReaderError.NOT_ALLOWED);
    }

    private void handleNack() {
        if (mReaderQualityIndicatorCollector.getCurrentEventBuilder() != null) {
            mReaderQualityIndicatorCollector.getCurrentEventBuilder().increaseNacksReceived();
        }

        try {
            // nackReceived can throw CommunicationFailedException in the same way as the other
            // state transitions.
            setTransportState(mTransportState.nackReceived());
        } catch (CommunicationFailedException e) {
            handleCommunicationFailedException(e);
        }
    }

    protected void resendCommand() {
        // The ack timer is restarted for the stored frame and input re-enabled before the send is
        // posted, so the resend is covered by a fresh timer.
        resetAcknowledgeTimeoutAction(mLastMessage);
        acceptAllAudioInput();

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mPinPlusTransport.sendData(mLastMessage);

                if (mReaderQualityIndicatorCollector.getCurrentEventBuilder() != null) {
                    mReaderQualityIndicatorCollector.getCurrentEventBuilder().increaseResends();
                }
            }
        });
    }

    protected void sendNack() {
        // Frames a fixed command with the current sequence number; the ack timer is dropped and
        // the response timer restarted, since a reply rather than an ack is awaited.
        final byte[] message = Utils.getFramedCommand(HexUtils.stringToBytes("0004FF8001FFF8"),
                mLastSequenceNumber);

        cancelAcknowledgeTimeoutActions();
        resetResponseTimeoutAction();
        acceptAllAudioInput();

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mPinPlusTransport.sendData(message);
                if (mReaderQualityIndicatorCollector.getCurrentEventBuilder() != null) {
                    mReaderQualityIndicatorCollector.getCurrentEventBuilder().increaseNackSent();
                }
            }
        });
    }

    private void handleAck(BaseMessage message) {
        if (mReaderQualityIndicatorCollector.getCurrentEventBuilder() != null) {
            mReaderQualityIndicatorCollector.getCurrentEventBuilder().increaseAcksReceived();
        }

        // An ack swaps the ack timer for the response timer, which uses the timeout passed to
        // sendData.
        cancelAcknowledgeTimeoutActions();
        resetResponseTimeoutAction();

        setTransportState(mTransportState.ackReceived());
        // Recorded so checkSequenceNumber can match later nacks.
        mLastAckedSequenceNumber = message.getSequenceNumber();
    }

    private void acceptAllAudioInput() {
        mIgnoreAudioInput = false;
    }

    private boolean checkSequenceNumber(BaseMessage message) {
        int sequenceNumber = message.getSequenceNumber();

        // Example: with 7 sent and 6 last acked, a nack numbered 6 passes while a response
        // numbered 6 fails.
        if (message.isNack()) {
            return mLastAckedSequenceNumber == sequenceNumber;
        }

        return mLastSequenceNumber == sequenceNumber;
    }

    private int getSequenceNumber(byte[] data) {
        // unsignedByte maps the byte to 0 to 255; the frame must be at least four bytes long.
        return Utils.unsignedByte(data[3]);
    }

    @Override
    public void onTransportReady() {
        // Cancels the init timeout, advances the state, notifies the listener and opens the
        // barrier so the first sendData proceeds.
        cancelInitializationErrorAction();
        setTransportState(mTransportState.transportReady());
        mListener.onTransportReady();
        unblockBarrier();
    }

    @Override
    public void onTransportDisconnected() {
        onFatalError(PinPlusReaderError.TRANSPORT_DISCONNECTED);
    }

    @Override
    public void onMessageSent() {
    }

    @Override
    public void onTransportError() {
        handleInvalidMessage();
    }

    @Override
    public void onFatalTransportError() {
        onFatalError(PinPlusReaderError.TRANSPORT_ERROR);
    }

    /**
     * synchronized because fatal errors can come from both transport callbacks and the
     * communication-failure path.
     */
    private synchronized void onFatalError(PinPlusReaderError error) {

        // Before readiness, the initialization error is posted at once instead of waiting for its
        // timeout; cancelling first keeps it from running twice.
        if (mTransportState == TransportState.NOT_READY) {
            cancelInitializationErrorAction();
            mHandler.post(mInitializationErrorAction);
            return;
        }

        // Errors after stop are ignored.
        if (mTransportState == TransportState.STOPPED) {
            return;
        }

        Log.e("onFatalError() " + error);

        // Any open exchange record is closed with the error code and sent without a frame.
        if (mReaderQualityIndicatorCollector.getCurrentEventBuilder() != null) {
            mReaderQualityIndicatorCollector.getCurrentEventBuilder().setErrorCode(error.getErrorCode());
            ReaderQualityIndicator indicator = mReaderQualityIndicatorCollector.finishRecordingEvents(null);
            mReaderQualityIndicatorCollector.sendEvent(indicator, null);
        }

        // A pending command's callback gets the error; only when none is pending is the listener
        // told.
        if (mOnReaderResponse != null) {
            mOnReaderResponse.onError(error);
            setOnReaderResponse(null);
        } else if (mListener != null) {
            mListener.onTransportError(error);
        }

        // The listener is dropped after the first fatal error, so later errors are no longer
        // reported to it.
        mListener = null;
    }

    @Override
    public void cancelInitTimeout() {
        cancelInitializationErrorAction();
    }

    public void setYouTransactorService(PinPlusTransport service) {
        // Closing the barrier makes sendData wait until the new transport reports ready.
        mBarrier = new CountDownLatch(1);
        mPinPlusTransport = service;
    }

    @VisibleForTesting
    TransportState getTransportState() {
        return mTransportState;
    }

    private void handleCommunicationFailedException(CommunicationFailedException e) {
        Log.e("handleCommunicationFailedException() " + e.getMessage());
        // Moving to IDLE first means onFatalError passes its NOT_READY and STOPPED checks and
        // reports the error.
        setTransportState(TransportState.IDLE.resetCommunicationErrorCounters());
        onFatalError(PinPlusReaderError.TRANSMISSION_ERROR);

        // allow the next command to be executed
        unblockBarrier();
    }

    private void unblockBarrier() {
        // Counting down a latch already at zero has no effect, so extra releases are harmless.
        mBarrier.countDown();
    }

    public void stop() {
        // Removes every pending timeout and resend before marking STOPPED, so none of them runs
        // after stop.
        mHandler.removeCallbacksAndMessages(null);
        setTransportState(TransportState.STOPPED);
        sInstance = null;
        mPinPlusTransport.cleanup();
    }

    private void setOnReaderResponse(OnReaderResponse onReaderResponse) {
        this.mOnReaderResponse = onReaderResponse;
    }

    public void setTransportState(TransportState transportState) {
        mTransportState = transportState;
    }

    private void installInitializationErrorAction() {
        long timeout;
        // Checked in order: a PinCSR reader waits 20000 ms whatever its type; an Air reader over
        // Bluetooth Classic that is neither PinCSR nor Wuble waits 10000 ms; anything unmatched
        // waits 5000 ms.
        if (mReaderParameters.isPinCSR()) {
            timeout = INIT_TIMEOUT_PINCSR_MS;
        } else if (mReaderParameters.isWubleReader()) {
            timeout = INIT_TIMEOUT_WUBLE;
        } else if (mReaderParameters.getReaderType() == ReaderType.PINPLUS_AIR) {
            if (mReaderParameters.getConnectionMode() == ConnectionMode.BLUETOOTH_CLASSIC) {
                timeout = INIT_TIMEOUT_AIR_BT_CLASSIC;
            } else {
                timeout = INIT_TIMEOUT_AIR_BT_SMART;
            }
        } else {
            timeout = INIT_TIMEOUT_MS;
        }
        mHandler.postDelayed(mInitializationErrorAction, timeout);
    }

    private void cancelInitializationErrorAction() {
        mHandler.removeCallbacks(mInitializationErrorAction);
    }

    private void installAcknowledgeTimeoutAction(byte[] data) {
        mHandler.postDelayed(mAcknowledgeTimeoutAction, calculateAcknowledgeTimeout(data));
    }

    private void cancelAcknowledgeTimeoutActions() {
        mHandler.removeCallbacks(mAcknowledgeTimeoutAction);
    }

    private void resetAcknowledgeTimeoutAction(byte[] data) {
        cancelAcknowledgeTimeoutActions();
        installAcknowledgeTimeoutAction(data);
    }

    private void installResponseTimeoutAction() {
        // Uses the per-command timeout stored by sendData.
        mHandler.postDelayed(mResponseTimeoutAction, mResponseTimeoutMilliseconds);
    }

    private void cancelResponseTimeoutAction() {
        mHandler.removeCallbacks(mResponseTimeoutAction);
    }

    private void resetResponseTimeoutAction() {
        cancelResponseTimeoutAction();
        installResponseTimeoutAction();
    }

    private void installAudioGarbageDelayAction(byte[] data) {
        // The delay comes from the broken frame itself, through Utils.
        mHandler.postDelayed(mAudioGarbageDelayAction, Utils.getBrokenMessageTimeoutMS(data));
    }

    private void cancelAudioGarbageDelayAction() {
        mHandler.removeCallbacks(mAudioGarbageDelayAction);
    }

    protected static long calculateAcknowledgeTimeout(byte[] data) {
        // A null frame yields 0 ms, so the ack timeout is posted to run at once.
        if (data == null) {
            return 0;
        }

        return ACK_BASE_TIMEOUT_MS + (ACK_PER_BYTE_TIMEOUT_MS * data.length);
    }

    public boolean isDeviceConnected() {
        return mPinPlusTransport.isConnected();
    }

    public void setNewEOMSupported() {
        // Only the Bluetooth Smart GMX transport takes this setting; other transports ignore the
        // call.
        if (mPinPlusTransport instanceof BtSmartGmxTransport) {
            ((BtSmartGmxTransport) mPinPlusTransport).setNewEOMSupported();
        }
    }

    public ConnectionMode getConnectionMode() {
        return mReaderParameters.getConnectionMode();
    }

    protected ReaderQualityIndicatorCollector getReaderQualityIndicatorCollector() {
        return mReaderQualityIndicatorCollector;
    }

    /**
     * On ack timer expiry the state decides what follows; a thrown CommunicationFailedException
     * ends the exchange, and the timeout counter is incremented either way.
     */
    private class AcknowledgeTimeoutAction implements Runnable {
        @Override
        public void run() {
            try {
                setTransportState(mTransportState.acknowledgeTimeout());
            } catch (CommunicationFailedException e) {
                handleCommunicationFailedException(e);
            }
            if (mReaderQualityIndicatorCollector.getCurrentEventBuilder() != null) {
                mReaderQualityIndicatorCollector.getCurrentEventBuilder().increaseAckTimeouts();
            }
        }
    }

    /**
     * Same pattern as the ack timer, using the state's responseTimeout transition and the
     * response-timeout counter.
     */
    private class ResponseTimeoutAction implements Runnable {
        @Override
        public void run() {
            try {
                setTransportState(mTransportState.responseTimeout());
            } catch (CommunicationFailedException e) {
                handleCommunicationFailedException(e);
            }
            if (mReaderQualityIndicatorCollector.getCurrentEventBuilder() != null) {
                mReaderQualityIndicatorCollector.getCurrentEventBuilder().increaseResponseTimeouts();
            }
        }
    }

    /**
     * Runs when the init timeout expires or when a fatal error arrives before readiness, reporting
     * TRANSPORT_ERROR to the listener.
     */
    private class InitializationErrorAction implements Runnable {
        @Override
        public void run() {
            setTransportState(mTransportState.initializationError());
            mListener.onTransportError(PinPlusReaderError.TRANSPORT_ERROR);
        }
    }

    /**
     * Runs after the broken-frame delay and counts that frame once as an invalid message; input
     * stays ignored until the next send.
     */
    private class AudioGarbageTimeoutAction implements Runnable {
        @Override
        public void run() {
            handleInvalidMessage();
        }
    }

    /**
     * onTransportReady follows the transport becoming ready; onTransportError reports
     * initialization failures and fatal errors when no command is pending.
     */
    public interface TransportControllerListener {
        void onTransportReady();

        void onTransportError(PinPlusReaderError error);
    }
}
