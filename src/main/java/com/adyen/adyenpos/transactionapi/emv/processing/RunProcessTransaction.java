/*
 * Runs one card payment from tender creation until the terminal reports a final tender state, on
 * the calling thread. process registers a local broadcast receiver for a cancel action, runs
 * processLoop, then unregisters it; when the broadcast arrives, the receiver runs
 * cancelTransaction on a background task. processLoop is a polling state machine: it acts on the
 * current tender state (create the tender, DCC, gratuity, additional data, receipts, signature,
 * PIN digits), polls the tender status, copies the response into TransactionData through
 * applyResponse, and reports each state change to the listener and the transaction table. Receipts
 * are stored on background tasks. Cardholder receipts can get extra lines parsed from a receipt
 * label into static lists that addReceiptLines, parseReceiptLine and addReceiptLine share.
 */
package com.adyen.adyenpos.transactionapi.emv.processing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Base64;
import android.util.Log;

import com.adyen.adyenpos.DAO.InitiatedTransaction;
import com.adyen.adyenpos.DAO.InitiatedTransactionDAO;
import com.adyen.adyenpos.DAO.ReceiptDAO;
import com.adyen.adyenpos.generic.DevicePreferences;
import com.adyen.adyenpos.generic.Preferences;
import com.adyen.adyenpos.generic.StateMessageResult;
import com.adyen.adyenpos.transactionapi.TransactionData;
import com.adyen.library.AdyenLibraryInterface;
import com.adyen.library.ApplicationVersionPaymentDevice;
import com.adyen.library.ProcessingState;
import com.adyen.library.R;
import com.adyen.library.ReceiptType;
import com.adyen.library.TransactionListener;
import com.adyen.library.callbacks.AdditionalDataRequest;
import com.adyen.library.callbacks.AdditionalDataResponse;
import com.adyen.library.callbacks.DynamiCurrencyConversionRequest;
import com.adyen.library.callbacks.PrintReceiptRequest;
import com.adyen.library.callbacks.PrintReceiptResponse;
import com.adyen.library.callbacks.SignatureRequest;
import com.adyen.library.callbacks.SignatureResponse;
import com.adyen.library.exceptions.NoDefaultDeviceException;
import com.adyen.library.exceptions.NotYetRegisteredException;
import com.adyen.library.real.BtConnection;
import com.adyen.library.real.CallbackListenerHolder;
import com.adyen.library.real.LibraryReal;
import com.adyen.library.util.LogTransaction;
import com.adyen.library.util.MessageResolver;
import com.adyen.library.util.TenderOptions;
import com.adyen.library.util.Util;
import com.adyen.posregister.AttendantActionResultCodes;
import com.adyen.posregister.ModifyStates;
import com.adyen.posregister.Receipt;
import com.adyen.posregister.ReceiptLine;
import com.adyen.posregister.StatusTenderResponse;
import com.adyen.posregister.TenderStates;
import com.adyen.posregister.UpdateResultCodes;
import com.adyen.services.common.Amount;
import com.adyen.util.Text;
import com.adyen.xmlmessage.CreateTenderResponse;
import com.adyen.xmlmessage.UpdateTenderResponse;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class RunProcessTransaction {

    /**
     * Set by process and read later by storeReceipts (through Preferences) and by parseReceiptLine
     * (printer settings), so the public addReceiptLines depends on process having run at least
     * once; each process call overwrites it.
     */
    private static Context appContext;
    /**
     * Buckets for parsed label lines, keyed by the position codes BH, AH, BC, AC, BF and AF
     * (before/after header, content, footer); addReceiptLines resets them, parseReceiptLine fills
     * them through addReceiptLine, and addReceiptLines merges each one before or after the
     * matching receipt section.
     */
    private static List<ReceiptLine> beforeHeaderLines;
    private static List<ReceiptLine> afterHeaderLines;
    private static List<ReceiptLine> beforeContentLines;
    private static List<ReceiptLine> afterContentLines;
    private static List<ReceiptLine> beforeFooterLines;
    private static List<ReceiptLine> afterFooterLines;

    /**
     * Tag used by the log calls in this class, so its lines can be filtered together.
     */
    private static final String logTag = "adyen-lib-" + RunProcessTransaction.class.getSimpleName();

    /**
     * Returns the last state result that processLoop produced. A cancel broadcast that arrives
     * while the loop runs is handled by the receiver below; once processLoop returns, the receiver
     * is unregistered, so later broadcasts with that action do nothing here. If the returned state
     * is not final according to Util.isFinalTenderState, an error message that includes the result
     * is put on trxData, but the same result object is still returned.
     */
    public static StateMessageResult process(final TransactionData trxData, final CallbackListenerHolder listeners,
                                             final Context context, final TransactionListener listener) {


        LogTransaction.logInfo(logTag, "processing transaction started", trxData.getTenderReference());
        // Stored statically because the receipt tasks and the label parser read preferences
        // through it after this method may already have returned.
        appContext = context;
        // Receiver for the cancel action that processLoop and the handle* methods broadcast when a
        // tender update fails. LocalBroadcastManager delivers broadcasts on the main thread, so
        // onReceive only schedules the blocking cancel work on an AsyncTask.
        BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                AsyncTask task = new AsyncTask<Void, Void, Void>() {


                    @Override
                    protected Void doInBackground(final Void... params) {

                        // The app is told CANCELLING before any cancel update is sent, so its
                        // progress display changes first.
                        if (listener != null) {
                            LogTransaction.logInfo(logTag, String.format("transactionListener.onProgress [%s, %s]",
                                    TransactionListener.ProcessStatus.CANCELLING, context.getString(R.string.transaction_state_cancelling)), trxData.getTenderReference());
                            listener.onProgress(TransactionListener.ProcessStatus.CANCELLING, context.getString(R.string.transaction_state_cancelling));
                        }
                        // A cancel update needs a tender to target. handleInitial stores the
                        // created tender's reference on trxData, and without a reference only a
                        // log line is written.
                        if (trxData != null && !Text.isBlank(trxData.getTenderReference())) {
                            // A pending connection attempt is abandoned first; cancelTransaction
                            // may then connect again itself when the library reports no
                            // connection.
                            BtConnection.cancelConnect();
                            cancelTransaction(trxData, context);
                        } else {
                            LogTransaction.logInfo(logTag, "cancel transaction resquested by tender referece is empty or null", trxData.getTenderReference());
                        }
                        return null;
                    }
                };

                // Runs the task through Util.executeTask, as every background task in this class
                // does.
                Util.executeTask(task);

            }
        };

        //register local broadcast
        LocalBroadcastManager.getInstance(context).registerReceiver(mMessageReceiver,
                new IntentFilter("cancelTranaction"));

        // Blocks until processLoop returns; the receiver is registered for exactly this span.
        StateMessageResult finalResult = processLoop(trxData, listeners, context, listener);

        LocalBroadcastManager.getInstance(context).unregisterReceiver(mMessageReceiver);

        // The message uses the result's toString, and the caller still receives finalResult
        // unchanged, so it has to check the state itself.
        if (!Util.isFinalTenderState(finalResult.getTenderStates())) {
            trxData.setErrorMessage("ERROR - Unknown Tender State[" + finalResult + "]");
        }

        LogTransaction.logInfo(logTag, "processing transaction finished", trxData.getTenderReference());

        return finalResult;
    }

    /**
     * Acts on the current tender state and then polls the tender status, until a final state
     * such as APPROVED, DECLINED, CANCELLED or ERROR is reached.
     */
    private static StateMessageResult processLoop(final TransactionData trxData, final CallbackListenerHolder listeners,
                                                  final Context context, final TransactionListener listener) {
        // Starting in INITIAL makes the first pass create the tender.
        StateMessageResult result = new StateMessageResult(TenderStates.INITIAL, context.getString(R.string.transaction_state_initial));
        // Only the first pass, which handles INITIAL, runs with ts null. After it, every pass
        // follows a poll that stored a non-null response, because a null poll ends the loop.
        StatusTenderResponse ts = null;
        // Holds the signature callback task once one has been started. A non-null value stops
        // later CHECK_SIGNATURE passes from starting another, and notifySignatureTimeout checks
        // whether it is still running.
        AsyncTask<Void, Void, Void> signatureTask = null;
        // The state the listener last heard about. When result holds a different state, the change
        // is reported to the listener and a transaction record is written.
        TenderStates initialState = TenderStates.INITIAL;
        DevicePreferences dp = new DevicePreferences(context);
        // Terminals reporting an API version of 30 or more are handled differently below: no pause
        // is made between polls, and APPROVED keeps polling to see the card removed.
        ApplicationVersionPaymentDevice device = new ApplicationVersionPaymentDevice(dp.getApiVersion());
        LogTransaction.logInfo(logTag, String.format("transactionListener.onStateChanged from [%s] to[%s]", null, result), trxData.getTenderReference());
        // The INITIAL state is reported before any network call is made, with no previous state.
        listener.onStateChanged(result.getTenderStates(), MessageResolver.getStateMessage(result.getTenderStates(), context), null);
        // Pause in milliseconds at the end of a pass; it is used only on passes where isFinal
        // stays false.
        long sleepInteral = 200;
        // Counts APPROVED passes on newer terminals. Passes 1 to 5 keep polling and the sixth
        // returns. Setting the count to 100 when the card is removed makes the next APPROVED pass
        // return at once, since 101 > 5.
        int countApproved = 0;
        // Incremented for each new merchant receipt, so the first stored receipt pair is number 1
        // and the next is 2.
        int receiptnumber = 0;
        // Set once APPROVED has been seen on a newer terminal. A failed poll after that still ends
        // in APPROVED, and the final-state save at the end of a pass is skipped.
        boolean isApproved = false;
        // ADDITIONAL_DATA_AVAILABLE can repeat over several polls. This flag limits the callback
        // and the tender update to one run per processLoop call, even when that run failed.
        boolean additionaldataProcessed = false;
        // Checksum of the last stored merchant receipt. It starts at -1, so the first receipt
        // counts as new unless its checksum is also -1.
        long checksum = -1;


        while (true) {
            // isFinal means only "skip the pause at the end of this pass". It starts true for API
            // version 30 or more, and it is set once a poll returns a final state.
            boolean isFinal = false;

            if (device.getVersionNumber() >= 30) {
                isFinal = true;
            }
            // Acts on the state from the previous poll (or INITIAL). Each case may call back into
            // the app, send a tender update, or return the result.
            switch (result.getTenderStates()) {
                case INITIAL:
                    // handleInitial returns TENDER_CREATED or ERROR; it has already recorded any
                    // error code and message on trxData.
                    StateMessageResult newState = handleInitial(trxData, context);

                    if (newState != null) {

                        // initialState keeps INITIAL here, so the change to TENDER_CREATED is
                        // reported after the switch.
                        initialState = result.getTenderStates();
                        result = newState;

                        // A failed create ends processing before any status poll is made.
                        if (result.getTenderStates() == TenderStates.ERROR) {
                            return result;
                        }

                        try {
                            // A cancel requested through the library before the tender existed is
                            // acted on now that the tender reference is set, by broadcasting the
                            // action the receiver listens for.
                            if (LibraryReal.getLib().isCancelTransactionRequested()) {
                                LocalBroadcastManager.getInstance(context).
                                        sendBroadcast(new Intent("cancelTranaction"));
                            }
                        } catch (NotYetRegisteredException e) {
                            // A library that is not registered only logs here, and processing
                            // continues without the cancel check.
                            LogTransaction.logException(logTag, "", e, trxData.getTenderReference());
                        }
                    }
                    break;

                case ASK_DCC:
                    // DCC is offered only when a DCC listener is set and hasDccData finds all four
                    // amount fields. No flag guards this case, so the callback is raised again on
                    // every pass that still finds ASK_DCC.
                    if (listeners.dynamicCurrencyConversionListener != null) {
                        if (hasDccData(ts, trxData.getTenderReference())) {
                            String orgCurrencyCode = ts.getAdditionalData().get("dcc.org.amount.currency");
                            String orgAmount = ts.getAdditionalData().get("dcc.org.amount.value");

                            String convertedCurrencyCode = ts.getAdditionalData().get("dcc.converted.amount.currency");
                            String convertedAmount = ts.getAdditionalData().get("dcc.converted.amount.value");

                            String commissionfee = ts.getAdditionalData().get("dcc.commissionfee");
                            String exchangerate = ts.getAdditionalData().get("dcc.exchangerate");
                            String markup = ts.getAdditionalData().get("dcc.markup");
                            String source = ts.getAdditionalData().get("dcc.source");

                            final DynamiCurrencyConversionRequest dccRequest = new DynamiCurrencyConversionRequest();
                            // The amounts are parsed here on the polling thread, outside the
                            // task's try block, so a non-numeric value throws
                            // NumberFormatException out of processLoop.
                            dccRequest.setAmount(new Amount(Long.parseLong(orgAmount), orgCurrencyCode));
                            dccRequest.setConvertedAmount(new Amount(Long.parseLong(convertedAmount), convertedCurrencyCode));
                            dccRequest.setCommissionFee(commissionfee);
                            dccRequest.setExchangeRate(exchangerate);
                            dccRequest.setSource(source);
                            dccRequest.setMarkup(markup);

                            LogTransaction.logInfo(logTag, String.format("Callback dynamicCurrencyConversionListener.onDynamiCurrencyConversionRequested: %s", dccRequest), trxData.getTenderReference());
                            // The app's callback runs on a background task, so polling goes on
                            // while the app decides.
                            Util.executeTask(new AsyncTask<Void, Void, Void>() {


                                @Override
                                protected Void doInBackground(final Void... params) {
                                    try {
                                        listeners.dynamicCurrencyConversionListener.onDynamiCurrencyConversionRequested(dccRequest);
                                    } catch (Exception e) {
                                        // Exceptions thrown by the app's listener are logged and
                                        // swallowed so they cannot stop the polling loop.
                                        LogTransaction.logException(logTag, "", e, trxData.getTenderReference());
                                    }

                                    return null;
                                }
                            });
                        }
                    }
                    break;
                case DCC_ACCEPTED:
                    // Forwards the terminal's DCC acceptance to the app. Like ASK_DCC, it fires
                    // again on every pass that stays in this state.
                    if (listeners.dynamicCurrencyConversionListener != null) {

                        Util.executeTask(new AsyncTask<Void, Void, Void>() {

                            @Override
                            protected Void doInBackground(final Void... params) {
                                try {
                                    listeners.dynamicCurrencyConversionListener.onDccAccepted();
                                } catch (Exception e) {
                                    LogTransaction.logException(logTag, "", e, trxData.getTenderReference());
                                }

                                return null;
                            }
                        });
                    }
                    break;
                case DCC_REJECTED:
                    // Forwards the terminal's DCC rejection to the app, with the same
                    // background-task and exception handling as the acceptance callback.
                    if (listeners.dynamicCurrencyConversionListener != null) {

                        Util.executeTask(new AsyncTask<Void, Void, Void>() {


                            @Override
                            protected Void doInBackground(final Void... params) {
                                try {
                                    listeners.dynamicCurrencyConversionListener.onDccRejected();
                                } catch (Exception e) {
                                    LogTransaction.logException(logTag, "", e, trxData.getTenderReference());
                                }

                                return null;
                            }
                        });


                    }
                    break;
                case GRATUITY_ENTERED:
                    // status.info holds the gratuity as a whole number; the checks skip a missing
                    // or blank value without calling the listener.
                    if (listeners.gratuityListener != null) {
                        if (ts != null && ts.getAdditionalData() != null &&
                                ts.getAdditionalData().containsKey("status.info")) {
                            final String gratuityAmount = ts.getAdditionalData().get("status.info");
                            if (!Text.isBlank(gratuityAmount)) {

                                Util.executeTask(new AsyncTask<Void, Void, Void>() {


                                    @Override
                                    protected Void doInBackground(final Void... params) {
                                        try {
                                            // Parsing happens inside the try block, so a bad value
                                            // is only logged. For example, status.info "150" on a
                                            // EUR transaction gives Amount(150, EUR), which is
                                            // stored on trxData before the listener is called.
                                            long longGratuity = Long.parseLong(gratuityAmount);
                                            Amount gratuityAmountObject = new Amount(longGratuity, trxData.getAmount().getCurrency());
                                            trxData.setGratuityAmount(gratuityAmountObject);
                                            LogTransaction.logInfo(logTag, String.format("Callback gratuityListener.onGratuityEntered: %s", gratuityAmountObject), trxData.getTenderReference());
                                            listeners.gratuityListener.onGratuityEntered(gratuityAmountObject);
                                        } catch (Exception e) {
                                            LogTransaction.logException(logTag, "", e, trxData.getTenderReference());
                                        }

                                        return null;
                                    }
                                });


                            }
                        }
                    }
                    break;
                case ADDITIONAL_DATA_AVAILABLE:

                    // The flag is set after the first attempt whatever its outcome, so later polls
                    // in this state only log.
                    if (additionaldataProcessed == false) {
                        // The app's listener runs synchronously on the polling thread, so polling
                        // waits for its answer.
                        if (listeners.additionalDataListener != null) {
                            AdditionalDataRequest request = new AdditionalDataRequest();
                            request.setAdditionalData(ts.getAdditionalData());
                            if (trxData.getAmount() != null) {
                                request.setAmount(trxData.getAmount());
                            }
                            LogTransaction.logInfo(logTag, "Callback additionalDataListener.onAdditionalDataRequested: " + request, trxData.getTenderReference());
                            AdditionalDataResponse additionalDataRsp = listeners.additionalDataListener.onAdditionalDataRequested(request);
                            if (additionalDataRsp != null) {
                                LogTransaction.logInfo(logTag, "Callback AdditionalDataResponse: " + additionalDataRsp, trxData.getTenderReference());
                            }
                            if (additionalDataRsp != null && additionalDataRsp.getAdditionalData() != null) {
                                // An adjusted amount in the answer becomes trxData's adjusted
                                // amount, which makes handleAdditionalData send AdjustAmount
                                // instead of JustProcess. The currency falls back to the original
                                // amount's currency; for example, adjusted.amount.value "1200" on
                                // a EUR transaction gives Amount(1200, EUR).
                                if (additionalDataRsp.getAdditionalData().containsKey("adjusted.amount.value")) {
                                    long amountLong = Long.valueOf(additionalDataRsp.getAdditionalData().get("adjusted.amount.value"));
                                    String currency = additionalDataRsp.getAdditionalData().get("adjusted.amount.currency");
                                    if (currency == null) {
                                        currency = trxData.getAmount().getCurrency();
                                    }
                                    trxData.setAdjustedAmount(new Amount(amountLong, currency));
                                }
                            }
                        }

                        // The tender update is sent even without a listener. Its returned state is
                        // not assigned to result, so the next poll decides the new state.
                        StateMessageResult newResult = handleAdditionalData(trxData, context);

                        // handleAdditionalData returns null only after it has already broadcast a
                        // cancel itself, so this sends a second cancel broadcast.
                        if (newResult == null) {
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("cancelTranaction"));
                        }

                        additionaldataProcessed = true;
                    } else {
                        LogTransaction.logInfo(logTag, "Additional data has already been processed. Not processing again.", trxData.getTenderReference());
                    }
                    break;

                case PRINT_RECEIPT:

                    // A poll in PRINT_RECEIPT with no receipt at all only sets Cancel on trxData;
                    // no update is sent from this case.
                    if (ts != null && (ts.getMerchantReceipt() != null
                            || ts.getCardholderReceipt() != null)) {

                        // check if there is a new receipt
                        long newChecksum = Util.getReceiptChecksum(ts.getMerchantReceipt());

                        // Only the merchant receipt's checksum decides whether the receipt is new.
                        // Further polls of the same receipt take the else branch.
                        if (checksum != newChecksum) {

                            // store receipts in database
                            checksum = newChecksum;
                            receiptnumber++;
                            // Storing happens on a background task; storeReceipts logs a warning
                            // once the receipt number passes 2.
                            storeReceipts(ts.getTenderReference(), receiptnumber,
                                    ts.getMerchantReceipt(), ts.getCardholderReceipt(), trxData);
                            try {
                                Thread.sleep(1000L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // The app handles printing only when the tender options include
                            // ReceiptHandler; without it, no print update is sent from here.
                            if (trxData.getTenderOptions().contains(TenderOptions.ReceiptHandler)) {
                                if (listeners.printReceiptListener != null) {
                                    PrintReceiptRequest prr = new PrintReceiptRequest();
                                    // The request carries both receipts, the full status response
                                    // and, when present, the merchant names from the additional
                                    // data.
                                    prr.setAdditionalData(ts.getAdditionalData());
                                    prr.setCardholderReceipt(ts.getCardholderReceipt());
                                    prr.setMerchantReceipt(ts.getMerchantReceipt());
                                    prr.setTenderResponse(ts);
                                    if (ts.getAdditionalData() != null) {
                                        String merchantname1 = ts.getAdditionalData().get("signature.merchant.name1");
                                        String merchantname2 = ts.getAdditionalData().get("signature.merchant.name2");
                                        prr.setMerchantName1(merchantname1);
                                        prr.setMerchantName2(merchantname2);
                                    }
                                    LogTransaction.logInfo(logTag, "Callback printReceiptListener.onPrintReceiptRequested: " + prr.toString(), trxData.getTenderReference());
                                    // Called synchronously on the polling thread, so polling waits
                                    // while the app prints.
                                    PrintReceiptResponse printReceiptResponse = listeners.printReceiptListener.onPrintReceiptRequested(prr);
                                    if (printReceiptResponse != null) {
                                        LogTransaction.logInfo(logTag, "Callback PrintReceiptResponse: " + printReceiptResponse.toString(), trxData.getTenderReference());

                                        // Only an explicit Printed status confirms the print. Any
                                        // other status, a null response or a missing listener
                                        // sends Cancel in the update.
                                        if (printReceiptResponse.getStatus() == com.adyen.posregister.PrintReceiptResponse.Status.Printed) {
                                            trxData.setModifyState(ModifyStates.ReceiptPrinted);
                                        } else {
                                            trxData.setModifyState(ModifyStates.Cancel);
                                        }
                                    } else {
                                        trxData.setModifyState(ModifyStates.Cancel);
                                    }

                                } else {
                                    trxData.setModifyState(ModifyStates.Cancel);
                                }

                                // Sends the modify state chosen above. On acceptance the result
                                // stays PRINT_RECEIPT, so the check after the switch sees no
                                // change and the next poll moves the state on.
                                StateMessageResult newResult = handlePrintReceipt(trxData, context);
                                if (newResult != null) {
                                    initialState = result.getTenderStates();
                                    result = newResult;
                                }
                            }
                        } else {
                            // A receipt seen again only sets ReceiptPrinted locally; no update is
                            // sent for it.
                            trxData.setModifyState(ModifyStates.ReceiptPrinted);
                        }

                    } else {
                        trxData.setModifyState(ModifyStates.Cancel);

                    }
                    break;

                case CHECK_SIGNATURE:

                    // Once a signature task has been started, later CHECK_SIGNATURE passes do
                    // nothing until the state changes.
                    if (listeners.signatureListener != null && signatureTask == null) {
                        // With the terminal's signature data, the request carries amount, updated
                        // amount, currency and both merchant names; hasSignatureData does not
                        // require the updated amount, so it may be null.
                        if (hasSignatureData(ts, trxData.getTenderReference())) {
                            final SignatureRequest request = new SignatureRequest();
                            request.setAmount(ts.getAdditionalData().get("signature.amount.value"));
                            request.setUpdatedAmount(ts.getAdditionalData().get("signature.updated.amount.value"));
                            request.setCurrency(ts.getAdditionalData().get("signature.amount.currency"));
                            request.setMerchantName1(ts.getAdditionalData().get("signature.merchant.name1"));
                            request.setMerchantName2(ts.getAdditionalData().get("signature.merchant.name2"));

                            // The app's decision is awaited on a background task while polling
                            // continues. handleCheckSignature then sends SignatureVerified with
                            // Approved or Declined. Its returned state is discarded, and the next
                            // poll brings the new state.
                            signatureTask = new AsyncTask<Void, Void, Void>() {

                                @Override
                                protected Void doInBackground(final Void... params) {
                                    LogTransaction.logInfo(logTag, "Callback signatureListener.onSignatureRequested: " + request.describe(), trxData.getTenderReference());
                                    SignatureResponse signatureResponse = listeners.signatureListener.onSignatureRequested(request);
                                    if (signatureResponse != null) {
                                        LogTransaction.logInfo(logTag, "Callback SignatureResponse: " + signatureResponse.toString(), trxData.getTenderReference());
                                        if (signatureResponse.getAccepted()) {
                                            trxData.setAttendantActionResult(AttendantActionResultCodes.Approved);
                                            if (signatureResponse.getImageData() != null) {
                                                // Only an abbreviated form of the image data is
                                                // logged.
                                                LogTransaction.logInfo(logTag, String.format("SignatureData: %s", Util.abbreviateLongText(new String(signatureResponse.getImageData()))), trxData.getTenderReference());
                                                trxData.setSignatureData(signatureResponse.getImageData());
                                            }
                                        } else {
                                            trxData.setAttendantActionResult(AttendantActionResultCodes.Declined);
                                        }
                                    } else {
                                        // no response from the listener: decline and update the tender
                                        trxData.setAttendantActionResult(AttendantActionResultCodes.Declined);
                                    }
                                    handleCheckSignature(trxData, context);
                                    return null;
                                }
                            };
                            Util.executeTask(signatureTask);
                        } else {
                            try {
                                // Without that data, a request with empty fields is still made
                                // when a default device is known and exactly one device is listed.
                                if (LibraryReal.getLib().getDefaultDeviceInfo() != null && LibraryReal.getLib().getDeviceList().size() == 1) {
                                    final SignatureRequest request = new SignatureRequest();

                                    signatureTask = new AsyncTask<Void, Void, Void>() {

                                        @Override
                                        protected Void doInBackground(final Void... params) {
                                            LogTransaction.logInfo(logTag, "Callback signatureListener.onSignatureRequested: " + request.describe(), trxData.getTenderReference());
                                            // The signature image, if the terminal sent one, is
                                            // read from the additional data of the last poll and
                                            // decoded from unwrapped Base64. Invalid Base64 makes
                                            // Base64.decode throw IllegalArgumentException inside
                                            // the task.
                                            if (trxData.getTerminalAdditionalData() != null && trxData.getTerminalAdditionalData().get("signature.data") != null) {
                                                String signature = trxData.getTerminalAdditionalData().get("signature.data");
                                                byte[] byteData = Base64.decode(signature, Base64.NO_WRAP);
                                                request.setSignatureImage(byteData);
                                            }
                                            SignatureResponse signatureResponse = listeners.signatureListener.onSignatureRequested(request);
                                            if (signatureResponse != null) {
                                                LogTransaction.logInfo(logTag, "Callback SignatureResponse: " + signatureResponse.toString(), trxData.getTenderReference());
                                                if (signatureResponse.getAccepted()) {
                                                    trxData.setAttendantActionResult(AttendantActionResultCodes.Approved);
                                                    if (signatureResponse.getImageData() != null) {
                                                        LogTransaction.logInfo(logTag, String.format("SignatureData: %s", Util.abbreviateLongText(new String(signatureResponse.getImageData()))), trxData.getTenderReference());
                                                        trxData.setSignatureData(signatureResponse.getImageData());
                                                    }
                                                } else {
                                                    trxData.setAttendantActionResult(AttendantActionResultCodes.Declined);
                                                }
                                            } else {
                                                // no response from the listener: decline and update the tender
                                                trxData.setAttendantActionResult(AttendantActionResultCodes.Declined);
                                            }
                                            handleCheckSignature(trxData, context);
                                            return null;
                                        }


                                    };


                                    Util.executeTask(signatureTask);

                                } else {
                                    // Otherwise the signature is declined at once on the polling
                                    // thread. If that update is accepted, result stays
                                    // CHECK_SIGNATURE and the next poll moves the state on.
                                    LogTransaction.logWarning(logTag, "could not obtain required additional data for signature input", trxData.getTenderReference());
                                    trxData.setAttendantActionResult(AttendantActionResultCodes.Declined);
                                    StateMessageResult newResult = handleCheckSignature(trxData, context);
                                    if (newResult != null) {
                                        initialState = result.getTenderStates();
                                        result = newResult;
                                    }
                                }
                            } catch (NotYetRegisteredException e) {
                                // Library exceptions are only printed, so no signature update is
                                // sent on this pass; signatureTask stays null and the next pass
                                // tries again.
                                e.printStackTrace();
                            } catch (NoDefaultDeviceException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case PIN_DIGIT_ENTERED:
                    // status.info holds the number of PIN digits entered so far; the callback
                    // fires on each pass in this state that carries it.
                    if (listeners.pinDigitEnteredListener != null && ts != null && ts.getAdditionalData() != null &&
                            ts.getAdditionalData().containsKey("status.info")) {
                        final String pinDigitEnteredLength = ts.getAdditionalData().get("status.info");
                        if (!Text.isBlank(pinDigitEnteredLength)) {

                            Util.executeTask(new AsyncTask<Void, Void, Void>() {

                                @Override
                                protected Void doInBackground(final Void... params) {
                                    try {
                                        LogTransaction.logInfo(logTag, String.format("Callback pinDigitEnteredListener.onPinDigitEntered: %s", pinDigitEnteredLength), trxData.getTenderReference());
                                        // Parsing happens inside the try block, so for example "3"
                                        // calls onPinDigitEntered(3), while a non-numeric value is
                                        // only logged.
                                        listeners.pinDigitEnteredListener.onPinDigitEntered(Integer.parseInt(pinDigitEnteredLength));
                                    } catch (Exception e) {
                                        LogTransaction.logException(logTag, "", e, trxData.getTenderReference());
                                    }

                                    return null;
                                }
                            });

                        }
                    }
                    break;

                case APPROVED:
                    // Copies the result code from the poll that reported APPROVED.
                    result.setResultCode(ts.getResultCode());

                    // Older terminals end on the first APPROVED. Newer ones keep polling for card
                    // removal, up to the sixth APPROVED pass.
                    if (device.getVersionNumber() >= 30) {
                        countApproved++;
                        if (countApproved > 5) {
                            return result;
                        } else {
                            if (ts != null && ts.getAdditionalData() != null &&
                                    ts.getAdditionalData().containsKey("status.info")) {
                                // When the terminal reports CardRemoved, the progress text changes
                                // and countApproved jumps to 100, so the next APPROVED pass
                                // returns. The waiting-for-card-removal text below is still sent
                                // on this pass.
                                if ("CardRemoved".equalsIgnoreCase(ts.getAdditionalData().get("status.info"))) {
                                    LogTransaction.logInfo(logTag, String.format("transactionListener.onProgress [%s, %s]",
                                            TransactionListener.ProcessStatus.CANCELLING, context.getString(R.string.transaction_state_card_removed)), trxData.getTenderReference());
                                    listener.onProgress(TransactionListener.ProcessStatus.PROCESSING, context.getString(R.string.transaction_state_card_removed));
                                    countApproved = 100;
                                }
                            }
                            LogTransaction.logInfo(logTag, String.format("transactionListener.onProgress [%s, %s]",
                                    TransactionListener.ProcessStatus.PROCESSING, context.getString(R.string.transaction_state_approved_waiting_for_card_removal)), trxData.getTenderReference());
                            listener.onProgress(TransactionListener.ProcessStatus.PROCESSING, context.getString(R.string.transaction_state_approved_waiting_for_card_removal));
                            sleepInteral = 1000;
                        }
                        // Remembering the approval lets a failed poll later still end in APPROVED.
                        isApproved = true;
                    } else {
                        return result;
                    }

                    break;

                case DECLINED:
                case CANCELLED:
                case ERROR:
                    // Final outcomes return the current result with the result code of the poll
                    // that reported them.
                    result.setResultCode(ts.getResultCode());
                    return result;
                default:
                    //do nothing intended
                    break;
            }

            // Reports changes made inside the switch before polling, for example INITIAL to
            // TENDER_CREATED or a new state from handlePrintReceipt; it follows the same steps as
            // notifyStateChange.
            if (initialState != result.getTenderStates()) {
                LogTransaction.logInfo(logTag, String.format("transactionListener.onProgress [%s, %s]",
                        TransactionListener.ProcessStatus.PROCESSING, MessageResolver.getStateMessage(result.getTenderStates(), context)), trxData.getTenderReference());
                listener.onProgress(TransactionListener.ProcessStatus.PROCESSING, MessageResolver.getStateMessage(result.getTenderStates(), context));
                LogTransaction.logInfo(logTag, String.format("transactionListener.onStateChanged from [%s] to[%s]", initialState, result), trxData.getTenderReference());

                listener.onStateChanged(result.getTenderStates(), result.getMessage(), trxData.getTerminalAdditionalData());

                // Each reported change saves a transaction record. Its state is overridden with
                // REFERRAL when the result code's text equals REFERRAL.
                InitiatedTransaction create5xxForDbSave = InitiatedTransaction.create(trxData, context);
                if (result.getResultCode() != null && TenderStates.REFERRAL.name().equals(result.getResultCode().toString())) {
                    create5xxForDbSave.setState(TenderStates.REFERRAL.name());
                }
                InitiatedTransactionDAO.getInstance().insert(create5xxForDbSave);
            } else {
                LogTransaction.logInfo(logTag, "continue in state[" + result.getTenderStates() + "]", trxData.getTenderReference());

            }

            // Polls the current tender status; the response drives the next pass of the switch.
            ts = RunStatusTender.run(trxData, context);

            if (ts == null) {
                // A failed poll ends processing. The result is APPROVED if approval was already
                // seen, UNKNOWN for the one device brand named in the device preferences, and
                // ERROR otherwise.
                if (isApproved) {
                    return new StateMessageResult(TenderStates.APPROVED, context.getString(R.string.transaction_state_approved));
                } else if ("Verifone".equals(dp.getBrand())) {
                    return new StateMessageResult(TenderStates.UNKNOWN, "Transaction status unknown");
                } else {
                    return new StateMessageResult(TenderStates.ERROR, context.getString(R.string.transaction_state_error_status_tender));
                }
            }

            // The response is copied into trxData before the state is evaluated, so the listener
            // calls below see the fresh terminal data.
            applyResponse(trxData, ts);

            // The first final state (unless approval was already seen) marks trxData Processed and
            // saves it. isFinal also skips the pause, so the next pass returns from the switch
            // right away.
            if (!isApproved && Util.isFinalTenderState(ts.getTenderState())) {
                trxData.setProcessingState(ProcessingState.Processed);
                InitiatedTransaction create = InitiatedTransaction.create(trxData, context);

                InitiatedTransactionDAO.getInstance().insert(create);
                isFinal = true;
            }

            initialState = result.getTenderStates();
            // The message is the refusal reason when there is one, and otherwise the result code's
            // name. For example, a DECLINED poll with no refusal reason and result code C gets C's
            // name as its message.
            if (Text.isBlank(ts.getRefusalReason()) && ts.getResultCode() != null) {
                result = new StateMessageResult(ts.getTenderState(), ts.getResultCode().name());
            } else {
                result = new StateMessageResult(ts.getTenderState(), ts.getRefusalReason());
            }
            result.setResultCode(ts.getResultCode());

            // Both helpers compare the previous state with the new one, so they must run before
            // initialState is overwritten.
            notifySignatureTimeout(listeners, result, initialState, signatureTask, trxData);
            notifyStateChange(trxData, context, listener, result, initialState);
            // Updated after notifying, so the check after the next switch reports only changes
            // made by that switch.
            initialState = result.getTenderStates();

            // On older terminals the loop pauses for sleepInteral before the next poll, until a
            // final state is seen.
            if (!isFinal) {
                LogTransaction.logInfo(logTag, String.format("sleep interval: %s milliseconds", sleepInteral), trxData.getTenderReference());
                try {
                    Thread.sleep(sleepInteral);
                } catch (InterruptedException e) {
                    LogTransaction.logException(logTag, "", e, trxData.getTenderReference());
                }
            }
            LogTransaction.logInfo(logTag, "processing of this iteration complete, continuing next loop", trxData.getTenderReference());
        }
    }

    /**
     * Tells the listener about a state change (progress text first, then onStateChanged with the
     * terminal's additional data) and saves a transaction record. When the state has not changed,
     * it only logs.
     */
    private static void notifyStateChange(final TransactionData trxData, final Context context,
                                          final TransactionListener listener, final StateMessageResult result,
                                          final TenderStates initialState) {
        if (initialState != result.getTenderStates()) {
            LogTransaction.logInfo(logTag, String.format("transactionListener.onProgress [%s, %s]",
                    TransactionListener.ProcessStatus.PROCESSING, MessageResolver.getStateMessage(result.getTenderStates(), context)), trxData.getTenderReference());
            listener.onProgress(TransactionListener.ProcessStatus.PROCESSING, MessageResolver.getStateMessage(result.getTenderStates(), context));
            LogTransaction.logInfo(logTag, String.format("transactionListener.onStateChanged from [%s] to[%s]", initialState, result), trxData.getTenderReference());

            listener.onStateChanged(result.getTenderStates(), result.getMessage(), trxData.getTerminalAdditionalData());

            InitiatedTransaction create5xxForDbSave = InitiatedTransaction.create(trxData, context);
            // A result code whose text equals REFERRAL overrides the stored state, so the saved
            // record shows the referral.
            if (result.getResultCode() != null && TenderStates.REFERRAL.name().equals(result.getResultCode().toString())) {
                create5xxForDbSave.setState(TenderStates.REFERRAL.name());
            }
            InitiatedTransactionDAO.getInstance().insert(create5xxForDbSave);
        } else {
            LogTransaction.logInfo(logTag, "continue in state[" + result.getTenderStates() + "]", trxData.getTenderReference());

        }
    }

    /**
     * Raises onSignatureTimedOut when the state has just left CHECK_SIGNATURE while the app's
     * signature task has not finished, meaning the terminal moved on before the app answered. The
     * callback runs on its own background task.
     */
    private static void notifySignatureTimeout(final CallbackListenerHolder listeners, final StateMessageResult result,
                                               final TenderStates initialState, final AsyncTask<Void, Void, Void> signatureTask,
                                               final TransactionData trxData) {
        if (signatureTask != null && signatureTask.getStatus() != AsyncTask.Status.FINISHED
                && listeners.signatureListener != null &&
                initialState == TenderStates.CHECK_SIGNATURE && initialState != result.getTenderStates()) {

            Util.executeTask(new AsyncTask<Void, Void, Void>() {


                @Override
                protected Void doInBackground(final Void... params) {
                    LogTransaction.logInfo(logTag, "signatureListener.onSignatureTimedOut: Terminal timeout on Signature Screen", trxData.getTenderReference());
                    listeners.signatureListener.onSignatureTimedOut();
                    return null;
                }
            });
        }
    }

    /**
     * Checks that the status tender response carries the additional data needed for a
     * signature request.
     */
    private static boolean hasSignatureData(StatusTenderResponse ts, String tenderRef) {

        // A missing map is replaced by an empty one, so later reads of the additional data on this
        // pass do not find null; false is still returned.
        if (ts.getAdditionalData() == null) {
            ts.setAdditionalData(new HashMap<String, String>());
            return false;
        }

        if (ts.getAdditionalData().get("signature.amount.value") == null) {
            LogTransaction.logInfo(logTag, "could not get additional data amount", tenderRef);
            return false;
        }

        if (ts.getAdditionalData().get("signature.amount.currency") == null) {
            LogTransaction.logInfo(logTag, "could not get additional data currency", tenderRef);
            return false;
        }

        if (ts.getAdditionalData().get("signature.merchant.name1") == null) {
            LogTransaction.logInfo(logTag, "could not get additional data merchantname1", tenderRef);
            return false;
        }

        if (ts.getAdditionalData().get("signature.merchant.name2") == null) {
            LogTransaction.logInfo(logTag, "could not get additional data merchantname2", tenderRef);
            return false;
        }

        return true;
    }

    /**
     * True only when the original and converted amounts each have both currency and value.
     * Commission fee, exchange rate, markup and source are not checked and may reach the request
     * as null.
     */
    private static boolean hasDccData(StatusTenderResponse ts, String tenderRef) {

        // As in hasSignatureData, a missing map is replaced by an empty one before false is
        // returned.
        if (ts.getAdditionalData() == null) {
            ts.setAdditionalData(new HashMap<String, String>());
            return false;
        }

        if (ts.getAdditionalData().get("dcc.org.amount.currency") == null) {
            LogTransaction.logInfo(logTag, "could not get additional data dcc amount currency", tenderRef);
            return false;
        }

        if (ts.getAdditionalData().get("dcc.org.amount.value") == null) {
            LogTransaction.logInfo(logTag, "could not get additional data dcc amount value", tenderRef);
            return false;
        }

        if (ts.getAdditionalData().get("dcc.converted.amount.currency") == null) {
            LogTransaction.logInfo(logTag, "could not get additional data dcc converted amount currency", tenderRef);
            return false;
        }

        if (ts.getAdditionalData().get("dcc.converted.amount.value") == null) {
            LogTransaction.logInfo(logTag, "could not get additional data dcc converted amount value", tenderRef);
            return false;
        }

        return true;
    }

    /**
     * Creates the tender and maps the outcome to a state result. Created stores the returned
     * reference, marks the transaction InProgress, saves a record and gives TENDER_CREATED. An
     * Error status, a null response or any other status records an error code and message on
     * trxData and gives ERROR.
     */
    private static StateMessageResult handleInitial(final TransactionData trxData, final Context context) {

        LogTransaction.logInfo(logTag, "processing state: INITIAL started", trxData.getTenderReference());
        final StateMessageResult cts;
        final CreateTenderResponse create = RunCreateTender.runCreateTender(trxData, context);
        if (create != null &&
                com.adyen.posregister.CreateTenderResponse.Status.Created == create.getStatus()) {
            // store transaction in db
            LogTransaction.logInfo(logTag, "tender[" + create.getTenderReference() + "] successfully created", trxData.getTenderReference());
            // The reference the server returns replaces any earlier one; later updates, polls and
            // the cancel path all use it.
            trxData.setTenderReference(create.getTenderReference());
            trxData.setProcessingState(ProcessingState.InProgress);
            InitiatedTransaction it = InitiatedTransaction.create(trxData, context);

            InitiatedTransactionDAO.getInstance().insert(it);
            cts = new StateMessageResult(TenderStates.TENDER_CREATED, context.getString(R.string.transaction_state_initial_tender_created));
        } else if (create != null &&
                com.adyen.posregister.CreateTenderResponse.Status.Error == create.getStatus()) {
            String txt = create.getErrorMessage();
            // A blank server message is replaced by the localized create-tender error, formatted
            // with the amount.
            if (Text.isBlank(txt)) {
                txt = String.format(context.getString(R.string.transaction_state_error_create_tender), trxData.getAmount());
            }
            LogTransaction.logInfo(logTag, txt, trxData.getTenderReference());
            trxData.setErrorCode(create.getErrorCode());
            trxData.setErrorMessage(txt);
            cts = new StateMessageResult(TenderStates.ERROR, txt);
        } else {
            String txt = String.format(context.getString(R.string.transaction_state_error_create_tender), trxData.getAmount());
            LogTransaction.logInfo(logTag, txt, trxData.getTenderReference());
            // A missing or unrecognised response has no server error code, so this fixed code is
            // used.
            trxData.setErrorCode("CREATE_TENDER_FAILED");
            trxData.setErrorMessage(txt);
            cts = new StateMessageResult(TenderStates.ERROR, txt);
        }

        LogTransaction.logInfo(logTag, "processing state: INITIAL completed", trxData.getTenderReference());

        return cts;
    }

    /**
     * Sends the tender update for ADDITIONAL_DATA_AVAILABLE and returns that state on
     * UpdateAccepted. A missing response, UpdateFailed or any other code records
     * UPDATE_TENDER_FAILED on trxData, broadcasts a cancel and returns null.
     */
    private static StateMessageResult handleAdditionalData(final TransactionData trxData, final Context context) {
        LogTransaction.logInfo(logTag, "processing state: ADDITIONAL DATA AVAILABLE started", trxData.getTenderReference());

        /*
        If the trxData has an adjustedAmount, Adjust the amount, else just make a dummy update call
         */
        if (trxData.getAdjustedAmount() != null) {
            trxData.setModifyState(ModifyStates.AdjustAmount);
        } else {
            /*
              Do an update call or make a dummy Update call in order to proceed the transaction
             */
            trxData.setModifyState(ModifyStates.JustProcess);
        }

        // update tender
        final UpdateTenderResponse update = RunUpdateTender.runUpdateTender(trxData, context);

        if (update == null) {
            String txt = "Unable to update tender for  amount " + trxData.getAmount();
            LogTransaction.logInfo(logTag, txt, trxData.getTenderReference());
            trxData.setErrorCode("UPDATE_TENDER_FAILED");
            trxData.setErrorMessage(txt);

            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("cancelTranaction"));

            return null;
        }
        // Only UpdateAccepted counts as success; any code other than accepted or failed takes the
        // generic error path at the end.
        if (UpdateResultCodes.UpdateAccepted == update.getResultCode()) {
            LogTransaction.logInfo(logTag, "tender[" + update.getTenderReference() + "] successfully updated", trxData.getTenderReference());
            return new StateMessageResult(TenderStates.ADDITIONAL_DATA_AVAILABLE, update.getResultCode().name());
        }
        if (UpdateResultCodes.UpdateFailed == update.getResultCode()) {
            LogTransaction.logInfo(logTag, "server failed tender update", trxData.getTenderReference());
            trxData.setErrorCode("UPDATE_TENDER_FAILED");
            trxData.setErrorMessage("server failed tender update");

            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("cancelTranaction"));

            return null;
        }
        String txt = "ERROR - Unable to update tender for  amount " + trxData.getAmount();
        LogTransaction.logInfo(logTag, txt, trxData.getTenderReference());
        trxData.setErrorCode("UPDATE_TENDER_FAILED");
        trxData.setErrorMessage(txt);

        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("cancelTranaction"));

        LogTransaction.logInfo(logTag, "processing state: ADDITIONAL DATA AVAILABLE completed", trxData.getTenderReference());
        return null;
    }

    /**
     * Sends the modify state the PRINT_RECEIPT case chose (ReceiptPrinted or Cancel). It returns
     * PRINT_RECEIPT on acceptance; every other outcome records UPDATE_TENDER_FAILED, broadcasts a
     * cancel and returns null.
     */
    private static StateMessageResult handlePrintReceipt(final TransactionData trxData, final Context context) {
        LogTransaction.logInfo(logTag, "processing state: PRINT RECEIPT started", trxData.getTenderReference());

        // update tender
        final UpdateTenderResponse update = RunUpdateTender.runUpdateTender(trxData, context);
        if (update == null) {
            String txt = "ERROR - Unable to update tender for  amount " + trxData.getAmount().getValue();
            LogTransaction.logInfo(logTag, txt, trxData.getTenderReference());
            trxData.setErrorCode("UPDATE_TENDER_FAILED");
            trxData.setErrorMessage(txt);

            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("cancelTranaction"));

            return null;
        } else if (UpdateResultCodes.UpdateAccepted == update.getResultCode()) {
            LogTransaction.logInfo(logTag, "tender[" + update.getTenderReference() + "] successfully updated", trxData.getTenderReference());
            return new StateMessageResult(TenderStates.PRINT_RECEIPT, update.getResultCode().name());
        } else if (UpdateResultCodes.UpdateFailed == update.getResultCode()) {
            LogTransaction.logInfo(logTag, "server failed tender update", trxData.getTenderReference());
            trxData.setErrorCode("UPDATE_TENDER_FAILED");
            trxData.setErrorMessage("server failed tender update");

            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("cancelTranaction"));

            return null;
        } else {
            String txt = "ERROR - Unable to update tender for amount " + trxData.getAmount().getValue();
            LogTransaction.logInfo(logTag, txt, trxData.getTenderReference());
            trxData.setErrorCode("UPDATE_TENDER_FAILED");
            trxData.setErrorMessage(txt);

            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("cancelTranaction"));

            return null;
        }

    }

    /**
     * Reports the signature verification to the tender; on success the state stays CHECK_SIGNATURE.
     */
    private static StateMessageResult handleCheckSignature(TransactionData trxData, Context context) {
        // The modify state is always SignatureVerified; the verdict travels in the attendant
        // action result that the caller set.
        trxData.setModifyState(ModifyStates.SignatureVerified);

        LogTransaction.logInfo(logTag, "processing state: CHECK SIGNATURE started", trxData.getTenderReference());

        // update tender
        final UpdateTenderResponse update = RunUpdateTender.runUpdateTender(trxData, context);


        // On each failure path the error is recorded and a cancel is broadcast, which makes the
        // receiver in process start cancelTransaction.
        if (update == null) {
            String txt = "ERROR - Unable to update tender for  amount " + trxData.getAmount().getValue();
            LogTransaction.logInfo(logTag, txt, trxData.getTenderReference());
            trxData.setErrorCode("UPDATE_TENDER_FAILED");
            trxData.setErrorMessage(txt);
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("cancelTranaction"));
            return null;
        } else if (UpdateResultCodes.UpdateAccepted.equals(update.getResultCode())) {
            LogTransaction.logInfo(logTag, "tender[" + update.getTenderReference() + "] successfully updated", trxData.getTenderReference());

            // return state to continue with CHECK_SIGNATURE
            return new StateMessageResult(TenderStates.CHECK_SIGNATURE, update.getResultCode().name());
        } else if (UpdateResultCodes.UpdateFailed.equals(update.getResultCode())) {
            LogTransaction.logInfo(logTag, "server failed tender update", trxData.getTenderReference());
            trxData.setErrorCode("UPDATE_TENDER_FAILED");
            trxData.setErrorMessage("server failed tender update");
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("cancelTranaction"));
            return null;
        } else {
            String txt = "ERROR - Unable to update tender for  and amount " + trxData.getAmount();
            LogTransaction.logInfo(logTag, txt, trxData.getTenderReference());
            trxData.setErrorCode("UPDATE_TENDER_FAILED");
            trxData.setErrorMessage(txt);
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("cancelTranaction"));
            return null;
        }
    }

    /**
     * Copies the status response into trxData. Scalar fields are overwritten only when the
     * response has a non-blank or non-null value, so earlier values survive a poll that leaves
     * them out.
     */
    private static void applyResponse(TransactionData trxData, StatusTenderResponse response) {
        if (!Text.isBlank(response.getAuthorisationCode())) {
            trxData.setAuthCode(response.getAuthorisationCode());
        }
        if (response.getResultCode() != null) {
            trxData.setPosResultCode(response.getResultCode());
        }
        if (!Text.isBlank(response.getRefusalReason())) {
            trxData.setRefusalReason(response.getRefusalReason());
        }
        if (response.getTenderState() != null) {
            trxData.setFinalTenderState(response.getTenderState());
        }
        if (!Text.isBlank(response.getRequestReference())) {
            trxData.setRequestReference(response.getRequestReference());
        }
        // Unlike the fields above, the terminal additional data is replaced on every poll, even
        // with null.
        trxData.setTerminalAdditionalData(response.getAdditionalData());
        if (response.getAdditionalData() != null) {
            // Each known additional-data key sets one trxData field; a key that is absent leaves
            // its field unchanged.
            if (response.getAdditionalData().containsKey("transactionReferenceNumber")) {
                trxData.setPspReference(response.getAdditionalData().get("transactionReferenceNumber"));
            }
            if (response.getAdditionalData().containsKey("tid")) {
                trxData.setTerminalReference(response.getAdditionalData().get("tid"));
            }
            if (response.getAdditionalData().containsKey("AID")) {
                trxData.setApplicationId(response.getAdditionalData().get("AID"));
            }
            if (response.getAdditionalData().containsKey("applicationPreferredName")) {
                trxData.setApplicationPreferredName(response.getAdditionalData().get("applicationPreferredName"));
            }
            if (response.getAdditionalData().containsKey("cardSummary")) {
                trxData.setCardSummary(response.getAdditionalData().get("cardSummary"));
            }
            if (response.getAdditionalData().containsKey("expiryMonth")) {
                trxData.setExpiryMonth(response.getAdditionalData().get("expiryMonth"));
            }
            if (response.getAdditionalData().containsKey("expiryYear")) {
                trxData.setExpiryYear(response.getAdditionalData().get("expiryYear"));
            }
            if (response.getAdditionalData().containsKey("cardHolderName")) {
                trxData.setCardHolderName(response.getAdditionalData().get("cardHolderName"));
            }
            // The authorised amount needs both keys. For example, posAuthAmountValue "1000" with
            // posAuthAmountCurrency "EUR" gives Amount(1000, EUR), while a non-numeric value is
            // logged and the previous amount is kept.
            if (response.getAdditionalData().containsKey("posAuthAmountCurrency") &&
                    response.getAdditionalData().containsKey("posAuthAmountValue")) {
                String amountLong = response.getAdditionalData().get("posAuthAmountValue");
                String currency = response.getAdditionalData().get("posAuthAmountCurrency");
                try {
                    trxData.setAuthorisedAmount(new Amount(Long.parseLong(amountLong), currency));
                } catch (NumberFormatException nfe) {
                    LogTransaction.logException(logTag, String.format("Error parsing: %s", "posAuthAmountValue"), nfe, trxData.getTenderReference());
                }
            }

            if (response.getAdditionalData().containsKey("cardIssuerCountryId")) {
                trxData.setCardMaskedNumber(response.getAdditionalData().get("cardIssuerCountryId"));
            }
            if (response.getAdditionalData().containsKey("cardBin")) {
                trxData.setTransactionDescription(response.getAdditionalData().get("cardBin"));
            }
            if (response.getAdditionalData().containsKey("cardType")) {
                trxData.setIssuerCountry(response.getAdditionalData().get("cardType"));
            }
            if (response.getAdditionalData().containsKey("alias")) {
                trxData.setTenderName(response.getAdditionalData().get("alias"));
            }
            if (response.getAdditionalData().containsKey("shopperReference")) {
                trxData.setShopperReference(response.getAdditionalData().get("shopperReference"));
            }

            if (response.getAdditionalData().containsKey("shopperEmail")) {
                trxData.setShopperEmail(response.getAdditionalData().get("shopperEmail"));
            }
        }
    }


    /**
     * Writes the merchant and cardholder receipts under one receipt number on a background task,
     * so the polling thread does not wait on the database. The merchant footer always gets the PSP
     * line, and the cardholder footer gets it only when the preference asks for it. A receipt
     * label on trxData is merged into the cardholder receipt before it is stored.
     */
    private static void storeReceipts(final String tenderReference, final int receiptnumber,
                                      final Receipt merchantReceipt, final Receipt cardholderReceipt, final TransactionData trxData) {


        Util.executeTask(new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(final Void... params) {
                LogTransaction.logInfo(logTag, "write receipt started", trxData.getTenderReference());
                // The count is only logged; a third receipt is still stored.
                if (receiptnumber > 2) {
                    LogTransaction.logWarning(logTag, "Storing receipt number " + receiptnumber + " for " + tenderReference + ". There should never be more than 2.", trxData.getTenderReference());
                }
                if (merchantReceipt != null) {
                    // setFooter receives the footer list that buildPspLine extended with the PSP
                    // line.
                    merchantReceipt.setFooter(buildPspLine(merchantReceipt, trxData));
                    ReceiptDAO.getInstance().
                            store(tenderReference, receiptnumber, ReceiptType.MerchantReceipt, merchantReceipt);
                }
                if (cardholderReceipt != null) {
                    Preferences preferences = new Preferences(appContext);
                    Log.i(logTag, "Print PSP reference: " + preferences.isPrintPspReference());
                    if (preferences.isPrintPspReference()) {
                        cardholderReceipt.setFooter(buildPspLine(cardholderReceipt, trxData));
                    }
                    // With a label, the stored cardholder receipt is the one addReceiptLines
                    // returns, whose sections it has renumbered.
                    if (!Text.isBlank(trxData.getReceiptLabel())) {
                        ReceiptDAO.getInstance().
                                store(tenderReference, receiptnumber, ReceiptType.CardHolderReceipt,
                                        addReceiptLines(cardholderReceipt, trxData.getReceiptLabel()));
                    } else {
                        ReceiptDAO.getInstance().
                                store(tenderReference, receiptnumber, ReceiptType.CardHolderReceipt, cardholderReceipt);
                    }
                }
                LogTransaction.logInfo(logTag, "write receipt completed", trxData.getTenderReference());
                return null;
            }
        });

    }

    /**
     * The footer's lines with the PSP line added.
     */
    private static List<ReceiptLine> buildPspLine(Receipt receipt, TransactionData trxData) {

        // Position 3 is fixed here. Cardholder receipts with a label are renumbered afterwards by
        // addReceiptLines, but merchant receipts keep this value.
        ReceiptLine rl = new ReceiptLine();
        rl.setName("PSP");
        rl.setValue(trxData.getPspReference());
        rl.setFormat(ReceiptLine.Format.Normal);
        rl.setMustPrint(true);
        rl.setPosition(3);

        List<ReceiptLine> footer = receipt.getFooter();
        // A receipt without a footer gets a new list holding just the PSP line; the caller
        // installs it with setFooter.
        if (footer == null) {
            footer = new ArrayList<ReceiptLine>();
        }
        footer.add(rl);
        return footer;
    }

    /**
     * Merges a receipt label into a cardholder receipt. The label holds lines separated by
     * newlines, each with fields separated by '|'. Parsed lines go before or after the header,
     * content or footer according to their position code, and every section is then renumbered
     * from 0. The label must not be null, and appContext must already be set for the printer
     * settings read.
     */
    public static Receipt addReceiptLines(Receipt cardholderReceipt, String receiptlines) {


        String receiptlinescleaned = null;

        // Text with no '|' at all is treated as Base64 and decoded as UTF-8. Invalid Base64 makes
        // Base64.decode throw IllegalArgumentException, which is not caught here.
        if (receiptlines.indexOf("|") < 0) {//Not parsed, try to base64 decode

            byte[] data = Base64.decode(receiptlines, Base64.DEFAULT);
            try {
                receiptlinescleaned = new String(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.e(logTag, e.getMessage(), e);
            }
        }


        List<ReceiptLine> header = cardholderReceipt.getHeader();

        if (header == null) {
            header = new ArrayList<ReceiptLine>();
        }

        List<ReceiptLine> content = cardholderReceipt.getContent();

        if (content == null) {
            content = new ArrayList<ReceiptLine>();
        }

        List<ReceiptLine> footer = cardholderReceipt.getFooter();

        if (footer == null) {
            footer = new ArrayList<ReceiptLine>();
        }

        String[] strs = null;

        if (receiptlinescleaned != null) {
            // The pattern is an escaped newline, so lines split on '\n' only; a '\r' before it
            // stays in the line.
            strs = receiptlinescleaned.split("\\\n");
        } else {
            strs = receiptlines.split("\\\n");
        }


        // These static lists are re-created for each receipt, and parseReceiptLine appends to
        // them. Two receipts stored at the same time would share and reset them.
        beforeHeaderLines = new ArrayList<>();
        afterHeaderLines = new ArrayList<>();
        beforeContentLines = new ArrayList<>();
        afterContentLines = new ArrayList<>();
        beforeFooterLines = new ArrayList<>();
        afterFooterLines = new ArrayList<>();
        // Lines are filed into the buckets in label order, which is the order they later appear in
        // within each bucket.
        for (String line : strs) {
            parseReceiptLine(line);
        }


        // addAll at index 0 puts the before-lines ahead of the existing ones. For example, header
        // [H1] with BH lines [a, b] and AH lines [c] becomes [a, b, H1, c].
        header.addAll(0, beforeHeaderLines);
        header.addAll(header.size(), afterHeaderLines);

        content.addAll(0, beforeContentLines);
        content.addAll(content.size(), afterContentLines);


        footer.addAll(0, beforeFooterLines);
        footer.addAll(footer.size(), afterFooterLines);


        // Renumbering gives each section's lines consecutive positions from 0 after the merge.
        cardholderReceipt.setHeader(renumber(header));
        cardholderReceipt.setContent(renumber(content));
        cardholderReceipt.setFooter(renumber(footer));


        return cardholderReceipt;
    }

    /**
     * Turns one label line into a ReceiptLine and files it by position. Four fields are
     * position|name|value|flags. Three fields are position|name|flags when the first field is BH,
     * AH, BF or AF, and name|value|flags otherwise. One or two fields are position[|name] or
     * name[|value]. A flag containing C joins name and value into the name, and B makes the line
     * Emphasis; later checks overwrite earlier ones.
     */
    private static void parseReceiptLine(String line) {

        ReceiptLine rl = new ReceiptLine();

        // String.split drops trailing empty fields, so a trailing '|' adds no field, and an empty
        // line gives one empty field, which becomes a before-content line with an empty name.
        String strs[] = line.split("\\|");

        List<String> options = new ArrayList<String>();

        // Only these four codes are recognised as a leading position in the short forms. BC and AC
        // can only come through the four-field form, which passes its first field on unchecked.
        options.addAll(Arrays.asList("BH", "AH", "BF", "AF"));

        // In this form, a flag containing both B and C ends as Emphasis with separate name and
        // value, because the B check runs after the C check.
        if (strs.length == 4) {
            String position = strs[0];
            if (strs[3].contains("C")) {
                rl.setFormat(ReceiptLine.Format.Normal);
                rl.setName(strs[1] + " " + strs[2]);
                rl.setValue("");
            }
            if (strs[3].contains("B")) {
                rl.setFormat(ReceiptLine.Format.Emphasis);
                rl.setName(strs[1]);
                rl.setValue(strs[2]);
            }
            if (!strs[3].contains("B") && !strs[3].contains("C")) {
                rl.setFormat(ReceiptLine.Format.Normal);
                rl.setName(strs[1]);
                rl.setValue(strs[2]);
            }

            addReceiptLine(rl, position);

        } else if (strs.length == 3) {  //xxxxx|-----|BF|
            // Here the third field is the flag text; with B it also becomes the line's value.
            if (options.contains(strs[0])) {
                String position = strs[0];
                if (strs[2].contains("B")) {
                    rl.setFormat(ReceiptLine.Format.Emphasis);
                    rl.setName(strs[1]);
                    rl.setValue(strs[2]);
                }
                if (strs[2].contains("C")) {
                    rl.setFormat(ReceiptLine.Format.Normal);
                    rl.setName(strs[1] + " " + strs[2]);
                    rl.setValue("");
                }
                if (!strs[2].contains("B") && !strs[2].contains("C")) {
                    rl.setFormat(ReceiptLine.Format.Normal);
                    rl.setName(strs[1]);
                    rl.setValue(strs[2]);
                }
                addReceiptLine(rl, position);
            } else {  // no position given: added before the content
                if (strs[2].contains("C")) {
                    rl.setFormat(ReceiptLine.Format.Normal);
                    rl.setName(strs[0] + " " + strs[1]);
                    rl.setValue("");
                }
                if (strs[2].contains("B")) {
                    rl.setFormat(ReceiptLine.Format.Emphasis);
                    rl.setName(strs[0]);
                    rl.setValue(strs[1]);
                }
                if (!strs[2].contains("B") && !strs[2].contains("C")) {
                    rl.setFormat(ReceiptLine.Format.Normal);
                    rl.setName(strs[0]);
                    rl.setValue(strs[1]);
                }
                // Unrecognised first fields make the line name|value|flags, filed before the
                // content.
                addReceiptLine(rl, "BC");
            }
        } else if (strs.length > 0 && strs.length < 3) { //xxxxx|-----
            if (options.contains(strs[0])) {
                String position = strs[0];
                if (strs.length == 1) {
                    // position only: add a blank line
                    rl.setName("   ");
                    rl.setValue("   ");
                    rl.setFormat(ReceiptLine.Format.Normal);
                } else {
                    if (strs[1].contains("B")) {
                        rl.setFormat(ReceiptLine.Format.Emphasis);
                    } else {
                        rl.setFormat(ReceiptLine.Format.Normal);
                    }
                    // strs.length is at least 2 in this branch, so the name always comes from the
                    // second field.
                    rl.setName((strs.length > 1) ? strs[1] : " ");
                    rl.setValue("   ");
                }
                addReceiptLine(rl, position);
            } else if (strs.length > 0) {  //BC 'xxxxxx|-----' TYPE LINES DEFAULT TO THIS
                rl.setName(strs[0]);
                rl.setValue((strs.length > 1) ? strs[1] : " ");
                if (strs.length > 1 && strs[1].contains("B")) {
                    rl.setFormat(ReceiptLine.Format.Emphasis);
                } else {
                    rl.setFormat(ReceiptLine.Format.Normal);
                }
                addReceiptLine(rl, "BC");
            }
        }


        //NORMALIZE ALL LINES WITH CHAR PER LINE
        int charPerLine = appContext.getSharedPreferences("printer", Context.MODE_PRIVATE).getInt("printercharsperline", 0);

        if (charPerLine > 0) {
            if (!Text.isBlank(rl.getName()) && rl.getName().indexOf("---") >= 0) {
                // A name containing "---" gains one dash per step and loses its spaces. With 32
                // characters per line the loop runs for i = 3 to 30, 28 times, so "---" becomes 31
                // dashes.
                for (int i = 3; i < (charPerLine - 1); i++) {

                    rl.setName(rl.getName().concat("-").replaceAll(" ", ""));
                }
            } else if (!Text.isBlank(rl.getValue()) && rl.getValue().indexOf("---") >= 0) {
                for (int i = 3; i < (charPerLine - 1); i++) {

                    rl.setValue(rl.getValue().concat("-").replaceAll(" ", ""));
                }
            }
        }


    }

    /**
     * Unknown or null position codes fall back to before-content.
     */
    private static void addReceiptLine(ReceiptLine line, String position) {
        if ("BH".equals(position)) {
            beforeHeaderLines.add(line);
        } else if ("AH".equals(position)) {
            afterHeaderLines.add(line);
        } else if ("BC".equals(position)) {
            beforeContentLines.add(line);
        } else if ("AC".equals(position)) {
            afterContentLines.add(line);
        } else if ("BF".equals(position)) {
            beforeFooterLines.add(line);
        } else if ("AF".equals(position)) {
            afterFooterLines.add(line);
        } else { //default to BEFORE CONTENT
            beforeContentLines.add(line);
        }

    }


    /**
     * Sets each line's position to its index, so three lines get 0, 1 and 2. It is used for every
     * section, not only footers, and changes the list in place before returning it.
     */
    private static List<ReceiptLine> renumber(List<ReceiptLine> footer) {
        for (int i = 0; i < footer.size(); i++) {
            ReceiptLine rl = footer.get(i);
            rl.setPosition(i);
        }
        return footer;
    }


    /**
     * Cancels the running tender: sends a cancel update (or a declined signature while in
     * CHECK_SIGNATURE) until an update response arrives, at most 10 attempts.
     */
    private static void cancelTransaction(TransactionData trxData, Context context) {
        LogTransaction.logInfo(logTag, "cancel transaction started", trxData.getTenderReference());

        int cancelCount = 0;
        // Stops after 10 attempts, on the first non-null update response, or as soon as the
        // library reports no running transaction.
        while (cancelCount < 10) {

            // The pre-increment makes the logged attempt numbers run from 1 to 10.
            LogTransaction.logInfo(logTag, String.format("cancel transaction request, attempt %s", ++cancelCount), trxData.getTenderReference());
            // only try to cancel the transaction if a transaction is actually running
            try {
                AdyenLibraryInterface l = LibraryReal.getLib();
                // When no transaction is running, nothing is sent and the loop ends.
                if (!l.isTransactionRunning()) {
                    break;
                } else {
                    // If disconnected, the device is connected explicitly; with eager connection
                    // enabled, the loop waits 3 seconds instead and then tries the update anyway.
                    if (!l.isConnected()) {
                        if (!l.isEagerConnectionEnabled()) {
                            l.connectDevice();
                        } else {
                            try {
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {
                                LogTransaction.logException(logTag, "", e, trxData.getTenderReference());
                            }
                        }
                    }
                }
            } catch (IOException e1) {
                // Library exceptions are logged and the update is still attempted on this pass.
                LogTransaction.logException(logTag, "", e1, trxData.getTenderReference());
            } catch (NoDefaultDeviceException e1) {
                LogTransaction.logException(logTag, "", e1, trxData.getTenderReference());
            } catch (NotYetRegisteredException e1) {
                LogTransaction.logException(logTag, "", e1, trxData.getTenderReference());
            }

            // The state checked is the one applyResponse last copied from a poll, so a signature
            // screen the terminal has only just shown may not be seen yet.
            if (trxData.getFinalTenderState() == TenderStates.CHECK_SIGNATURE) {
                trxData.setModifyState(ModifyStates.SignatureVerified);
                trxData.setAttendantActionResult(AttendantActionResultCodes.Declined);
            } else {
                trxData.setModifyState(ModifyStates.Cancel);
            }

            // A null response is retried immediately, with no pause unless the connection branch
            // above slept.
            UpdateTenderResponse uhtr = RunUpdateTender.runUpdateTender(trxData, context);
            if (uhtr != null) {
                // any update response ends the retries
                break;
            }
        }

        LogTransaction.logInfo(logTag, "cancel transaction ended", trxData.getTenderReference());
    }
}
