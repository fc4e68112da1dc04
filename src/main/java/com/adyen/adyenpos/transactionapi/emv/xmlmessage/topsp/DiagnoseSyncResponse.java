/*
 * Parses a diagnose sync reply from SOAP XML into the inherited response fields and logs a
 * summary. It maps pspReference to reference, rejectionCode to message, rejectionMessage to
 * detail, errorCode to extra and errorMessage to note. The status text becomes a LogSyncStatus
 * constant.
 */
package com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp;

import android.util.Log;

import com.adyen.library.util.XmlUtil;
import com.adyen.util.Text;

import org.w3c.dom.Document;

public class DiagnoseSyncResponse extends com.adyen.services.posregistersync.DiagnoseSyncResponse {

    private final static String TAG = "vendor-lib-" + DiagnoseSyncResponse.class.getSimpleName();

    public static DiagnoseSyncResponse parse(String xml) {

        DiagnoseSyncResponse response = new DiagnoseSyncResponse();
        Document responseXml = (Document) XmlUtil.parseXml(xml);

        // pspReference
        if(!Text.isBlank(XmlUtil.getElementText(responseXml, "pspReference"))) {
            // Blank or absent elements are stored as empty strings, so these text getters return
            // non-null values after parsing.
            response.setReference(XmlUtil.getElementText(responseXml, "pspReference"));
        } else {
            response.setReference("");
        }

        // rejectionCode
        if(!Text.isBlank(XmlUtil.getElementText(responseXml, "rejectionCode"))) {
            response.setMessage(XmlUtil.getElementText(responseXml, "rejectionCode"));
        } else {
            response.setMessage("");
        }

        // rejectionMessage
        if(!Text.isBlank(XmlUtil.getElementText(responseXml, "rejectionMessage"))) {
            response.setDetail(XmlUtil.getElementText(responseXml, "rejectionMessage"));
        } else {
            response.setDetail("");
        }

        // errorCode
        if(!Text.isBlank(XmlUtil.getElementText(responseXml, "errorCode"))) {
            response.setExtra(XmlUtil.getElementText(responseXml, "errorCode"));
        } else {
            response.setExtra("");
        }

        // errorMessage
        if(!Text.isBlank(XmlUtil.getElementText(responseXml, "errorMessage"))) {
            response.setNote(XmlUtil.getElementText(responseXml, "errorMessage"));
        } else {
            response.setNote("");
        }

        // status
        if(!Text.isBlank(XmlUtil.getElementText(responseXml, "status"))) {
            // Status text must be an exact LogSyncStatus constant name; anything else makes
            // valueOf throw IllegalArgumentException, which escapes parse. A missing status is
            // stored as null.
            response.setStatus(DiagnoseSyncResponse.LogSyncStatus
                    .valueOf(XmlUtil.getElementText(responseXml, "status")));
        } else {
            response.setStatus((DiagnoseSyncResponse.LogSyncStatus) null);
        }

        // Each parsed reply is logged at info level before it is returned.
        Log.i(TAG, response.toLogString());
        return response;
    }

    /**
     * Error lines appear only when an error code was parsed, rejection lines only when a rejection
     * code was parsed, and the status only when it is non-null.
     */
    public String toLogString() {
        StringBuilder builder = new StringBuilder();
        builder.append("\n\n-----------------------\n");
        builder.append("DiagnoseSyncResponse\n");
        builder.append("-----------------------\n");
        builder.append("pspReference     : " + getReference() + "\n");
        if(!Text.isBlank(getExtra())) {
            builder.append("errorCode        : " + getExtra() + "\n");
            builder.append("errorMessage     : " + getNote() + "\n");
        }
        if(!Text.isBlank(getMessage())) {
            builder.append("rejectionCode    : " + getExtra() + "\n");
            builder.append("rejectionMessage : " + getNote() + "\n");
        }
        if(getStatus() != null) {
            builder.append("status           : " + getStatus().name() + "\n");
        }
        builder.append("-----------------\n");
        return builder.toString();
    }
}
