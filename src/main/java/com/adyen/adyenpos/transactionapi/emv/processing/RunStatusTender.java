/*
 * Asks the default device for the status of a tender by its reference and retries while no answer
 * comes back or the refusal reason reports a timeout or a missing connection. run builds the
 * request once, then on each pass checks the library connection; on a connection problem it
 * reconnects or waits instead of querying. sendRequest exchanges the XML through RunSoapRequest,
 * parses it and passes it to storeResults. storeResults saves transaction and batch data from the
 * response's additional data through SyncActionDAO.
 */
package com.adyen.adyenpos.transactionapi.emv.processing;

import android.content.Context;

import com.adyen.adyenpos.DAO.SyncActionDAO;
import com.adyen.adyenpos.generic.DevicePreferences;
import com.adyen.adyenpos.generic.Preferences;
import com.adyen.adyenpos.transactionapi.TransactionData;
import com.adyen.library.AdyenLibraryInterface;
import com.adyen.library.exceptions.NoDefaultDeviceException;
import com.adyen.library.exceptions.NotYetRegisteredException;
import com.adyen.library.real.LibraryReal;
import com.adyen.library.util.LogTransaction;
import com.adyen.xmlmessage.StatusTenderRequest;
import com.adyen.xmlmessage.StatusTenderResponse;

import java.io.IOException;
import java.util.Map;

public class RunStatusTender
{
    private static final String logTag = "adyen-lib-" + RunStatusTender.class.getSimpleName();

    /**
     * Returns null when the exchange or the parsing throws; the exception is logged under the
     * tender reference. storeResults runs only after a successful parse, and its insert failures
     * are caught inside it, so they do not clear the parsed response.
     */
    private static StatusTenderResponse sendRequest(StatusTenderRequest req, TransactionData transData, Context cntx)
    {
        StatusTenderResponse statusTenderResponse = null;
        String inSend;
        try
        {
            inSend = (String)RunSoapRequest.exchangeWithDefaultDevice("statusTender", req.toXml(), cntx);
            statusTenderResponse = StatusTenderResponse.fromXml(inSend);

            storeResults(statusTenderResponse, transData, cntx);

        }
        catch (Exception ex)
        {
            LogTransaction.logException(logTag, "ERROR: ", ex, transData.getTenderReference());
        }
        return statusTenderResponse;

    }

