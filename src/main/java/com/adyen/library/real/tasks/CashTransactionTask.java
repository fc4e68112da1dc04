/*
 * Runs a cash transaction on a background thread and logs its progress against the transaction's
 * tender reference. processTransaction passes the first transaction data and the listener to the
 * cash processing routine and returns its result. reportResult then runs on the UI thread, logs
 * that result with the final data and converts it to a transaction failure. The transaction data
 * field is shared between these two steps.
 */
package com.adyen.library.real.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.adyen.adyenpos.generic.StateMessageResult;
import com.adyen.adyenpos.transactionapi.TransactionData;
import com.adyen.adyenpos.transactionapi.emv.processing.RunProcessCashTransaction;
import com.adyen.library.AdyenLibraryInterface;
import com.adyen.library.CashTransactionListener;
import com.adyen.library.TransactionFailure;
import com.adyen.library.util.GenericMessageResolver;
import com.adyen.library.util.LogDiagnose;
import com.adyen.library.util.LogTransaction;
import com.adyen.services.posregistersync.DiagnoseSyncRequest;

public class CashTransactionTask extends AsyncTask<TransactionData, String, StateMessageResult> {

    private CashTransactionListener listener;
    private Context context;
    private AdyenLibraryInterface libraryInterface;
    /**
     * Set by processTransaction and read by reportResult, so processTransaction must run first or
     * this field is null when reportResult reads it.
     */
    private TransactionData transactionData;
    private static final String logTag = "adyen-lib-" + CashTransactionTask.class.getSimpleName();

    public CashTransactionTask(Context context, AdyenLibraryInterface libraryInterface, CashTransactionListener listener) {
        this.context = context;
        this.libraryInterface = libraryInterface;
        this.listener = listener;
    }

    @Override
    protected StateMessageResult doInBackground(TransactionData... transactionData) {
        return processTransaction(transactionData);
    }

    @Override
    protected void onPostExecute(StateMessageResult stateMessageResult) {
        reportResult(stateMessageResult);
    }

    protected StateMessageResult processTransaction(TransactionData... transactionData) {
        LogDiagnose.logDebugEvent(logTag, "Transaction task started", DiagnoseSyncRequest.EventType.BACKGROUND_PROCESS_STARTED, true);

        // Only the first argument is used, and passing none throws an index error.
        this.transactionData = transactionData[0];

        LogTransaction.logInfo(logTag, "transaction started", this.transactionData.getTenderReference());
        LogDiagnose.logInfoEvent(logTag, "transaction started", DiagnoseSyncRequest.EventType.TRANSACTION_STARTED, true);
        LogTransaction.logInfo(logTag, String.format("transaction data initial: %s", this.transactionData.toString()), this.transactionData.getTenderReference());

        // The listener goes straight to the processing routine, so any callbacks come from that
        // routine and not from this task.
        StateMessageResult tenderResult = RunProcessCashTransaction.processCashTransaction(this.transactionData, context, listener);
        LogTransaction.logInfo(logTag, String.format("final tender result: %s", tenderResult), this.transactionData.getTenderReference());
        // The data is logged again after processing, so the log records its state after the call
        // as well as before it.
        LogTransaction.logInfo(logTag, String.format("final transaction data: %s", this.transactionData), this.transactionData.getTenderReference());
        return tenderResult;
    }

    protected void reportResult(StateMessageResult stateMessageResult) {
        LogDiagnose.logDebugEvent(logTag, "Transaction task completed", DiagnoseSyncRequest.EventType.BACKGROUND_PROCESS_COMPLETED, true);
        LogTransaction.logInfo(CashTransactionTask.logTag, String.format("result: %s, transaction data final: %s", stateMessageResult, this.transactionData), this.transactionData.getTenderReference());
        final TransactionFailure transactionFailure = GenericMessageResolver.toTransactionFailure(stateMessageResult);
        transactionFailure.getErrorCode();
        transactionFailure.getErrorMessage();
        stateMessageResult.getCompletedStatus();
    }
}
