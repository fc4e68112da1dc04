/*
 * Serializes a point-of-sale createTender request into a SOAP envelope string, using the inherited
 * request fields plus a list of tender options held here. toXml streams elements through an
 * XmlPull serializer into a StringWriter in a fixed order. Merchant account, terminal and
 * reference are always written, then each optional element only when its getter returns non-null.
 * If any step throws, the exception is logged and the empty string is returned. Either way the
 * result is then passed to XmlUtil.prettyPrintXml and the request's description is logged.
 */
package com.adyen.xmlmessage;

import android.util.Log;
import android.util.Xml;

import com.adyen.library.util.LogDiagnose;
import com.adyen.library.util.TenderOptions;
import com.adyen.library.util.XmlUtil;
import com.adyen.util.Text;

import java.io.StringWriter;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class CreateTenderRequest extends com.adyen.posregister.CreateTenderRequest {

    /**
     * Log tag is "adyen-lib-" followed by the simple class name.
     */
    private static final String logTag = "adyen-lib-" + CreateTenderRequest.class.getSimpleName();

    public String toXml() {

        String xml = "";
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter xmlWriter = new StringWriter();

        try {
            xmlSerializer.setOutput(xmlWriter);
            // Writes the XML declaration with UTF-8 encoding and standalone set to true; the
            // StringWriter holds characters, so the encoding only names what the text declares.
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag("http://schemas.xmlsoap.org/soap/envelope/", "Envelope");
            // The xsd and xsi prefixes are declared as ordinary attributes with an empty
            // namespace. No setPrefix call is made, so prefixes for the namespaces passed to
            // startTag are left to the serializer.
            xmlSerializer.attribute("", "xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
            xmlSerializer.attribute("", "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            xmlSerializer.startTag("http://schemas.xmlsoap.org/soap/envelope/", "Body");
            xmlSerializer.startTag("http://posregister.services.adyen.com", "createTender");
            xmlSerializer.startTag("http://posregister.services.adyen.com", "request");

            // These three elements are written without a null check, unlike the optional ones
            // below, so their values need to be set before toXml is called.
            xmlSerializer.startTag("http://posregister.services.adyen.com", "merchantAccount");
            xmlSerializer.text(this.getMerchantAccount());
            xmlSerializer.endTag("http://posregister.services.adyen.com", "merchantAccount");

            xmlSerializer.startTag("http://posregister.services.adyen.com", "terminalId");
            xmlSerializer.text(this.getTerminalId());
            xmlSerializer.endTag("http://posregister.services.adyen.com", "terminalId");

            xmlSerializer.startTag("http://posregister.services.adyen.com", "reference");
            xmlSerializer.text(this.getReference());
            xmlSerializer.endTag("http://posregister.services.adyen.com", "reference");

            // optional tags
            if (getShopperReference() != null) {
                xmlSerializer.startTag("http://posregister.services.adyen.com", "shopperReference");
                xmlSerializer.text(this.getShopperReference());
                xmlSerializer.endTag("http://posregister.services.adyen.com", "shopperReference");
            }

            if (getShopperEmail() != null) {
                xmlSerializer.startTag("http://posregister.services.adyen.com", "shopperEmail");
                xmlSerializer.text(this.getShopperEmail());
                xmlSerializer.endTag("http://posregister.services.adyen.com", "shopperEmail");
            }

            // Enums are sent by constant name, so renaming a constant changes the value on the
            // wire.
            if (getTransactionType() != null) {
                xmlSerializer.startTag("http://posregister.services.adyen.com", "transactionType");
                xmlSerializer.text(this.getTransactionType().name());
                xmlSerializer.endTag("http://posregister.services.adyen.com", "transactionType");
            }

            if (getAmount() != null) {
                // The wrapper is in the posregister namespace while currency and value sit in the
                // common namespace. The value is turned into text by concatenation, so 1250 is
                // sent as "1250" with no formatting.
                xmlSerializer.startTag("http://posregister.services.adyen.com", "amount");

                xmlSerializer.startTag("http://common.services.adyen.com", "currency");
                xmlSerializer.text(getAmount().getCurrency());
                xmlSerializer.endTag("http://common.services.adyen.com", "currency");

                xmlSerializer.startTag("http://common.services.adyen.com", "value");
                xmlSerializer.text(getAmount().getValue() + "");
                xmlSerializer.endTag("http://common.services.adyen.com", "value");

                xmlSerializer.endTag("http://posregister.services.adyen.com", "amount");
            }

            // Gratuity uses the same currency and value layout as the amount.
            if (getGratuityAmount() != null) {
                xmlSerializer.startTag("http://posregister.services.adyen.com", "gratuityAmount");

                xmlSerializer.startTag("http://common.services.adyen.com", "currency");
                xmlSerializer.text(getGratuityAmount().getCurrency());
                xmlSerializer.endTag("http://common.services.adyen.com", "currency");

                xmlSerializer.startTag("http://common.services.adyen.com", "value");
                xmlSerializer.text(getGratuityAmount().getValue() + "");
                xmlSerializer.endTag("http://common.services.adyen.com", "value");

                xmlSerializer.endTag("http://posregister.services.adyen.com", "gratuityAmount");
            }

            if (getRecurring() != null) {
                xmlSerializer.startTag("http://posregister.services.adyen.com", "recurring");

                // Recurring children belong to the payment namespace, not the posregister one.
                xmlSerializer.startTag("http://payment.services.adyen.com", "contract");
                xmlSerializer.text(getRecurring().getContract());
                xmlSerializer.endTag("http://payment.services.adyen.com", "contract");

                xmlSerializer.startTag("http://payment.services.adyen.com", "recurringDetailName");
                xmlSerializer.text(getRecurring().getRecurringDetailName());
                xmlSerializer.endTag("http://payment.services.adyen.com", "recurringDetailName");

                xmlSerializer.endTag("http://posregister.services.adyen.com", "recurring");
            }

            if (getTenderOptions() != null) {
                // One TenderOptions child per list entry, each holding the constant name; an empty
                // list still writes an empty options element.
                xmlSerializer.startTag("http://posregister.services.adyen.com", "options");
                for (TenderOptions tenderOption : this.getTenderOptions()) {
                    xmlSerializer.startTag("http://posregister.services.adyen.com", "TenderOptions");
                    xmlSerializer.text(tenderOption.name());
                    xmlSerializer.endTag("http://posregister.services.adyen.com", "TenderOptions");
                }
                xmlSerializer.endTag("http://posregister.services.adyen.com", "options");
            }

            if (getAdditionalData() != null) {
                xmlSerializer.startTag("http://posregister.services.adyen.com", "additionalData");
                for (Map.Entry<String, String> keyValuePair : getAdditionalData().entrySet()) {
                    // Entries whose key or value is null or whitespace-only are skipped; the
                    // entry, key and value tags use the empty namespace.
                    if (Text.isBlank(keyValuePair.getKey()) || Text.isBlank(keyValuePair.getValue())) {
                        continue;
                    }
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

            if (getStore() != null) {
                xmlSerializer.startTag("http://posregister.services.adyen.com", "store");
                xmlSerializer.text(getStore());
                xmlSerializer.endTag("http://posregister.services.adyen.com", "store");
            }

            xmlSerializer.endTag("http://posregister.services.adyen.com", "request");
            xmlSerializer.endTag("http://posregister.services.adyen.com", "createTender");
            xmlSerializer.endTag("http://schemas.xmlsoap.org/soap/envelope/", "Body");
            xmlSerializer.endTag("http://schemas.xmlsoap.org/soap/envelope/", "Envelope");
            xmlSerializer.endDocument();
            // The xml variable is only assigned once the document is complete, so an exception
            // anywhere above leaves it as the empty string.
            xml = xmlWriter.toString();

        } catch (Exception e) {

            LogDiagnose.logException(logTag, "", e, true);
        }

        // Strings are immutable, so whatever prettyPrintXml does, the value returned is the
        // serializer output as written.
        XmlUtil.prettyPrintXml(xml);
        Log.i(logTag, describe());
        return xml;
    }

    /**
     * Source of the options element; null omits it. The setter stores the given list itself, so
     * later changes by the caller show up in the next toXml.
     */
    private List<TenderOptions> tenderOptions;

    public List<TenderOptions> getTenderOptions() {
        return tenderOptions;
    }

    public void setTenderOptions(List<TenderOptions> tenderOptions) {
        this.tenderOptions = tenderOptions;
    }

    /**
     * Delegates to the inherited description, which toXml logs after serializing.
     */
    @Override
    public String describe() {
        return super.describe();
    }
}
