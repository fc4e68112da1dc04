/*
 * Steps a PIN+ reader through a state machine that walks clock dividers downward and stress-tests
 * them with echo commands of growing size: first the reader's receive side (RX), then the phone's
 * transmit side (TX). newNegotiatedPinPlusReaderDevice sends the first command, and the owner must
 * feed each device reply or failure back through onResponse or onError; each of those calls sends
 * the next command or ends the run. Every sent command pushes a snapshot onto mInfoQueue, and
 * quality events arriving on the Otto bus drain that queue in the same order. Callback methods
 * always run later on the main thread, and a run ends by returning to IDLE through success, an
 * error callback or abort.
 */
package com.fenvevo.readerlib.pinplus.manchester.negotiation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.fenvevo.android.logging.Log;
import com.fenvevo.readerlib.Devices.PinPlusReaderDevice;
import com.fenvevo.readerlib.model.CommandWithTimeout;
import com.fenvevo.readerlib.model.ReaderParameters;
import com.fenvevo.readerlib.model.ReaderResponse;
import com.fenvevo.readerlib.pinplus.PinPlusAdapter;
import com.fenvevo.readerlib.pinplus.ReaderQualityIndicatorEvent;
import com.fenvevo.readerlib.pinplus.manchester.negotiation.model.NegotiationParameters;
import com.fenvevo.readerlib.pinplus.manchester.negotiation.model.SpeedNegotiationInfo;
import com.fenvevo.readerlib.pinplus.model.PinPlusDeviceInfo;
import com.fenvevo.readerlib.pinplus.model.PinPlusParseErrorException;
import com.fenvevo.readerlib.utils.HexUtils;

import de.iosphere.sumup.pinplus.manchesterlib.NativeManchesterWrapper;

import java.io.IOException;
import java.util.List;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Automatically chooses optimal communication parameters for a device.
 */
public class SpeedNegotiation {

    /**
     * Number of extra full echo rounds after the first one in RX_TEST, so the test makes three
     * rounds in all before moving on to TX.
     */
    private static final int RX_TEST_MAX_REPEATS = 2;
    /**
     * Echo payloads double from the minimum, so 16 reaches this 1024-byte cap after six doublings:
     * 16, 32, 64, 128, 256, 512, 1024.
     */
    private static final int RX_TEST_PAYLOAD_LENGTH_MAX = 1024;
    private static final int RX_TEST_PAYLOAD_LENGTH_MIN = 16;
    /**
     * Every command in the negotiation is sent with this 30 second timeout.
     */
    private static final int TIMEOUT_MS = 30000;
    private static final int TX_TEST_MAX_REPEATS = 2;
    private static final int TX_TEST_PAYLOAD_LENGTH_MAX = 1024;
    private static final int TX_TEST_PAYLOAD_LENGTH_MIN = 16;
    /**
     * Shared by all instances, so callbacks posted from any thread run on the main looper in
     * posting order.
     */
    private static final Handler MAIN_THREAD = new Handler(Looper.getMainLooper());

    private final Bus mBus;
    private final Context mContext;

    /**
     * FIFO of snapshots, one per command sent, paired with quality events in arrival order;
     * concurrent because bus events and sends may come from different threads.
     */
    private final Queue<SpeedNegotiationInfo> mInfoQueue = new ConcurrentLinkedQueue<>();

    private Callback mCallback;
    private volatile PinPlusReaderDevice mDevice;
    private volatile PinPlusDeviceInfo mPinPlusDeviceInfo;
    private NativeManchesterWrapper mManchesterWrapper;

    private NegotiationParameters mNegotiationParameters;
    private volatile ReaderParameters mParameters;

    private volatile int mRxDivider;
    private int mRxPayloadLength;
    private int mRxTestRepeats;

