/*
 * Holds device registration data set through setters and renders it as a SOAP registerDevice
 * request. The caller fills the fields first, then calls toSoapXml, which streams the envelope and
 * a request element through an XmlSerializer into a StringWriter in a fixed element order and
 * returns the text. Six identity fields are always written; terminalApiVersion and store are
 * written only when not blank. If serialization throws, the exception is logged and the method
 * returns "", and the describe summary is logged in both cases.
 */
package com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp;

import android.util.Log;
import android.util.Xml;

import com.adyen.library.util.LogDiagnose;
import com.adyen.library.util.XmlUtil;
import com.adyen.util.Text;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class RegisterDeviceRequest
{
    private final static String TAG = "adyen-lib-" + RegisterDeviceRequest.class.getSimpleName();

    /**
     * Every field starts null and changes only through its setter; toSoapXml and describe read
     * them as they are at call time, so setting a field afterward does not change XML already
     * produced.
     */
    private String appId;
    private String merchantAccount;
    private String terminalId;
    private String terminalSerialNumber;
    private String terminalBrand;
    private String terminalType;
    private String terminalApiVersion;
    private String store;
    private String osVersion;
    private String firmwareVersion;

    public String toSoapXml()
    {
        // Assigned only after endDocument, so a failure anywhere in the try leaves it empty rather
        // than holding half a document.
        String xml = "";
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try
        {
            serializer.setOutput(writer);

            // start SOAP request
            serializer.startDocument("UTF-8", true);
            serializer.startTag("http://schemas.xmlsoap.org/soap/envelope/", "Envelope");
            // The xsd and xsi declarations are emitted as ordinary attributes with no namespace,
            // so they appear literally on the Envelope.
            serializer.attribute("", "xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
            serializer.attribute("", "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            serializer.startTag("http://schemas.xmlsoap.org/soap/envelope/", "Body");
            // All body elements use the posregistration namespace URI, distinct from the
            // posregistersync URI of the sync messages.
            serializer.startTag("http://posregistration.services.adyen.com", "registerDevice");

            // start request data
            serializer.startTag("http://posregistration.services.adyen.com", "request");
            // These six elements are written whatever their values, in this order: appId,
            // merchantAccount, terminalId, terminalSerialNumber, terminalBrand, terminalType.
            serializer.startTag("http://posregistration.services.adyen.com", "appId");
            serializer.text(appId);
            serializer.endTag("http://posregistration.services.adyen.com", "appId");
            serializer.startTag("http://posregistration.services.adyen.com", "merchantAccount");
            serializer.text(merchantAccount);
            serializer.endTag("http://posregistration.services.adyen.com", "merchantAccount");
            serializer.startTag("http://posregistration.services.adyen.com", "terminalId");
            serializer.text(terminalId);
            serializer.endTag("http://posregistration.services.adyen.com", "terminalId");
            serializer.startTag("http://posregistration.services.adyen.com", "terminalSerialNumber");
            serializer.text(terminalSerialNumber);
            serializer.endTag("http://posregistration.services.adyen.com", "terminalSerialNumber");
            serializer.startTag("http://posregistration.services.adyen.com", "terminalBrand");
            serializer.text(terminalBrand);
            serializer.endTag("http://posregistration.services.adyen.com", "terminalBrand");
            serializer.startTag("http://posregistration.services.adyen.com", "terminalType");
            serializer.text(terminalType);
            serializer.endTag("http://posregistration.services.adyen.com", "terminalType");

            // A blank terminalApiVersion produces no element at all rather than an empty one;
            // store below follows the same rule, so a request with neither ends right after
            // terminalType.
            if (!Text.isBlank(terminalApiVersion)) {
                serializer.startTag("http://posregistration.services.adyen.com", "terminalApiVersion");
                serializer.text(terminalApiVersion);
                serializer.endTag("http://posregistration.services.adyen.com", "terminalApiVersion");
            }
            if (!Text.isBlank(store)) {
                serializer.startTag("http://posregistration.services.adyen.com", "store");
                serializer.text(store);
                serializer.endTag("http://posregistration.services.adyen.com", "store");
            }

            // end request data
            serializer.endTag("http://posregistration.services.adyen.com", "request");

            // end SOAP request
            serializer.endTag("http://posregistration.services.adyen.com", "registerDevice");
            serializer.endTag("http://schemas.xmlsoap.org/soap/envelope/", "Body");
            serializer.endTag("http://schemas.xmlsoap.org/soap/envelope/", "Envelope");
            serializer.endDocument();

            xml = writer.toString();
        }
        catch (Exception x)
        {
            LogDiagnose.logException(TAG, "", x, false);
        }
        XmlUtil.prettyPrintXml(xml);
        Log.i(TAG, describe());
        return xml;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setMerchantAccount(String merchantAccount) {
        this.merchantAccount = merchantAccount;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setTerminalSerialNumber(String terminalSerialNumber) {
        this.terminalSerialNumber = terminalSerialNumber;
    }

    public void setTerminalBrand(String terminalBrand) { 
        this.terminalBrand = terminalBrand;
    }

    public void setTerminalType(String terminalType) { 
        this.terminalType = terminalType;
    }

    public void setTerminalApiVersion(String terminalApiVersion) { 
        this.terminalApiVersion = terminalApiVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setStore(String store) {
        this.store = store;
    }

    /**
     * Builds a multi-line summary that prints every field, including unset ones, which string
     * concatenation renders as "null".
     */
    public String describe()
    {
        return "\n\nRegisterDeviceRequest\n" +
                "-----------------\n" +
                "merchantAccount       : " + merchantAccount + "\n" +
                "appId      : " + appId + "\n" +
                "store      : " + store + "\n" +
                "osVersion      : " + osVersion + "\n" +
                "firmwareVersion      : " + firmwareVersion + "\n" +
                "terminalId: " + terminalId + "\n" +
                "terminalType: " + terminalType + "\n" +
                "terminalApiVersion: " + terminalApiVersion + "\n" +
                "terminalSerialNumber: " + terminalSerialNumber + "\n" +
                "-----------------\n";
    }
}
