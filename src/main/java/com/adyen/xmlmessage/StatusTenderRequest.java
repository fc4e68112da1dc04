/*
 * Serializes this request into a SOAP 1.1 envelope whose body holds a statusTender element with a
 * request child, matching PosRegisterService.statusTender. Inside go merchantAccount, terminalId
 * and, only when set, tenderReference, all in the posregister namespace.
 */
package com.adyen.xmlmessage;

import android.util.Xml;

import com.adyen.library.util.LogDiagnose;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * Builds the SOAP statusTender request from the fields of the base request.
 */
public class StatusTenderRequest extends com.adyen.posregister.StatusTenderRequest {

    private static final String logTag = "adyen-lib-" + StatusTenderRequest.class.getSimpleName();

    /**
     * Returns "" if serializing throws, because the exception is only logged.
     */
    public String toXml() {

        String xml = "";
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try {
            xmlSerializer.setOutput(writer);
            // Writes an XML declaration with UTF-8 encoding and standalone set to yes.
            xmlSerializer.startDocument("UTF-8", true);
            // No setPrefix call is made, so the serializer chooses its own prefix for each
            // namespace.
            xmlSerializer.startTag("http://schemas.xmlsoap.org/soap/envelope/", "Envelope");
            // Declares the xsd and xsi prefixes by writing raw xmlns attributes; nothing in this
            // body uses them.
            xmlSerializer.attribute("", "xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
            xmlSerializer.attribute("", "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            xmlSerializer.startTag("http://schemas.xmlsoap.org/soap/envelope/", "Body");
            xmlSerializer.startTag("http://posregister.services.adyen.com", "statusTender");
            xmlSerializer.startTag("http://posregister.services.adyen.com", "request");

            // merchantAccount and terminalId are always written, unlike tenderReference.
            xmlSerializer.startTag("http://posregister.services.adyen.com", "merchantAccount");
            xmlSerializer.text(this.getMerchantAccount());
            xmlSerializer.endTag("http://posregister.services.adyen.com", "merchantAccount");

            xmlSerializer.startTag("http://posregister.services.adyen.com", "terminalId");
            xmlSerializer.text(this.getTerminalId());
            xmlSerializer.endTag("http://posregister.services.adyen.com", "terminalId");

            // When tenderReference is null, the element is left out entirely instead of being sent
            // empty.
            if (getTenderReference() != null) {
                xmlSerializer.startTag("http://posregister.services.adyen.com", "tenderReference");
                xmlSerializer.text(this.getTenderReference());
                xmlSerializer.endTag("http://posregister.services.adyen.com", "tenderReference");
            }

            // Tags close in reverse order of opening; XmlSerializer requires each endTag to match
            // the namespace and name of the open tag.
            xmlSerializer.endTag("http://posregister.services.adyen.com", "request");
            xmlSerializer.endTag("http://posregister.services.adyen.com", "statusTender");
            xmlSerializer.endTag("http://schemas.xmlsoap.org/soap/envelope/", "Body");
            xmlSerializer.endTag("http://schemas.xmlsoap.org/soap/envelope/", "Envelope");
            // endDocument flushes the serializer, so the writer holds the full text only after
            // this call.
            xmlSerializer.endDocument();

            xml = writer.toString();

        } catch (Exception e) {

            LogDiagnose.logException(logTag, "", e, true);
        }
        return xml;
    }
}
