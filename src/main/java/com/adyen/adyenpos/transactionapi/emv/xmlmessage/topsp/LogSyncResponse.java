/*
 * Parses a log sync SOAP reply into the inherited response fields and logs a readable summary.
 * fromXml looks up each element by name in the parsed document and copies its text when it is not
 * blank. The reply's pspReference, rejectionCode, rejectionMessage, errorCode and errorMessage
 * land in reference, message, detail, extra and note respectively. Each of these defaults to "",
 * so none is left null after parsing.
 */
package com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp;

import android.util.Log;

import com.adyen.library.util.XmlUtil;
import com.adyen.util.Text;

import org.w3c.dom.Document;

public class LogSyncResponse extends com.adyen.services.posregistersync.LogSyncResponse
{
    private static final String TAG = "adyen-lib-" + LogSyncResponse.class.getSimpleName();

    public static LogSyncResponse fromXml(String responseXml)
    {
        LogSyncResponse response = new LogSyncResponse();
        Document doc = (Document) XmlUtil.parseXml(responseXml);
        if (!Text.isBlank(XmlUtil.getElementText(doc, "pspReference"))) {
            response.setReference(XmlUtil.getElementText(doc, "pspReference"));
        }
        else {
            response.setReference("");
        }
        if (!Text.isBlank(XmlUtil.getElementText(doc, "rejectionCode"))) {
            response.setMessage(XmlUtil.getElementText(doc, "rejectionCode"));
        }
        else {
            response.setMessage("");
        }
        if (!Text.isBlank(XmlUtil.getElementText(doc, "rejectionMessage"))) {
            response.setDetail(XmlUtil.getElementText(doc, "rejectionMessage"));
        }
        else {
            response.setDetail("");
        }
        if (!Text.isBlank(XmlUtil.getElementText(doc, "errorCode"))) {
            response.setExtra(XmlUtil.getElementText(doc, "errorCode"));
        }
        else {
            response.setExtra("");
        }
        if (!Text.isBlank(XmlUtil.getElementText(doc, "errorMessage"))) {
            response.setNote(XmlUtil.getElementText(doc, "errorMessage"));
        }
        else {
            response.setNote("");
        }
        // status must spell a LogSyncStatus constant exactly, since valueOf throws
        // IllegalArgumentException otherwise and nothing here catches it; a missing or blank
        // status gives null.
        if (!Text.isBlank(XmlUtil.getElementText(doc, "status"))) {
            response.setStatus(LogSyncStatus.valueOf(XmlUtil.getElementText(doc, "status")));
        }
        else {
            response.setStatus((LogSyncStatus)null);
        }
        Log.i(TAG, response.describe());
        return response;
    }

    public String describe()
    {
        StringBuilder b = new StringBuilder();
        b.append("\n\n-----------------------\n");
        b.append("LogSyncResponse\n");
        b.append("-----------------------\n");
        b.append("pspReference     : " + getReference() + "\n");
        // The error pair is printed only when an error code was parsed, and status only when one
        // was set.
        if (!Text.isBlank(getExtra())) {
            b.append("errorCode        : " + getExtra() + "\n");
            b.append("errorMessage     : " + getNote() + "\n");
        }
        if (!Text.isBlank(getMessage())) {
            b.append("rejectionCode    : " + getExtra() + "\n");
            b.append("rejectionMessage : " + getNote() + "\n");
        }
        if (getStatus() != null) {
            b.append("status           : " + getStatus().name() + "\n");
        }
        b.append("-----------------\n");
        return b.toString();
    }
}
