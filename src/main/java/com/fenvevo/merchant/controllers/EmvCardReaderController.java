/*
 * Drives one card payment at a time by relaying between the payment server and the card reader:
 * server requests are posted as events on the Otto bus and their replies come back through the
 * inner response handlers, while reader commands go through ReaderLibManager and reader results
 * return as kcEvents to onEvent. startNewTransaction must run first: it sets the device and reader
 * manager, builds a new state machine, registers listeners and posts the checkout request. A
 * successful checkout leads to a device-info request for PIN+ readers or to protected mode for
 * others. From then on each server reply produces reader commands and each reader result produces
 * the next server request. The state machine's state name, the pending mEventToResume and flags
 * such as mTransactionPaused and mIgnoreNextResponseFromReader are shared by all these paths and
 * decide whether a request is sent, held or dropped.
 */
package com.fenvevo.merchant.controllers;

import android.app.Dialog;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.squareup.otto.Subscribe;
import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Models.CheckoutResponseData;
import com.fenvevo.merchant.Models.OrderModel;
import com.fenvevo.merchant.Models.TransactionStatus;
import com.fenvevo.merchant.Network.rpcEvents.emv.rpcEventEmvServerResponse;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventCheckout;
import com.fenvevo.merchant.Network.rpcManager;
import com.fenvevo.merchant.cardreader.ReaderLibManager;
import com.fenvevo.merchant.cardreader.UnsupportedReaderOperationException;
import com.fenvevo.merchant.cardreader.events.CardReaderErrorEvent;
import com.fenvevo.merchant.cardreader.events.CardReaderHotPluggedEvent;
import com.fenvevo.merchant.cardreader.events.CardReaderResponseEvent;
import com.fenvevo.merchant.cardreader.events.CardStatusResultEvent;
import com.fenvevo.merchant.cardreader.events.DisplayedTextPleaseWaitResultEvent;
import com.fenvevo.merchant.cardreader.events.ProtectedModeEnteredEvent;
import com.fenvevo.merchant.cardreader.events.WaitForCardResultEvent;
import com.fenvevo.merchant.events.CheckoutScreensReceivedEvent;
import com.fenvevo.merchant.events.CompleteTransactionEvent;
import com.fenvevo.merchant.events.DeviceInfoEvent;
import com.fenvevo.merchant.events.EmvUserActionEvent;
import com.fenvevo.merchant.events.PaymentEvent;
import com.fenvevo.merchant.events.ScreenErrorEvent;
import com.fenvevo.merchant.events.SendAppSelectionEvent;
import com.fenvevo.merchant.events.SendCancelPaymentEvent;
import com.fenvevo.merchant.events.SendCheckoutRequestEvent;
import com.fenvevo.merchant.events.SendReaderResponseEvent;
import com.fenvevo.merchant.events.SendSignatureEvent;
import com.fenvevo.merchant.events.SendStartEmvFlowEvent;
import com.fenvevo.merchant.events.UnsolicitedMessageScreenEvent;
import com.fenvevo.merchant.events.UpdateReadCardUiEvent;
import com.fenvevo.merchant.helpers.EmvCancelReason;
import com.fenvevo.merchant.helpers.ReaderQualityIndicatorEventHandler;
import com.fenvevo.merchant.helpers.RpcEventProgressHelper;
import com.fenvevo.merchant.helpers.TransactionHelper;
import com.fenvevo.merchant.legacyEvents.EventDispatcher;
import com.fenvevo.merchant.legacyEvents.kcEvent;
import com.fenvevo.merchant.serverdriven.model.Directive;
import com.fenvevo.merchant.serverdriven.model.Screen;
import com.fenvevo.merchant.tracking.EventTracker;
import com.fenvevo.readerlib.Devices.CardReaderDevice;
import com.fenvevo.readerlib.Devices.PinPlusReaderDevice;
import com.fenvevo.readerlib.model.PinPlusReaderError;
import com.fenvevo.readerlib.model.ReaderResponse;
import com.fenvevo.readerlib.pinplus.OnReaderResponse;
import com.fenvevo.readerlib.pinplus.model.PinPlusUnsolicitedMessage;
import com.fenvevo.readerlib.pinplus.model.UnprotectedCommand;
import com.fenvevo.readerlib.pinplus.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

/**
 * This class handles the communications with reader and serves as the adapter between Darvin server protocol and
 * Card Reader protocol.
 */
public class EmvCardReaderController implements EventDispatcher.kcEventListener {
    /** Unique key identifying this objects change event listeners */
    private final String mEventListenerKey = UUID.randomUUID().toString();
    /**
     * Substrings of the state machine's state name; the is-waiting helpers below test them with
     * contains() rather than equals().
     */
    private static final String STATE_WAIT_FOR_SERVER_RESPONSE = "WaitForServerResponse";
    private static final String STATE_WAIT_FOR_READER_RESPONSE = "WaitForReaderResponse";
    private static final String STATE_EXIT = "Exit";
    private static final String STATE_IN_PROTECTED_MODE = "InProtectedMode";
    private static final String STATE_READER_PLUGGED_IN = "ReaderPluggedIn";
    /**
     * Values of the server response's result action, compared in handleAction and in the PIN+
     * branch of ServerResponseHandler.onSuccess.
     */
    private static final String ACTION_INSERT_CARD = "insert_card";
    private static final String ACTION_STOP_ACTION = "stop";
    /**
     * Result codes from the non-PIN+ wait-for-card result. resetState starts mLastCardResult at
     * the missing-card value, so a first missing-card result counts as unchanged and is not
     * forwarded.
     */
    private static final int READER_RESULT_CARD_INSERTED = 0;
    private static final int READER_RESULT_CARD_MISSING = 9;

    /**
     * Number of unchanged wait-for-card results allowed before one is forwarded to the server
     * anyway; the test is a strict greater-than.
     */
    private static final int TRIES_TO_READ_CARD_BEFORE_SENDING_REQ = 15;

    /**
     * Tags passed to the tracker with a device type of "pin+" or "emv" to time individual reader
     * commands.
     */
    private static final String TIMING_EVENT_INIT_TRANSACTION = "init";
    private static final String TIMING_EVENT_GET_CARD_STATUS = "get_card_status";
    private static final String TIMING_EVENT_DISPLAY_TEXT_INSERT_CARD = "display_text_insert_card";
    /**
     * Created anew by initStateMachine for each transaction. Its transitions are called before or
     * after each request or command, and its state name is read by the is-waiting helpers.
     */
    EmvCardReaderControllerContext mFsm;

    @Inject EventTracker mTracker;
    private CardReaderDevice mDevice;
    private ReaderLibManager mReaderLibManager;

    /**
     * Maps the current message key (mCurrentMessageId) to the text returned by getEmvMessage.
     */
    private Map<String, String> mTransactionMessageMap;
    /**
     * Screens to show for unsolicited reader notifications. They come from the server response and
     * are matched by their reference parsed as an integer.
     */
    private List<Screen> mUnsolicitedMessageScreens;