    /**
     * Divider for transmitting.
     */
    private volatile int mTxDivider;
    /**
     * False after startTx and set once the first decrement happens; it is read only in the TX exit
     * test.
     */
    private boolean mTxDividerWasDecreased;
    private int mTxPayloadLength;
    private int mTxTestRepeats;
    private volatile State mState;
    private volatile int mSampleRate;

    public SpeedNegotiation(final Context context, @NonNull final Bus bus) {
        mContext = context;
        mState = State.IDLE;
        // Sampled once here and used for every frequency computed from a divider.
        mSampleRate = ManchesterUtil.getDeviceSampleRate();
        mBus = bus;
        // Registration is what routes ReaderQualityIndicatorEvent posts to
        // onReaderQualityIndicatorEvent.
        mBus.register(this);
    }

    /**
     * Starts the negotiation.
     *
     * @param device                  the communication device
     * @param parameters              for communication
     * @param negotiationParameters   negotiation specific parameters
     * @param callback                to inform about the negotiation status
     */
    public void newNegotiatedPinPlusReaderDevice(@NonNull final PinPlusReaderDevice device,
            @NonNull final ReaderParameters parameters,
            @NonNull final NegotiationParameters negotiationParameters,
            @NonNull final Callback callback) {

        // The @NonNull annotations are not enforced at runtime, so nulls are rejected here with
        // explicit exceptions.
        if (callback == null) {
            throw new IllegalArgumentException("Callback is null");
        }
        if (device == null) {
            throw new IllegalArgumentException("CardReaderDevice is null");
        }
        if (parameters == null) {
            throw new IllegalArgumentException("ReaderParameters is null");
        }
        if (negotiationParameters == null) {
            throw new IllegalArgumentException("NegotiationParameters is null");
        }
        // Only one run at a time; the state must have returned to IDLE through success, an error
        // or abort before a new run can start.
        if (mState != State.IDLE) {
            throw new IllegalStateException("Should be in state IDLE");
        }

        mDevice = device;
        mCallback = callback;
        mPinPlusDeviceInfo = null;
        mParameters = parameters;
        mNegotiationParameters = negotiationParameters;

        try {
            mManchesterWrapper = NativeManchesterWrapper.getInstance();
        } catch (IOException e) {
            // State is still IDLE at this point, so a later call may retry even though the fields
            // above were already overwritten.
            throw new IllegalStateException("Cannot access NativeManchesterWrapper");
        }

        // Starts the run; everything after this is driven by onResponse and onError.
        resetCommParams();
    }

    /**
     * Returns false if no run is active; otherwise it forces IDLE at once, so a reply to a command
     * already in flight falls into the default branch of onResponse or onError and is only logged.
     */
    public boolean abort() {
        if (mState == State.IDLE) {
            return false;
        }
        final SpeedNegotiationInfo info = getCurrentSpeedNegotationInfo();
        Log.e(String.format("Aborting SpeedNegotiation. Current State: %s Params: %s", mState,
                info));
        mState = State.IDLE;

        MAIN_THREAD.post(new Runnable() {
            @Override
            public void run() {
                // The snapshot is taken before posting, but mDevice and mCallback are read when
                // the runnable executes.
                mCallback.onAborted(mDevice, info);
            }
        });

        return true;
    }