    /**
     * The run method in this class performs the following steps:
     * 1. invoke the webservice
     * 2. parse the incoming xml
     * 3. return the parsed result object
     *
     * @param transData transData
     * @param cntx cntx
     * @return statusTender response
     */
    public static StatusTenderResponse run(final TransactionData transData, final Context cntx)
    {
        LogTransaction.logInfo(logTag, "run StatusTender (TransactionData) started", transData.getTenderReference());
        StatusTenderResponse statusTenderResponse = null;

        // The request is built once and reused on every attempt, so merchant code and terminal id
        // are read from preferences only at this point.
        final StatusTenderRequest req = buildRequest(transData, cntx);

        int currentAttempt = 0;
        // The refusal reasons are compared case-insensitively. currentAttempt runs from 0 to 10,
        // so there are at most eleven passes. If every pass times out, the loop leaves with
        // currentAttempt at 11 and returns the last response, which may be null.
        while(currentAttempt <= 10 && (statusTenderResponse == null || "Got timeout".equalsIgnoreCase(statusTenderResponse.getRefusalReason()) || "No connection available".equalsIgnoreCase(statusTenderResponse.getRefusalReason()))) {

            boolean skipQuerying = false;
            try
            {
                final AdyenLibraryInterface lib = LibraryReal.getLib();

                // A timeout or no-connection reason from the previous pass always skips the query
                // on this pass, even when the library reports a connection. Example: pass 0
                // returns "Got timeout", pass 1 skips and clears the response, and pass 2 queries
                // again if isConnected is true.
                if (!lib.isConnected() || (statusTenderResponse != null && ("Got timeout".equalsIgnoreCase(statusTenderResponse.getRefusalReason()) || ("No connection available".equalsIgnoreCase(statusTenderResponse.getRefusalReason()))))) {
                    LogTransaction.logWarning(logTag, "run StatusTender - connection problem.", statusTenderResponse == null ? null : statusTenderResponse.getTenderReference());
                    // no status query in this attempt while there is a connection problem
                    skipQuerying = true;
                    // Without eager connection the device is connected explicitly here. With eager
                    // connection the code only waits three seconds before the next pass.
                    if (!lib.isEagerConnectionEnabled()) {
                        lib.connectDevice();
                    } else {
                        //try again after 3 seconds
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            LogTransaction.logException(logTag, "", e, transData.getTenderReference());
                        }
                    }
                }
            } catch (IOException e) {
                LogTransaction.logException(logTag, "", e, transData.getTenderReference());
            } catch (NoDefaultDeviceException e) {
                LogTransaction.logException(logTag, "", e, transData.getTenderReference());
            } catch (NotYetRegisteredException e) {
                LogTransaction.logException(logTag, "", e, transData.getTenderReference());
            }

            if (!skipQuerying) {
                statusTenderResponse = sendRequest(req, transData, cntx);
            } else {
                LogTransaction.logError(logTag, "run StatusTender - skipping querying status, there is connectivity problem.", statusTenderResponse == null ? null : statusTenderResponse.getTenderReference());
                // Clearing the response keeps the loop condition true, whatever the refusal reason
                // was, so the next pass queries unless the library reports it is disconnected.
                statusTenderResponse = null;
            }

            currentAttempt++;
            LogTransaction.logInfo(logTag, "Reattempting RunStatusTender. Attempt: " + currentAttempt,req.getTenderReference());
            // This log comes after the last pass, because the loop condition fails once
            // currentAttempt exceeds 10.
            if (currentAttempt > 10) {
                LogTransaction.logError(logTag, "Max number of attempts reached", statusTenderResponse == null ? null : statusTenderResponse.getTenderReference());
            }
        }
        LogTransaction.logInfo(logTag, "run StatusTender (TransactionData) completed", transData.getTenderReference());
        return statusTenderResponse;
    }

    /**
     * build the statustender request from provided TransactionData object
     */
    private static StatusTenderRequest buildRequest(final TransactionData transData, final Context cntx)
    {
        final Preferences preferences = new Preferences(cntx);
        final StatusTenderRequest req = new StatusTenderRequest();

        req.setMerchantAccount(preferences.getMerchantCode());
        req.setTerminalId(new DevicePreferences(cntx).getTerminalId());
        req.setTenderReference(transData.getTenderReference());

        return req;
    }

    private static void storeResults(final StatusTenderResponse res, final TransactionData transData, final Context cntx)
    {
        // Nothing is stored when the response or its additional data is null.
        if (res != null && res.getAdditionalData() != null)
        {
            final DevicePreferences preferences = new DevicePreferences(cntx);
            final Map<String, String> additionalData = res.getAdditionalData();
            // A transaction needs batchId, transactionId and transactionData. A batch needs
            // batchId and syncToProcessorData. A response holding all four keys stores both, and
            // each insert is tried and logged separately, so a failed transaction insert does not
            // stop the batch insert.
            if (additionalData.containsKey("batchId") && additionalData.containsKey("transactionId") && additionalData.containsKey("transactionData"))
            {
                try
                {
                    SyncActionDAO.getInstance().insertTransaction(preferences.getTerminalId(), additionalData.get("transactionId"), additionalData.get("batchId"), additionalData.get("transactionData"));
                }
                catch (Exception ex)
                {
                    LogTransaction.logException(logTag, String.format("could not store transaction[%s/%s/%s]", preferences.getTerminalId(), additionalData.get("batchId"), additionalData.get("transactionId")), ex, transData.getTenderReference());
                }
            }
            if (additionalData.containsKey("batchId") && additionalData.containsKey("syncToProcessorData"))
            {
                try
                {
                    SyncActionDAO.getInstance().insertBatch(preferences.getTerminalId(), additionalData.get("batchId"), additionalData.get("syncToProcessorData"));
                }
                catch (Exception ex)
                {
                    LogTransaction.logException(logTag, String.format("could not store batch[%s/%s]", preferences.getTerminalId(), additionalData.get("batchId")), ex, transData.getTenderReference());
                }
            }
        }
    }
}