    /**
     * Last wait-for-card result forwarded to the server; used to detect a change in the result.
     */
    private int mLastCardResult;
    /**
     * Count of consecutive unchanged wait-for-card results that were not forwarded; reset to zero
     * whenever one is sent.
     */
    private int mNumberOfReadCardTries;
    /**
     * Server request held back because the transaction was paused or a reader reply was pending.
     * sendRequestToServer posts this event in preference to its argument.
     */
    private PaymentEvent mEventToResume;
    private boolean mRegisteredWithOtto = false;
    /**
     * Key of the message currently shown. sendUpdateUiEvent posts a UI update only when this
     * changes.
     */
    private String mCurrentMessageId;
    /**
     * Set by pauseTransaction. While it is true, sendRequestToServer stores the event instead of
     * posting it.
     */
    private boolean mTransactionPaused;
    private boolean mTransactionRunning;
    /**
     * Set when a hot-plug event reports the reader as unplugged; it makes the PIN+ branch of
     * onSuccess skip forwarding commands.
     */
    private boolean mReaderWasUnplugged;
    private boolean mIgnoreNextResponseFromReader; // ignore next reader response after a STOP message
    /**
     * Set by the checkout success handler and reused for the device-info request and the start of
     * the EMV flow.
     */
    CheckoutResponseData mCheckoutResponseData;
    private TransactionStatus mTransactionCancellationStatus; // Status to report for a cancelled transaction.
    /**
     * Consumed by the next reader response, which reports this error in place of forwarding the
     * reply.
     */
    private rpcEvent mDeviceInfoErrorEvent; // Error from device info request
    /**
     * True from the moment an init-transaction or card-status command is sent to a PIN+ reader
     * until the next CardReaderResponseEvent.
     */
    private boolean mIsPinPlusWaitingForCard;

    @Inject ReaderQualityIndicatorEventHandler mReaderQualityIndicatorEventHandler;

    /**
     * PIN+ card-status and wait-for-card replies. They are kept so that they can be sent to the
     * server together with the protected-mode result.
     */
    private ReaderResponse mCardStatusResponse;
    private ReaderResponse mWaitForCardResponse;

    private static final String TIMING_EVENT_POWER_OFF = "power_off";
    private static final String MESSAGE_KEY_INSERT_CARD = "no_card_inserted";
    private static final String TIMING_EVENT_PROCESS_MESSAGE = "process_message";
    private static final String TIMING_EVENT_ENTER_PROTECTED_MODE = "enter_protected_mode";
    private static final String TIMING_EVENT_WAIT_FOR_CARD = "wait_for_card";
    private static final String TIMING_EVENT_DISPLAY_TEXT_PLEASE_WAIT = "display_text_please_wait";

    /**
     * Field injection through CoreState fills mTracker and mReaderQualityIndicatorEventHandler;
     * both are used throughout, so the controller must be built through this constructor.
     */
    @Inject
    public EmvCardReaderController() {
        CoreState.Instance().inject(this);
    }

    /**
     * Starts a brand new transaction.
     *
     * @param device The card reader device that the transaction should be performed with.
     * @param readerLibManager The instance of {@link com.fenvevo.merchant.cardreader.ReaderLibManager} that should be
     *                         used to communicate with the card reader.
     * @param transactionMessageMapping message mapping for the current transaction
     */
    public void startNewTransaction(CardReaderDevice device, ReaderLibManager readerLibManager,
                                    Map<String, String> transactionMessageMapping) {
        // The order matters. registerListeners needs mReaderLibManager, resetState must run before
        // initStateMachine sets mTransactionRunning to true, and the checkout request goes out
        // only after listeners are in place to receive its reply.
        mDevice = device;
        mReaderLibManager = readerLibManager;
        mReaderWasUnplugged = false;
        mTransactionMessageMap = transactionMessageMapping;

        // Server directives for this transaction are routed to the TXGW API before any request is
        // posted.
        CoreState.Instance().getPaymentController().setApi(Directive.Api.TXGW);

        resetState();
        mEventToResume = null;
        initStateMachine();
        registerListeners();
        doTxCheckout();
    }

    /*
     * Reset the state of the reader controller
     */
    private void resetState(boolean resetIgnoreNextReaderResponseFlag) {
        // The two-argument form lets sendCompleteTransactionEvent keep a pending stop flag, so the
        // reader's reply that follows a stop action can still be ignored.
        if (resetIgnoreNextReaderResponseFlag) {
            mIgnoreNextResponseFromReader = false;
        }
        // Clears the per-transaction counters, message id and flags, but leaves mEventToResume,
        // mFsm and the stored reader responses untouched.
        mLastCardResult = READER_RESULT_CARD_MISSING;
        mNumberOfReadCardTries = 0;
        mCurrentMessageId = null;
        mTransactionRunning = false;
        mDeviceInfoErrorEvent = null;
        mIsPinPlusWaitingForCard = false;
        mTransactionCancellationStatus = null;
    }

    private void resetState() {
        resetState(true);
    }

    /**
     * The new context starts in the plugged-in state, in which isWaitingToSendRequestToServer
     * returns false until a later transition moves it on.
     */
    private void initStateMachine() {
        mFsm = new EmvCardReaderControllerContext(this);
        mFsm.PlugIn();
        mTransactionRunning = true;
    }

    /**
     * The reply is handled by TxCheckoutResponseHandler, which stores the checkout data and
     * selects the next step according to the reader type.
     */
    private void doTxCheckout() {
        SendCheckoutRequestEvent checkoutRequestEvent = new SendCheckoutRequestEvent(Directive.SEND_TXGW_CHECKOUT,
                mDevice.getDeviceInfo(), new TxCheckoutResponseHandler());

        CoreState.getBus().post(checkoutRequestEvent);
    }

    @Override
    public void registerListeners() {
        // An IllegalArgumentException from the bus is ignored, so mRegisteredWithOtto ends up true
        // whether this call registered the controller or it was already registered.
        try {
            CoreState.getBus().register(this);
        } catch (IllegalArgumentException ignored ) {}
        mRegisteredWithOtto = true;

        // All listeners share mEventListenerKey, so rmvListener in unRegisterListeners removes
        // every reader-library listener with a single call.
        OrderModel.Instance().addListener(mEventListenerKey, this, OrderModel.kcEventUpdate.class);

        mReaderLibManager.addListener(mEventListenerKey, this, CardStatusResultEvent.class);
        mReaderLibManager.addListener(mEventListenerKey, this, WaitForCardResultEvent.class);
        mReaderLibManager.addListener(mEventListenerKey, this, DisplayedTextPleaseWaitResultEvent.class);
        mReaderLibManager.addListener(mEventListenerKey, this, CardReaderErrorEvent.class);
        mReaderLibManager.addListener(mEventListenerKey, this, CardReaderHotPluggedEvent.class);
        mReaderLibManager.addListener(mEventListenerKey, this, ProtectedModeEnteredEvent.class);
        mReaderLibManager.addListener(mEventListenerKey, this, CardReaderResponseEvent.class);
    }

