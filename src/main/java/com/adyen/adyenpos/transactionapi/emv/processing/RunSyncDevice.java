/*
 * Pushes pending configuration to a payment device and records what the device sends back. A
 * request is built from the stored merchant and terminal ids plus either a given generic config
 * item or the terminal update stored by RunSyncAction. Devices with JSON support get a pushconfig
 * call carrying only the terminal update; other devices get a SOAP synchronise call. On a
 * Successful status, batches reported by the device are stored for later sync, but only when no
 * generic config was passed, and the stored terminal updates are deleted. Any exception yields a
 * response marked Error that carries the exception message.
 */
package com.adyen.adyenpos.transactionapi.emv.processing;

import android.content.Context;
import android.util.Log;

import com.adyen.adyenpos.DAO.SyncActionDAO;
import com.adyen.adyenpos.generic.DevicePreferences;
import com.adyen.adyenpos.generic.Preferences;
import com.adyen.adyenpos.transactionapi.emv.xmlmessage.todevice.SyncDeviceRequest;
import com.adyen.adyenpos.transactionapi.emv.xmlmessage.todevice.SyncDeviceResponse;
import com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.GenericConfigData;
import com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.TerminalUpdateItem;
import com.adyen.library.DeviceInfo;
import com.adyen.library.util.LogDiagnose;
import com.adyen.library.util.Util;
import com.adyen.posregister.BatchSync;
import com.adyen.posregister.SynchroniseResponse;
import com.adyen.services.posregistersync.DiagnoseSyncRequest;
import com.adyen.util.Text;

import org.json.JSONException;
import org.json.JSONObject;

public class RunSyncDevice {
    private static final String logTag = "adyen-lib-" + RunSyncDevice.class.getSimpleName();

    public static SyncDeviceResponse runSyncDevice(DeviceInfo deviceInfo, Context context) {
        // With no generic config data, the stored terminal update is pushed and any batches the
        // device returns are kept.
        return runSyncDeviceWithConfig(deviceInfo, context, null);
    }

    public static SyncDeviceResponse runSyncDeviceWithConfig(DeviceInfo deviceInfo, Context context, GenericConfigData genericConfigData) {
        Log.i(logTag, "run SyncDevice started");
        boolean jsonSupport = new DevicePreferences(context).isJsonSupport();
        SyncDeviceResponse syncDeviceResponse = null;
        // The SOAP request is built even on the JSON path, where only its generic config data is
        // checked; building it still reads the stored terminal update.
        SyncDeviceRequest syncDeviceRequest = buildSyncDeviceRequest(deviceInfo, context, genericConfigData);

        try {
            if (jsonSupport) {
                // The JSON pushconfig exchange is retried up to 8 times and sends only the
                // terminal update, never the generic config data: a generic config push ends as an
                // error rather than as synced.
                if (syncDeviceRequest.getClientData() != null) {
                    throw new UnsupportedOperationException("Generic config cannot be pushed to a JSON device");
                }
                String response = (String) RunJsonRequest.exchangeWithRetries("pushconfig", buildPushConfigJson(context), deviceInfo, context, false, 8);
                syncDeviceResponse = SyncDeviceResponse.parseJson(response);
            } else {
                String response = (String) RunSoapRequest.exchangeWithDevice("synchronise", syncDeviceRequest.toXml(), deviceInfo, context, false);
                syncDeviceResponse = SyncDeviceResponse.parse(response);
            }

            // Batches are stored only when no generic config was passed; even a config item with
            // empty data counts as passed. This call sits inside the try, so if storing fails
            // after a Successful reply, the catch below rewrites that same response to Error.
            storeSyncResults(context, syncDeviceResponse, genericConfigData == null);
        } catch (Exception e) {
            LogDiagnose.logException(logTag, "ERROR: ", e, true);
            // A response parsed before the failure is reused and its status overwritten; otherwise
            // an empty one is created, so the error path never returns null.
            if (syncDeviceResponse == null) {
                syncDeviceResponse = new SyncDeviceResponse();
            }
            syncDeviceResponse.setSynchroniseStatus(SynchroniseResponse.SynchroniseStatus.Error);
            syncDeviceResponse.setErrorMessage(Util.stripExceptionPrefix(e.getMessage()));
        }
        Log.i(logTag, "run SyncDevice completed");
        return syncDeviceResponse;
    }