    @Subscribe
    public void onReaderQualityIndicatorEvent(final ReaderQualityIndicatorEvent event) {
        // Each event consumes the oldest pending snapshot, so an event is attributed to the
        // command sent earliest among those not yet matched; an event with nothing queued is
        // logged and dropped.
        final SpeedNegotiationInfo info = mInfoQueue.poll();
        if (info == null) {
            Log.e(String.format("onReaderQualityIndicatorEvent called but info queue is already "
                    + "empty. Event %s", event));
            return;
        }

        String.format("onReaderQualityIndicatorEvent remainingQueueSize: %d "
                + "INFO: %s EVENT: %s", mInfoQueue.size(), info, event);

        MAIN_THREAD.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onProcessedMessage(mDevice, info, event);
            }
        });
    }

    /**
     * Callers set IDLE before calling this; the snapshot reflects the dividers at the moment of
     * failure.
     */
    private void sendError(@NonNull final Error error) {
        final SpeedNegotiationInfo info = getCurrentSpeedNegotationInfo();
        String.format("Negotiation failed for device %s with info %s and Error "
                + "%s", mDevice, info, error);

        MAIN_THREAD.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onError(mDevice, info, error);
            }
        });
    }

    /**
     * Accepts reader dividers from getReaderDividerStop() up to 40 inclusive; with a stop of 10, a
     * divider of 9 gives RX_TOO_LOW and 41 gives RX_TOO_LARGE, and either ends the run.
     */
    private boolean validateRxWithCallback(final int divider) {
        if (divider < mNegotiationParameters.getReaderDividerStop()) {
            Log.e("RX: Error. Divider too low");
            mState = State.IDLE;
            sendError(Error.RX_TOO_LOW);
            return false;
        }
        if (divider > 40) {
            Log.e("RX: Error. Divider too large");
            mState = State.IDLE;
            sendError(Error.RX_TOO_LARGE);
            return false;
        }

        return true;
    }

    /**
     * Same rule as the RX check but with the phone stop as the lower bound and 20 as the upper
     * bound.
     */
    private boolean validateTxWithCallback(final int divider) {
        if (divider < mNegotiationParameters.getPhoneDividerStop()) {
            Log.e("TX: Error. Divider too low");
            mState = State.IDLE;
            sendError(Error.TX_TOO_LOW);
            return false;
        }
        if (divider > 20) {
            Log.e("TX: Error. Divider too large");
            mState = State.IDLE;
            sendError(Error.TX_TOO_LARGE);
            return false;
        }
        return true;
    }

    private void startRx(final int divider) {

        if (!validateRxWithCallback(divider)) {
            return;
        }

        mState = State.RX;
        mRxDivider = divider;
        final SpeedNegotiationInfo info = getCurrentSpeedNegotationInfo();

        MAIN_THREAD.post(new Runnable() {
            @Override
            public void run() {
                // mState is read when the runnable executes, not when it is posted.
                mCallback.onStateChange(mDevice, info, mState);
            }
        });

        rx(mRxDivider);
    }

    /**
     * Entered both from RX and again after each RX_TEST failure; the payload and round counters
     * reset every time, but the state-change callback fires only on first entry.
     */
    private void startRxTest(final int divider) {

        if (!validateRxWithCallback(divider)) {
            return;
        }

        mRxPayloadLength = RX_TEST_PAYLOAD_LENGTH_MIN;
        mRxTestRepeats = 0;
        if (mState != State.RX_TEST) {
            final SpeedNegotiationInfo info = getCurrentSpeedNegotationInfo();
            MAIN_THREAD.post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onStateChange(mDevice, info, State.RX_TEST);
                }
            });
        }
        mState = State.RX_TEST;
        // The test begins by re-sending the parameter command at this divider; the echo payloads
        // start with the reply to it.
        rx(divider);
    }

    private void startTx(final int divider) {

        if (!validateTxWithCallback(divider)) {
            return;
        }

        // Clearing this means the first reply in TX always decrements unless the start divider
        // already equals the phone stop.
        mTxDividerWasDecreased = false;

        mState = State.TX;
        mTxDivider = divider;
        final SpeedNegotiationInfo info = getCurrentSpeedNegotationInfo();
        MAIN_THREAD.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onStateChange(mDevice, info, State.TX);
            }
        });

        // Sets the phone-side divider and sends a short echo to probe it.
        tx(divider);
    }

    /**
     * Same entry rules as startRxTest, but it re-probes with tx, so the phone divider is applied
     * before the first echo.
     */
    private void startTxTest(final int divider) {

        if (!validateTxWithCallback(divider)) {
            return;
        }

        mTxPayloadLength = TX_TEST_PAYLOAD_LENGTH_MIN;
        mTxTestRepeats = 0;
        if (mState != State.TX_TEST) {
            final SpeedNegotiationInfo info = getCurrentSpeedNegotationInfo();
            MAIN_THREAD.post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onStateChange(mDevice, info, State.TX_TEST);
                }
            });
        }
        mState = State.TX_TEST;
        tx(divider);
    }

    private void resetCommParams() {
        // Drops snapshots left over from any earlier run so they cannot pair with this run's
        // quality events.
        mInfoQueue.clear();

        mState = State.RESET_COMM_PARAMS;
        mRxDivider = mNegotiationParameters.getReaderDividerStart();
        mRxPayloadLength = RX_TEST_PAYLOAD_LENGTH_MIN;
        mRxTestRepeats = 0;
        mTxDivider = mNegotiationParameters.getPhoneDividerStart();
        mTxPayloadLength = TX_TEST_PAYLOAD_LENGTH_MIN;
        mTxTestRepeats = 0;
        // The phone transmit divider is set to its start value before the first command, so the
        // reader is reached at a known phone speed.
        mManchesterWrapper.setSampleRateDivider(mTxDivider);
        final SpeedNegotiationInfo info = getCurrentSpeedNegotationInfo();

        String.format("RESET_COMM_PARAMS:SEND with params %s", info);

        MAIN_THREAD.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onStateChange(mDevice, info, mState);
            }
        });

        // The first command sets the reader's receive parameters at the start divider; its reply
        // or failure moves the run to FETCH_DEVICE_INFO_INITIAL.
        rx(mRxDivider);
    }

    /**
     * Used for both the initial and the final device-info fetch; the state passed in decides how
     * the reply is handled.
     */
    private void startDeviceInfo(final State state) {
        mState = state;
        final SpeedNegotiationInfo info = getCurrentSpeedNegotationInfo();
        MAIN_THREAD.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onStateChange(mDevice, info, state);
            }
        });

        String.format("%s:SEND INFO: %s", state, info);
        mInfoQueue.add(info);
        mDevice.processMessage(new CommandWithTimeout(createDeviceInfoCommand(), TIMEOUT_MS));
    }

    /**
     * Advances the state machine on a successful reply to the last command sent, and each branch
     * sends exactly one new command or ends the run.
     */
    public void onResponse(final List<ReaderResponse> responses) {
        switch (mState) {
            case RESET_COMM_PARAMS:
                String.format("RESET_COMM_PARAMS:RECV with params %s",
                        getCurrentSpeedNegotationInfo());
                startDeviceInfo(State.FETCH_DEVICE_INFO_INITIAL);
                break;
            case FETCH_DEVICE_INFO_INITIAL:
                String.format("%s:RECV INFO: %s", mState, getCurrentSpeedNegotationInfo());
                // Only the first response is read; an empty list or an unparsable response ends
                // the run with an error.
                try {
                    mPinPlusDeviceInfo = new PinPlusDeviceInfo(responses.get(0));
                } catch (PinPlusParseErrorException | IndexOutOfBoundsException e) {
                    Log.e("Error parsing PIN+ device info: " + e.getMessage());
                    mState = State.IDLE;
                    sendError(Error.FETCH_DEVICE_INFO);
                    break;
                }
                // RX always restarts from the configured start divider, whatever was used during
                // the reset step.
                startRx(mNegotiationParameters.getReaderDividerStart());
                break;
            case RX:
                String.format("RX:RECV divider %d", mRxDivider);
                // Each reply lowers the reader divider by one until it hits the stop or 40; for
                // example, with a start of 16 and a stop of 12, commands go out at 16, 15, 14, 13
                // and 12, and the reply at 12 enters RX_TEST.
                if (mRxDivider == mNegotiationParameters.getReaderDividerStop() || mRxDivider ==
                        40) {
                    startRxTest(mRxDivider);
                } else {
                    // Decremented without validation; that is enough here because the walk stops
                    // on reaching the stop value, which validation already checked at start.
                    rx(--mRxDivider);
                }
                break;
            case RX_TEST:
                String.format("RX_TEST:RECV divider %d", mRxDivider);
                // Worked through: after the parameter command, echoes of 32 to 1024 bytes follow,
                // then two more rounds of 16 to 1024, which is 20 echoes in all before TX starts.
                if (mRxPayloadLength < RX_TEST_PAYLOAD_LENGTH_MAX) {
                    mRxPayloadLength = mRxPayloadLength * 2;
                    rxTest(mRxPayloadLength);
                } else {
                    if (mRxTestRepeats < RX_TEST_MAX_REPEATS) {
                        mRxPayloadLength = RX_TEST_PAYLOAD_LENGTH_MIN;
                        mRxTestRepeats++;
                        rxTest(mRxPayloadLength);
                    } else {
                        startTx(mNegotiationParameters.getPhoneDividerStart());
                    }
                }
                break;
            case TX:
                String.format("TX:RECV divider %d", mTxDivider);
                // && binds tighter than ||, so the walk ends when the divider equals the phone
                // stop, or when it is 20 after at least one decrement.
                if (mTxDividerWasDecreased && mTxDivider == 20 || mTxDivider ==
                        mNegotiationParameters.getPhoneDividerStop()) {
                    startTxTest(mTxDivider);
                } else {
                    mTxDividerWasDecreased = true;
                    tx(--mTxDivider);
                }
                break;
            case TX_TEST:
                String.format("TX_TEST:RECV divider %d", mTxDivider);
                if (mTxPayloadLength < TX_TEST_PAYLOAD_LENGTH_MAX) {
                    mTxPayloadLength = mTxPayloadLength * 2;
                    txTest(mTxPayloadLength);
                } else {
                    if (mTxTestRepeats < TX_TEST_MAX_REPEATS) {
                        mTxPayloadLength = TX_TEST_PAYLOAD_LENGTH_MIN;
                        mTxTestRepeats++;
                        txTest(mTxPayloadLength);
                    } else {
                        startDeviceInfo(State.FETCH_DEVICE_INFO_FINAL);
                    }
                }
                break;
            case FETCH_DEVICE_INFO_FINAL:
                String.format("%s:RECV INFO: %s", mState, getCurrentSpeedNegotationInfo());
                // Set before parsing, so the run is idle whether the final fetch succeeds or
                // fails.
                mState = State.IDLE;
                try {
                    mPinPlusDeviceInfo = new PinPlusDeviceInfo(responses.get(0));
                    final SpeedNegotiationInfo info = getCurrentSpeedNegotationInfo();
                    String.format("Negotiation finished successfully for device" +
                            " %s with info %s", mDevice, info);

                    // Entries left here mean some quality events for this run have not arrived
                    // yet; they will still be delivered if they come later.
                    if (mInfoQueue.size() > 0) {
                        Log.e("Finished before receiving QualityIndicatorEvent.");
                    }
                    MAIN_THREAD.post(new Runnable() {
                        @Override
                        public void run() {
                            // Success has no callback of its own; it is reported as a state change
                            // whose state is read at run time and is IDLE unless a new run has
                            // begun.
                            mCallback.onStateChange(mDevice, info, mState);
                        }
                    });

                } catch (PinPlusParseErrorException | IndexOutOfBoundsException e) {
                    Log.e("Error parsing PIN+ device info: " + e.getMessage());
                    sendError(Error.FETCH_DEVICE_INFO);
                }
                break;
            default:
                Log.e(String.format("State: %s", mState), new IllegalStateException("Should not be"
                        + " in this state"));
        }
    }

    /**
     * Handles a failed command: during a search it backs off to a slower divider and tests there,
     * while failures in the setup steps are passed over.
     */
    public void onError(final List<ReaderResponse> responses) {
        switch (mState) {
            case RESET_COMM_PARAMS:
                Log.e(String.format("%s:ERROR", mState));
                // A failed reset still moves on to fetch device info.
                startDeviceInfo(State.FETCH_DEVICE_INFO_INITIAL);
                break;
            case FETCH_DEVICE_INFO_INITIAL:
                Log.e(String.format("%s:ERROR", mState));
                // A failed initial fetch still starts RX; mPinPlusDeviceInfo stays null until the
                // final fetch.
                startRx(mNegotiationParameters.getReaderDividerStart());
                break;
            case RX:
                String.format("RX:ERROR divider %d", mRxDivider);
                // Backs off two steps, capped at 40; for example, a failure at 13 tests at 15, and
                // a failure at 39 tests at 40.
                mRxDivider += 2;
                mRxDivider = Math.min(mRxDivider, 40);
                startRxTest(mRxDivider);
                break;
            case RX_TEST:
                String.format("RX_TEST:ERROR divider %d", mRxDivider);
                // Each failed test moves up by one and restarts the test from round zero; repeated
                // failures climb until validation reports RX_TOO_LARGE beyond 40.
                mRxDivider++;
                startRxTest(mRxDivider);
                break;
            case TX:
                String.format("TX:ERROR divider %d", mTxDivider);
                // Unlike RX there is no extra back-off or cap here; startTxTest rejects anything
                // above 20 with TX_TOO_LARGE.
                mTxDivider++;
                startTxTest(mTxDivider);
                break;
            case TX_TEST:
                String.format("TX_TEST:ERROR divider %d", mTxDivider);
                mTxDivider++;
                startTxTest(mTxDivider);
                break;
            case FETCH_DEVICE_INFO_FINAL:
                Log.e(String.format("%s:ERROR INFO: %s", mState, getCurrentSpeedNegotationInfo
                        ()));
                mState = State.IDLE;
                sendError(Error.FETCH_DEVICE_INFO);
                break;
            default:
                Log.e(String.format("State: %s", mState), new IllegalStateException("Should not be"
                        + " in this state"));
        }
    }

    /**
     * Changes only the reader side: the phone's divider is untouched, and the reader is sent a
     * parameter command for the frequency derived from this divider.
     */
    private void rx(final int divider) {
        if (mState == State.RX) {
            String.format("%s:SEND divider %d", mState, divider);
        } else if (mState == State.RX_TEST) {
            String.format("%s:SEND round: %d payloadLength %d divider %d ", mState,
                    mRxTestRepeats, mRxPayloadLength, divider);
        }
        final double freq = ManchesterUtil.calcFrequencyHz(mSampleRate, divider);
        mInfoQueue.add(getCurrentSpeedNegotationInfo());
        // The frequency in hertz is scaled by 1000 and truncated, so 1234.5678 Hz is sent as
        // 1234567.
        mDevice.processMessage(new CommandWithTimeout(HexUtils.stringToBytes(ManchesterUtil
                .createSetComParametersCommand(30, (int) (freq * 1000))), TIMEOUT_MS));
    }

    private void rxTest(final int payloadLength) {
        String.format("RX_TEST:SEND round: %d payloadLength %d divider %d ", mRxTestRepeats,
                payloadLength, mRxDivider);
        mInfoQueue.add(getCurrentSpeedNegotationInfo());
        mDevice.processMessage(new CommandWithTimeout(createEchoCommandWithPayloadLength
                (payloadLength), TIMEOUT_MS));
    }

    private void tx(final int divider) {
        if (mState == State.TX) {
            String.format("%s:SEND divider %d", mState, divider);
        } else if (mState == State.TX_TEST) {
            String.format("%s:SEND round: %d payloadLength %d divider %d ", mState,
                    mTxTestRepeats, mTxPayloadLength, divider);
        }
        // The phone's modulator switches to the new divider before the probe is sent, so the probe
        // itself travels at the speed being tested.
        mManchesterWrapper.setSampleRateDivider(divider);
        mInfoQueue.add(getCurrentSpeedNegotationInfo());
        // The TX probe is always a fixed 8-byte echo (half the 16-byte minimum), whatever the
        // current test payload length is.
        mDevice.processMessage(new CommandWithTimeout(createEchoCommandWithPayloadLength
                (TX_TEST_PAYLOAD_LENGTH_MIN / 2), TIMEOUT_MS));
    }

    private void txTest(final int payloadLength) {
        String.format("TX_TEST:SEND round: %d payloadLength %d divider %d ", mTxTestRepeats,
                payloadLength, mTxDivider);
        mInfoQueue.add(getCurrentSpeedNegotationInfo());
        mDevice.processMessage(new CommandWithTimeout(createEchoCommandWithPayloadLength
                (payloadLength), TIMEOUT_MS));
    }

    @NonNull
    private SpeedNegotiationInfo getCurrentSpeedNegotationInfo() {
        // Builds a fresh snapshot each time, so queued and posted values keep the dividers and
        // device info as they were when it was taken.
        return new SpeedNegotiationInfo(30,
                mRxDivider, mTxDivider, ManchesterUtil.calcFrequencyHz(mSampleRate, mRxDivider),
                ManchesterUtil.calcFrequencyHz(mSampleRate, mTxDivider),
                mParameters,
                mPinPlusDeviceInfo);
    }

    @NonNull
    private static byte[] createDeviceInfoCommand() {
        return PinPlusAdapter.getCommandGetDeviceInfo();
    }

    @NonNull
    private static byte[] createEchoCommandWithPayloadLength(final int lengthInBytes) {
        // Payload bytes are random on every call; lengths here are always between 8 and 1024, and
        // a negative length would throw NegativeArraySizeException.
        final byte[] src = new byte[lengthInBytes];
        final Random random = new Random();
        random.nextBytes(src);
        return HexUtils.stringToBytes(PinPlusAdapter.createEchoCommand(src, lengthInBytes));
    }

    /**
     * Passed to Callback.onError: the four divider values come from the range checks, and
     * FETCH_DEVICE_INFO from a failed or unparsable device-info step.
     */
    public enum Error {
        RX_TOO_LOW,
        RX_TOO_LARGE,
        TX_TOO_LOW,
        TX_TOO_LARGE,
        FETCH_DEVICE_INFO
    }

    /**
     * States in the order a full run visits them; RX_TEST and TX_TEST may be re-entered at higher
     * dividers after failures.
     */
    public enum State {
        IDLE,
        RESET_COMM_PARAMS,
        FETCH_DEVICE_INFO_INITIAL,
        RX,
        RX_TEST,
        TX,
        TX_TEST,
        FETCH_DEVICE_INFO_FINAL,
    }

    /**
     * Every method is invoked on the main thread, after the state that triggered it may already
     * have moved on.
     */
    public interface Callback {
        void onAborted(@NonNull PinPlusReaderDevice cardReaderDevice,
                @NonNull SpeedNegotiationInfo info);

        void onError(@NonNull PinPlusReaderDevice cardReaderDevice,
                @NonNull SpeedNegotiationInfo info,
                @NonNull Error error);

        /**
         * Called once for each quality event that found a queued snapshot, with that command's
         * snapshot.
         */
        void onProcessedMessage(@NonNull PinPlusReaderDevice cardReaderDevice,
                @NonNull SpeedNegotiationInfo info,
                @NonNull ReaderQualityIndicatorEvent event);

        /**
         * Also used to signal a successful finish, with the IDLE state.
         */
        void onStateChange(@NonNull PinPlusReaderDevice cardReaderDevice,
                @NonNull SpeedNegotiationInfo info,
                @NonNull State state);
    }
}