    @Override
    public void unRegisterListeners() {
        // The bus unregister is guarded by the flag, so a second call after cleanup does not try
        // to unregister the controller again.
        mReaderLibManager.rmvListener(mEventListenerKey);
        if (mRegisteredWithOtto) {
            CoreState.getBus().unregister(this);
            mRegisteredWithOtto = false;
        }
    }

    public boolean hasEmvMessage() {
        // True only while a transaction runs and the server has supplied at least one message key.
        return mTransactionMessageMap != null && mTransactionRunning && mCurrentMessageId != null;
    }

    public String getEmvMessage() {
        if (mTransactionMessageMap == null) {
            return null;
        }
        return mTransactionMessageMap.get(mCurrentMessageId);
    }

    /**
     * Takes effect on the next sendRequestToServer call, which holds its event until
     * resumeTransaction or cancelTransactionByUser clears the flag.
     */
    public void pauseTransaction() {
        mTransactionPaused = true;
    }

    /**
     * Cancels the on-going transaction. Cancellation will not be sent to reader. This method will cancel
     * the transaction immediately.
     *
     * @param reason The reason for cancelling the transaction.
     */
    public void forceCancelTransaction(EmvCancelReason reason) {
        forceCancelTransaction(reason, null);
    }

    /**
     * Dropping the existing response listeners means no late reply to an earlier request can act
     * after the cancellation. The cancel event is sent right away only if the state allows it;
     * otherwise it waits in mEventToResume.
     */
    public void forceCancelTransaction(EmvCancelReason reason, @Nullable List<ReaderResponse> readerFailures) {
        Log.i("forceCancelTransaction(): Reason: " + reason);
        // Unregister all other listeners, except for the cancellation response.
        rpcManager.Instance().clearResponseListeners();

        mEventToResume = new SendCancelPaymentEvent(reason, new ServerResponseHandler(), readerFailures);

        resumeTransaction();
    }

    /**
     * Cancels the on-going transaction by user. Cancellation will not be sent to reader.
     *
     * @param reason The reason for cancelling the transaction.
     */
    public void cancelTransactionByUser(EmvCancelReason reason) {
        Log.i("cancelTransactionByUser(): Reason: " + reason);

        // Remembers whether a request was already held. In that case the cancel replaces it and is
        // sent at once rather than waiting for the reader.
        boolean hadEventToResume = mEventToResume != null;

        mEventToResume = new SendCancelPaymentEvent(reason, new ServerResponseHandler());

        mTransactionPaused = false;
        // Example: the reader is processing commands and nothing is held, so the cancel stays in
        // mEventToResume. When onReaderResponse later calls sendRequestToServer with the reader
        // data, the held cancel is posted in its place.
        if (!hadEventToResume && isWaitingForReaderResponse()) {
            // A reader response is pending; the cancellation is sent in its place once it arrives.
            return;
        }

        resumeTransaction();
    }

    /**
     * Resumes the current transaction. Does nothing if there's no pending transaction to be
     * resumed.
     */
    public void resumeTransaction() {
        // Sends only when the state is not waiting for the server, in protected mode, exiting or
        // just plugged in. Otherwise the event stays held for a later call.
        mTransactionPaused = false;

        if (isWaitingToSendRequestToServer() && mEventToResume != null) {
            sendRequestToServer(mEventToResume);
            mEventToResume = null;
        }
    }

    private void sendRequestToServer(PaymentEvent eventToResume) {
        // When paused, the event replaces any held one and nothing is posted.
        if (isPausedTransaction(eventToResume)) {
            return;
        }

        // If an event is already held it wins over the argument, and the argument is dropped. This
        // is how a pending cancellation overrides a reader or user reply.
        if (mEventToResume == null) {
            mEventToResume = eventToResume;
        }

        if (mEventToResume instanceof SendCancelPaymentEvent) {
            EmvCancelReason reason = ((SendCancelPaymentEvent) mEventToResume).getReason();

            // The three user-driven reasons map to CANCELLED_IN_APP and every other reason maps to
            // READER_ERROR. This status is later reported when the server answers with a stop
            // action.
            if (reason == EmvCancelReason.CANCELLATION_BY_USER
                || reason == EmvCancelReason.CANCELLATION_APP_IN_BACKGROUND
                || reason == EmvCancelReason.CANCELLATION_BACK_BUTTON_PRESSED) {
                // Transaction was cancelled by the user.
                mTransactionCancellationStatus = TransactionStatus.CANCELLED_IN_APP;
            } else {
                // Transaction was cancelled by the Merchant app, due to a error.
                mTransactionCancellationStatus = TransactionStatus.READER_ERROR;
            }

            mFsm.Cancel();

            mTracker.endCheckoutReaderTiming();
        } else {
            mFsm.SendResponseToServer();
        }

        // The state machine gets a cancel or send-response transition before the event is posted,
        // and then the send-request transition that puts it in the waiting-for-server state.
        CoreState.getBus().post(mEventToResume);
        mEventToResume = null;
        mFsm.SendRequestToServer();
    }

    private boolean isPausedTransaction(PaymentEvent eventToResume) {
        if (mTransactionPaused) {
            mEventToResume = eventToResume;
            return true;
        };
        return false;
    }

    private boolean isWaitingToSendRequestToServer() {
        // A state is considered ready to send when its name contains none of the four markers. The
        // order of the checks does not matter.
        String fsmStateStr = mFsm.getState().getName();
        return !fsmStateStr.contains(STATE_WAIT_FOR_SERVER_RESPONSE)
                && !fsmStateStr.contains(STATE_IN_PROTECTED_MODE)
                && !fsmStateStr.contains(STATE_EXIT)
                && !fsmStateStr.contains(STATE_READER_PLUGGED_IN);
    }

    private boolean isWaitingForServerResponse() {
        String fsmStateStr = mFsm.getState().getName();
        return fsmStateStr.contains(STATE_WAIT_FOR_SERVER_RESPONSE);
    }

    private boolean isWaitingForReaderResponse() {
        String fsmStateStr = mFsm.getState().getName();
        return fsmStateStr.contains(STATE_WAIT_FOR_READER_RESPONSE);
    }

    private boolean isInProtectedModeState() {
        String fsmStateStr = mFsm.getState().getName();
        return fsmStateStr.contains(STATE_IN_PROTECTED_MODE);
    }

    private boolean isInExitEmvState() {
        String fsmStateStr = mFsm.getState().getName();
        return fsmStateStr.contains(STATE_EXIT);
    }

    PaymentEvent getEventToResume() {
        return mEventToResume;
    }

    public boolean isWaitingForCard() {
        return mIsPinPlusWaitingForCard;
    }

