/*
 * Sends collected transactions to the payment service in a transactionSync SOAP call and, when the
 * service accepts them, deletes each one from the local store. The request is kept in a static
 * field and read back by the accept handler, which relies on the method's class-level lock.
 * Failures are logged and yield a null response.
 */
package com.adyen.adyenpos.transactionapi.emv.processing;

import android.content.Context;
import android.util.Log;

import com.adyen.adyenpos.DAO.SyncActionDAO;
import com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.TransactionSyncRequest;
import com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.TransactionSyncResponse;
import com.adyen.library.util.LogDiagnose;
import com.adyen.services.posregistersync.TransactionItem;

public class RunTransactionSync {
    private static final String logTag = "adyen-lib-" + RunTransactionSync.class.getSimpleName();

    /**
     * Kept in a static field so the response handler knows which items were sent. Calls are
     * serialized so that overlapping syncs cannot overwrite it.
     */
    private static TransactionSyncRequest pendingRequest;

    public static synchronized TransactionSyncResponse runTransactionSync(TransactionSyncRequest transactionSyncRequest, Context context) {

        pendingRequest = transactionSyncRequest;
        Log.i(logTag, "run TransactionSync started");

        TransactionSyncResponse transactionSyncResponse = null;

        try {
            String response = (String) RunSoapRequest.exchangeWithSync("transactionSync", pendingRequest.toSoapXml(), context);
            transactionSyncResponse = TransactionSyncResponse.parseResponse(response);
            if (transactionSyncResponse != null) {
                markTransactionsSynced(transactionSyncResponse);
            } else {
                Log.i(logTag, "response: NULL");
            }
        } catch (Exception e) {
            LogDiagnose.logException(logTag, "ERROR: ", e, false);
        }

        Log.i(logTag, "run TransactionSync completed");
        return transactionSyncResponse;
    }

    /**
     * Must only run while runTransactionSync holds the lock, because it reads pendingRequest
     * rather than a parameter. The deletes cover the items that were sent, not any list taken from
     * the response.
     */
    private static void markTransactionsSynced(TransactionSyncResponse response) {
        // Any status other than ACCEPTED leaves every sent transaction in the DAO.
        if (com.adyen.services.posregistersync.TransactionSyncResponse.TransactionSyncStatus.ACCEPTED.equals(response.getStatus())) {
            for (TransactionItem item : pendingRequest.getTransactionList()) {
                SyncActionDAO.getInstance().deleteTransaction(item.getBatchId(), item.getTerminalId(), item.getTransactionId());
            }
        }}
}
