/*
 * Runs one payment transaction as an AsyncTask: in the background it connects to or waits for the
 * payment device, identifies it, then hands the transaction to the JSON or non-JSON processor that
 * the device preferences select. Progress statuses go through publishProgress and onProgressUpdate
 * to notifyProgress, which passes them to the listener with localized text. The final
 * StateMessageResult goes through onPostExecute to notifyCompleted, which merges the additional
 * data and calls onTransactionComplete. The fields transactionData and identifyResponse are set
 * during the background run and read later by both notify methods. Cancellation is polled from the
 * library interface at fixed points between steps.
 */
package com.adyen.library.real.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;

import com.adyen.adyenpos.generic.Constants;
import com.adyen.adyenpos.generic.DevicePreferences;
import com.adyen.adyenpos.generic.Preferences;
import com.adyen.adyenpos.generic.StateMessageResult;
import com.adyen.adyenpos.transactionapi.TransactionData;
import com.adyen.adyenpos.transactionapi.emv.processing.RunIdentifyPaymentDevice;
import com.adyen.adyenpos.transactionapi.emv.processing.RunProcessTransaction;
import com.adyen.adyenpos.transactionapi.emv.processing.RunProcessTransactionWJson;
import com.adyen.adyenpos.transactionapi.emv.xmlmessage.todevice.IdentifyPaymentDeviceResponse;
import com.adyen.library.AdyenLibraryInterface;
import com.adyen.library.R;
import com.adyen.library.TransactionFailure;
import com.adyen.library.TransactionListener;
import com.adyen.library.exceptions.NoDefaultDeviceException;
import com.adyen.library.real.CallbackListenerHolder;
import com.adyen.library.util.GenericMessageResolver;
import com.adyen.library.util.LogDiagnose;
import com.adyen.library.util.LogTransaction;
import com.adyen.library.util.Util;
import com.adyen.posregister.TenderStates;
import com.adyen.services.posregistersync.DiagnoseSyncRequest;
import com.adyen.transport.UrlPostClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Only the first TransactionData passed to execute is used; progress values are ProcessStatus and
 * the background result is a StateMessageResult.
 */
public class TransactionTask extends AsyncTask<TransactionData, TransactionListener.ProcessStatus, StateMessageResult> {
    private static final String tag = "adyen-lib-" + TransactionTask.class.getSimpleName();
    /**
     * Assigned before the first publishProgress call, which matters because notifyProgress and
     * notifyCompleted both dereference it for the tender reference.
     */
    private TransactionData transactionData; // initialized after execute() is called
    private TransactionListener listener;
    private Context context;
    private CallbackListenerHolder listenerHolder;
    /**
     * Holds the latest identify reply; it stays null when the run returns before identification,
     * which is why notifyCompleted checks it before reading terminal details.
     */
    private IdentifyPaymentDeviceResponse identifyResponse;
    /**
     * Source of the connection state, the cancel flag, default device info, app name and library
     * version used throughout the run.
     */
    private AdyenLibraryInterface libraryInterface;

    public TransactionTask(Context context, TransactionListener listener, CallbackListenerHolder listenerHolder, AdyenLibraryInterface libraryInterface) {
        this.context = context;
        this.listener = listener;
        this.listenerHolder = listenerHolder;
        this.libraryInterface = libraryInterface;
    }

