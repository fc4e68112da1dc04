/*
 * Runs a sync-action round trip with the payment service and acts on what comes back. A request is
 * built from the stored POS register name and the pending sync items in SyncActionDAO; for device
 * API version 30 and up it also carries the known config items and device versions. It is sent as
 * SOAP, and a parsed response with a blank detail is processed in a fixed order: batch actions,
 * then terminal updates, then generic config. SUBMIT actions gather stored batches and
 * transactions and pass them on through RunBatchSync and RunTransactionSync, while DELETE actions
 * drop them locally. Failures are logged and swallowed, so callers see only the returned response,
 * which may be null.
 */
package com.adyen.adyenpos.transactionapi.emv.processing;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.adyen.adyenpos.DAO.SyncActionDAO;
import com.adyen.adyenpos.generic.DevicePreferences;
import com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.BatchSyncRequest;
import com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.SyncActionRequest;
import com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.SyncActionResponse;
import com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.TransactionSyncRequest;
import com.adyen.library.ApplicationVersionPaymentDevice;
import com.adyen.library.util.LogDiagnose;
import com.adyen.library.util.Util;
import com.adyen.services.posregistersync.BatchSync;
import com.adyen.services.posregistersync.DiagnoseSyncRequest;
import com.adyen.services.posregistersync.ExistingGenericConfigItem;
import com.adyen.services.posregistersync.GenericConfigData;
import com.adyen.services.posregistersync.SyncActionItem;
import com.adyen.services.posregistersync.TerminalUpdateItem;
import com.adyen.services.posregistersync.TransactionItem;
import com.adyen.util.Text;

import java.util.ArrayList;
import java.util.List;

public class RunSyncAction {
    private static final String logTag = "adyen-lib-" + RunSyncAction.class.getSimpleName();

    /**
     * The reference argument is null here, so the request's merchant account is left unset and
     * only the terminal id scopes the sync.
     */
    public static SyncActionResponse runSyncActionByTerminal(Context context, String terminalId) {
        return executeSyncAction(buildSyncActionRequest(context, terminalId, null), context);
    }

    /**
     * The reference is written into the request's merchant account field, and the terminal id
     * stays null.
     */
    public static SyncActionResponse runSyncActionByReference(String reference, Context context) {
        return executeSyncAction(buildSyncActionRequest(context, null, reference), context);
    }

    private static SyncActionResponse executeSyncAction(SyncActionRequest request, Context context) {
        Log.i(logTag, "run SyncAction started");

        SyncActionResponse syncResponse = null;
        try {
            // The reply is parsed before any local change is made; if the exchange or the parsing
            // throws, nothing is processed and null is returned.
            String response = (String) RunSoapRequest.exchangeWithSync("syncAction", request.toSoapXml(), context);
            syncResponse = SyncActionResponse.fromXml(response);
            // A non-blank detail skips all local processing, but the parsed response is still
            // returned. Because syncResponse is assigned before processing starts, an exception
            // thrown during processing is logged and the response is still returned, with only
            // part of the local changes applied.
            if ( syncResponse != null && Text.isBlank(syncResponse.getDetail()) ) {
                processSyncResponse(syncResponse, context);
            }
        } catch (Exception e) {
            LogDiagnose.logException(logTag, "", e, false);
        }
        Log.i(logTag, "run SyncAction completed");
        return syncResponse;
    }

    private static SyncActionRequest buildSyncActionRequest(Context context, String terminalId, String reference) {
        DevicePreferences devicePreferences = new DevicePreferences(context);
        SyncActionRequest syncActionRequest = new SyncActionRequest();
        syncActionRequest.setPosRegisterId(devicePreferences.getTerminalConfiguredName());
        syncActionRequest.setTerminalId(terminalId);
        syncActionRequest.setMerchantAccount(reference);
        syncActionRequest.setIncludeGenericConfig("ALL");
        syncActionRequest.setSyncItems(SyncActionDAO.getInstance().getSyncItems());
        // existing config items are only sent along from device version 30 on
        if (new ApplicationVersionPaymentDevice(devicePreferences.getApiVersion()).getVersionNumber() >= 30) {
            syncActionRequest.setExistingConfigItems(collectExistingConfigItems());
        }
        return syncActionRequest;
    }

