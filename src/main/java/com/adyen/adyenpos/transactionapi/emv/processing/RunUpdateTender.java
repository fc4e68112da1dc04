/*
 * Sends a tender update for one transaction to the default payment device. The request is built
 * from the stored merchant and terminal ids and from the transaction's tender reference, modify
 * state, process flag and attendant result. It also carries a signature image or an adjusted
 * amount when the state calls for one. It goes out as a SOAP updateTender call, and the parsed
 * response is returned, or null when the exchange or parsing fails. Every log line is tagged with
 * the tender reference.
 */
package com.adyen.adyenpos.transactionapi.emv.processing;

import android.content.Context;
import android.util.Base64;

import com.adyen.adyenpos.generic.DevicePreferences;
import com.adyen.adyenpos.generic.Preferences;
import com.adyen.adyenpos.transactionapi.TransactionData;
import com.adyen.library.util.LogTransaction;
import com.adyen.posregister.ModifyStates;
import com.adyen.xmlmessage.UpdateTenderRequest;
import com.adyen.xmlmessage.UpdateTenderResponse;

import java.util.HashMap;

public class RunUpdateTender {
    private static final String logTag = "adyen-lib-" + RunUpdateTender.class.getSimpleName();

    public static UpdateTenderResponse runUpdateTender(TransactionData transactionData, Context context) {
        LogTransaction.logDebug(logTag, "run UpdateTender (TransactionData) started", transactionData.getTenderReference());

        UpdateTenderRequest updateTenderRequest = buildUpdateTenderRequest(transactionData, context);
        UpdateTenderResponse updateTenderResponse = sendUpdateTenderRequest(updateTenderRequest, transactionData, context);

        // A null response here means the send or the parsing failed; any exception was already
        // logged in the send step.
        if (updateTenderResponse != null) {
            LogTransaction.logDebug(logTag, String.format("update tender request: %s processed with result: %s", updateTenderRequest.getModifyState(), updateTenderResponse.getResultCode()), transactionData.getTenderReference());
        } else {
            LogTransaction.logDebug(logTag, "update tender failed", transactionData.getTenderReference());
        }

        LogTransaction.logDebug(logTag, "run UpdateTender (TransactionData) completed", transactionData.getTenderReference());
        return updateTenderResponse;
    }

    private static UpdateTenderResponse sendUpdateTenderRequest(UpdateTenderRequest request, TransactionData transactionData, Context context) {
        LogTransaction.logDebug(logTag, "run UpdateTender (UpdateTenderRequest) started", transactionData.getTenderReference());
        UpdateTenderResponse updateTenderResponse = null;

        try {
            // Any exception from the exchange or the XML parsing is logged with the tender
            // reference and turned into a null response.
            updateTenderResponse = UpdateTenderResponse.fromXml((String) RunSoapRequest.exchangeWithDefaultDevice("updateTender", request.toXml(), context));
        } catch (Exception e) {
            LogTransaction.logException(logTag, "ERROR: ", e, transactionData.getTenderReference());
        }

        LogTransaction.logDebug(logTag, "run UpdateTender (UpdateTenderRequest) completed", transactionData.getTenderReference());
        return updateTenderResponse;
    }

    private static UpdateTenderRequest buildUpdateTenderRequest(TransactionData transactionData, Context context) {
        Preferences preferences = new Preferences(context);
        UpdateTenderRequest updateTenderRequest = new UpdateTenderRequest();
        updateTenderRequest.setMerchantAccount(preferences.getMerchantCode());
        updateTenderRequest.setTerminalId(new DevicePreferences(context).getTerminalId());
        updateTenderRequest.setTenderReference(transactionData.getTenderReference());
        updateTenderRequest.setModifyState(transactionData.getModifyState());
        updateTenderRequest.setProcess(transactionData.isProcessed());
        updateTenderRequest.setAttendantActionResultCode(transactionData.getAttendantActionResult());
        // The signature is attached only for the SignatureVerified state and only when image bytes
        // exist. The bytes are Base64-encoded with the DEFAULT flag, which wraps lines, and
        // declared as JPEG.
        if (ModifyStates.SignatureVerified.equals(transactionData.getModifyState()) && transactionData.getSignatureData() != null) {
            // A fresh request may have no additional-data map yet, so one is created before the
            // two entries are added.
            if (updateTenderRequest.getAdditionalData() == null) {
                updateTenderRequest.setAdditionalData(new HashMap<>());
            }
            updateTenderRequest.getAdditionalData().put("signature.data", Base64.encodeToString(transactionData.getSignatureData(), Base64.DEFAULT));
            updateTenderRequest.getAdditionalData().put("signature.mimetype", "image/jpeg");

        }
        // The amount is set only for AdjustAmount; for every other state it is left at the
        // request's default.
        if (updateTenderRequest.getModifyState() == ModifyStates.AdjustAmount) {
            updateTenderRequest.setAmount(transactionData.getAdjustedAmount());
        }
        return updateTenderRequest;
    }

}