    /**
     * Steps run strictly in order: connect, network checks, identify with retries, then process.
     * Each early return yields an ERROR or CANCELLED result that still reaches notifyCompleted.
     */
    protected StateMessageResult runTransaction(TransactionData... params) {
        // this happens in a background process
        LogDiagnose.logDebugEvent(tag, "Transaction task started", DiagnoseSyncRequest.EventType.BACKGROUND_PROCESS_STARTED, true);
        // An empty params array would throw here, since only index 0 is read.
        transactionData = params[0];

        // log some info upfront
        LogTransaction.logInfo(tag, "transaction started", transactionData.getTenderReference());
        LogDiagnose.logInfoEvent(tag, "transaction started", DiagnoseSyncRequest.EventType.TRANSACTION_STARTED, true);
        LogTransaction.logInfo(tag, String.format("transaction data initial: %s", transactionData.toString()), transactionData.getTenderReference());

        // start a new transaction with the device
        publishProgress(TransactionListener.ProcessStatus.CONNECTING); // we want to send a connecting state update
        // Writes the app info entries into the transaction's own additional data map, so they are
        // sent with the transaction and also show up in the merged map handed to the listener at
        // completion.
        addAppInfo(transactionData.getAdditionalData());

        // start a new session with the devices
        try {
            // Without eager connection the device is connected here and may throw. With eager
            // connection some other component connects, and this thread only waits for it.
            if(!libraryInterface.isEagerConnectionEnabled()) {
                libraryInterface.connectDevice();
            }else{
                // Polls once per second with no time limit; the loop ends only when the device
                // reports connected or a cancel is requested.
                while(!libraryInterface.isConnected()) {
                    if(libraryInterface.isCancelTransactionRequested()){
                        // cancel transaction, break loop and return error to callback
                        return new StateMessageResult(TenderStates.CANCELLED, context.getString(R.string.transaction_state_cancelled_merchant));
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) {
                        // An interrupt is only logged, and polling continues on the next pass.
                        LogTransaction.logException(tag, "", ie, transactionData.getTenderReference());
                    }
                }
            }

        } catch (IOException ioException) {
            // A connect IOException becomes an ERROR whose message is the bluetooth error text
            // prefixed with "300 ".
            return new StateMessageResult(TenderStates.ERROR, "300 " + context.getString(R.string.transaction_state_error_bluetooth));
        } catch (NoDefaultDeviceException ex) {
            return new StateMessageResult(TenderStates.ERROR, context.getString(R.string.transaction_state_error_no_device_connected));
        }

        // Both reachability checks only publish a status and never stop the transaction.
        if (!UrlPostClient.isNetworkAvailable(context)) {
            publishProgress(TransactionListener.ProcessStatus.NONETWORK);
        }
        if (!UrlPostClient.isReachable2(Constants.getRegistrationUrl(), false)) {
            publishProgress(TransactionListener.ProcessStatus.NOROUTE);
        }
        publishProgress(TransactionListener.ProcessStatus.IDENTIFYING);

        // mandatory step. Send an identify payment request to the payment device
        if(libraryInterface.isCancelTransactionRequested()){
            // This cancel check uses the generic cancelled text, while a cancel during the
            // eager-connection wait uses the merchant cancellation text.
            return new StateMessageResult(TenderStates.CANCELLED, context.getString(R.string.transaction_state_cancelled));
        }

        // Identify the payment device
        try {
            // The final true argument is passed through to the identify routine unchanged.
            identifyResponse = RunIdentifyPaymentDevice.identifyPaymentDevice(libraryInterface.getDefaultDeviceInfo(), context, true);
        } catch (NoDefaultDeviceException ex) {
            return new StateMessageResult(TenderStates.ERROR, context.getString(R.string.transaction_state_error_no_device_connected));
        }

        // A null response or any status other than IdentityProvided ends the run here, before any
        // retry.
        StateMessageResult errorResult = checkIdentifyResponse(identifyResponse);
        if (errorResult != null) {
            return errorResult;
        }
        // Trace: after a not-ready first reply, the loop sleeps 3 s and re-identifies with retries
        // 0 through 4. If the device is still not ready, a sixth sleep occurs, retries is 5, and
        // the task returns ERROR. That makes at most 6 identify calls and about 18 s of waiting.
        int retries = 0;
        // Keep trying the identify payment device routine a few more times.
        while (!identifyResponse.isReadyForTender()) {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                LogTransaction.logException(tag, "Unexpected interrupt", e, transactionData.getTenderReference());
            }
            // The limit is checked after the sleep, so the last failure still costs a 3 s pause
            // before the error is returned.
            if (retries >= 5) {
                return new StateMessageResult(TenderStates.ERROR, context.getString(R.string.transaction_state_error_not_ready_for_tender));
            }
            try {
                identifyResponse = RunIdentifyPaymentDevice.identifyPaymentDevice(libraryInterface.getDefaultDeviceInfo(), context, true);
            } catch (NoDefaultDeviceException ex) {
                return new StateMessageResult(TenderStates.ERROR, context.getString(R.string.transaction_state_error_no_device_connected));
            }
            // Every retry is validated the same way as the first reply, so a faulty reply
            // mid-retry ends the run at once.
            errorResult = checkIdentifyResponse(identifyResponse);
            if (errorResult != null) {
                return errorResult;
            }
            retries++;
        }