    /**
     * This handles all error responses from TXGW.
     */
    private void handleErrorResponse(rpcEvent event) {
        // Reached from the checkout, EMV and device-info handlers, and from onReaderResponse for a
        // deferred device-info error.
        Log.e("Error for in emv response: " + event.getPrintableErrorMessage());

        // If we're already exiting then ignore all errors.
        if (isInExitEmvState()) {
            return;
        }

        // Any of the error received indicate an error in transaction.
        mFsm.HandleError();

        // Send the complete event for the failed request.
        if (event.isIOError()) {
            // I/O failures map to SERVER_CONNECTION_LOST, the two listed error codes map to FAILED
            // and everything else maps to UNEXPECTED_RESPONSE. The completion event carries the
            // error's transaction id, message and code.
            sendCompleteTransactionEvent(event, TransactionStatus.SERVER_CONNECTION_LOST);
        } else if (event.getErrorCode() == 1006 ||
                event.getErrorCode() == 1002) {
            sendCompleteTransactionEvent(event, TransactionStatus.FAILED);
        } else {
            sendCompleteTransactionEvent(event, TransactionStatus.UNEXPECTED_RESPONSE);
        }
    }

    /**
     * This handles the actions present in a server response.
     */
    private void handleAction(rpcEventEmvServerResponse event) {
        // Used only on the non-PIN+ path, after reader requests were found empty. PIN+ stop
        // actions are handled inside onSuccess.
        String actionToPerform = event.getResultAction();

        if (ACTION_INSERT_CARD.equals(actionToPerform)) {
            sendWaitForCardCommandToReader();
        } else if (ACTION_STOP_ACTION.equals(actionToPerform)) {
            mFsm.HandleStop();

            // UNKNOWN is reported when the server stops without a cancellation from this
            // controller; otherwise the status chosen in sendRequestToServer is used.
            TransactionStatus transactionStatus = TransactionStatus.UNKNOWN;
            if (mTransactionCancellationStatus != null) {
                transactionStatus = mTransactionCancellationStatus;
            }

            sendCompleteTransactionEvent(event, transactionStatus);
        } else {
            Log.e("Error, received unknown action in server response: " + actionToPerform);
            // Matching action was not found, this is unexpected scenario.
            sendCompleteTransactionEvent(event, TransactionStatus.SERVER_CONNECTION_LOST);
            mFsm.HandleError();
        }
    }

    /**
     * Instructs reader to wait for card.
     */
    private void sendWaitForCardCommandToReader() {
        // The polling transition comes before the command so that the reader's result is handled
        // in the polling state. A reader that does not support the command cancels the
        // transaction.
        try {
            mFsm.StartPollingCard();

            startReaderTiming(TIMING_EVENT_WAIT_FOR_CARD);
            mReaderLibManager.waitForCard();
        } catch (UnsupportedReaderOperationException e) {
            Log.e("Error: invalid reader for wait for card call", e);

            // There was an error with the card reader, stop the transaction.
            forceCancelTransaction(EmvCancelReason.READER_NOT_RESPOND);
        }
    }

    /**
     * Instructs reader to proceed to the next step in payment flow.
     */
    private void sendCommandsToReader(List<String> readerRequests, List<Integer> readerTimeouts) {
        // Passes the server's reader requests and their timeouts to the reader together. The
        // reader's replies come back as one CardReaderResponseEvent.
        try {
            mFsm.SendResponseToReader();

            startReaderTiming(TIMING_EVENT_PROCESS_MESSAGE);
            mReaderLibManager.processMessages(readerRequests, readerTimeouts);
        } catch (UnsupportedReaderOperationException e) {
            Log.e("Error: invalid reader for process messages call", e);

            // There was an error with the card reader, stop the transaction.
            forceCancelTransaction(EmvCancelReason.READER_NOT_RESPOND);
        }
    }

    @Override
    public void onEvent(kcEvent e) {
        // Every reader-library event except hot-plug and error first ends the reader timing that
        // was started when its command was sent.
        if (e instanceof CardReaderHotPluggedEvent) {
            onDevicePlugStateChanged((CardReaderHotPluggedEvent) e);
            return;
        }
        if (e instanceof ProtectedModeEnteredEvent) {
            mTracker.endReaderTiming(mDevice);
            onEnterProtectedModeReaderResult((ProtectedModeEnteredEvent) e);
            return;

        }
        if (e instanceof WaitForCardResultEvent) {
            mTracker.endReaderTiming(mDevice);
            onWaitForCardResult((WaitForCardResultEvent) e);
            return;

        }
        if (e instanceof CardReaderResponseEvent) {
            mTracker.endReaderTiming(mDevice);
            onReaderResponse((CardReaderResponseEvent) e);
            return;

        }
        if (e instanceof CardReaderErrorEvent) {
            onCardReaderError((CardReaderErrorEvent) e);
            return;
        }
        if (e instanceof CardStatusResultEvent) {
            mTracker.endReaderTiming(mDevice);
            onCardStatusResult(((CardStatusResultEvent) e).getReaderResponse());
            return;
        }
        if (e instanceof DisplayedTextPleaseWaitResultEvent) {
            mTracker.endReaderTiming(mDevice);
            onDisplayedTextPleaseWait();
            return;
        }

        Log.i("Unknown event received " + e);
    }

    /**
     * First PIN+ step after cardDetection. The reply is stored for later forwarding to the server.
     * When no card is found, the insert-card prompt is shown; its own result only ends its timing.
     * A wait-for-card command follows in either case.
     */
    private void onCardStatusResult(ReaderResponse readerResponse) {
        Log.d("onCardStatusResult(): " + readerResponse.getBase64String());

        mCardStatusResponse = readerResponse;
        PinPlusReaderDevice pinPlusDevice = (PinPlusReaderDevice) mDevice;
        boolean isCardStatusOk = Utils.cardDetected(readerResponse.getBytes(), false);
        if (!isCardStatusOk) {
            startReaderTiming(TIMING_EVENT_DISPLAY_TEXT_INSERT_CARD);
            // The prompt's result is handled here rather than through onEvent, so it does not
            // drive the flow.
            pinPlusDevice.displayTextInsertCard(new OnReaderResponse() {
                @Override
                public void onResult(byte[] bytes) {
                    mTracker.endReaderTiming(mDevice);
                }

                @Override
                public void onError(PinPlusReaderError pinPlusReaderError) {
                    mTracker.endReaderTiming(mDevice);
                }
            });
        }
        startReaderTiming(TIMING_EVENT_WAIT_FOR_CARD);
        pinPlusDevice.waitForCard();
    }

    /**
     * Reached when the please-wait text has been shown on a PIN+ reader; protected mode follows.
     */
    private void onDisplayedTextPleaseWait() {
        proceedToProtectedMode();
    }

    private void proceedToProtectedMode() {
        enterProtectedMode();
    }

    private void sendUpdateUiEvent(String referenceId) {
        // A null key or an unchanged key posts nothing, so repeated server replies with the same
        // message do not refresh the UI.
        if (referenceId != null && !referenceId.equals(mCurrentMessageId)) {
            mCurrentMessageId = referenceId;
            CoreState.getBus().post(new UpdateReadCardUiEvent());
        }
    }

