/*
 * Runs a card transaction over a JSON request/response exchange with the library's default device
 * and turns the events that come back into progress reports, callbacks and stored records.
 * startTransaction sends the opening request built from TransactionData and remembers the tender
 * reference. pollEvent fetches the next event. createCommandMap returns one handler per event
 * name; each handler updates the shared TransactionData, calls merchant listeners and passes a
 * StateMessageResult to reportState, which notifies the TransactionListener and inserts a snapshot
 * into InitiatedTransactionDAO. Receipt events are parsed into Receipt objects, optionally
 * decorated with label rows, and stored in ReceiptDAO. The static appContext is set only by
 * startTransaction and is read by addAppInfo, receipt handling and label decoration, so
 * startTransaction must run before them.
 */
package com.adyen.adyenpos.util;

import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.AsyncTask;
import android.provider.Settings;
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
import com.adyen.adyenpos.transactionapi.emv.processing.RunJsonRequest;
import com.adyen.library.AdyenLibraryInterface;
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
import com.adyen.library.real.CallbackListenerHolder;
import com.adyen.library.real.LibraryReal;
import com.adyen.library.util.LogTransaction;
import com.adyen.library.util.MessageResolver;
import com.adyen.library.util.TenderOptions;
import com.adyen.library.util.Util;
import com.adyen.posregister.ModifyStates;
import com.adyen.posregister.PosResultCode;
import com.adyen.posregister.Receipt;
import com.adyen.posregister.ReceiptLine;
import com.adyen.posregister.TenderStates;
import com.adyen.services.common.Amount;
import com.adyen.util.Text;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-transaction fields hold state that the event handlers share: the last reported state, the
 * PSP reference, a receipt counter and a PIN digit count. The static context and the six static
 * label buffers are shared by every instance.
 */
public class JsonCommunicationUtil {
    private static final String logTag = "adyen-lib-" + JsonCommunicationUtil.class.getSimpleName();
    /**
     * Incremented once per merchant or customer receipt in a receipts event, so each stored
     * receipt of a tender gets its own sequence number; the merchant-receipt event stores under
     * the current value without incrementing.
     */
    private int receiptCounter = 0;
    /**
     * Set from the receipts and transaction-summary payloads (null when the payload holds JSON
     * null) and copied into every snapshot that reportState persists.
     */
    private String pspReference;
    /**
     * Last state any handler produced. Several handlers (restart, DCC accepted or rejected, PIN
     * digits, rejected signature) report this previous value again instead of making a new one.
     */
    private StateMessageResult stateResult;
    /**
     * Created once per command map and filled by both receipt handlers, so a merchant receipt from
     * an earlier event stays on the request when the customer receipt arrives.
     */
    private PrintReceiptRequest printReceiptRequest;
    /**
     * Moved up or down by one per PIN digit event, only inside the background tasks of the two PIN
     * handlers; it starts at zero for each instance.
     */
    private int pinDigitCount = 0;
    /**
     * Kept from the start-transaction response; if a response has no tenderRef the previous value
     * (null on a fresh instance) is written to the transaction data.
     */
    private String tenderRef;
    /**
     * Static so the static helpers (addAppInfo, addReceiptRow) can reach preferences and the
     * content resolver; only startTransaction assigns it.
     */
    private static Context appContext;
    /**
     * Holds the thread built by the latest playBeep call; the alert handler calls the static
     * Thread.sleep through it.
     */
    private Thread audioThread;

    /**
     * Sends the start-transaction request and reports TENDER_CREATED. The JSON response is
     * returned as parsed; a response that is not valid JSON throws JSONException, and exchange
     * failures surface as the declared exceptions.
     */
    public JSONObject startTransaction(final TransactionData data, final Context context, final TransactionListener listener)
            throws NoDefaultDeviceException, NotYetRegisteredException, IOException, JSONException {
        // Must be assigned before buildTransactionRequest, because addAppInfo reads appContext for
        // preferences and the device ID.
        JsonCommunicationUtil.appContext = context;
        // Seeds the shared state so later handlers that reuse stateResult (restart, for example)
        // have a non-null value to read.
        stateResult = new StateMessageResult(TenderStates.TENDER_CREATED, "Tender created");

        JSONObject jsonRequest = buildTransactionRequest(data, context);
        String response = (String) RunJsonRequest.exchange(JsonCommunicationEvents.START_TRANSACTION.getValue(), jsonRequest,
                LibraryReal.getLib().getDefaultDeviceInfo(),
                context,
                false);
        JSONObject json = new JSONObject(response);

        // isNull is true both when the key is absent and when it holds JSON null, so either case
        // leaves the previous tenderRef in place.
        if (!json.isNull("tenderRef")){
            tenderRef = json.getString("tenderRef");
        }
        data.setTenderReference(tenderRef);
        reportState(listener, data, context, stateResult);

        return json;
    }

    /**
     * Asks the device for the next pending event by sending a one-field request to the "getevent"
     * endpoint and returns the response parsed as a JSONObject; no handler is run here.
     */
    public JSONObject pollEvent(Context context) throws NoDefaultDeviceException, NotYetRegisteredException, IOException, JSONException {
        JSONObject emptyRequest = new JSONObject();
        emptyRequest.put("getEvent", "true");
        String response = (String) RunJsonRequest.exchange("getevent", emptyRequest,
                LibraryReal.getLib().getDefaultDeviceInfo(),
                context,
                false);

        return new JSONObject(response);
    }

    /**
     * Builds the start request: amount, merchant account, reference, terminal ID, transaction
     * type, tender options and additional data. Any exception while filling it is printed and
     * swallowed, so the caller may get a partially filled object.
     */
    private static JSONObject buildTransactionRequest(TransactionData data, Context context) {
        // This is the data object's own map, so the app-info entries added next stay on the
        // transaction data as well as going into the request.
        Map<String, String> jsonAdditionalData = data.getAdditionalData();

        addAppInfo(jsonAdditionalData, data);

        JSONObject jsonRequest = new JSONObject();
        Preferences preferences = new Preferences(context);
        try {
            JSONObject objectAmount = new JSONObject();

            // Currency and value are written as nested fields of "amount", e.g.
            // {"currency":"EUR","value":1250} for a value of 1250.
            objectAmount.put("currency", data.getAmount().getCurrency());
            objectAmount.put("value", data.getAmount().getValue());

            jsonRequest.put("amount", objectAmount);
            jsonRequest.put("merchantAccount", preferences.getMerchantCode());
            jsonRequest.put("reference", data.getMerchantReference());

            DevicePreferences devicePreferences = new DevicePreferences(context);
            jsonRequest.put("terminalId", devicePreferences.getTerminalId());
            jsonRequest.put("transactionType", data.getTransactionType());
            // The options string is parsed back into a JSONArray so the request carries a real
            // array rather than a quoted string.
            jsonRequest.put("options", new JSONArray(tenderOptionsToJson(data.getTenderOptions())));
            jsonRequest.put("additionalData", new JSONObject(jsonAdditionalData));

        } catch (Exception ex) {
            ex.printStackTrace();
        }


        return jsonRequest;
    }

    /**
     * Writes the enum names as a JSON array literal. For [ReceiptHandler] the result is
     * ["ReceiptHandler"]; for two options A and B it is ["A", "B"]; an empty list gives [].
     */
    private static String tenderOptionsToJson(List<TenderOptions> tenderOptions) {
        StringBuffer jsonOptions = new StringBuffer();
        jsonOptions.append("[");
        // The loop stops one short of the end and the last name is appended separately, so no
        // trailing comma is written.
        if (tenderOptions.size() > 0) {
            for (int i = 0; i < tenderOptions.size() - 1; i++) {
                jsonOptions.append("\"" + tenderOptions.get(i).name() + "\", ");
            }
            jsonOptions.append("\"" + tenderOptions.get(tenderOptions.size() - 1).name() + "\"");

        }
        jsonOptions.append("]");
        return jsonOptions.toString();
    }

