/*
 * Runs one card-reader session over a transport. Commands are framed with a sequence number and
 * sent through a main-thread Handler, and incoming bytes arrive in onReceive. Acknowledgements,
 * NACKs, responses and errors there drive the ReaderState and the single pending OnReaderResponse.
 * Initialisation and acknowledgement timers are Runnables posted on that Handler and cancelled as
 * messages arrive. Each finished command, failure or transport-ready event counts down the latch.
 * The constructor publishes the session as the static instance, and shutdown clears it.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.reader.core.CardReaderManager;
import com.fenvevo.reader.core.Devices.PinPlusReaderDevice;
import com.fenvevo.reader.core.model.ReaderParameters;
import com.fenvevo.reader.core.pinplus.CommunicationFailedException;
import com.fenvevo.reader.core.pinplus.ReaderQualityIndicatorCollector;
import com.fenvevo.reader.core.pinplus.model.CardReaderParseErrorException;
import com.fenvevo.readerlib.model.PinPlusReaderError;
import com.fenvevo.readerlib.pinplus.OnReaderResponse;
import com.fenvevo.readerlib.pinplus.util.Utils;

import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;

public final class ReaderSession implements TransportListener {
    /**
     * Set by the constructor, cleared by shutdown and read by getInstance.
     */
    public static ReaderSession instance;
    public final CardReaderManager manager;
    public final EventBus eventBus;
    public final ReaderDeviceListener deviceListener;
    public final RemoteConfig remoteConfig;
    public final ReaderParameters parameters;
    public final Context context;
    public final ReaderQualityIndicatorCollector qualityCollector;
    public final Handler handler;
    public final MultiTaskRunnable ackTimeoutTask = new MultiTaskRunnable(this, 4);
    public final InitTimeoutTask initTimeoutTask = new InitTimeoutTask(this, 5);
    /**
     * Must be assigned before any path reaches releaseLatch, which counts it down.
     */
    public CountDownLatch latch;
    public byte[] pendingCommand;
    /**
     * Sequence number used to frame outgoing commands and expected on replies. lastSeq holds the
     * number of the last ACK, and a NACK is checked against that instead.
     */
    public int expectedSeq;
    public int lastSeq;
    /**
     * Delay in ms used to re-arm ackTimeoutTask after a ping or an ACK.
     */
    public int ackTimeoutMs;
    public ConnectionHandle connection;
    /**
     * Starts NOT_READY with its error counters reset; onReceive ignores messages in that state.
     */
    public ReaderState state = ReaderState.NOT_READY.resetCommunicationErrorCounters();

    public final TaskRunnable2 ackCheckTask = new TaskRunnable2(this, 5);
    /**
     * Callback of the command awaiting a reply. Fatal errors, results and NOT_ALLOWED replies
     * clear it after delivery.
     */
    public OnReaderResponse responseCallback;

    public ReaderSession(Context context, ReaderParameters parameters, ReaderDeviceListener deviceListener, RemoteConfig remoteConfig, CardReaderManager manager) {
        this.context = context.getApplicationContext();
        // Handler on the main looper, so every timer, send and report task runs on the main
        // thread.
        this.handler = new Handler(Looper.getMainLooper());
        instance = this;

        this.parameters = parameters;
        this.manager = manager;
        this.eventBus = manager.eventBus;
        this.qualityCollector = new ReaderQualityIndicatorCollector(this.eventBus);
        this.deviceListener = deviceListener;
        this.remoteConfig = remoteConfig;
    }

    /**
     * Returns null after calling ExceptionUtils.fail when no session has been constructed since
     * the last shutdown.
     */
    public static ReaderSession getInstance() {
        if (instance == null) {
            ExceptionUtils.fail("You must call prepare() before using this method.");
            return null;
        }
        return (ReaderSession)instance;
    }

    /**
     * Allows 50 ms per payload byte plus 2500 ms, and a null payload gives 0. Example: 10 bytes
     * give 3000 ms, and 60 bytes give 5500 ms. That 5500 is cut to 5000 when the
     * capped_reader_timeout flag is false and the LIMITED_TIMEOUT_SERVICE check passes.
     */
    public final long computeTimeout(byte[] commandPayload) {
        if (commandPayload == null) {
            return 0L;
        }
        long timeout = commandPayload.length * 50 + 2500;
        if (!remoteConfig.boolForIdentifier("capped_reader_timeout") && ReaderServiceUuids.LIMITED_TIMEOUT_SERVICE.equals(parameters.h) && timeout > 5000L) {
            return 5000L;
        }

        return timeout;
    }

    /**
     * Frames a fixed command with the current expected sequence number. It then replaces any
     * pending ack check and ack timeout with a fresh ackTimeoutMs timeout, so the timer is armed
     * before the send is queued.
     */
    public final void sendPing() {
        byte[] commandPayload = CommonUtils.hexToBytes("0004FF8001FFF8");
        byte[] commandPayload2 = Utils.getFramedCommand(commandPayload, this.expectedSeq);
        handler.removeCallbacks(ackCheckTask);
        handler.removeCallbacks(ackTimeoutTask);
        handler.postDelayed(ackTimeoutTask, (long)ackTimeoutMs);
        handler.post(new SendCommandTask(3, this, commandPayload2));
    }

    @Override
    public final void installInitTimeout() {
        // Gives 20000 ms when parameters.d is true, otherwise 6000 ms when parameters.c is.
        // Failing both, it gives 20000 ms if usesExtendedInitTimeout accepts parameters.h and 5000
        // ms if not.
        long timeout;
        if (!parameters.d) {
            if (parameters.c) {
                timeout = 6000L;
            } else if (!StringUtils3.usesExtendedInitTimeout(parameters.h)) {
                timeout = 5000L;
            } else {
                timeout = 20000L;
            }
        } else {
            timeout = 20000L;
        }

        this.handler.postDelayed(this.initTimeoutTask, timeout);
    }

    @Override
    public final void cancelInitTimeout() {
        this.handler.removeCallbacks(this.initTimeoutTask);
    }

    /**
     * Clears the callback first so no later error reaches it. Under the lock it then drops every
     * posted task and enters STOPPED, so onFatalError returns early from then on. Last, it clears
     * the static instance and releases the connection.
     */
    public final void shutdown() {
        this.responseCallback = null;
        synchronized (this) {
            this.handler.removeCallbacksAndMessages((Object)null);
            this.setState(ReaderState.STOPPED);
            instance = null;
            this.connection.release();
        }
    }

    public final synchronized void onFatalError(PinPlusReaderError error) {
        ReaderState current = this.state;
        // Before the transport is ready, an error runs initTimeoutTask at once instead of after
        // its pending delay.
        if (current == ReaderState.NOT_READY) {
            this.handler.removeCallbacks(initTimeoutTask);
            this.handler.post(initTimeoutTask);
            return;
        }
        // After shutdown, errors are ignored.
        if (current == ReaderState.STOPPED) {
            return;
        }

        CommonUtils2.logError("onFatalError() " + error);
        QualityCounters quality = this.qualityCollector.b;

        // When quality counters exist, the error code is recorded and a report is posted to the
        // main thread.
        if (quality != null) {
            quality.errorCode = error.getErrorCode();

            // Forward the quality report.
            ReaderQualityIndicator report = this.qualityCollector.a(null);
            ReaderQualityIndicatorCollector temp = this.qualityCollector;
            (new Handler(Looper.getMainLooper())).post(new ReportPostTask(temp, report, null));
        }

        OnReaderResponse callback = this.responseCallback;
        if (callback != null) {
            // Forward the error to the waiting command.
            callback.onError(error);
            this.responseCallback = null;
        } else {
            // If no command is waiting for a response, tell the upper layer we are dead.
            ((PinPlusReaderDevice) this.deviceListener).e(error, null);
        }

        // A disconnect also ends the session, while other errors leave it running.
        if (error == PinPlusReaderError.TRANSPORT_DISCONNECTED) {
            this.shutdown();
        }
    }

    @Override
    public final synchronized void onReceive(byte[] data) {
        if (this.state == ReaderState.IDLE || this.state == ReaderState.STOPPED || this.state == ReaderState.NOT_READY) {
            CommonUtils2.logError(EventLogger2.builder("Ignoring response received in ").append(this.state).toString());
            return;
        }

        CommonUtils.bytesToHex(data);
        ReaderMessage message;
        // A message that fails to parse counts as a broken response.
        try {
            message = new ReaderMessage(data);
        } catch (CardReaderParseErrorException e) {
            CommonUtils2.logError(EventLogger2.builder("Invalid message received: ").append(e.getMessage()).toString());
            this.handleBrokenResponse();
            return;
        }

        int seq = message.sequenceNumber;
        // A NACK is class 128, type 1 with this ack code, and an ACK is the same class and type
        // with ack code 0.
        boolean isNackResponse = message.messageClass == 128 && message.messageType == 1 && message.ackCode == 65528;
        // A NACK is matched against the last acknowledged sequence number.
        int expectedSeq = isNackResponse ? this.lastSeq : this.expectedSeq;

        if (expectedSeq == seq) {
            // An unsolicited class 129 message with the right number carries a sequence report,
            // which goes to handleSeqMessage.
            if (!message.solicited && message.messageClass == 129) {
                handleSeqMessage(message);
            } else if (message.messageClass == 128 && message.messageType == 1 && message.ackCode == 0) {
                QualityCounters quality = qualityCollector.b;
                if (quality != null) {
                    quality.ackCount++;
                }

                // An ACK keeps the command going: the ack check is dropped, the ack timeout is
                // re-armed and the state advanced. Its number is also saved as lastSeq for later
                // NACK matching.
                handler.removeCallbacks(ackCheckTask);
                handler.removeCallbacks(ackTimeoutTask);
                handler.postDelayed(ackTimeoutTask, (long)ackTimeoutMs);
                setState(state.ackReceived());
                lastSeq = message.sequenceNumber;
            } else if (isNackResponse) {
                QualityCounters quality = qualityCollector.b;
                if (quality != null) {
                    quality.nackCount++;
                }

                // If the NACK transition throws, handleCommunicationFailure resets the state and
                // reports a fatal TRANSMISSION_ERROR.
                try {
                    setState(state.nackReceived());
                } catch (CommunicationFailedException e) {
                    handleCommunicationFailure(e);
                }
            } else {
                // A class 2, type 9 reply with either of these status codes is treated as broken
                // rather than delivered.
                if (message.messageClass == 2 && message.messageType == 9) {
                    int status = message.statusCode;
                    if (status == 65531 || status == 65357) {
                        handleBrokenResponse();
                        return;
                    }
                }

                // This status returns the session to IDLE and hands NOT_ALLOWED to the waiting
                // callback instead of a result. The callback is cleared before it runs.
                if (message.statusCode == 65357) {
                    setState(ReaderState.IDLE.resetCommunicationErrorCounters());
                    releaseLatch();
                    OnReaderResponse callback = this.responseCallback;
                    this.responseCallback = null;
                    if (callback != null) {
                        callback.onError(PinPlusReaderError.NOT_ALLOWED);
                    }
                } else {
                    handleResponse(data);
                }
            }
        } else {
            // The received number in the log is read from byte 3 of the raw data.
            CommonUtils2.logError(EventLogger2.builder("Wrong sequence number: Expected: ").append(this.expectedSeq).append(", received: ").append(data[3] & 255).toString());
            // With a mismatched number, a class 128 type 0 message either ends the command with
            // INVALID_SEQUENCE_NUMBER_IN_PROTECTED_MODE for one status, or is still delivered as a
            // response. Any other message counts as broken.
            if (message.messageType == 0 && message.messageClass == 128) {
                if (message.statusCode == 65317) {
                    setState(ReaderState.IDLE.resetCommunicationErrorCounters());
                    releaseLatch();
                    if (this.responseCallback != null) {
                        this.responseCallback.onError(PinPlusReaderError.INVALID_SEQUENCE_NUMBER_IN_PROTECTED_MODE);
                    }
                    return;
                }
                this.handleResponse(data);
                return;
            }
            this.handleBrokenResponse();
        }
    }

    @Override
    public final void onReaderSleeping(boolean status) {
        ((PinPlusReaderDevice) this.deviceListener).e = status;
        // The device flag is set on every call, but the state moves only when sleeping starts.
        if (status) {
            this.setState(this.state.transportSleeping());
        }

    }

    @Override
    public final void onTransportReady() {
        // Cancels the init timeout so it cannot fire after readiness, then advances the state. It
        // assigns the device to its manager and tells the manager's listener, if any, that the
        // device is attached. Last, it releases the latch.
        this.handler.removeCallbacks(this.initTimeoutTask);
        this.setState(this.state.transportReady());
        ReaderDevice device = (PinPlusReaderDevice)this.deviceListener;
        CardReaderManager deviceManager = device.c;
        Objects.toString(device);
        deviceManager.e = device;
        DeviceListener readerListener = deviceManager.f;
        if (readerListener != null) {
            readerListener.onDeviceAttached(device);
        }

        this.releaseLatch();
    }

    @Override
    public final void onTransportDisconnected() {
        this.onFatalError(PinPlusReaderError.TRANSPORT_DISCONNECTED);
    }

    @Override
    public final void onFatalTransportError() {
        this.onFatalError(PinPlusReaderError.TRANSPORT_ERROR);
    }

    public final void setState(ReaderState state) {
        this.state.name();
        Objects.toString(state);
        this.state = state;
    }

    public final void handleBrokenResponse() {
        // The transition may throw CommunicationFailedException, which goes to
        // handleCommunicationFailure. The broken-response counter is raised in both cases.
        try {
            setState(state = state.brokenResponseReceived());
        } catch (CommunicationFailedException e) {
            this.handleCommunicationFailure(e);
        }

        QualityCounters quality = this.qualityCollector.b;
        if (quality != null) {
            quality.brokenResponseCount++;
        }

    }

    @Override
    public final void onMessageSent() {
    }

    public final void handleCommunicationFailure(CommunicationFailedException e) {

        CommonUtils2.logError(EventLogger2.builder("handleCommunicationFailedException() ").append(e.getMessage()).toString());
        // Ends the failed command in three steps: reset the state, report TRANSMISSION_ERROR
        // through onFatalError to the waiting callback or the device, then release the latch.
        this.setState(ReaderState.IDLE.resetCommunicationErrorCounters());
        this.onFatalError(PinPlusReaderError.TRANSMISSION_ERROR);
        this.releaseLatch();

    }

    public final void handleResponse(byte[] result) {
        // Cancels the ack timeout, advances the state and posts a quality report for the raw
        // bytes, all before the result is delivered.
        handler.removeCallbacks(ackTimeoutTask);
        setState(state.responseReceived());

        ReaderQualityIndicatorCollector temp1 = qualityCollector;
        // Forward the report to whoever is subscribed.
        ReaderQualityIndicator report = temp1.a(result);
        (new Handler(Looper.getMainLooper())).post(new ReportPostTask(temp1, report, result));

        // Finally process the response itself.
        try {
            if (responseCallback != null) {
                CommonUtils.bytesToHexOrNull(result);
                OnReaderResponse callback = responseCallback;
                // Strip the leading byte and the three trailing bytes.
                int length = result.length - 4;
                // Example: a 10-byte result delivers 6 bytes, taken from index 1 to index 6.
                byte[] response = new byte[length];
                System.arraycopy(result, 1, response, 0, length);
                callback.onResult(response);
                responseCallback = null;
            } else {
                String unextpected = "Unexpected response received: ";
                if (result == null) {
                    unextpected = unextpected + "No Data";
                } else {
                    unextpected += CommonUtils.bytesToHex(result);
                }
                CommonUtils2.logError(unextpected);
            }
        } finally {
            // Runs even when the callback throws, so the latch is counted down on every path
            // through this method.
            releaseLatch();
        }
    }

    public final void handleSeqMessage(ReaderMessage msg) {
        int seqError;

        try {
            byte[] payload = msg.payload;
            // A missing or short payload ends the method without posting a report.
            if (payload == null || payload.length < 3) {
                throw new IllegalArgumentException(EventLogger2.builder("Payload is too short").append(CommonUtils.bytesToHexOrNull(payload)).toString());
            }

            // Read the third byte as an unsigned value.
            seqError = payload[2];
            // Example: byte 0xFE reads as -2; -2 & 0x7f is 126, and adding 128 gives 254.
            if ((seqError & 0x80) == 0x80) {
                seqError = (seqError & 0x7f) + 0x80;
            }
        } catch (IllegalArgumentException e) {
            return;
        }

        // The value is wrapped in an IntHolder and posted to the main thread through
        // SeqReportTask.
        IntHolder code = new IntHolder();
        code.value = seqError;

        (new Handler(Looper.getMainLooper())).post(new SeqReportTask(2, this, code));
    }

    public final void releaseLatch() {
        this.latch.countDown();
    }
}