    /**
     * Posts the raw server response so the UI can render the progress screen it contains.
     */
    private void sendUpdateUiEventWithScreen(String resultString) {
        CoreState.getBus().post(new UpdateReadCardUiEvent(resultString));
    }

    private void onCardReaderError(CardReaderErrorEvent e) {
        // The reader-quality result is sent before any state check, so it goes out even when no
        // transaction is running.
        Log.e("Reader error received: " + e.getReaderError());
        // Always send the reader quality result regardless of if there is a transaction running
        mReaderQualityIndicatorEventHandler.finishAndSend(
            "pinplus#checkout#" + OrderModel.Instance().getClientUniqueTransactionId());

        // A reader error after a stop action still counts as the reply being waited for, so the
        // stop transition is applied before the state is checked.
        if (mIgnoreNextResponseFromReader) {
            mFsm.HandleStop();
        }
        // In the exit state the device is forgotten but listeners stay registered. In protected
        // mode the transaction completes as READER_ERROR. In any other state the reader's
        // responses are passed on with the cancellation.
        if (isInExitEmvState()) {
            // Just forget the reader.
            mReaderLibManager.forgetDevice();

        } else if (isInProtectedModeState()) {
            mFsm.HandleError();

            sendCompleteTransactionEvent(TransactionStatus.READER_ERROR);

        } else {
            // Error in the middle of the transaction.
            mFsm.UnPlug();
            forceCancelTransaction(EmvCancelReason.READER_NOT_RESPOND, e.getReaderResponses());
        }
    }

    /**
     * The state machine always moves to unplugged. A running transaction is cancelled through the
     * server; with no transaction running, only a PIN+ reader is cleaned up here.
     */
    private void onDevicePlugStateChanged(CardReaderHotPluggedEvent event) {
        Log.i("onDevicePlugStateChanged() event: " + event);
        mReaderWasUnplugged = !event.getPluggedIn();

        if (event.getPluggedIn()) {
            // This should NEVER be the case in here. Should always report unplugged.
            Log.e("Invalid transition: Reader detected as plugged in!");
        }

        mFsm.UnPlug();

        if (isTransactionRunning()) {
            forceCancelTransaction(EmvCancelReason.READER_UNPLUGGED);
        } else if (isPinPlusDeviceDetected()) {
            // If reader was unplugged and there is no transaction is running then clean-up all resources.
            resetControllerStateAndStopReader();
        }
    }

    @Subscribe
    public void onEmvUserActionEvent(EmvUserActionEvent event) {
        // The handler carries the event's progress dialog. Each action is routed through
        // sendRequestToServer, so pausing and a held cancellation apply to it as well.
        ServerResponseHandler serverResponseHandler = new ServerResponseHandler(event.getProgressDialog());

        PaymentEvent emvActionEvent;
        switch (event.getUserAction()) {
            case CANCEL:
                emvActionEvent = new SendCancelPaymentEvent(EmvCancelReason.CANCELLATION_BY_USER,
                                                            serverResponseHandler);
                break;
            case SELECTION:
                emvActionEvent = new SendAppSelectionEvent(event.getDirective(), serverResponseHandler);
                break;
            case SIGNATURE:
                emvActionEvent = new SendSignatureEvent(event.getParams(), serverResponseHandler);
                break;
            default:
                // Only CANCEL, SELECTION and SIGNATURE are mapped; any other action throws on the
                // bus thread.
                throw new IllegalStateException("Unknown emv action event " + event.getUserAction());

        }

        sendRequestToServer(emvActionEvent);
    }

    @Subscribe
    public void onScreenErrorEvent(ScreenErrorEvent event) {
        // A screen error means immediate termination of the EMV process.
        // There's not other interaction possible.
        Log.e("Screen error event received");
        // Unlike the other end points, no CompleteTransactionEvent is posted here; only state,
        // reader and listeners are cleaned up.
        resetControllerStateAndStopReader();
    }

    /**
     * PIN+ readers report a status that decides between protected mode, a please-wait screen or
     * cancellation. Other readers report an integer result that is forwarded or retried under the
     * rules below.
     */
    private void onWaitForCardResult(WaitForCardResultEvent event) {
        Log.i("Read card result from reader: " + event);

        if (isPinPlusDeviceDetected()) {
            mWaitForCardResponse = event.getPinPlusReaderResponse();
            byte[] waitCardResult = mWaitForCardResponse.getBytes();
            PinPlusReaderDevice pinPlusDevice = (PinPlusReaderDevice) mDevice;
            // With a good status, the card-status reply stored by onCardStatusResult decides the
            // next step. If a card was already present, protected mode starts at once; otherwise
            // the please-wait screen is shown first and its result event leads to protected mode.
            boolean ok = Utils.cardStatusOk(waitCardResult, false);
            if (ok) {
                byte[] cardStatus = mCardStatusResponse.getBytes();
                boolean cardDetected = Utils.cardDetected(cardStatus, false);
                if (cardDetected) {
                    proceedToProtectedMode();
                } else {
                    startReaderTiming(TIMING_EVENT_DISPLAY_TEXT_PLEASE_WAIT);
                    pinPlusDevice.displayTextPleaseWait();
                }
            } else {
                // Only a timeout cancels. Any other failed status still continues through the
                // please-wait screen to protected mode.
                boolean timeout = Utils.isCommandStatusTimeout(waitCardResult, false);
                if (timeout) {
                    forceCancelTransaction(EmvCancelReason.READER_NOT_RESPOND, Collections.singletonList(mWaitForCardResponse));
                    mTracker.checkoutEvent("read_card_error", "pin+");
                } else {
                    startReaderTiming(TIMING_EVENT_DISPLAY_TEXT_PLEASE_WAIT);
                    pinPlusDevice.displayTextPleaseWait();
                }
            }
        } else {
            Integer datecsProcessingResult = event.getDatecsProcessingResult();
            if (datecsProcessingResult != null) {
                // The server is told when a card is inserted, when the result differs from the
                // last one sent, or after more than 15 identical retries. Each unchanged retry
                // adds 1 to the counter, so the first forced send happens on the seventeenth
                // unchanged result (counter 16).
                if (datecsProcessingResult == READER_RESULT_CARD_INSERTED ||
                        mLastCardResult != datecsProcessingResult ||
                        mNumberOfReadCardTries > TRIES_TO_READ_CARD_BEFORE_SENDING_REQ) {
                    // Example: after a reset mLastCardResult is the missing-card code and the
                    // counter is 0. A first missing-card result is unchanged, so it is not sent;
                    // the reader is polled again and the counter becomes 1. Any different result
                    // is sent at once and resets the counter.
                    mNumberOfReadCardTries = 0;
                    mLastCardResult = datecsProcessingResult;
                    sendRequestToServer(new SendReaderResponseEvent(datecsProcessingResult, new ServerResponseHandler()));

                } else { // the reader will continue to wait for card, don't send a request to server
                    try {
                        startReaderTiming(TIMING_EVENT_WAIT_FOR_CARD);
                        mReaderLibManager.waitForCard();
                    } catch (UnsupportedReaderOperationException e) {
                        // A failed re-poll is only logged; the counter still advances and no
                        // cancellation is triggered.
                        Log.e("Problem during waitForCard: ", e);
                    }

                    mNumberOfReadCardTries++;

                    // To show 'No card inserted' message to the user
                    if (mNumberOfReadCardTries == 1 && datecsProcessingResult == READER_RESULT_CARD_MISSING) {
                        sendUpdateUiEvent(MESSAGE_KEY_INSERT_CARD);
                    }
                }
            }
        }
    }

