/*
 * Builds the SOAP envelope for cancelling or refunding a terminal payment. Setters fill the
 * inherited request fields plus a terminal id held here, and toSoapXml writes them as one
 * modificationRequest element inside an operation element named after the method given at
 * construction. The text helper leaves out any field whose value is blank. The amount, additional
 * data and terminal request data blocks are written only when present. Any failure while writing
 * is logged and an empty string is returned, so a caller must read "" as no request.
 */
package com.adyen.adyenpos.modificationapi;

import android.util.Xml;

import com.adyen.library.util.LogDiagnose;
import com.adyen.services.common.Amount;
import com.adyen.services.payment.PosCancelOrRefundModificationRequest;
import com.adyen.services.payment.PosRequestData;
import com.adyen.util.Text;

import org.xmlpull.v1.XmlSerializer;

import java.io.StringWriter;
import java.util.Map;

/**
 * A cancel-or-refund of a terminal payment, sent to the PSP's Pos service under the given SOAP method
 * (e.g. "scheduleRefund" or "cancelOrRefund").
 */
public class CancelOrRefundPosModificationRequest extends PosCancelOrRefundModificationRequest {

    private static final String TAG = "adyen-lib-" + CancelOrRefundPosModificationRequest.class.getSimpleName();
    private static final String NS = "http://payment.services.adyen.com";

    /**
     * Used as the local name of the operation element, so it must be a valid XML name; it cannot
     * change after construction.
     */
    private final String method;
    /**
     * Kept apart from the inherited fields and written right after reference.
     */
    private String terminalId;

    public CancelOrRefundPosModificationRequest(String method) {
        this.method = method;
    }

    /**
     * Goes to the inherited modification amount, which toSoapXml writes out as currency and value.
     */
    public void setAmount(Amount amount) {
        setModificationAmount(amount);
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String toSoapXml() {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            // The true argument marks the document as standalone in the XML declaration.
            serializer.startDocument("UTF-8", true);
            serializer.startTag("http://schemas.xmlsoap.org/soap/envelope/", "Envelope");
            // The schema-type namespace prefixes are written as plain attributes on the envelope.
            serializer.attribute("", "xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
            serializer.attribute("", "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            serializer.startTag("http://schemas.xmlsoap.org/soap/envelope/", "Body");
            serializer.startTag(NS, method);
            serializer.startTag(NS, "modificationRequest");
            text(serializer, "merchantAccount", getMerchantAccount());
            // With no amount set, the whole modificationAmount element is left out rather than
            // written empty.
            if (getModificationAmount() != null) {
                serializer.startTag(NS, "modificationAmount");
                text(serializer, "currency", getModificationAmount().getCurrency());
                // The value is written as a bare decimal number, so 1250 goes out as "1250".
                text(serializer, "value", Long.toString(getModificationAmount().getValue()));
                serializer.endTag(NS, "modificationAmount");
            }
            text(serializer, "reference", getReference());
            text(serializer, "terminalId", terminalId);
            Map<String, String> additionalData = getAdditionalData();
            // A null or empty map writes no additionalData element. Otherwise each entry becomes
            // one entry element, in the map's iteration order; an entry with a blank value keeps
            // its key element but has no value element.
            if (additionalData != null && !additionalData.isEmpty()) {
                serializer.startTag(NS, "additionalData");
                for (Map.Entry<String, String> entry : additionalData.entrySet()) {
                    serializer.startTag(NS, "entry");
                    text(serializer, "key", entry.getKey());
                    text(serializer, "value", entry.getValue());
                    serializer.endTag(NS, "entry");
                }
                serializer.endTag(NS, "additionalData");
            }
            // Only the eight listed request-data fields are sent, and each one is skipped when
            // blank.
            PosRequestData pos = getPosRequestData();
            if (pos != null) {
                serializer.startTag(NS, "posRequestData");
                text(serializer, "amountAuthorised", pos.getAmountAuthorised());
                text(serializer, "originatorsTransactionReference", pos.getOriginatorsTransactionReference());
                text(serializer, "srcId", pos.getSrcId());
                text(serializer, "tenderReference", pos.getTenderReference());
                text(serializer, "terminalIdentification", pos.getTerminalIdentification());
                text(serializer, "transactionType", pos.getTransactionType());
                text(serializer, "trxRefNum", pos.getTrxRefNum());
                text(serializer, "uniqueTerminalId", pos.getUniqueTerminalId());
                serializer.endTag(NS, "posRequestData");
            }
            serializer.endTag(NS, "modificationRequest");
            serializer.endTag(NS, method);
            serializer.endTag("http://schemas.xmlsoap.org/soap/envelope/", "Body");
            serializer.endTag("http://schemas.xmlsoap.org/soap/envelope/", "Envelope");
            serializer.endDocument();
            // Reached only when every step succeeded, so the string returned here is a complete
            // document.
            return writer.toString();
        } catch (Exception e) {
            LogDiagnose.logException(TAG, "ERROR: ", e, false);
            return "";
        }
    }

    /**
     * Writes the element, in the request namespace, only when Text.isBlank says the value is not
     * blank; otherwise the element is skipped entirely rather than written empty.
     */
    private static void text(XmlSerializer serializer, String name, String value) throws java.io.IOException {
        if (!Text.isBlank(value)) {
            serializer.startTag(NS, name);
            serializer.text(value);
            serializer.endTag(NS, name);
        }
    }
}