    /**
     * Acts only on a Successful status. Any other status, or a null response, leaves stored
     * batches and terminal updates untouched.
     */
    private static void storeSyncResults(Context context, SyncDeviceResponse syncDeviceResponse, boolean processBatches) {
        if ( syncDeviceResponse != null && SynchroniseResponse.SynchroniseStatus.Successful == syncDeviceResponse.getSynchroniseStatus()) {

            LogDiagnose.logDebugEvent(logTag, "Device synced", DiagnoseSyncRequest.EventType.TERMINAL_UPDATE_PUSHED_TO_DEVICE, true);

            String terminalId = new DevicePreferences(context).getTerminalId();
            // A blank terminal id, a generic config push or a missing batch list skips batch
            // storage. Each batch's bytes are turned into a String with the platform default
            // charset.
            if (!Text.isBlank(terminalId) && processBatches && syncDeviceResponse.getBatchSyncs() != null) {
                for (BatchSync batchSync : syncDeviceResponse.getBatchSyncs()) {
                    // A failure on one batch is logged and the loop moves on to the next batch.
                    try {
                        SyncActionDAO.getInstance().insertBatch(terminalId, batchSync.getBatchId(), new String(batchSync.getBatchData()));
                    } catch (Exception e) {
                        Log.w(logTag, "could not store batch[" + terminalId + "/" + batchSync.getBatchId() + "]");
                        LogDiagnose.logException(logTag, "ERROR: ", e, true);
                    }
                }
            } else {
                Log.i(logTag, "Skipping batches processing or no batch no process" );
            }

            // Runs after every successful sync, including a generic config push or a skipped batch
            // step, so the DAO is asked to drop the updates for this terminal id even when the id
            // is blank.
            SyncActionDAO.getInstance().deleteTerminalUpdates(terminalId);
        }
    }

    /**
     * Holds the terminal id and, only when the stored update has data, those bytes as a String
     * under syncToTerminal. A JSONException is printed and the object built so far is returned.
     */
    private static JSONObject buildPushConfigJson(Context context) {
        JSONObject pushConfig = new JSONObject();
        DevicePreferences devicePreferences = new DevicePreferences(context);
        String terminalId = devicePreferences.getTerminalId();
        TerminalUpdateItem updateItem = SyncActionDAO.getInstance().getTerminalUpdate(terminalId);

        try {
            pushConfig.put("terminalId", terminalId);
            if (updateItem != null && updateItem.getUpdateData() != null && updateItem.getUpdateData().length != 0) {
                Log.i(logTag, "terminalupdateitem found");
                pushConfig.put("syncToTerminal", new String(updateItem.getUpdateData()));
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return pushConfig;
    }

    private static SyncDeviceRequest buildSyncDeviceRequest(DeviceInfo deviceInfo, Context context, GenericConfigData genericConfigData) {
        Preferences preferences = new Preferences(context);
        String terminalId = new DevicePreferences(context).getTerminalId();
        SyncDeviceRequest syncDeviceRequest = new SyncDeviceRequest();
        syncDeviceRequest.setMerchantAccount(preferences.getMerchantCode());
        syncDeviceRequest.setTerminalId(terminalId);

        // A config item with data takes over the request: its install order, revision and version
        // go into batch index, batch total and request reference, and the stored terminal update
        // is not attached. With null or empty data the stored update is sent instead; for example,
        // a config item with zero-length data still pushes the terminal update.
        if (genericConfigData != null && genericConfigData.getData() != null && genericConfigData.getData().length > 0) {
            Log.i(logTag, String.format("Sending genericconfigdata version:%s installOrder:%s", genericConfigData.getVersion(), genericConfigData.getInstallOrder()));
            syncDeviceRequest.setClientData(genericConfigData.getData());
            syncDeviceRequest.setBatchIndex(genericConfigData.getInstallOrder());
            syncDeviceRequest.setBatchTotal(genericConfigData.getRevision());
            syncDeviceRequest.setRequestReference(genericConfigData.getVersion());
        } else {
            Log.i(logTag, "no genericconfigdata found");
            TerminalUpdateItem updateItem = SyncActionDAO.getInstance().getTerminalUpdate(terminalId);
            if (updateItem != null && updateItem.getUpdateData() != null && updateItem.getUpdateData().length != 0) {
                Log.i(logTag, "terminalupdateitem found");
                syncDeviceRequest.setServerData(updateItem.getUpdateData());
            }
        }
        return syncDeviceRequest;
    }
}