    /**
     * Builds the event-name-to-handler map for one transaction. Every handler closes over the same
     * listeners, data, context and listener, and writes the shared fields, so one map belongs to
     * one transaction. A fresh PrintReceiptRequest is created here for the receipt handlers to
     * fill.
     */
    public Map<String, JsonCommunicationCommands> createCommandMap(final CallbackListenerHolder listeners,
                                                                   final TransactionData data,
                                                                   final Context context, final TransactionListener listener, final String transactionReference) {
        Map<String, JsonCommunicationCommands> commands = new HashMap<String, JsonCommunicationCommands>();

        printReceiptRequest = new PrintReceiptRequest();

        // Device UI text becomes a PROCESSING_TENDER progress message; a missing payload or uiMsg
        // throws JSONException out of the command.
        commands.put(JsonCommunicationEvents.UI_EVENT.getValue(), new JsonCommunicationCommands() {
            @Override
            public StateMessageResult command(JSONObject json) throws JSONException {
                JSONObject payload = json.getJSONObject("payload");
                String message = payload.getString("uiMsg");

                stateResult = new StateMessageResult(TenderStates.PROCESSING_TENDER, message);
                reportState(listener,  data, context, stateResult);
                return stateResult;
            }
        });

        // The tender reference is read from the top level of the event, not from payload, and
        // overwrites the one set at start.
        commands.put(JsonCommunicationEvents.CARD_PRESENT_EVENT.getValue(), new JsonCommunicationCommands() {
            @Override
            public StateMessageResult command(JSONObject json) throws JSONException {
                String tenderReference = json.getString("tenderRef");
                data.setTenderReference(tenderReference);
                stateResult = new StateMessageResult(TenderStates.CARD_INSERTED, "Card inserted");
                reportState(listener,  data, context, stateResult);
                return stateResult;
            }
        });

        // Keeps the previous tender state and only swaps in the restart reason. It calls
        // onProgress directly, so no onStateChanged call and no stored snapshot follow; it relies
        // on stateResult being non-null, which startTransaction ensures.
        commands.put(JsonCommunicationEvents.RESTART.getValue(), new JsonCommunicationCommands() {
            @Override
            public StateMessageResult command(JSONObject json) throws JSONException {
                JSONObject payload = json.getJSONObject("payload");
                String reason = payload.getString("reason");
                stateResult = new StateMessageResult(stateResult.getTenderStates(), reason);
                listener.onProgress(TransactionListener.ProcessStatus.PROCESSING, stateResult.getMessage());
                return stateResult;
            }
        });

        commands.put(JsonCommunicationEvents.FALLBACK_TO_SWIPE.getValue(), new JsonCommunicationCommands() {
            @Override
            public StateMessageResult command(JSONObject json){
                stateResult = new StateMessageResult(TenderStates.SWIPE_CARD, "Swipe card");
                reportState(listener, data, context, stateResult);
                return stateResult;
            }
        });

        commands.put(JsonCommunicationEvents.CARD_SWIPED.getValue(), new JsonCommunicationCommands() {
            @Override
            public StateMessageResult command(JSONObject json){
                stateResult = new StateMessageResult(TenderStates.CARD_SWIPED, "Card swiped");
                reportState(listener, data, context, stateResult);
                return stateResult;
            }
        });

        commands.put(JsonCommunicationEvents.BEEP_OK.getValue(), new JsonCommunicationCommands() {
            @Override
            public StateMessageResult command(JSONObject json){
                // A 1500 Hz tone for 500 ms; with the last argument true playBeep writes the tone
                // without its 200 ms pause.
                playBeep(1500, 500, true);
                stateResult = new StateMessageResult(TenderStates.BEEP_OK, "Card allowed");
                reportState(listener, data, context, stateResult);
                return stateResult;
            }
        });

        commands.put(JsonCommunicationEvents.BEEP_ALERT.getValue(), new JsonCommunicationCommands() {
            // Plays two 750 Hz tones of 200 ms each with a 200 ms gap; Thread.sleep is static, so
            // the call pauses the thread running this command.
            @Override
            public StateMessageResult command(JSONObject json) throws InterruptedException {
                playBeep(750, 200, false);
                audioThread.sleep(200);
                playBeep(750, 200, false);
                stateResult = new StateMessageResult(TenderStates.BEEP_ALERT, "Tap again");
                reportState(listener, data, context, stateResult);
                return stateResult;
            }
        });

        commands.put(JsonCommunicationEvents.CONTACTLES_CARD_UNSUPPORTED.getValue(), new JsonCommunicationCommands() {
            @Override
            public StateMessageResult command(JSONObject json){
                stateResult = new StateMessageResult(TenderStates.CONTACTLES_CARD_UNSUPPORTED, "Contactless card unsupported");
                reportState(listener, data, context, stateResult);
                return stateResult;
            }
        });

        commands.put(JsonCommunicationEvents.APP_SELECTED.getValue(), new JsonCommunicationCommands() {
            @Override
            public StateMessageResult command(JSONObject json) throws JSONException {
                JSONObject payload = json.getJSONObject("payload");
                String application = payload.getString("application");
                stateResult = new StateMessageResult(TenderStates.APPLICATION_SELECTED, "Application selected: " + application);
                reportState(listener, data, context, stateResult);
                return stateResult;
            }
        });

        commands.put(JsonCommunicationEvents.WAIT_FOR_PIN.getValue(), new JsonCommunicationCommands() {
            @Override
            public StateMessageResult command(JSONObject json){
                stateResult = new StateMessageResult(TenderStates.WAIT_FOR_PIN, "Insert pin");
                reportState(listener,  data, context, stateResult);
                return stateResult;
            }
        });

        // Reads payload.additionalData. If an additional-data listener is registered, it is called
        // synchronously with the parsed map and the amount, and its response can set an adjusted
        // amount. The alias is then copied and the same object is fed to applyResponseData.
        commands.put(JsonCommunicationEvents.ADDITIONAL_DATA.getValue(), new JsonCommunicationCommands() {
            @Override
            public StateMessageResult command(JSONObject json) throws JSONException {
                JSONObject payload = json.getJSONObject("payload");
                JSONObject additionalData = payload.getJSONObject("additionalData");
                if(listeners.additionalDataListener!= null){
                    AdditionalDataRequest request = new AdditionalDataRequest();
                    request.setAdditionalData(parseAdditionalData(additionalData));
                    if (data.getAmount() != null) {
                        request.setAmount(data.getAmount());
                    }

                    LogTransaction.logInfo(logTag, String.format("Callback additionalDataListener.onAdditionalDataRequested: %s", request), data.getTenderReference());
                    AdditionalDataResponse additionalDataResponse = listeners.additionalDataListener.onAdditionalDataRequested(request);
                    if(additionalDataResponse != null){LogTransaction.logInfo(logTag, String.format("Callback AdditionalDataResponse: %s", additionalDataResponse), data.getTenderReference());}

                    // An adjusted amount is taken only when the response map has
                    // "adjusted.amount.value"; the value must parse as a long, otherwise
                    // NumberFormatException leaves the command. The currency key may be absent,
                    // giving a null currency.
                    if (additionalDataResponse != null &&
                            additionalDataResponse.getAdditionalData() != null &&
                            additionalDataResponse.getAdditionalData().containsKey("adjusted.amount.value")) {

                        long adjustedAmount = Long.valueOf(additionalDataResponse.getAdditionalData().get("adjusted.amount.value"));
                        String currency = additionalDataResponse.getAdditionalData().get("adjusted.amount.currency");
                        data.setAdjustedAmount(new Amount(adjustedAmount, currency));
                    }
                }

                // getString throws JSONException when alias is missing, so this event must carry
                // an alias even when no listener is set.
                data.setTenderName(additionalData.getString("alias"));
                applyResponseData(data, additionalData);
                stateResult = new StateMessageResult(TenderStates.ADDITIONAL_DATA_AVAILABLE, "Additional data available");
                reportState(listener, data, context, stateResult);
                return stateResult;
            }
        });

        // Pushes the (possibly adjusted) amount to the device. A null from updateAmount means the
        // device did not answer "OK"; a cancel broadcast is sent, nothing is reported and null is
        // returned.
        commands.put(JsonCommunicationEvents.ADJUST_AMOUNT.getValue(), new JsonCommunicationCommands() {
            @Override
            public StateMessageResult command(JSONObject json) throws NoDefaultDeviceException, NotYetRegisteredException, IOException, JSONException {
                stateResult = updateAmount(data, context);
                if (stateResult == null) {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(JsonCommunicationEvents.CANCEL_TRANSACTION.getValue()));
                    return null;
                }
                reportState(listener, data, context, stateResult);
                return stateResult;
            }
        });