    /**
     * Starts from the config items stored in the DAO and appends one entry per known device
     * version, carrying only its brand model and version. A new list is created only when there is
     * a version to add. For example, a null DAO list plus two versions yields a new two-item list,
     * while a null list and no versions return null.
     */
    private static List<ExistingGenericConfigItem> collectExistingConfigItems() {
        List<ExistingGenericConfigItem> result = SyncActionDAO.getInstance().getExistingGenericConfigItems();
        List<ApplicationVersionPaymentDevice> versions = SyncActionDAO.getInstance().getDeviceVersions();
        if (versions != null && versions.size() > 0) {
            for (ApplicationVersionPaymentDevice version : versions) {
                ExistingGenericConfigItem item = new ExistingGenericConfigItem();
                item.setBrandModel(version.getBrandModel());
                item.setVersion(version.getVersion());
                if (result == null) {
                    result = new ArrayList<>();
                }
                result.add(item);
                Log.i(logTag, String.format("added entry for brandModel=%s and version=%s", version.getBrandModel(), version.getVersion()));
            }
        }
        return result;
    }

    /**
     * Batch handling runs first and synchronously. An exception from any step propagates to
     * executeSyncAction's catch and skips the steps after it.
     */
    private static void processSyncResponse(SyncActionResponse response, Context context) {
        processBatchItems(response, context);
        processTerminalUpdates(response);
        processConfigUpdates(response);
    }

    private static void processBatchItems(SyncActionResponse syncActionResponse, Context context) {
        Log.i(logTag, "process batches started");

        // All SUBMIT actions are gathered first, so that after the loop every batch goes out in a
        // single batch-sync request and every transaction in a single transaction-sync request.
        List<BatchSync> batches = new ArrayList<>();
        List<TransactionItem> transactions = new ArrayList<>();

        BatchSync batch;

        if (syncActionResponse != null && syncActionResponse.getActionItems() != null && syncActionResponse.getActionItems().size() > 0) {
            for (SyncActionItem action : syncActionResponse.getActionItems()) {
                // Action values other than SUBMIT and DELETE match no case and are ignored.
                switch (action.getAction()) {
                    case SUBMIT:
                        Log.i(logTag, "SUBMIT batch " + action.getTerminalId() + "/" + action.getBatchId());
                        batch = SyncActionDAO.getInstance().getBatch(action.getTerminalId(), action.getBatchId());
                        // A batch missing from the DAO is skipped, but its transactions are still
                        // looked up below and submitted.
                        if (batch != null) {
                            batches.add(batch);
                            Log.i(logTag, "batch[" + action.getTerminalId() + "/" + action.getBatchId() + "] added tot he list");
                        }

                        List<TransactionItem> txs = SyncActionDAO.getInstance().getTransactionsByBatch(action.getTerminalId(), action.getBatchId());
                        for (TransactionItem tx : txs) {
                            if (tx != null) {
                                transactions.add(tx);
                                Log.i(logTag, "transaction[" + action.getTerminalId() + "/" + action.getBatchId() + "/" + tx.getTransactionId() + "] added tot he list");
                            }
                        }
                        break;
                    case DELETE:
                        Log.i(logTag, "DELETE batch " + action.getTerminalId() + "/" + action.getBatchId());
                        // Both helpers receive the terminal id and then the batch id; they hand
                        // them to the DAO in the reverse order.
                        deleteBatches(action.getTerminalId(), action.getBatchId());
                        deleteTransactions(action.getTerminalId(), action.getBatchId());
                        break;
                }
            }
        }

        // Batches are submitted before transactions, and each submission is skipped when its list
        // is empty.
        if (batches.size() > 0) {
            submitBatches(batches, context);
        }

        if (transactions.size() > 0) {
            submitTransactions(transactions, context);
        }

        Log.i(logTag, "process batches completed");
    }

