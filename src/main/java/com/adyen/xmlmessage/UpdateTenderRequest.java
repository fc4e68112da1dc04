/*
 * Serializes a point-of-sale updateTender request into a SOAP envelope string, using an XmlPull
 * serializer that writes to a StringWriter. Merchant account, terminal id and the process flag are
 * always written. Tender reference, modify state, attendant action result code, card, adjust
 * amount, auth code and additional data appear only when their getters return non-null. A failure
 * anywhere is logged and yields the empty string; the result then goes to XmlUtil.prettyPrintXml
 * and the request's display string is logged.
 */
package com.adyen.xmlmessage;

import android.util.Log;
import android.util.Xml;

import com.adyen.library.util.LogDiagnose;
import com.adyen.library.util.XmlUtil;
import com.adyen.util.Text;

import java.io.StringWriter;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class UpdateTenderRequest extends com.adyen.posregister.UpdateTenderRequest {

    private static final String logTag = "adyen-lib-" + UpdateTenderRequest.class.getSimpleName();

    public String toXml() {

        String xml = "";
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try {
            xmlSerializer.setOutput(writer);
            // Same envelope as the create request: a UTF-8 declaration with standalone true, SOAP
            // Envelope and Body, and xsd and xsi declared as plain attributes.
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag("http://schemas.xmlsoap.org/soap/envelope/", "Envelope");
            xmlSerializer.attribute("", "xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
            xmlSerializer.attribute("", "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            xmlSerializer.startTag("http://schemas.xmlsoap.org/soap/envelope/", "Body");
            xmlSerializer.startTag("http://posregister.services.adyen.com", "updateTender");
            xmlSerializer.startTag("http://posregister.services.adyen.com", "request");
            // Merchant account and terminal id have no null check, so they need to be set before
            // toXml is called.
            xmlSerializer.startTag("http://posregister.services.adyen.com", "merchantAccount");
            xmlSerializer.text(this.getMerchantAccount());
            xmlSerializer.endTag("http://posregister.services.adyen.com", "merchantAccount");

            xmlSerializer.startTag("http://posregister.services.adyen.com", "terminalId");
            xmlSerializer.text(this.getTerminalId());
            xmlSerializer.endTag("http://posregister.services.adyen.com", "terminalId");

            // optional tags
            if (getTenderReference() != null) {
                xmlSerializer.startTag("http://posregister.services.adyen.com", "tenderReference");
                xmlSerializer.text(this.getTenderReference());
                xmlSerializer.endTag("http://posregister.services.adyen.com", "tenderReference");
            }

            // Modify state and attendant action result code are sent by enum constant name.
            if (getModifyState() != null) {
                xmlSerializer.startTag("http://posregister.services.adyen.com", "modifyState");
                xmlSerializer.text(this.getModifyState().name());
                xmlSerializer.endTag("http://posregister.services.adyen.com", "modifyState");
            }

            if (getAttendantActionResultCode() != null) {
                xmlSerializer.startTag("http://posregister.services.adyen.com", "attendantActionResultCode");
                xmlSerializer.text(this.getAttendantActionResultCode().name());
                xmlSerializer.endTag("http://posregister.services.adyen.com", "attendantActionResultCode");
            }

            if (getCard() != null) {
                // Inside card, the number and both expiry fields are written unconditionally,
                // while holderName is added only when the holder name is not blank.
                xmlSerializer.startTag("http://posregister.services.adyen.com", "card");

                xmlSerializer.startTag("http://posregister.services.adyen.com", "number");
                xmlSerializer.text(getCard().getCardNumber());
                xmlSerializer.endTag("http://posregister.services.adyen.com", "number");

                xmlSerializer.startTag("http://posregister.services.adyen.com", "expiryMonth");
                xmlSerializer.text(getCard().getExpiryMonth());
                xmlSerializer.endTag("http://posregister.services.adyen.com", "expiryMonth");

                xmlSerializer.startTag("http://posregister.services.adyen.com", "expiryYear");
                xmlSerializer.text(getCard().getExpiryYear());
                xmlSerializer.endTag("http://posregister.services.adyen.com", "expiryYear");
                
                if (!Text.isBlank(getCard().getCardHolderName())) {
                    xmlSerializer.startTag("http://posregister.services.adyen.com", "holderName");
                    xmlSerializer.text(getCard().getCardHolderName());
                    xmlSerializer.endTag("http://posregister.services.adyen.com", "holderName");
                }
                xmlSerializer.endTag("http://posregister.services.adyen.com", "card");
            }

            if (getAmount() != null) {
                // The inherited amount is sent under the name adjustAmount, with currency and
                // value in the common namespace. The value is concatenated into text, so 500
                // becomes "500".
                xmlSerializer.startTag("http://posregister.services.adyen.com", "adjustAmount");

                xmlSerializer.startTag("http://common.services.adyen.com", "currency");
                xmlSerializer.text(getAmount().getCurrency());
                xmlSerializer.endTag("http://common.services.adyen.com", "currency");

                xmlSerializer.startTag("http://common.services.adyen.com", "value");
                xmlSerializer.text(getAmount().getValue() + "");
                xmlSerializer.endTag("http://common.services.adyen.com", "value");

                xmlSerializer.endTag("http://posregister.services.adyen.com", "adjustAmount");
            }

            if (getTenderInfo() != null) {
                // The tender info value is sent in an element named authCode.
                xmlSerializer.startTag("http://posregister.services.adyen.com", "authCode");
                xmlSerializer.text(this.getTenderInfo());
                xmlSerializer.endTag("http://posregister.services.adyen.com", "authCode");
            }

            xmlSerializer.startTag("http://posregister.services.adyen.com", "process");
            // Process is always present, written as the literal "true" or "false".
            xmlSerializer.text(getProcess() ? "true" : "false");
            xmlSerializer.endTag("http://posregister.services.adyen.com", "process");

            if (getAdditionalData() != null) {
                xmlSerializer.startTag("http://posregister.services.adyen.com", "additionalData");
                // Unlike the create request, entries are not filtered, so every key and value is
                // written as given.
                for (Map.Entry<String, String> keyValuePair : getAdditionalData().entrySet()) {
                    xmlSerializer.startTag("", "entry");

                    xmlSerializer.startTag("", "key");
                    xmlSerializer.text(keyValuePair.getKey());
                    xmlSerializer.endTag("", "key");

                    xmlSerializer.startTag("", "value");
                    xmlSerializer.text(keyValuePair.getValue());
                    xmlSerializer.endTag("", "value");

                    xmlSerializer.endTag("", "entry");
                }
                xmlSerializer.endTag("http://posregister.services.adyen.com", "additionalData");
            }

            xmlSerializer.endTag("http://posregister.services.adyen.com", "request");
            xmlSerializer.endTag("http://posregister.services.adyen.com", "updateTender");
            xmlSerializer.endTag("http://schemas.xmlsoap.org/soap/envelope/", "Body");
            xmlSerializer.endTag("http://schemas.xmlsoap.org/soap/envelope/", "Envelope");
            xmlSerializer.endDocument();

            // Assigned only after endDocument, so an exception above leaves xml empty.
            xml = writer.toString();

        } catch (Exception e) {

            LogDiagnose.logException(logTag, "", e, true);
        }
        
        // Strings are immutable, so the returned value is the serializer output whatever
        // prettyPrintXml does with it.
        XmlUtil.prettyPrintXml(xml);
        // This request logs toDisplayString, which delegates unchanged to the inherited version.
        Log.i(logTag, toDisplayString());
        return xml;
    }

    @Override
    public String toDisplayString() {
        return super.toDisplayString();
    }
}