        commands.put(JsonCommunicationEvents.ASK_GRATUITY.getValue(), new JsonCommunicationCommands() {
            @Override
            public StateMessageResult command(JSONObject json){
                stateResult = new StateMessageResult(TenderStates.ASK_GRATUITY, "Ask gratuity");
                reportState(listener, data, context, stateResult);
                return stateResult;
            }
        });

        // The payload must contain dccOrgAmount, txAmount and gratuityAmount objects, or
        // getJSONObject throws. A DCC callback fires only when dccOrgAmount has an amount and a
        // DCC listener exists; a gratuity callback fires when gratuityAmount has an amount and a
        // gratuity listener exists.
        commands.put(JsonCommunicationEvents.AMOUNTS.getValue(), new JsonCommunicationCommands() {
            @Override
            public StateMessageResult command(JSONObject json) throws JSONException {
                JSONObject payload = json.getJSONObject("payload");

                JSONObject dccOrgAmount = payload.getJSONObject("dccOrgAmount");
                JSONObject txAmount = payload.getJSONObject("txAmount");
                JSONObject gratAmount = payload.getJSONObject("gratuityAmount");

                if (!dccOrgAmount.isNull("amount") && (listeners.dynamicCurrencyConversionListener != null)) {
                    JSONObject dccOrgAmountJson = dccOrgAmount.getJSONObject("amount");
                    JSONObject txAmountJson = txAmount.getJSONObject("amount");

                    // The DCC values are parsed on the calling thread, so a non-numeric value
                    // throws out of the command before any background task starts.
                    String orgCurrency = dccOrgAmountJson.getString("currency");
                    String orgValue = dccOrgAmountJson.getString("value");
                    String dccCurrency = txAmountJson.getString("currency");
                    String dccValue = txAmountJson.getString("value");

                    final DynamiCurrencyConversionRequest dccRequest = new DynamiCurrencyConversionRequest();
                    dccRequest.setAmount(new Amount(Long.parseLong(orgValue), orgCurrency));
                    dccRequest.setConvertedAmount(new Amount(Long.parseLong(dccValue), dccCurrency));

                    LogTransaction.logInfo(logTag, String.format("Callback dynamicCurrencyConversionListener.onDynamiCurrencyConversionRequested: %s", dccRequest), data.getTenderReference());
                    // The listener call runs on a background task that is not awaited; its
                    // exceptions are logged against the tender reference and never reach the
                    // caller.
                    Util.executeTask(new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            try {
                            listeners.dynamicCurrencyConversionListener.onDynamiCurrencyConversionRequested(dccRequest);
                            } catch (Exception e){
                                LogTransaction.logException(logTag, "", e, data.getTenderReference());
                            }
                            return null;
                        }
                    });
                }
                if (!gratAmount.isNull("amount") && (listeners.gratuityListener != null)) {
                    final JSONObject gratuityAmount = gratAmount.getJSONObject("amount");
                    // Parsing, storing the gratuity on data and the callback all run inside the
                    // task, so their errors are logged and swallowed.
                    Util.executeTask(new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            try {
                                String currency = gratuityAmount.getString("currency");
                                String value = gratuityAmount.getString("value");

                                Amount gratuityAmountResult = new Amount(Long.parseLong(value), currency);
                                data.setGratuityAmount(gratuityAmountResult);

                                LogTransaction.logInfo(logTag, String.format("Callback gratuityListener.onGratuityEntered: %s", gratuityAmountResult), data.getTenderReference());
                                listeners.gratuityListener.onGratuityEntered(gratuityAmountResult);
                            } catch (Exception e){
                                LogTransaction.logException(logTag, "", e, data.getTenderReference());
                            }
                            return null;
                        }
                    });
                    // Only this branch changes the state; when no gratuity arrives the previous
                    // stateResult is returned without a report.
                    stateResult = new StateMessageResult(TenderStates.GRATUITY_ENTERED, "Gratuity entered");
                    reportState(listener, data, context, stateResult);
                }

                return stateResult;
            }
        });

        // Tells the DCC listener that conversion was accepted, on a background task, and
        // re-reports the previous state unchanged.
        commands.put(JsonCommunicationEvents.DCC_ACCEPTED.getValue(), new JsonCommunicationCommands() {
            @Override
            public StateMessageResult command(JSONObject json){
                if (listeners.dynamicCurrencyConversionListener != null) {
                    Util.executeTask(new AsyncTask<Void, Void, Void>() {
                        protected Void doInBackground(Void... params) {

                            try {
                                listeners.dynamicCurrencyConversionListener.onDccAccepted();
                            } catch (Exception e){
                                LogTransaction.logException(logTag, "", e, data.getTenderReference());
                            }
                            return null;
                        }
                    });
                }
                reportState(listener, data, context, stateResult);
                return stateResult;
            }
        });

        // Mirror of the accepted handler for a rejected conversion; the state is not changed.
        commands.put(JsonCommunicationEvents.DCC_REJECTED.getValue(), new JsonCommunicationCommands() {
            @Override
            public StateMessageResult command(JSONObject json){
                if (listeners.dynamicCurrencyConversionListener != null) {
                    Util.executeTask(new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            try {
                                listeners.dynamicCurrencyConversionListener.onDccRejected();
                            } catch (Exception e){
                                LogTransaction.logException(logTag, "", e, data.getTenderReference());
                            }
                            return null;
                        }
                    });
                }
                reportState(listener, data, context, stateResult);
                return stateResult;
            }
        });

        // Each entered digit raises the counter by one inside the task and passes the new value,
        // so three digits give 1, 2, 3. The log line prints the count before the increment.
        commands.put(JsonCommunicationEvents.PIN_DIGIT_ENTERED.getValue(), new JsonCommunicationCommands() {
            @Override
            public StateMessageResult command(JSONObject json){
                if (listeners.pinDigitEnteredListener != null) {
                    Util.executeTask(new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            try {
                                LogTransaction.logInfo(logTag, String.format("Callback pinDigitEnteredListener.onPinDigitEntered: %s", pinDigitCount), data.getTenderReference());
                                listeners.pinDigitEnteredListener.onPinDigitEntered(++pinDigitCount);
                            } catch (Exception e){
                                LogTransaction.logException(logTag, "", e, data.getTenderReference());
                            }
                            return null;
                        }
                    });
                }
                reportState(listener, data, context, stateResult);
                return stateResult;
            }
        });

        // A deleted digit lowers the same counter, so after digits 1, 2, 3 a delete passes 2. The
        // listener used is the digit-entered listener.
        commands.put(JsonCommunicationEvents.PIN_DIGIT_DELETED.getValue(), new JsonCommunicationCommands() {
            @Override
            public StateMessageResult command(JSONObject json){
                if (listeners.pinDigitEnteredListener != null) {
                    Util.executeTask(new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            try {
                                LogTransaction.logInfo(logTag, String.format("Callback pinDigitEnteredListener.onPinDigitEntered: %s", pinDigitCount), data.getTenderReference());
                                listeners.pinDigitEnteredListener.onPinDigitEntered(--pinDigitCount);
                            } catch (Exception e){
                                LogTransaction.logException(logTag, "", e, data.getTenderReference());
                            }
                            return null;
                        }
                    });
                }
                reportState(listener, data, context, stateResult);
                return stateResult;
            }
        });

        commands.put(JsonCommunicationEvents.PIN_VERIFIED.getValue(), new JsonCommunicationCommands() {
            @Override
            public StateMessageResult command(JSONObject json) {
                stateResult = new StateMessageResult(TenderStates.PIN_ENTERED, "Pin entered");
                reportState(listener,  data, context, stateResult);
                return stateResult;
            }
        });

        // Parses the merchant receipt, stores it under transactionReference with the current
        // counter and hands the request to the print listener at once. Any failure in that block,
        // a missing print listener included, broadcasts a cancel and is logged, and the handler
        // still reports PRINT_RECEIPT.
        commands.put(JsonCommunicationEvents.MERCHANT_RECEIPT_EVENT.getValue(), new JsonCommunicationCommands() {
            @Override
            public StateMessageResult command(JSONObject json) throws JSONException {
                JSONObject payload = json.getJSONObject("payload");
                JSONObject merchantReceipt = payload.getJSONObject("receipt");

                if (merchantReceipt != null) {
                    try {
                        Receipt merchantReceiptParsed = parseReceipt(merchantReceipt);
                        ReceiptDAO.getInstance().store(transactionReference, receiptCounter, ReceiptType.MerchantReceipt, merchantReceiptParsed);
                        printReceiptRequest.setMerchantReceipt(merchantReceiptParsed);
                        listeners.printReceiptListener.onPrintReceiptRequested(printReceiptRequest);
                    } catch (Throwable ex) {
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(JsonCommunicationEvents.CANCEL_TRANSACTION.getValue()));
                        Log.e(logTag, ex.getMessage(), ex);
                    }
                }

                stateResult = new StateMessageResult(TenderStates.PRINT_RECEIPT, "Print receipt");
                reportState(listener,  data, context, stateResult);
                return stateResult;
            }
        });

        // Handles the combined receipts event. Both receipt objects must exist in the payload. The
        // merchant receipt is stored first, then the customer receipt, each under the next counter
        // value: on a fresh instance they get 1 and 2. Both go onto the shared print request.
        commands.put(JsonCommunicationEvents.RECEIPTS_EVENT.getValue(), new JsonCommunicationCommands() {
            @Override
            public StateMessageResult command(JSONObject json) throws JSONException {
                JSONObject customerReceipt = json.getJSONObject("payload").getJSONObject("customerReceipt");
                JSONObject merchantReceipt = json.getJSONObject("payload").getJSONObject("merchantReceipt");

                // pspReference is reset on every receipts event, so a missing or null value clears
                // one from an earlier event.
                if (!json.getJSONObject("payload").isNull("pspReference")) {
                    pspReference = json.getJSONObject("payload").getString("pspReference");
                } else {
                    pspReference = null;
                }

                if (merchantReceipt != null) {
                    Receipt merchantReceiptParsed = parseReceipt(merchantReceipt);
                    receiptCounter++;

                    ReceiptDAO.getInstance().store(
                            data.getTenderReference(),
                            receiptCounter,
                            ReceiptType.MerchantReceipt,
                            merchantReceiptParsed);
                    printReceiptRequest.setMerchantReceipt(merchantReceiptParsed);
                }

                if (customerReceipt != null) {
                    Receipt customerReceiptParsed = parseReceipt(customerReceipt);

                    receiptCounter++;
                    Preferences preferences = new Preferences(appContext);
                    Log.i(logTag, "Print PSP reference: " + preferences.isPrintPspReference());
                    // The PSP line is added only when a reference exists and the printPspReference
                    // preference is on.
                    if (pspReference != null && preferences.isPrintPspReference()) {
                        customerReceiptParsed.setFooter(addPspReferenceLine(customerReceiptParsed, pspReference));
                    }

                    // A non-blank receipt label routes the stored customer receipt through
                    // decorateReceipt; a blank label stores it as parsed.
                    if (!Text.isBlank(data.getReceiptLabel())) {
                        ReceiptDAO.getInstance().store(
                                data.getTenderReference(),
                                receiptCounter,
                                ReceiptType.CardHolderReceipt,
                                decorateReceipt(customerReceiptParsed, data.getReceiptLabel()));
                    } else {
                        ReceiptDAO.getInstance().store(
                                data.getTenderReference(),
                                receiptCounter,
                                ReceiptType.CardHolderReceipt,
                                customerReceiptParsed);
                    }
                    printReceiptRequest.setCardholderReceipt(customerReceiptParsed);
                }

                // With the ReceiptHandler option, the modify state depends on the print callback:
                // only a Printed status gives ReceiptPrinted; a null response, any other status or
                // no listener gives Cancel. Without the option the modify state is left alone.
                if (data.getTenderOptions().contains(TenderOptions.ReceiptHandler)) {
                    if (listeners.printReceiptListener != null) {
                        PrintReceiptResponse printReceiptResponse = listeners.printReceiptListener.onPrintReceiptRequested(printReceiptRequest);
                        if (printReceiptResponse != null) {
                            LogTransaction.logInfo(logTag, "Callback PrintReceiptResponse: " + printReceiptResponse.toString(), data.getTenderReference());
                            if (printReceiptResponse.getStatus() == com.adyen.posregister.PrintReceiptResponse.Status.Printed) {
                                data.setModifyState(ModifyStates.ReceiptPrinted);
                            } else {
                                data.setModifyState(ModifyStates.Cancel);
                            }
                        } else {
                            data.setModifyState(ModifyStates.Cancel);
                        }
                    } else {
                        data.setModifyState(ModifyStates.Cancel);
                    }
                }

                stateResult = new StateMessageResult(TenderStates.PRINT_RECEIPT, "Print receipt");
                reportState(listener,  data, context, stateResult);
                return stateResult;
            }
        });

        // Calls the signature listener synchronously. Accepted: sends "acceptsig" with "OK" and,
        // if an image is present, the Base64 PNG, then marks the signature verified. Rejected:
        // sends "rejectsig" with no body and keeps the previous state. A null response sends
        // nothing.
        commands.put(JsonCommunicationEvents.CHECK_SIGNATURE_EVENT.getValue(), new JsonCommunicationCommands() {
            @Override
            public StateMessageResult command(JSONObject json) throws NoDefaultDeviceException, NotYetRegisteredException, IOException, JSONException {
                SignatureRequest signatureRequest = buildSignatureRequest(data, json);
                SignatureResponse response = listeners.signatureListener.onSignatureRequested(signatureRequest);

                if (response != null) {
                    if (response.getAccepted()) {
                        JSONObject jsonRequest = new JSONObject();
                        jsonRequest.put("signature", "OK");

                        if (response.getImageData() != null) {
                            LogTransaction.logInfo(logTag, String.format("SignatureData: %s", Util.abbreviateLongText(new String(response.getImageData()))), data.getTenderReference());
                            data.setSignatureData(response.getImageData());

                            // Base64.DEFAULT inserts line breaks in long output; the image bytes
                            // are kept on data before encoding.
                            jsonRequest.put("img", Base64.encodeToString(response.getImageData(), Base64.DEFAULT));
                            jsonRequest.put("mime", "image/png");
                        }

                        RunJsonRequest.exchange("acceptsig", jsonRequest, LibraryReal.getLib().getDefaultDeviceInfo(),
                                context,
                                false);

                        stateResult = new StateMessageResult(TenderStates.CHECK_SIGNATURE, "Check signature");
                        data.setModifyState(ModifyStates.SignatureVerified);
                    } else {
                        RunJsonRequest.exchange("rejectsig", null, LibraryReal.getLib().getDefaultDeviceInfo(),
                                context,
                                false);
                    }
                }

                reportState(listener,  data, context, stateResult);
                return stateResult;
            }
        });

        // Reports the refusal reason, or "Cancelled" when the payload is absent or the reason is
        // blank, as a PROCESSING_TENDER message. No final state is set here. When a payload is
        // present, refusalReason must be there too or getString throws.
        commands.put(JsonCommunicationEvents.CANCELLED.getValue(), new JsonCommunicationCommands() {
            @Override
            public StateMessageResult command(JSONObject json) throws JSONException {
                String reason = "";

                if (!json.isNull("payload")) {
                    reason = json.getJSONObject("payload").getString("refusalReason");
                }
                stateResult = new StateMessageResult(TenderStates.PROCESSING_TENDER, Text.isBlank(reason) ? "Cancelled" : reason);

                reportState(listener,  data, context, stateResult);
                return stateResult;
            }
        });

        // Only the exact string "Approved" sets the approved state and final tender state; any
        // other end state keeps the previous stateResult. The confirmation is sent for every end
        // state, and its response is not read.
        commands.put(JsonCommunicationEvents.CONFIRM_END_STATE.getValue(), new JsonCommunicationCommands() {
            @Override
            public StateMessageResult command(JSONObject json) throws NoDefaultDeviceException, NotYetRegisteredException, IOException, JSONException {
                String endState = json.getJSONObject("payload").getString("endState");
                if ("Approved".equals(endState)) {
                    stateResult = new StateMessageResult(TenderStates.APPROVED, context.getString(R.string.transaction_state_approved));
                    stateResult.setResultCode(PosResultCode.APPROVED);
                    data.setFinalTenderState(TenderStates.APPROVED);
                }

                JSONObject jsonRequest = new JSONObject();
                jsonRequest.put("endstateconfirmation", "OK");
                String response = (String) RunJsonRequest.exchange("confirmendstate", jsonRequest, LibraryReal.getLib().getDefaultDeviceInfo(),
                        context,
                        false);

                reportState(listener,  data, context, stateResult);
                return stateResult;
            }
        });

        // Marks the transaction processed and records the PSP reference. It maps the upper-case
        // end states APPROVED, CANCELLED and DECLINED to a final state, with the refusal reason as
        // the message for the last two; other values keep the previous stateResult. The payload is
        // then copied onto data.
        commands.put(JsonCommunicationEvents.TRANSACTION_SUMMARY.getValue(), new JsonCommunicationCommands() {
            @Override
            public StateMessageResult command(JSONObject json) throws JSONException {

                if (!json.getJSONObject("payload").isNull("pspReference")) {
                    pspReference = json.getJSONObject("payload").getString("pspReference");
                } else {
                    pspReference = null;
                }
                data.setProcessingState(ProcessingState.Processed);
                data.setPspReference(pspReference);

                String endState = json.getJSONObject("payload").getString("endState");

                if ("APPROVED".equals(endState)) {
                    stateResult = new StateMessageResult(TenderStates.APPROVED, context.getString(R.string.transaction_state_approved));
                    stateResult.setResultCode(PosResultCode.APPROVED);
                    data.setFinalTenderState(TenderStates.APPROVED);
                } else if ("CANCELLED".equals(endState)) {
                    String refusalReason = "";
                    if(!json.getJSONObject("payload").isNull("refusalReason")){
                        refusalReason = json.getJSONObject("payload").getString("refusalReason");
                    }

                    stateResult = new StateMessageResult(TenderStates.CANCELLED, refusalReason);
                    stateResult.setResultCode(PosResultCode.CANCELLED);
                    data.setFinalTenderState(TenderStates.CANCELLED);
                } else if ("DECLINED".equals(endState)) {
                    String refusalReason = "";
                    if(!json.getJSONObject("payload").isNull("refusalReason")){
                        refusalReason = json.getJSONObject("payload").getString("refusalReason");
                    }
                    stateResult = new StateMessageResult(TenderStates.DECLINED, refusalReason);
                    stateResult.setResultCode(PosResultCode.DECLINED);
                    data.setFinalTenderState(TenderStates.DECLINED);
                }
                applyResponseData(data, json.getJSONObject("payload"));
                reportState(listener, data, context, stateResult);
                return stateResult;
            }
        });

        // Marks the transaction processed and reports the last state, falling back to CANCELLED
        // with the message "Cancelled" when no state was ever set.
        commands.put(JsonCommunicationEvents.END_OF_TRANSACTION.getValue(), new JsonCommunicationCommands() {
            @Override
            public StateMessageResult command(JSONObject json) {
                data.setProcessingState(ProcessingState.Processed);
                if(stateResult == null){
                    stateResult = new StateMessageResult(TenderStates.CANCELLED, "Cancelled");
                }
                reportState(listener,  data, context, stateResult);
                return stateResult;
            }
        });

        return commands;
    }

    /**
     * The payload must have header, content and footer arrays, or getJSONArray throws. The
     * position counter runs across all three, so two header, three content and one footer line get
     * positions 0 and 1, then 2 to 4, then 5.
     */
    private static Receipt parseReceipt(JSONObject jsonPayload) throws JSONException {
        List<ReceiptLine> headerLines = new ArrayList<ReceiptLine>();
        List<ReceiptLine> contentLines = new ArrayList<ReceiptLine>();
        List<ReceiptLine> footerLines = new ArrayList<ReceiptLine>();
        int position = 0;

        Receipt receipt = new Receipt();

        JSONArray jsonHeaderArray = jsonPayload.getJSONArray("header");
        JSONArray jsonContentArray = jsonPayload.getJSONArray("content");
        JSONArray jsonFooterArray = jsonPayload.getJSONArray("footer");

        // positions keep counting across header, content and footer
        if (jsonHeaderArray.length() > 0) {
            for (int index = 0; index < jsonHeaderArray.length(); index++) {
                headerLines.add(parseReceiptLine(jsonHeaderArray.getJSONObject(index), position));
                position++;
            }

        }

        if (jsonContentArray.length() > 0) {
            for (int index = 0; index < jsonContentArray.length(); index++) {
                contentLines.add(parseReceiptLine(jsonContentArray.getJSONObject(index), position));
                position++;
            }
        }

        if (jsonFooterArray.length() > 0) {

            for (int index = 0; index < jsonFooterArray.length(); index++) {
                footerLines.add(parseReceiptLine(jsonFooterArray.getJSONObject(index), position));
                position++;
            }

        }


        receipt.setHeader(headerLines);
        receipt.setContent(contentLines);
        receipt.setFooter(footerLines);

        return receipt;

    }


    /**
     * Missing or JSON-null name, value and key become a single space. The key is stored as the
     * description. The format key is required, because getString throws without it; only Emphasis,
     * Normal and SignatureArea are mapped, and any other text leaves the format unset.
     */
    private static ReceiptLine parseReceiptLine(JSONObject json, int position) throws JSONException {
        ReceiptLine webReceiptLine = new ReceiptLine();

        if (!json.isNull("name") && json.getString("name") != null) {
            webReceiptLine.setName(json.getString("name"));
        } else {
            webReceiptLine.setName(" ");
        }

        if (!json.isNull("value") && json.getString("value") != null) {
            webReceiptLine.setValue(json.getString("value"));
        } else {
            webReceiptLine.setValue(" ");
        }

        if (!json.isNull("key") && json.getString("key") != null) {
            webReceiptLine.setDescription(json.getString("key"));
        } else {
            webReceiptLine.setDescription(" ");
        }

        if ("Emphasis".equals(json.getString("format"))) {
            webReceiptLine.setFormat(ReceiptLine.Format.Emphasis);
        }
        if ("Normal".equals(json.getString("format"))) {
            webReceiptLine.setFormat(ReceiptLine.Format.Normal);
        }
        if ("SignatureArea".equals(json.getString("format"))) {
            webReceiptLine.setFormat(ReceiptLine.Format.SignatureArea);
        }

        // mustPrint is decided by presence alone: any non-null value sets it to true, and a
        // missing key or JSON null sets it to false.
        if (json.isNull("mustPrint")) {
            webReceiptLine.setMustPrint(false);
        } else {
            webReceiptLine.setMustPrint(true);
        }

        webReceiptLine.setPosition(position);

        return webReceiptLine;
    }

    /**
     * Reports one state: a null state becomes PROCESSING_TENDER "Transaction processing". The
     * listener gets onProgress, with the state's own message or a resolved default when that
     * message is blank, and then onStateChanged. A new InitiatedTransaction snapshot carrying the
     * current pspReference is inserted on every call.
     */
    public void reportState(TransactionListener listener,
                             TransactionData data, Context context, StateMessageResult stateResult) {
        if (stateResult == null) {
            stateResult = new StateMessageResult(TenderStates.PROCESSING_TENDER, "Transaction processing");
        }
        InitiatedTransaction initiatedTransactionState = InitiatedTransaction.create(data, context);
        initiatedTransactionState.setPspReference(pspReference);

        if(!Text.isBlank(stateResult.getMessage())){
            listener.onProgress(TransactionListener.ProcessStatus.PROCESSING, stateResult.getMessage());
        } else {
            listener.onProgress(TransactionListener.ProcessStatus.PROCESSING, MessageResolver.getStateMessage(stateResult.getTenderStates(), context));
        }

        // onStateChanged gets the raw message, which may be blank even when onProgress got the
        // resolved text.
        listener.onStateChanged(stateResult.getTenderStates(), stateResult.getMessage(), null);

        // The snapshot is marked REFERRAL only when the result code's text equals the REFERRAL
        // state name.
        if (stateResult.getResultCode() != null && TenderStates.REFERRAL.name().equals(stateResult.getResultCode().toString())) {
            initiatedTransactionState.setState(TenderStates.REFERRAL.name());
        }

        InitiatedTransactionDAO.getInstance().insert(initiatedTransactionState);
    }



    /**
     * Copies every key of the JSON object into a new string map; getString throws JSONException
     * for a key whose value is JSON null.
     */
    private static Map<String, String> parseAdditionalData(JSONObject additionalDataJson) throws JSONException {
        Map<String, String> additionalData = new HashMap<String, String>();
        Iterator<String> keys = additionalDataJson.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            additionalData.put(key, additionalDataJson.getString(key));
        }
        return additionalData;
    }

    /**
     * Sets the modify state to AdjustAmount when an adjusted amount exists and to JustProcess
     * otherwise. It sends "updateamount" with the tender reference and, only for an adjusted
     * amount, its value and currency. A status of "OK" returns ADDITIONAL_DATA_AVAILABLE "Amount
     * adjusted"; any other status records an error, broadcasts a cancel and returns null.
     */
    private static StateMessageResult updateAmount(TransactionData data, Context context) throws NoDefaultDeviceException, NotYetRegisteredException, IOException, JSONException {
        LogTransaction.logInfo(logTag, "processing state: ADDITIONAL DATA AVAILABLE started", data.getTenderReference());
        if (data.getAdjustedAmount() != null) {
            data.setModifyState(ModifyStates.AdjustAmount);
        } else {
            data.setModifyState(ModifyStates.JustProcess);
        }

        JSONObject dataObject = new JSONObject();
        dataObject.put("tenderRef", data.getTenderReference());

        JSONObject amount = new JSONObject();
        if(data.getAdjustedAmount() != null){
            amount.put("value", data.getAdjustedAmount().getValue());
            amount.put("currency", data.getAdjustedAmount().getCurrency());
            dataObject.put("amount", amount);
        }

        String response = (String) RunJsonRequest.exchange("updateamount",
                dataObject,
                LibraryReal.getLib().getDefaultDeviceInfo(),
                context,
                false);
        JSONObject responseJson = new JSONObject(response);

        // getString throws JSONException when the response has no status field, so a malformed
        // reply leaves the command instead of cancelling.
        if ("OK".equals(responseJson.getString("status"))) {
            LogTransaction.logInfo(logTag, "tender[" + data.getTenderReference() + "] successfully updated", data.getTenderReference());
            return new StateMessageResult(TenderStates.ADDITIONAL_DATA_AVAILABLE, "Amount adjusted");
        } else {
            LogTransaction.logInfo(logTag, "update amount failed", data.getTenderReference());
            data.setErrorMessage("update amount failed");
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(JsonCommunicationEvents.CANCEL_TRANSACTION.getValue()));
        }
        return null;
    }
    /**
     * Builds a 16-bit mono sine tone at 44100 Hz. A 500 ms beep is 500*44100/1000 = 22050 samples,
     * and at 1500 Hz one cycle spans 44100/1500 = 29.4 samples. With plysecond false it waits 200
     * ms before writing. The track is stopped and released in finally even when writing throws.
     */
    private void playBeep(final double freq, final int duration, final boolean plysecond){
        audioThread = new Thread(){
            @Override
            public void run(){
                int sampleRate = 44100;
                int minSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, minSize, AudioTrack.MODE_STREAM);

                int numSamples = (duration * sampleRate / 1000);
                short[] samples = new short[numSamples];


                double numSamplesPerCycle = sampleRate / freq;
                double twoPi = 2 * Math.PI;
                for (int i = 0; i < numSamples; i++) {
                    // Full-scale amplitude: each sample is Short.MAX_VALUE times the sine of the
                    // phase, so values range from -32767 to 32767.
                    samples[i] = (short)(Short.MAX_VALUE * Math.sin(i * twoPi / numSamplesPerCycle));
                }
                try {
                    audioTrack.play();
                    if(!plysecond){
                        audioThread.sleep(200);
                    }
                    audioTrack.play();
                    audioTrack.write(samples, 0, samples.length);
                } catch (Throwable e) {
                    Log.e(logTag, e.getMessage(), e);
                }finally {
                    audioTrack.stop();
                    audioTrack.release();
                }
            }
        };
        audioThread.run();
    }

    /**
     * Copies each present, non-null field of the payload onto data through the setter on its line;
     * absent keys leave earlier values untouched. A JSONException stops the remaining copies and
     * is logged, and the same data object is returned.
     */
    private static TransactionData applyResponseData(TransactionData data, JSONObject jsonPayload){
        try {
            if (!jsonPayload.isNull("authCode")) {data.setAuthCode(jsonPayload.getString("authCode"));}
            if (!jsonPayload.isNull("aid")) {data.setApplicationId(jsonPayload.getString("aid")); }
            if (!jsonPayload.isNull("applicationPreferredName")) { data.setApplicationPreferredName(jsonPayload.getString("applicationPreferredName")); }
            if (!jsonPayload.isNull("cardSummary")){ data.setCardSummary(jsonPayload.getString("cardSummary")); }
            if (!jsonPayload.isNull("expiryMonth")) { data.setExpiryMonth(jsonPayload.getString("expiryMonth")); }
            if (!jsonPayload.isNull("expiryYear")) { data.setExpiryYear(jsonPayload.getString("expiryYear")); }
            if (!jsonPayload.isNull("cardBin")) { data.setTransactionDescription(jsonPayload.getString("cardBin")); }
            // The authorised amount is taken from txAmount.amount only when both levels are
            // present and non-null.
            if (!jsonPayload.isNull("txAmount") && !jsonPayload.getJSONObject("txAmount").isNull("amount")) {
                String value = jsonPayload.getJSONObject("txAmount").getJSONObject("amount").getString("value");
                String currency = jsonPayload.getJSONObject("txAmount").getJSONObject("amount").getString("currency");
                Long longValue = Long.parseLong(value);
                try {
                    data.setAuthorisedAmount(new Amount(longValue, currency));
                } catch (NumberFormatException ex) {
                    LogTransaction.logException(logTag, String.format("Error parsing: %s", "posAuthAmountCurrency"), ex, data.getTenderReference());
                }
            }
            if (!jsonPayload.isNull("alias")) { data.setTenderName(jsonPayload.getString("alias")); }
            if (!jsonPayload.isNull("cardIssuerCountryId")) { data.setCardMaskedNumber(jsonPayload.getString("cardIssuerCountryId")); }
            if (!jsonPayload.isNull("iso8601TxDate")) { data.setCustomerId(jsonPayload.getString("iso8601TxDate")); }
            // Runs last so buildAdditionalData sees the authorised amount and tender name set
            // above; for an authorised value of 1250 it writes posAuthAmountValue "1250".
            data.setTerminalAdditionalData(buildAdditionalData(jsonPayload, data));
        } catch (JSONException ex) {
            Log.e(logTag, ex.getMessage(), ex);
        }
        return data;
    }

    /**
     * Collects the terminal fields listed here into a new map, plus amounts from data. A
     * JSONException is logged and the entries gathered so far are returned.
     */
    private static Map<String,String> buildAdditionalData(JSONObject jsonPayload, TransactionData data){
        Map<String, String> additionalData = new HashMap<String, String>();
        try {
            if (!jsonPayload.isNull("mid")) { additionalData.put("mid", jsonPayload.getString("mid"));}
            if (!jsonPayload.isNull("posEntryMode")) { additionalData.put("posEntryMode", jsonPayload.getString("posEntryMode")); }
            if (!jsonPayload.isNull("startMonth")) { additionalData.put("startMonth", jsonPayload.getString("startMonth")); }
            if (!jsonPayload.isNull("startYear")) { additionalData.put("startYear", jsonPayload.getString("startYear")); }
            if (!jsonPayload.isNull("applicationLabel")) { additionalData.put("applicationLabel", jsonPayload.getString("applicationLabel")); }
            if (!jsonPayload.isNull("cardHolderVerificationMethodResults")) { additionalData.put("cardHolderVerificationMethodResults", jsonPayload.getString("cardHolderVerificationMethodResults")); }
            if (!jsonPayload.isNull("expiryMonth")){ additionalData.put("expiryMonth", jsonPayload.getString("expiryMonth")); }
            if (!jsonPayload.isNull("expiryYear")){ additionalData.put("expiryYear", jsonPayload.getString("expiryYear")); }
            if (!jsonPayload.isNull("cardBin")) { additionalData.put("cardBin", jsonPayload.getString("cardBin")); }
            if (!jsonPayload.isNull("cardSummary")) { additionalData.put("cardSummary", jsonPayload.getString("cardSummary")); }
            if (!jsonPayload.isNull("aid")){ additionalData.put("aid", jsonPayload.getString("aid")); }
            if (!jsonPayload.isNull("applicationPreferredName")) { additionalData.put("applicationPreferredName", jsonPayload.getString("applicationPreferredName")); }
            if (!jsonPayload.isNull("alias")) {additionalData.put("alias", jsonPayload.getString("alias")); }
            if (data.getAuthorisedAmount() != null) { additionalData.put("posAuthAmountValue", String.valueOf(data.getAuthorisedAmount().getValue())); }
            if (data.getGratuityAmount() != null) { additionalData.put("posAdditionalAmountValue", String.valueOf(data.getGratuityAmount().getValue())); }
            // A non-blank tender name on data overwrites the alias taken from the payload.
            if (!Text.isBlank(data.getTenderName())) { additionalData.put("alias", data.getTenderName()); }
        } catch (JSONException jex) {
            Log.e(logTag, jex.getMessage(), jex);
        }
        return additionalData;
    }

    /**
     * Adds a mandatory "PSP" line holding the reference to the receipt's footer, creating a list
     * when the footer is null, and returns that list for the caller to set.
     */
    private static List<ReceiptLine> addPspReferenceLine(Receipt receipt, String pspReference) {
        com.adyen.xmlmessage.ReceiptLine receiptLine = new com.adyen.xmlmessage.ReceiptLine();
        receiptLine.setName("PSP");
        receiptLine.setValue(pspReference);
        receiptLine.setFormat(ReceiptLine.Format.Normal);
        receiptLine.setMustPrint(true);
        receiptLine.setPosition(3);

        List<ReceiptLine> footerLines = receipt.getFooter();
        if (footerLines == null) {
            footerLines = new ArrayList<ReceiptLine>();
        }

        footerLines.add(receiptLine);

        return footerLines;
    }
    /**
     * Adds rows from a label to a receipt. A label with no "|" is Base64-decoded to UTF-8 first;
     * rows are split on newlines. Each row is sorted into one of six static buffers, which are
     * then prepended or appended to header, content and footer. Positions are renumbered from 0
     * within each section, unlike the continuous numbering of parseReceipt.
     */
    public static Receipt decorateReceipt(final Receipt receipt, final String label){
        String labelString = null;

        // a label without "|" is Base64 encoded
        if (label.indexOf("|") < 0){
            byte[] data = Base64.decode(label, Base64.DEFAULT);
            try {
                labelString = new String(data, "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                Log.e(logTag, ex.getMessage(), ex);
            }
        }

        List<ReceiptLine> header = receipt.getHeader();
        if (header == null){
            header = new ArrayList<ReceiptLine>();
        }
        List<ReceiptLine> content = receipt.getContent();
        if (content == null){
            content = new ArrayList<ReceiptLine>();
        }

        List<ReceiptLine> footer = receipt.getFooter();
        if (footer == null){
            footer = new ArrayList<ReceiptLine>();
        }

        String[] separated;
        if (labelString != null){
            // The regex is a backslash followed by a newline character, which matches one newline,
            // so each line of the label is one row.
            separated = labelString.split("\\\n");
        } else {
          separated = label.split("\\\n");
        }

        // The buffers are static and shared, so they are emptied before this label's rows are
        // added, which keeps rows from an earlier call out of this receipt.
        beforeHeaderLines.clear();
        afterHeaderLines.clear();
        beforeContentLines.clear();
        afterContentLines.clear();
        beforeFooterLines.clear();
        afterFooterLines.clear();
        for(String row : separated){
            addReceiptRow(row);
        }

        header.addAll(0, JsonCommunicationUtil.beforeHeaderLines);
        header.addAll(header.size(), afterHeaderLines);

        content.addAll(0, beforeContentLines);
        content.addAll(content.size(), afterContentLines);

        footer.addAll(0, beforeFooterLines);
        footer.addAll(footer.size(), afterFooterLines);

        receipt.setHeader(setLineIndexes(header));
        receipt.setContent(setLineIndexes(content));
        receipt.setFooter(setLineIndexes(footer));

        return receipt;
    }
    /**
     * Turns one "|"-separated row into a line and files it under a section. Four fields mean
     * section|name|value|flags. Three fields start with a section only when the first is BH, AH,
     * BF or AF; otherwise they are name|value|flags and go before the content. One or two fields
     * give a section line or a name/value pair. A "C" flag joins name and value into one Normal
     * name with an empty value; a "B" flag gives Emphasis.
     */
    private static void addReceiptRow(String row) {
        ReceiptLine receiptLine = new ReceiptLine();
        String[] rowLabel = row.split("\\|");
        List<String> sections = new ArrayList<String>();
        sections.addAll(Arrays.asList(new String[]{"BH", "AH", "BF", "AF"}));

        // Example: "BH|Store|42|B" gives an Emphasis line named Store with value 42 before the
        // header. "AF|Visit|again|C" gives the Normal line "Visit again" with an empty value after
        // the footer. When both flags appear, B is checked last here and wins.
        if (rowLabel.length == 4){
            String section = rowLabel[0];
            if (rowLabel[3].contains("C")){
                receiptLine.setFormat(ReceiptLine.Format.Normal);
                receiptLine.setName(rowLabel[1] + ' ' + rowLabel[2]);
                receiptLine.setValue("");
            }
            if (rowLabel[3].contains("B")){
                receiptLine.setFormat(ReceiptLine.Format.Emphasis);
                receiptLine.setName(rowLabel[1]);
                receiptLine.setValue(rowLabel[2]);
            }
            if (!rowLabel[3].contains("B") && !rowLabel[3].contains("C")){
                receiptLine.setFormat(ReceiptLine.Format.Normal);
                receiptLine.setName(rowLabel[1]);
                receiptLine.setValue(rowLabel[2]);
            }
            addLineToSection(receiptLine, section);
        } else if (rowLabel.length == 3) {
            // In this three-field branch the C check comes after B, so a flag field holding both
            // letters ends with the C layout.
            if (sections.contains(rowLabel[0])) {
                if (rowLabel[2].contains("B")) {
                    receiptLine.setFormat(ReceiptLine.Format.Emphasis);
                    receiptLine.setName(rowLabel[1]);
                    receiptLine.setValue(rowLabel[2]);
                }
                if (rowLabel[2].contains("C")) {
                    receiptLine.setFormat(ReceiptLine.Format.Normal);
                    receiptLine.setName(rowLabel[1] + ' ' + rowLabel[2]);
                    receiptLine.setValue("");
                }
                if (!rowLabel[2].contains("B") && !rowLabel[2].contains("C")) {
                    receiptLine.setFormat(ReceiptLine.Format.Normal);
                    receiptLine.setName(rowLabel[1]);
                    receiptLine.setValue(rowLabel[2]);
                }
                addLineToSection(receiptLine, rowLabel[0]);
            } else {
                if (rowLabel[2].contains("C")){
                    receiptLine.setFormat(ReceiptLine.Format.Normal);
                    receiptLine.setName(rowLabel[0] + ' ' + rowLabel[1]);
                    receiptLine.setValue("");
                }
                if (rowLabel[2].contains("B")){
                    receiptLine.setFormat(ReceiptLine.Format.Emphasis);
                    receiptLine.setName(rowLabel[0]);
                    receiptLine.setValue(rowLabel[1]);
                }
                if (!rowLabel[2].contains("B") && !rowLabel[2].contains("C")){
                    receiptLine.setFormat(ReceiptLine.Format.Normal);
                    receiptLine.setName(rowLabel[0]);
                    receiptLine.setValue(rowLabel[1]);
                }
                addLineToSection(receiptLine, "BC");
            }

        } else if (rowLabel.length > 0 && rowLabel.length < 3){
            if (sections.contains(rowLabel[0])){
                if (rowLabel.length == 1){
                    receiptLine.setName("   ");
                    receiptLine.setValue("   ");
                    receiptLine.setFormat(ReceiptLine.Format.Normal);
                } else {
                    if (rowLabel[1].contains("B")){
                        receiptLine.setFormat(ReceiptLine.Format.Emphasis);
                    } else {
                        receiptLine.setFormat(ReceiptLine.Format.Normal);
                    }
                    receiptLine.setName(rowLabel.length > 1 ? rowLabel[1] : " ");
                    receiptLine.setValue("   ");
                }
                addLineToSection(receiptLine, rowLabel[0]);
            } else {
                if (rowLabel.length > 0){
                    receiptLine.setName(rowLabel[0]);
                    receiptLine.setValue(rowLabel.length > 1 ? rowLabel[1] : " ");
                    if (rowLabel.length > 1 && rowLabel[1].contains("B")){
                        receiptLine.setFormat(ReceiptLine.Format.Emphasis);
                    } else {
                        receiptLine.setFormat(ReceiptLine.Format.Normal);
                    }
                    addLineToSection(receiptLine, "BC");
                }
            }
        }
        // Reads the printer width from the "printer" shared preferences; zero, the default when
        // unset, turns off dash stretching.
        int lineCharCount = JsonCommunicationUtil.appContext.getSharedPreferences("printer", Context.MODE_PRIVATE).getInt("printercharsperline", 0);

        // stretch dashed separator lines to the printer width
        if (lineCharCount > 0){
            // Each pass appends one dash and strips spaces, so "---" with a width of 32 gains 28
            // dashes (i from 3 to 30) and ends 31 characters long, one short of the printer width.
            if (!Text.isBlank(receiptLine.getName()) && receiptLine.getName().indexOf("---") >=0){
                for (int i = 3; i < lineCharCount -1; i ++){
                    receiptLine.setName(receiptLine.getName().concat("-").replaceAll(" ", ""));
                }
            } else if (!Text.isBlank(receiptLine.getValue()) && receiptLine.getValue().indexOf("---") >=0){
                for (int i = 3; i < lineCharCount -1; i ++){
                    receiptLine.setValue(receiptLine.getValue().concat("-").replaceAll(" ", ""));
                }
            }
        }
    }
    /**
     * Section buffers filled by addLineToSection and consumed by decorateReceipt; "BC" collects
     * rows without a recognised section.
     */
    private static List<ReceiptLine> beforeHeaderLines = new ArrayList<ReceiptLine>();
    private static List<ReceiptLine> afterHeaderLines = new ArrayList<ReceiptLine>();
    private static List<ReceiptLine> beforeContentLines = new ArrayList<ReceiptLine>();
    private static List<ReceiptLine> afterContentLines = new ArrayList<ReceiptLine>();
    private static List<ReceiptLine> beforeFooterLines = new ArrayList<ReceiptLine>();
    private static List<ReceiptLine> afterFooterLines = new ArrayList<ReceiptLine>();

    /**
     * Maps a section code to its buffer. AC is reachable only from four-field rows, since the
     * three-field and shorter branches accept only BH, AH, BF and AF. Any unknown code falls back
     * to the before-content buffer.
     */
    private static void addLineToSection(ReceiptLine line, String section){
        if("BH".equals(section)){
            beforeHeaderLines.add(line);
        } else if ("AH".equals(section)){
            afterHeaderLines.add(line);
        } else if ("BC".equals(section)){
            beforeContentLines.add(line);
        } else if ("AC".equals(section)){
            afterContentLines.add(line);
        } else if ("BF".equals(section)){
            beforeFooterLines.add(line);
        } else if ("AF".equals(section)){
            afterFooterLines.add(line);
        } else {
            beforeContentLines.add(line);
        }
    }
    /**
     * Renumbers positions from 0 in list order within one section and returns the same list.
     */
    private static List<ReceiptLine> setLineIndexes(List<ReceiptLine> lines){
        for(int i=0; i<lines.size(); i++){
            lines.get(i).setPosition(i);
        }
        return lines;
    }
    /**
     * Adds device and app identification to the additional data: model, OS release, app name,
     * configured app name, the Android ID, the library version and the terminal ID when it is set.
     * getLib runs first, so when it throws NotYetRegisteredException no appinfo key is added.
     */
    private static void addAppInfo(Map<String, String> additionalData, TransactionData data) {
        try{
            AdyenLibraryInterface lib = LibraryReal.getLib();
            additionalData.put("appinfo.model", android.os.Build.MODEL);
            additionalData.put("appinfo.os", android.os.Build.VERSION.RELEASE);
            additionalData.put("appinfo.appname", lib.getAppName());
            Preferences preferences = new Preferences(appContext);
            additionalData.put("appinfo.appid", preferences.getAppConfiguredName());
            additionalData.put("appinfo.posregisterconfiguredname", Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID));
            additionalData.put("appinfo.lib", lib.getVersion());
            // A terminal ID that is blank or the literal text "null" removes any cashregisteragent
            // entry already in the map instead of leaving it there.
            if(!Text.isBlank(data.getTerminalId()) && !"null".equals(data.getTerminalId())){
                additionalData.put("appinfo.cashregisteragent", data.getTerminalId());
            } else {
                additionalData.remove("appinfo.cashregisteragent");
            }

        } catch (NotYetRegisteredException nyreEx){
            nyreEx.printStackTrace();
        }
    }
    /**
     * Fills a signature request from the payload. When txAmount has no amount, the original
     * transaction amount is used; when txAmount itself is absent, no amount is set. The authorised
     * amount becomes the updated amount. A JSONException is logged and the partly filled request
     * is returned.
     */
    private static SignatureRequest buildSignatureRequest(TransactionData data, JSONObject json){
        SignatureRequest request = new SignatureRequest();
        try {
            if(!json.isNull("payload")){
                JSONObject payload = json.getJSONObject("payload");
                if (!payload.isNull("txAmount")){
                    JSONObject amountObject = payload.getJSONObject("txAmount");
                    if(!amountObject.isNull("amount")){
                        JSONObject amount = amountObject.getJSONObject("amount");
                        request.setAmount(amount.getString("value"));
                        request.setCurrency(amount.getString("currency"));
                    } else if (data.getAmount() != null) {
                        request.setAmount(String.valueOf(data.getAmount().getValue()));
                        request.setCurrency(data.getAmount().getCurrency());
                    }
                }
                if (data.getAuthorisedAmount() != null){
                    request.setUpdatedAmount(String.valueOf(data.getAuthorisedAmount().getValue()));
                }
                if(!payload.isNull("cardSummary")){
                    request.setCardSummary(payload.getString("cardSummary"));
                }
                if(!payload.isNull("cardHolderName")){
                    request.setCardHolderName(payload.getString("cardHolderName"));
                }
                if(!payload.isNull("cardBin")){
                    request.setCardBin(payload.getString("cardBin"));
                }
            }

        } catch (JSONException jex){
            Log.e(logTag, jex.getMessage(), jex);
        }
        return request;
}

}