    /**
     * Checks run in a fixed order: exit state, then a deferred device-info error, then a pending
     * stop, then forwarding. Each check that applies returns before the later ones run.
     */
    private void onReaderResponse(CardReaderResponseEvent event) {
        if (mIsPinPlusWaitingForCard) {
            mIsPinPlusWaitingForCard = false;
        }
        if (isInExitEmvState()) {
            // We are already exiting the transaction nothing left to do
            return;
        }

        if (mDeviceInfoErrorEvent != null) {
            // Device info returned an error
            handleErrorResponse(mDeviceInfoErrorEvent);
            mDeviceInfoErrorEvent = null;
            return;
        }

        // The reply that follows a stop action carries nothing the server needs. The stop
        // transition is applied only if the transaction is still marked running, and then reader
        // and listeners are fully cleaned up.
        if (mIgnoreNextResponseFromReader) {
            // We took an STOP action, so we can ignore this response.
            mIgnoreNextResponseFromReader = false;
            if (isTransactionRunning()) {
                mFsm.HandleStop();
            }
            resetControllerStateAndStopReader();
            return;
        }

        Log.i("onReaderResponse() event: " + event);

        List<ReaderResponse> residualReaderMessages = event.getReaderResponses();

        ServerResponseHandler serverResponseHandler = new ServerResponseHandler();
        // Non-empty replies go through sendRequestToServer, so a held cancellation is sent in
        // their place. An empty or null list is treated as a reader failure.
        if (residualReaderMessages != null && residualReaderMessages.size() > 0) {
            sendRequestToServer(new SendReaderResponseEvent(residualReaderMessages, serverResponseHandler));
        } else {
            Log.e("Reader did not respond, canceling transaction");
            forceCancelTransaction(EmvCancelReason.READER_NOT_RESPOND);
        }
    }

    private void onEnterProtectedModeReaderResult(ProtectedModeEnteredEvent event) {
        Log.d("onEnterProtectedModeReaderResult: event: " + event);

        ReaderResponse protectedModeResult = event.getReaderResponse();
        if (isPinPlusDeviceDetected()) {
            Log.d( " mCardStatusResponse: " + mCardStatusResponse.getBase64String());
            Log.d("mWaitForCardResponse: " + mWaitForCardResponse.getBase64String());
            Log.d(" protectedModeResult: " + protectedModeResult.getBase64String());

            // Fixed order: card status, then wait-for-card result, then protected-mode result.
            // Both stored replies must already be set by the PIN+ polling steps.
            List<ReaderResponse> msgToSendToServer = new ArrayList<>();

            msgToSendToServer.add(mCardStatusResponse);
            msgToSendToServer.add(mWaitForCardResponse);
            msgToSendToServer.add(protectedModeResult);
            sendReaderResponsesToServer(msgToSendToServer);
        } else {
            startEmvFlow(protectedModeResult);
        }
    }

    /**
     * Entered from checkout success for non-PIN+ readers and from the PIN+ polling steps. An
     * unsupported reader ends the transaction as READER_ERROR without contacting the server.
     */
    public void enterProtectedMode() {
        mFsm.EnterProtectedMode();

        try {
            startReaderTiming(TIMING_EVENT_ENTER_PROTECTED_MODE);
            mReaderLibManager.enterProtectedMode();
        } catch (UnsupportedReaderOperationException e) {
            Log.e("Error: invalid reader enter protected mode command", e);
            mFsm.HandleError();
            sendCompleteTransactionEvent(TransactionStatus.READER_ERROR);
        }
    }

    /**
     * Posts directly rather than through sendRequestToServer, so neither the pause flag, a held
     * event nor the state transitions apply.
     */
    private void sendReaderResponsesToServer(List<ReaderResponse> msgToSendToServer) {
        SendReaderResponseEvent event = new SendReaderResponseEvent(msgToSendToServer, new ServerResponseHandler());
        CoreState.getBus().post(event);
    }

    /**
     * The start-EMV-flow request combines the checkout data from the first server reply with the
     * reader's protected-mode result and device info.
     */
    private void startEmvFlow(ReaderResponse protectedModeResult) {
        mFsm.StartEmvFlow();

        SendStartEmvFlowEvent sendStartEmvFlowEvent = new SendStartEmvFlowEvent(mCheckoutResponseData, protectedModeResult, mDevice.getDeviceInfo(), new ServerResponseHandler());
        CoreState.getBus().post(sendStartEmvFlowEvent);
        mFsm.SendRequestToServer();
    }

    public void sendDeviceInfo() {
        Log.i("              mDevice: " + mDevice );
        Log.i("         ReaderResult: " + mDevice.getDeviceInfo());
        Log.i("mCheckoutResponseData: " + mCheckoutResponseData  );

        // Casts to PinPlusReaderDevice, so this is reached only on the PIN+ branch of checkout
        // success. Errors go to DeviceInfoResponseHandler, which defers them.
        DeviceInfoEvent deviceInfoEvent = new DeviceInfoEvent(mCheckoutResponseData, ((PinPlusReaderDevice)mDevice).getPinPlusDeviceInfo().getReaderResponse(), new DeviceInfoResponseHandler());
        CoreState.getBus().post(deviceInfoEvent);
    }

    /**
     * Full end of a transaction: a complete reset, including the stop flag, then the
     * reader-quality result, then the device is forgotten and listeners removed.
     */
    private void resetControllerStateAndStopReader() {
        // The transaction has reached an end point.
        resetState();

        mReaderQualityIndicatorEventHandler.finishAndSend(
            "pinplus#checkout#" + OrderModel
                .Instance().getClientUniqueTransactionId());

        // Stop reader library in case it's running in background.
        stopReaderAndUnregisterListeners();
    }

    private void stopReaderAndUnregisterListeners() {
        // Stop reader library in case it's running in background.
        mReaderLibManager.forgetDevice();

        // Remove listeners.
        unRegisterListeners();
    }

    public boolean isTransactionRunning() {
        return mTransactionRunning;
    }

    /**
     * Package-private so the state-machine context can change the running flag.
     */
    void setTransactionRunning(boolean isCheckOutRunning) {
        this.mTransactionRunning = isCheckOutRunning;
    }

