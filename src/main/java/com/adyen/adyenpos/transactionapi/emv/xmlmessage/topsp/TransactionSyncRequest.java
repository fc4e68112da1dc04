/*
 * Writes a transaction sync request as a SOAP envelope with Android's XmlPull serializer, and also
 * renders the same fields as a readable log block. toSoapXml writes the pos register id and, when
 * a transaction list is present, one TransactionItem element per item holding its terminal id,
 * batch id, transaction id and sync data. After building the string it logs toLogString at info
 * level. A failure while writing is logged and the method returns an empty string instead of
 * throwing.
 */
package com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp;

import android.util.Log;
import android.util.Xml;

import com.adyen.library.util.LogDiagnose;
import com.adyen.library.util.Util;
import com.adyen.library.util.XmlUtil;
import com.adyen.services.posregistersync.TransactionItem;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class TransactionSyncRequest
        extends
            com.adyen.services.posregistersync.TransactionSyncRequest {

    /**
     * Tag shared by the info log of the request and the exception report.
     */
    private static final String logTag = "adyen-lib-"
            + TransactionSyncRequest.class.getSimpleName();

    public String toSoapXml() {
        String xml = "";
        // A new serializer and writer are made on each call, so nothing is kept between requests.
        XmlSerializer serialiser = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            // setOutput has to come before startDocument, and the document is declared as UTF-8
            // and standalone.
            serialiser.setOutput(writer);
            serialiser.startDocument("UTF-8", true);

            // Envelope and Body use the SOAP envelope namespace, while transactionSync and
            // everything inside it use the posregistersync namespace. No setPrefix call is made,
            // so the serializer picks the prefixes for these URIs.
            serialiser.startTag("http://schemas.xmlsoap.org/soap/envelope/", "Envelope");

            // The xsd and xsi declarations are written as plain attributes named with their xmlns
            // prefix, so they appear as written on the Envelope start tag.
            serialiser.attribute("", "xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
            serialiser.attribute("", "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");

            serialiser.startTag("http://schemas.xmlsoap.org/soap/envelope/", "Body");
            serialiser.startTag("http://posregistersync.services.adyen.com", "transactionSync");
            serialiser.startTag("http://posregistersync.services.adyen.com", "request");

            serialiser.startTag("http://posregistersync.services.adyen.com", "posRegisterId");
            // The serializer escapes element text, so markup characters in ids are written as
            // entities rather than breaking the XML.
            serialiser.text(getPosRegisterId());
            serialiser.endTag("http://posregistersync.services.adyen.com", "posRegisterId");

            // A null list leaves out transactionList entirely, while an empty list still writes an
            // empty transactionList element.
            if (getTransactionList() != null) {
                serialiser.startTag("http://posregistersync.services.adyen.com", "transactionList");

                for (TransactionItem item : this.getTransactionList()) {
                    serialiser.startTag("http://posregistersync.services.adyen.com", "TransactionItem");

                    serialiser.startTag("http://posregistersync.services.adyen.com", "terminalId");
                    serialiser.text(item.getTerminalId());
                    serialiser.endTag("http://posregistersync.services.adyen.com", "terminalId");

                    serialiser.startTag("http://posregistersync.services.adyen.com", "batchId");
                    serialiser.text(item.getBatchId());
                    serialiser.endTag("http://posregistersync.services.adyen.com", "batchId");

                    serialiser.startTag("http://posregistersync.services.adyen.com", "transactionId");
                    serialiser.text(item.getTransactionId());
                    serialiser.endTag("http://posregistersync.services.adyen.com", "transactionId");

                    serialiser.startTag("http://posregistersync.services.adyen.com", "transactionData");
                    // The sync data bytes are turned back into a string with the platform default
                    // charset and written as escaped text.
                    serialiser.text(new String(item.getSyncData()));
                    serialiser.endTag("http://posregistersync.services.adyen.com", "transactionData");

                    serialiser.endTag("http://posregistersync.services.adyen.com", "TransactionItem");
                }
                serialiser.endTag("http://posregistersync.services.adyen.com", "transactionList");
            }

            serialiser.endTag("http://posregistersync.services.adyen.com", "request");
            serialiser.endTag("http://posregistersync.services.adyen.com", "transactionSync");
            serialiser.endTag("http://schemas.xmlsoap.org/soap/envelope/", "Body");
            serialiser.endTag("http://schemas.xmlsoap.org/soap/envelope/", "Envelope");

            serialiser.endDocument();
            // The string is taken only after endDocument, so an exception at any earlier step
            // leaves xml as the empty string.
            xml = writer.toString();

        } catch (Exception e) {
            LogDiagnose.logException(logTag, "", e, false);
        }

        XmlUtil.prettyPrintXml(xml);
        // The log shows the readable field summary, not the XML itself.
        Log.i(logTag, toLogString());
        return xml;

    }


    /**
     * Builds a multi-line block headed by the class name, with one TransactionItem section per
     * list entry. The sync data is shortened by Util.abbreviateLongText so large payloads stay
     * short in the log.
     */
    public String toLogString() {
        StringBuilder v = new StringBuilder();
        v.append("\n\nTransactionSyncRequest\n");
        v.append("----------------------\n");
        v.append("posRegisterId       : " + getPosRegisterId() + "\n");

        // With no list, only the header and the pos register id are written.
        if (getTransactionList() != null) {

            for (TransactionItem item : getTransactionList()) {
                v.append("TransactionItem\n");
                v.append("terminalId     : " + item.getTerminalId() + "\n");
                v.append("batchId        : " + item.getBatchId() + "\n");
                v.append("transactionId  : " + item.getBatchId() + "\n");
                v.append("TransactionData: " + Util.abbreviateLongText(new String(item
                        .getSyncData())) + "\n");
            }
        }

        return v.toString();
    }

}
