/*
 * Serializes a diagnose sync request into a SOAP envelope string for the posregistersync
 * namespace. Every field except data is optional: enums are written when non-null, and strings
 * when Text.isBlank reports them non-blank. Data is always written, Base64-encoded. toXml uses an
 * XmlSerializer over a StringWriter and then logs toLogString, which falls back to the inherited
 * toString.
 */
package com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp;

import android.util.Base64;
import android.util.Log;
import android.util.Xml;

import com.adyen.library.util.XmlUtil;
import com.adyen.util.Text;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * Adds XML serialization to the base diagnose request; every value written comes from the
 * inherited getters.
 */
public class DiagnoseSyncRequest extends com.adyen.services.posregistersync.DiagnoseSyncRequest {

    private static final String TAG = "vendor-lib-" + DiagnoseSyncRequest.class.getSimpleName();


    public DiagnoseSyncRequest() {

    }

    public String toXml() {

        // Left empty when any serializer or encoding step throws, and returned that way.
        String xmlString = "";

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try {

            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);

            serializer.startTag("http://schemas.xmlsoap.org/soap/envelope/", "Envelope");
            serializer.attribute("", "xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
            serializer.attribute("", "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            serializer.startTag("http://schemas.xmlsoap.org/soap/envelope/", "Body");

            serializer.startTag("http://posregistersync.services.vendor.example", "diagnoseSync");

            serializer.startTag("http://posregistersync.services.vendor.example", "request");

            // eventType
            if(getEventType() != null) {
                serializer.startTag("http://posregistersync.services.vendor.example", "eventType");
                // Enum fields are sent as their constant name through name(), and the element is
                // skipped when the value is null.
                serializer.text(getEventType().name());
                serializer.endTag("http://posregistersync.services.vendor.example", "eventType");
            }

            // appId
            if(!Text.isBlank(getPosRegisterId())) {
                // The register id is sent under the element name appId, not posRegisterId.
                serializer.startTag("http://posregistersync.services.vendor.example", "appId");
                serializer.text(getPosRegisterId());
                serializer.endTag("http://posregistersync.services.vendor.example", "appId");
            }

            // posRegisterConfiguredName
            if(!Text.isBlank(getPosRegisterConfiguredName())) {
                serializer.startTag("http://posregistersync.services.vendor.example", "posRegisterConfiguredName");
                serializer.text(getPosRegisterConfiguredName());
                serializer.endTag("http://posregistersync.services.vendor.example", "posRegisterConfiguredName");
            }

            // uniqueTerminalId
            if(!Text.isBlank(getUniqueTerminalId())) {
                serializer.startTag("http://posregistersync.services.vendor.example", "uniqueTerminalId");
                serializer.text(getUniqueTerminalId());
                serializer.endTag("http://posregistersync.services.vendor.example", "uniqueTerminalId");
            }

            // timeStamp
            if(!Text.isBlank(getTimeStamp())) {
                serializer.startTag("http://posregistersync.services.vendor.example", "timeStamp");
                serializer.text(getTimeStamp());
                serializer.endTag("http://posregistersync.services.vendor.example", "timeStamp");
            }

            // platform
            if (getPaymentDevicePlatform() != null) {
                serializer.startTag("http://posregistersync.services.vendor.example", "paymentDevicePlatform");
                serializer.text(getPaymentDevicePlatform().name());
                serializer.endTag("http://posregistersync.services.vendor.example", "paymentDevicePlatform");
            }

            // Component, component detail and the three keys follow the same rule. Each is omitted
            // when blank and otherwise sent verbatim, in this order.
            if(!Text.isBlank(getComponent())) {
                serializer.startTag("http://posregistersync.services.vendor.example", "component");
                serializer.text(getComponent());
                serializer.endTag("http://posregistersync.services.vendor.example", "component");
            }
            if(!Text.isBlank(getComponentDetail())) {
                serializer.startTag("http://posregistersync.services.vendor.example", "componentDetail");
                serializer.text(getComponentDetail());
                serializer.endTag("http://posregistersync.services.vendor.example", "componentDetail");
            }

            if(!Text.isBlank(getKey1())) {
                serializer.startTag("http://posregistersync.services.vendor.example", "key1");
                serializer.text(getKey1());
                serializer.endTag("http://posregistersync.services.vendor.example", "key1");
            }
            if(!Text.isBlank(getKey2())) {
                serializer.startTag("http://posregistersync.services.vendor.example", "key2");
                serializer.text(getKey2());
                serializer.endTag("http://posregistersync.services.vendor.example", "key2");
            }
            if(!Text.isBlank(getKey3())) {
                serializer.startTag("http://posregistersync.services.vendor.example", "key3");
                serializer.text(getKey3());
                serializer.endTag("http://posregistersync.services.vendor.example", "key3");
            }

            // data, Base64 encoded
            serializer.startTag("http://posregistersync.services.vendor.example", "data");
            // Data is mandatory here: a null value throws, the catch below logs it, and the method
            // returns an empty string. The string becomes bytes in the platform default charset
            // and is Base64-encoded without line breaks, so "abc" is sent as YWJj.
            serializer.text(new String(Base64.encode(getData().getBytes(), Base64.NO_WRAP)));
            serializer.endTag("http://posregistersync.services.vendor.example", "data");

            serializer.endTag("http://posregistersync.services.vendor.example", "request");

            serializer.endTag("http://posregistersync.services.vendor.example", "diagnoseSync");

            serializer.endTag("http://schemas.xmlsoap.org/soap/envelope/", "Body");
            serializer.endTag("http://schemas.xmlsoap.org/soap/envelope/", "Envelope");
            serializer.endDocument();

            xmlString = writer.toString();
        } catch(Exception e) {
            // Failures are written with Log.e rather than LogDiagnose. The method still continues
            // to the logging below and returns the empty string.
            Log.e(TAG, "", e);
        }

        XmlUtil.prettyPrintXml(xmlString);
        Log.i(TAG, toLogString());

        return xmlString;
    }

    /**
     * Delegates to the inherited toString, so the log shows whatever the base class formats.
     */
    public String toLogString() {
        return super.toString();
    }
}