    /**
     * Sends a error event to the required part of the application stack indicating that the
     * its processed reached the end.
     *
     * @param rpcEvent The rpcEvent that has the error. The transaction id will be fetched from this rpcEvent.
     */
    private void sendCompleteTransactionEvent(rpcEvent rpcEvent, TransactionStatus status) {
        // Id, raw result, error message and error code are all taken from the server event that
        // ended the transaction.
        String transactionId = rpcEvent.getTransactionId();
        String serverResponseJsonString = rpcEvent.getResultString();
        String printableErrorMessage = rpcEvent.getPrintableErrorMessage();
        int detailedErrorCode = rpcEvent.getErrorCode();

        CompleteTransactionEvent completeTransactionEvent = new CompleteTransactionEvent(
                transactionId, status, serverResponseJsonString, printableErrorMessage, detailedErrorCode);
        CoreState.getBus().post(completeTransactionEvent);

        // For PIN+ readers that still owe a reply or have queued commands, only a partial reset is
        // done. Listeners stay registered and the stop flag is kept so the follow-up reader reply
        // is ignored and then cleaned up.
        if (isPinPlusDeviceDetected() && !canCleanUpOnCompletionEvent(rpcEvent)) {
            resetState(/*resetIgnoreNextReaderResponseFlag*/ false);
        } else {
            resetControllerStateAndStopReader();
        }

        mTracker.endCheckoutReaderTiming();
    }

    /**
     * Returns true when it is safe to clean up any pending response data, having received the
     * completion event.
     *
     * The TXGW may send additional reader messages together with the completion event.
     */
    private boolean canCleanUpOnCompletionEvent(rpcEvent rpcEvent) {
        // A pending reader reply always blocks cleanup. Non-EMV events never carry reader work,
        // and EMV responses allow cleanup only when both the reader request list and the
        // unprotected command list are empty.
        if (isWaitingForReaderResponse()) {
            return false;
        }
        if (!(rpcEvent instanceof rpcEventEmvServerResponse)) {
            return true;
        }
        rpcEventEmvServerResponse response = (rpcEventEmvServerResponse) rpcEvent;
        return response.getReaderRequests().isEmpty() && response.getReaderUnprotectedCommands().isEmpty();
    }

    /**
     * Sends a complete event to the required part of the application stack indicating that the
     * its processed reached the end.
     *
     * @param status Status that indicates what was the result of this operation.
     */
    private void sendCompleteTransactionEvent(TransactionStatus status) {
        // Used for local failures with no server event; the id comes from the stored gateway
        // transaction id, and cleanup is always complete.
        Log.i("sendCompleteTransactionEvent() status: " + status);
        String transactionId = OrderModel.Instance().getTxGatewayTransactionId();
        CompleteTransactionEvent completeTransactionEvent =
                new CompleteTransactionEvent(transactionId, status);
        CoreState.getBus().post(completeTransactionEvent );

        resetControllerStateAndStopReader();
    }

    /**
     * Does nothing for non-PIN+ readers. Its reply arrives as a reader response, which is where a
     * deferred device-info error is reported.
     */
    private void turnOffPinPlusReader() {
        if (isPinPlusDeviceDetected()) {
            startReaderTiming(TIMING_EVENT_POWER_OFF);
            mReaderLibManager.powerOffPinPlusDevice();
        }
    }

    /**
     * @param rpcEvent result for tagged cmds
     */
    private void handleTaggedPinPlusCommands(rpcEventEmvServerResponse rpcEvent) {
        // The whole command list is handed to the device first. If any command is InitTransaction,
        // the transaction is initialised; otherwise the card status is queried, which leads to
        // onCardStatusResult.
        PinPlusReaderDevice pinPlusDevice = (PinPlusReaderDevice) mDevice;
        List<UnprotectedCommand> commands = rpcEvent.getReaderUnprotectedCommands();
        setCommands(pinPlusDevice, commands);

        for (UnprotectedCommand command : commands) {
            UnprotectedCommand.Type type = command.getType();
            if (type.equals(UnprotectedCommand.Type.InitTransaction)) {
                initTransaction(pinPlusDevice);
                return;
            }
        }
        cardDetection(pinPlusDevice);
    }

    /**
     *
     * @param unsolicitedMessageScreens screen mapping for unsolicited messages
     */
    private void setUnsolictedMessages(List<Screen> unsolicitedMessageScreens) {
        mUnsolicitedMessageScreens = unsolicitedMessageScreens;
    }

    @Subscribe
    public void handleUnsolicitedMessage(PinPlusUnsolicitedMessage unsolicitedMessage) {
        Log.i("handleUnsolicitedMessage()" + unsolicitedMessage);

        // Without a mapping from the server, notifications are logged and dropped.
        if (mUnsolicitedMessageScreens == null) {
            Log.e("Mapping for unsolicited messages is missing");
            return;
        }

        boolean matchingScreenFound = false;
        // Only the first screen whose reference, parsed as an integer, equals the notification id
        // is posted.
        for (Screen s : mUnsolicitedMessageScreens) {
            if (Integer.parseInt(s.getRef()) == unsolicitedMessage.getNotificationId()) {
                Log.i("Matching screen found for unsolicited message" + s);
                matchingScreenFound = true;

                CoreState.getBus().post(new UnsolicitedMessageScreenEvent(s));
                break;
            }
        }
        if (!matchingScreenFound) {
            Log.i("No screen found to handle unsolicited message " + unsolicitedMessage);
        }
    }

    private void setCommands(PinPlusReaderDevice pinPlusDevice, List<UnprotectedCommand> commands) {
        pinPlusDevice.setUnprotectedCommands(commands);
    }

    /**
     * Moves the state machine to waiting for the reader before the command, so that the resulting
     * reader response is handled in that state.
     */
    private void initTransaction(PinPlusReaderDevice pinPlusDevice) {
        startReaderTiming(TIMING_EVENT_INIT_TRANSACTION);
        mFsm.SendResponseToReader();
        pinPlusDevice.initTransaction();

        // we are waiting for the reader to report that it has initialised the transaction already
        // before polling
        mIsPinPlusWaitingForCard = true;
    }

    /**
     * The card-status reply arrives as a CardStatusResultEvent and continues in
     * onCardStatusResult.
     */
    private void cardDetection(PinPlusReaderDevice pinPlusDevice) {
        startReaderTiming(TIMING_EVENT_GET_CARD_STATUS);
        mFsm.SendResponseToReader();
        pinPlusDevice.cardStatus();

        // we are waiting for the reader to report the card status before polling
        mIsPinPlusWaitingForCard = true;
    }

    /**
     * Asks the reader manager rather than checking mDevice, so it reflects the device the library
     * currently holds.
     */
    private boolean isPinPlusDeviceDetected() {
        return mReaderLibManager.getDevice() instanceof PinPlusReaderDevice;
    }

    private void startReaderTiming(String eventTag) {
        String deviceType = isPinPlusDeviceDetected() ? "pin+" : "emv";
        mTracker.startReaderTiming(deviceType, eventTag);
    }