    private static void processTerminalUpdates(SyncActionResponse syncActionResponse) {
        Log.i(logTag, "process application updates started");
        // Each terminal update is logged as a diagnose event and stored in the DAO, where
        // RunSyncDevice later reads it back to push it to the device.
        if (syncActionResponse != null && syncActionResponse.getTerminalUpdates() != null && syncActionResponse.getTerminalUpdates().size() > 0) {
            for (TerminalUpdateItem terminalUpdateItem : syncActionResponse.getTerminalUpdates()) {
                LogDiagnose.logInfoEvent(logTag, String.format("terminal update received for terminal %s", terminalUpdateItem.getTerminalId()), DiagnoseSyncRequest.EventType.TERMINAL_UPDATE_RECEIVED_FROM_PSP, false);
                SyncActionDAO.getInstance().insertTerminalUpdate(terminalUpdateItem);
            }
        }
        Log.i(logTag, "process application updates completed");
    }

    private static void processConfigUpdates(final SyncActionResponse response) {
        Log.i(logTag, "process configuration updates started");
        if (response != null && response.getGenericConfig() != null && response.getGenericConfig().size() > 0) {
            LogDiagnose.logDebugEvent(logTag, String.format("Received Generic Config List: %s items", response.getGenericConfig().size()), DiagnoseSyncRequest.EventType.SOFTWARE_UPGRADE_RECEIVED_FROM_PSP, false);

            // The inserts happen inside the task's doInBackground rather than in this call, so the
            // completion log below can come before the config is stored. The anonymous task reads
            // the list through the final response parameter it captures.
            Util.executeTask(new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... toAdd) {
                    return saveGenericConfigs(toAdd);
                }

                protected Void saveGenericConfigs(Void... toAdd) {
                    for (GenericConfigData item : response.getGenericConfig()) {
                        SyncActionDAO.getInstance().insertGenericConfig(item);
                    }
                    return null;
                }
            });
        }
        Log.i(logTag, "process configuration updates completed");
    }

    /**
     * Wraps the gathered batches with the POS register name; the result of RunBatchSync is not
     * inspected.
     */
    private static void submitBatches(List<BatchSync> batches, Context context) {
        Log.i(logTag, "submit batches started");
        BatchSyncRequest batchSyncRequest = new BatchSyncRequest();
        DevicePreferences devicePreferences = new DevicePreferences(context);
        batchSyncRequest.setPosRegisterId(devicePreferences.getTerminalConfiguredName());
        batchSyncRequest.setBatchSyncList(batches);
        RunBatchSync.runBatchSync(batchSyncRequest, context);
        Log.i(logTag, "submit batches completed");
    }

    /**
     * RunTransactionSync deletes these transactions locally only when the service accepts them;
     * its response is not used here.
     */
    private static void submitTransactions(List<TransactionItem> transactionItems, Context context) {
        Log.i(logTag, "submit transactions started");
        TransactionSyncRequest transactionSyncRequest = new TransactionSyncRequest();
        DevicePreferences devicePreferences = new DevicePreferences(context);
        transactionSyncRequest.setPosRegisterId(devicePreferences.getTerminalConfiguredName());
        transactionSyncRequest.setTransactionList(transactionItems);
        RunTransactionSync.runTransactionSync(transactionSyncRequest, context);
        Log.i(logTag, "submit transactions completed");
    }

    /**
     * The DAO takes the batch id first and the terminal id second.
     */
    private static void deleteBatches(String terminalId, String batchId) {
        Log.i(logTag, "delete batches [" + terminalId + "/" + batchId + "] started");
        SyncActionDAO.getInstance().deleteBatch(batchId, terminalId);
        Log.i(logTag, "delete batches completed");
    }

    private static void deleteTransactions(String terminalId, String batchId) {
        Log.i(logTag, "delete transactions [" + terminalId + "/" + batchId + "] started");
        SyncActionDAO.getInstance().deleteTransactionsByBatch(batchId, terminalId);
        Log.i(logTag, "delete transactions completed");
    }
}