        // at this point the identification should be okay
        LogTransaction.logInfo(tag, "identify payment device established", transactionData.getTenderReference());

        // let's start the actual transaction!
        if(libraryInterface.isCancelTransactionRequested()){
            return new StateMessageResult(TenderStates.CANCELLED, context.getString(R.string.transaction_state_cancelled));
        }

        publishProgress(TransactionListener.ProcessStatus.PROCESSING);
        // The processor is chosen per run from the stored device preference, not from the identify
        // reply. Both processors receive the listener holder and listener, so they can call back
        // while processing.
        StateMessageResult result;
        //if support for json is enabled
        if(new DevicePreferences(context).isJsonSupport()) {
            // process this on a terminal which supports json messages
            result = RunProcessTransactionWJson.processTransaction(listenerHolder, transactionData, context, listener);
        } else {
            result = RunProcessTransaction.process(transactionData, listenerHolder, context, listener);
        }

        LogTransaction.logInfo(tag, String.format("final tender result: %s", result), transactionData.getTenderReference());
        LogTransaction.logInfo(tag, String.format("final transaction data: %s", transactionData), transactionData.getTenderReference());

        // Returned to the AsyncTask framework, which passes it to onPostExecute.
        return result;
    }

    @Override
    protected StateMessageResult doInBackground(TransactionData... params) {
        // Runs on the AsyncTask worker thread, so the blocking sleeps and device calls above never
        // run on the UI thread.
        return runTransaction(params);
    }

    @Override
    protected void onPostExecute(StateMessageResult result) {
        // AsyncTask invokes onPostExecute on the UI thread, so onTransactionComplete reaches the
        // listener there.
        notifyCompleted(result);
    }

    @Override
    protected void onProgressUpdate(TransactionListener.ProcessStatus... values) {
        // Also runs on the UI thread, once for each publishProgress call from the background.
        notifyProgress(values);
    }


    /**
     * Returns an error result when the identify response is missing or does not report a provided identity,
     * otherwise null.
     */
    private StateMessageResult checkIdentifyResponse(IdentifyPaymentDeviceResponse identifyResponse) {
        if (identifyResponse == null) {
            LogTransaction.logInfo(tag, "identifyPaymentDeviceResponse = null", transactionData.getTenderReference());
            return new StateMessageResult(TenderStates.ERROR, context.getString(R.string.transaction_state_error_identify));
        } else if (identifyResponse.getStatus() == null ||
                com.adyen.posregister.IdentifyPaymentDeviceResponse.Status.IdentityProvided != identifyResponse.getStatus()) {
            LogTransaction.logInfo(tag, "status returned by the identify payment device request was "
                    + identifyResponse.getStatus(), transactionData.getTenderReference());
            // The fault string takes precedence; otherwise the response error message is used
            // after Util.stripExceptionPrefix removes its prefix.
            String error = identifyResponse.faultString == null ? Util.stripExceptionPrefix(identifyResponse.getErrorMessage()) : identifyResponse.faultString;

            return new StateMessageResult(TenderStates.ERROR, error);
        }

        return null;
    }

    /**
     * Existing entries with the same keys are overwritten, and the map must be non-null because
     * put is called on it directly.
     */
    private void addAppInfo(Map<String, String> addData) {
        // Set app info details. Needs to be done at the time we start performing the transaction
        addData.put("appinfo.model", Build.MODEL);
        addData.put("appinfo.os", Build.VERSION.RELEASE);
        addData.put("appinfo.appname", libraryInterface.getAppName());
        addData.put("appinfo.appid", new Preferences(context).getAppConfiguredName());
        // The value for posregisterconfiguredname is the device's Settings.Secure ANDROID_ID, not
        // a configured name.
        addData.put("appinfo.posregisterconfiguredname", android.provider.Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        addData.put("appinfo.lib", libraryInterface.getVersion());
        addData.put("appinfo.libimplementation", "Android");
        // Reads transactionData, so this must run after the field is assigned in runTransaction.
        addData.put("appinfo.cashregisteragent", transactionData.getTerminalId());
    }

    /**
     * Builds a single flat map for the listener from the request data, terminal data, identify
     * reply and transaction fields, logs a diagnostic event chosen by the tender state, then calls
     * the listener.
     */
    protected void notifyCompleted(StateMessageResult result) {
        LogDiagnose.logDebugEvent(tag, "Transaction task completed", DiagnoseSyncRequest.EventType.BACKGROUND_PROCESS_COMPLETED, true);
        LogTransaction.logInfo(tag,
                String.format("result: %s, transaction data final: %s", result, transactionData),
                transactionData.getTenderReference());

        // collect all additional data for the listener
        Map<String, String> allAdditionalData = new HashMap<String, String>();
        if (transactionData.getAdditionalData() != null) {
            // Request data goes in first and terminal data second, so on a shared key the terminal
            // value wins. For example, if both hold amount, the terminal's value stays.
            allAdditionalData.putAll(transactionData.getAdditionalData());
        }
        if (transactionData.getTerminalAdditionalData() != null) {
            allAdditionalData.putAll(transactionData.getTerminalAdditionalData());
        }
        // Also expose cardHolderVerificationMethodResults under the CVMResults key
        if (allAdditionalData.containsKey(
                "cardHolderVerificationMethodResults")) {
            String cVMResults = allAdditionalData.get("cardHolderVerificationMethodResults");
            // The original key is kept, so both names carry the same value.
            allAdditionalData.put("CVMResults", cVMResults);
        }


        // Can be null
        putIfNotNull(allAdditionalData, "authCode", transactionData.getAuthCode());
        // Terminal details come only from a completed identify call; runs that ended earlier leave
        // these keys out.
        if (identifyResponse != null) {
            // Can be null when identification did not complete
            putIfNotNull(allAdditionalData, "terminalId", identifyResponse.getTerminalId());
            putIfNotNull(allAdditionalData, "terminalApiVersion", identifyResponse.getTerminalApiVersion());
            putIfNotNull(allAdditionalData, "terminalOsVersion", identifyResponse.getTerminalOsVersion());
        }
        putIfNotNull(allAdditionalData, "pspReference", transactionData.getPspReference());
        putIfNotNull(allAdditionalData, "merchantReference", transactionData.getMerchantReference());
        putIfNotNull(allAdditionalData, "tenderReference", transactionData.getTenderReference());
        putIfNotNull(allAdditionalData, "shopperReference", transactionData.getShopperReference());
        putIfNotNull(allAdditionalData, "shopperEmail", transactionData.getShopperEmail());
        putIfNotNull(allAdditionalData, "cardholderName", transactionData.getCardHolderName());
        // Converted with toString, so the listener sees the amount object's text form. The same
        // applies to the POS result code below.
        if (transactionData.getAmount() != null) {
            putIfNotNull(allAdditionalData, "amount", transactionData.getAmount().toString());
        }
        if (transactionData.getPosResultCode() != null) {
            putIfNotNull(allAdditionalData, "posResultCode", transactionData.getPosResultCode().toString());
        }

        // The error code and message sent to the listener come from this resolver, not directly
        // from the result's message.
        TransactionFailure failure = GenericMessageResolver.toTransactionFailure(result);
        int errorCode = failure.getErrorCode();
        String errorMessage = failure.getErrorMessage();
        // The completed status is read from the result itself, separately from the resolved
        // failure.
        TransactionListener.CompletedStatus completedStatus = result.getCompletedStatus();

        // Each tender state logs the same text under its own diagnostic event type, with UNKNOWN
        // filed as VARIOUS; any state not listed here logs no diagnostic event.
        switch (result.getTenderStates()) {
            case APPROVED:
                LogDiagnose.logDebugEvent(tag, String.format(
                        "[completedStatus: %s, message: %s, code: %s, alladditionaldata:%s]", completedStatus, errorMessage, errorCode, allAdditionalData),
                        DiagnoseSyncRequest.EventType.TRANSACTION_COMPLETED_APPROVED, true);
                break;
            case ERROR:
                LogDiagnose.logDebugEvent(tag, String.format(
                        "[completedStatus: %s, message: %s, code: %s, alladditionaldata:%s]", completedStatus, errorMessage, errorCode, allAdditionalData),
                        DiagnoseSyncRequest.EventType.TRANSACTION_COMPLETED_ERROR, true);
                break;
            case DECLINED:
                LogDiagnose.logDebugEvent(tag, String.format(
                        "[completedStatus: %s, message: %s, code: %s, alladditionaldata:%s]", completedStatus, errorMessage, errorCode, allAdditionalData),
                        DiagnoseSyncRequest.EventType.TRANSACTION_COMPLETED_DECLINED, true);
                break;
            case CANCELLED:
                LogDiagnose.logDebugEvent(tag, String.format(
                        "[completedStatus: %s, message: %s, code: %s, alladditionaldata:%s]", completedStatus, errorMessage, errorCode, allAdditionalData),
                        DiagnoseSyncRequest.EventType.TRANSACTION_COMPLETED_CANCELLED, true);
                break;
            case UNKNOWN:
                LogDiagnose.logDebugEvent(tag, String.format(
                        "[completedStatus: %s, message: %s, code: %s, alladditionaldata:%s]", completedStatus, errorMessage, errorCode, allAdditionalData),
                        DiagnoseSyncRequest.EventType.VARIOUS, true);
                break;
        }

        LogTransaction.logDebug(tag, String.format(
                "listener.onTransactionComplete [completedStatus: %s, message: %s, code: %s, alladditionaldata:%s]",
                completedStatus, errorMessage, errorCode, allAdditionalData), transactionData.getTenderReference());
        // Called once per task, after all logging, with the merged map.
        listener.onTransactionComplete(completedStatus, errorMessage, errorCode, allAdditionalData);
    }

    /**
     * Null values are skipped, so these calls never add null entries. A non-null value replaces
     * any entry already under the key, so for example tenderReference from transactionData
     * overrides one from the terminal data.
     */
    private void putIfNotNull(Map<String, String> allAdditionalData, String key, String value) {
        if (key != null && value != null) {
            allAdditionalData.put(key, value);
        }
    }

    /**
     * Forwards a progress update to the transaction listener together with its localized description.
     */
    protected void notifyProgress(TransactionListener.ProcessStatus... values) {
        // Only the first status in the varargs is read. Statuses without a case here produce
        // neither a log line nor a listener call.
        switch (values[0]) {
            case CONNECTING:
                LogTransaction.logInfo(tag, String.format(
                        "transactionListener.onProgress [%s, %s]",
                        values[0],
                        context.getString(R.string.transaction_state_connecting)),
                        transactionData.getTenderReference());
                // The same localized string is logged and sent, so the listener sees exactly the
                // logged text.
                listener.onProgress(values[0], context.getString(R.string.transaction_state_connecting));
                break;
            case IDENTIFYING:
                LogTransaction.logInfo(tag, String.format(
                        "transactionListener.onProgress [%s, %s]",
                        values[0],
                        context.getString(R.string.transaction_state_identify)),
                        transactionData.getTenderReference());
                listener.onProgress(values[0], context.getString(R.string.transaction_state_identify));
                break;
            case PROCESSING:
                LogTransaction.logInfo(tag, String.format(
                        "transactionListener.onProgress [%s, %s]",
                        values[0],
                        context.getString(R.string.transaction_state_processing)),
                        transactionData.getTenderReference());
                listener.onProgress(values[0], context.getString(R.string.transaction_state_processing));
                break;
            case CANCELLING:
                LogTransaction.logInfo(tag, String.format(
                        "transactionListener.onProgress [%s, %s]",
                        values[0],
                        context.getString(R.string.transaction_state_cancelling)),
                        transactionData.getTenderReference());
                // CANCELLING is never published by this class; the case only takes effect if the
                // status reaches notifyProgress some other way.
                listener.onProgress(values[0], context.getString(R.string.transaction_state_cancelling));
                break;
        }
    }
}