    /**
     * Handles replies to every EMV request; DeviceInfoResponseHandler reuses the same success
     * path.
     */
    class ServerResponseHandler extends RpcEventProgressHelper.ResponseProgressHandler<rpcEventEmvServerResponse> {

        public ServerResponseHandler() {}

        public ServerResponseHandler(Dialog dialog) {
            super(dialog);
        }

        @Override
        public void onError(rpcEvent rpcEvent) {
            handleErrorResponse(rpcEvent);
        }

        @Override
        public void onSuccess(rpcEventEmvServerResponse event) {
            Log.i("ServerResponseHandler.onSuccess(): event: " + event);

            if (isInExitEmvState()) {
                // We are already exiting the transaction nothing left to do
                return;
            }

            // An empty tx_id leaves the stored transaction id unchanged.
            if (!TextUtils.isEmpty(event.getTxId())) {
                Log.i("Event has tx_id: " + event.getTxId());
                OrderModel.Instance().setTransactionId(event.getTxId());
            }

            // Transaction info and the message key are stored before the branch, so they are
            // updated even for replies that end the transaction.
            TransactionHelper.storeTransactionInfo(event);

            sendUpdateUiEvent(event.getTransactionMessageKey());

            final List<String> readerRequests = event.getReaderRequests();
            final List<Integer> readerTimeouts = event.getReaderTimeouts();

            // PIN+ flow
            if (CoreState.isPinPlusSelected()) {

                final boolean hasTransactionProgressScreen = event.hasTransactionProgressScreen();
                final boolean hasActionInformation = ACTION_STOP_ACTION.equals(event.getResultAction());

                // only display the checkout screens for the situations that should be shown:
                // 1. they are provideded
                // 2. it is not just a progress screen
                // 3. they do not signal an immediate end to the transaction with a cancel/fatal error
                if (event.hasScreens() && !hasTransactionProgressScreen && !hasActionInformation) {
                    CoreState.getBus().post(new CheckoutScreensReceivedEvent(event.getResultString()));
                    mFsm.ShowCheckoutScreen();
                }

                // Handle stop action
                if (hasActionInformation) {
                    // The flag is set before completion, so the partial reset in
                    // sendCompleteTransactionEvent keeps it and the reader's next reply is
                    // ignored.
                    mIgnoreNextResponseFromReader = true;

                    TransactionStatus transactionStatus = TransactionStatus.UNKNOWN;
                    if (mTransactionCancellationStatus != null) {
                        transactionStatus = mTransactionCancellationStatus;
                    }

                    sendCompleteTransactionEvent(event, transactionStatus);
                }

                // Completion above clears the running flag, so after a stop this block runs only
                // if the reader was never unplugged. Device-info replies also need the reader to
                // still be plugged in.
                if ((isTransactionRunning() && !(this instanceof DeviceInfoResponseHandler)) || !mReaderWasUnplugged) {
                    // keep track of the screens to show for unsolicited messages
                    List<Screen> unsolicitedMessageScreens = event.getUnsolicitedMessageScreens();
                    if (unsolicitedMessageScreens != null) {
                        setUnsolictedMessages(unsolicitedMessageScreens);
                    }

                    // and send the requested commands to the reader
                    if (!readerRequests.isEmpty()) {
                        // Reader requests take precedence over unprotected commands. The
                        // leave-protected-mode command is stored only when reader requests are
                        // present.
                        sendCommandsToReader(readerRequests, readerTimeouts);

                        if (hasTransactionProgressScreen) {
                            sendUpdateUiEventWithScreen(event.getResultString());
                        }

                        // set leave protected mode command for pin+ devices
                        String leaveProtectedModeCommand = event.getLeaveProtectedModeCommand();
                        if (leaveProtectedModeCommand != null) {
                            mReaderLibManager.setPinPlusLeaveProtectedModeCommand(leaveProtectedModeCommand);
                        }

                        return;

                        // but if commands are provided for the reader
                    } else {
                        // With neither reader requests nor unprotected commands, nothing more is
                        // done for PIN+ and the controller waits for a user action or other event.
                        if (!event.getReaderUnprotectedCommands().isEmpty()) {
                            // send them directly
                            handleTaggedPinPlusCommands(event);

                            // and possibly display a screen (progress screen should be displayed nonethess)
                            if (hasTransactionProgressScreen) {
                                sendUpdateUiEventWithScreen(event.getResultString());
                            }

                            return;
                        }
                    }
                }

            // In other flows follow server instructions as is without displaying any additional screens.
            } else {
                // Send commands to reader to be processed
                if (!readerRequests.isEmpty()) {
                    // Order of precedence: reader requests, then a result action, then screens. A
                    // reply with none of these ends the transaction as SERVER_CONNECTION_LOST.
                    sendCommandsToReader(readerRequests, readerTimeouts);
                }

                // Handle action
                else if (!android.text.TextUtils.isEmpty(event.getResultAction())) {
                    handleAction(event);

                // To display screen or for rendering reciept
                } else if (event.hasScreens()) {
                    mFsm.ShowCheckoutScreen();
                    CoreState.getBus().post(new CheckoutScreensReceivedEvent(event.getResultString()));

                // No instructions for reader or user, fail the transaction with unknown error
                } else {
                    // Unknown error, should have received an instruction to proceed
                    Log.e("Error: Cannot handle server response");
                    sendCompleteTransactionEvent(event,
                            TransactionStatus.SERVER_CONNECTION_LOST);
                    mFsm.HandleError();
                }
            }
        }

        /**
         * Left empty so that no generic error display runs in addition to handleErrorResponse.
         */
        @Override
        public void showErrorMessage(rpcEvent rpcEvent) {
            // Errors are handled in onError.
        }
    }

    /**
     * The checkout reply has already been handled by the time device info is requested, so a
     * failure here does not end the transaction at once.
     */
    class DeviceInfoResponseHandler extends ServerResponseHandler {
        @Override
        public void onError(rpcEvent rpcEvent) {
            // Any error encountered must stop the transaction immediately.
            turnOffPinPlusReader();

            // The error is kept rather than reported; the next reader response, expected after the
            // power-off, passes it to handleErrorResponse.
            mDeviceInfoErrorEvent = rpcEvent;
        }
    }

    private class TxCheckoutResponseHandler extends RpcEventProgressHelper.ResponseProgressHandler<rpcEventCheckout> {

        @Override
        public void onSuccess(rpcEventCheckout event) {
            // The gateway transaction id is stored before branching so that later completion
            // events without a server event can report it.
            mCheckoutResponseData = event.getCheckoutResponseData();
            OrderModel.Instance().setTxGatewayTransactionId(mCheckoutResponseData.getId());

            if (isPinPlusDeviceDetected()) {
                sendDeviceInfo();
            } else {
                enterProtectedMode();
            }
        }

        @Override
        public void onError(rpcEvent rpcEvent) {
            // Checkout failures use the same error mapping as the EMV requests.
            handleErrorResponse(rpcEvent);
        }
    }
}
