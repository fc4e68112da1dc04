/*
 * Sends one LogEvent to the back office as a SOAP logSync call and returns the parsed reply.
 * sendLogSync builds the request with buildLogSyncRequest and exchanges it through RunSoapRequest.
 * Any failure becomes a logged error and a null result.
 */
package com.adyen.adyenpos.transactionapi.emv.processing;

import android.content.Context;
import android.util.Log;

import com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.LogSyncRequest;
import com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.LogSyncResponse;
import com.adyen.library.LogEvent;
import com.adyen.library.util.LogDiagnose;
import com.adyen.services.posregistersync.PaymentDevicePlatform;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RunLogSync {

    private final static String logTag = "adyen-lib-" + RunLogSync.class.getSimpleName();

    /**
     * Returns null if building, exchanging or parsing throws, or if fromXml yields null, so
     * callers must handle null.
     */
    public static LogSyncResponse sendLogSync(LogEvent logEvent, String jaasToken, Context context) {
        Log.i(logTag, "run LogSync started");
        LogSyncResponse logSyncResponse = null;
        try {
            LogSyncRequest logSyncRequest = buildLogSyncRequest(logEvent,jaasToken);

            String soapResponse = (String) RunSoapRequest.exchangeWithSync("logSync",
                    logSyncRequest.toSoapXml(),
                    context);

            logSyncResponse = LogSyncResponse.fromXml(soapResponse);
            if (logSyncResponse == null) {
                Log.i(logTag, "response: NULL");
            }
        } catch (Exception ex) {
            LogDiagnose.logException(logTag, "ERROR: ", ex, false);
        }
        Log.i(logTag, "run LogSync completed");
        return logSyncResponse;
    }


    private static LogSyncRequest buildLogSyncRequest(LogEvent logEvent,String jaasToken) {
        LogSyncRequest logSyncRequest = new LogSyncRequest();
        // The token passed in is stored in the request's psp reference field.
        logSyncRequest.setPspReference(jaasToken);
        logSyncRequest.setTenderReference(logEvent.getTenderReference());
        logSyncRequest.setUniqueTerminalId(logEvent.getUniqueTerminalId());
        logSyncRequest.setLogData(logEvent.getData());
        // The event's millisecond timestamp is formatted to millisecond precision in the device's
        // default time zone; the default locale can change the digits used.
        String eventTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date(logEvent.getTimestamp()));
        logSyncRequest.setTimeStamp(eventTime);
        logSyncRequest.setPaymentDevicePlatform(PaymentDevicePlatform.Android);

        return logSyncRequest;
    }

}
