/*
 * Produces the SOAP envelope for the registerApp call of the registration service. The two setters
 * store the app's values in the inherited merchantAccount and appId fields. toSoapXml reads those
 * fields back and writes them inside one request element, appId first. A serialization failure is
 * logged and produces an empty string.
 */
package com.adyen.adyenpos.registrationapi;

import android.util.Xml;

import com.adyen.library.util.LogDiagnose;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * Subclass of the services RegisterAppRequest that builds the registerApp SOAP envelope: the
 * merchant code goes out as the merchant account, the app's configured name as the app id.
 */
public class RegisterAppRequest extends com.adyen.services.posregistration.RegisterAppRequest {

    private final static String TAG = "adyen-lib-" + RegisterAppRequest.class.getSimpleName();

    public void setMerchantCode(String merchantCode) {
        setMerchantAccount(merchantCode);
    }

    public void setAppConfiguredName(String appConfiguredName) {
        setAppId(appConfiguredName);
    }

    /**
     * Any exception is logged and "" is returned.
     */
    public String toSoapXml()
    {
        // Starts empty, so any exception leaves "" as the result and any partial output in the
        // writer is thrown away.
        String xml = "";
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try
        {
            serializer.setOutput(writer);

            // Writes the XML declaration with UTF-8 encoding and marks the document standalone.
            serializer.startDocument("UTF-8", true);
            serializer.startTag("http://schemas.xmlsoap.org/soap/envelope/", "Envelope");
            serializer.attribute("", "xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
            serializer.attribute("", "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            serializer.startTag("http://schemas.xmlsoap.org/soap/envelope/", "Body");
            serializer.startTag("http://posregistration.services.adyen.com", "registerApp");
            serializer.startTag("http://posregistration.services.adyen.com", "request");
            // Both values are written unconditionally and in this order, appId first; an empty
            // value still produces its element.
            serializer.startTag("http://posregistration.services.adyen.com", "appId");
            serializer.text(getAppId());
            serializer.endTag("http://posregistration.services.adyen.com", "appId");
            serializer.startTag("http://posregistration.services.adyen.com", "merchantAccount");
            serializer.text(getMerchantAccount());
            serializer.endTag("http://posregistration.services.adyen.com", "merchantAccount");
            serializer.endTag("http://posregistration.services.adyen.com", "request");
            serializer.endTag("http://posregistration.services.adyen.com", "registerApp");
            serializer.endTag("http://schemas.xmlsoap.org/soap/envelope/", "Body");
            serializer.endTag("http://schemas.xmlsoap.org/soap/envelope/", "Envelope");
            // endDocument closes any open tags and flushes the output, so the writer's contents
            // read just after are the full document.
            serializer.endDocument();

            xml = writer.toString();
        }
        catch (Exception e)
        {
            LogDiagnose.logException(TAG, "", e, false);
        }
        return xml;
    }
}
