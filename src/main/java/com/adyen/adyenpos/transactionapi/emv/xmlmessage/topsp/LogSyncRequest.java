/*
 * Builds the SOAP envelope for a log sync call from the inherited request fields and logs a
 * summary of it. toSoapXml streams nested start and end tags through an XmlSerializer into a
 * StringWriter, so each start call must be closed in reverse order before endDocument. The
 * writer's text is taken only after endDocument succeeds. Any exception inside the try leaves the
 * result as the empty string, and the summary from describe is still logged afterward.
 */
package com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp;

import android.util.Base64;
import android.util.Log;
import android.util.Xml;

import com.adyen.library.util.LogDiagnose;
import com.adyen.library.util.XmlUtil;
import com.adyen.util.Text;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class LogSyncRequest extends com.adyen.services.posregistersync.LogSyncRequest
{
    private final static String TAG = "adyen-lib-" + LogSyncRequest.class.getSimpleName();

    public String toSoapXml()
    {
        String xml = "";
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try
        {
            serializer.setOutput(writer);

            // start SOAP request
            serializer.startDocument("UTF-8", true);
            serializer.startTag("http://schemas.xmlsoap.org/soap/envelope/", "Envelope");
            // The xsd and xsi prefixes are written as plain attributes with no namespace, so they
            // appear literally on Envelope rather than being bound by the serializer.
            serializer.attribute("", "xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
            serializer.attribute("", "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            serializer.startTag("http://schemas.xmlsoap.org/soap/envelope/", "Body");
            serializer.startTag("http://posregistersync.services.adyen.com", "logSync");

            // start request data
            serializer.startTag("http://posregistersync.services.adyen.com", "request");
            serializer.startTag("http://posregistersync.services.adyen.com", "uniqueTerminalId");
            serializer.text(getUniqueTerminalId());
            serializer.endTag("http://posregistersync.services.adyen.com", "uniqueTerminalId");
            serializer.startTag("http://posregistersync.services.adyen.com", "timeStamp");
            serializer.text(getTimeStamp());
            serializer.endTag("http://posregistersync.services.adyen.com", "timeStamp");
            // pspReference is left out entirely when blank, unlike uniqueTerminalId, timeStamp and
            // tenderReference, which are always written.
            if (!Text.isBlank(getPspReference())) {
                serializer.startTag("http://posregistersync.services.adyen.com", "pspReference");
                serializer.text(getPspReference());
                serializer.endTag("http://posregistersync.services.adyen.com", "pspReference");
            }
            serializer.startTag("http://posregistersync.services.adyen.com", "tenderReference");
            serializer.text(getTenderReference());
            serializer.endTag("http://posregistersync.services.adyen.com", "tenderReference");
            serializer.startTag("http://posregistersync.services.adyen.com", "logData");
            // The log text is turned into bytes with the platform default charset and
            // Base64-encoded with NO_WRAP, so the element holds one line with no breaks; a null
            // log text throws here and the catch makes the method return "".
            serializer.text(new String(Base64.encode(getLogData().getBytes(), Base64.NO_WRAP)));
            serializer.endTag("http://posregistersync.services.adyen.com", "logData");
            // The platform element carries the enum constant's name() and is skipped when no
            // platform is set.
            if (getPaymentDevicePlatform() != null) {                serializer.startTag("http://posregistersync.services.adyen.com", "paymentDevicePlatform");
                serializer.text(getPaymentDevicePlatform().name());
                serializer.endTag("http://posregistersync.services.adyen.com", "paymentDevicePlatform");
            }

            // end request data
            serializer.endTag("http://posregistersync.services.adyen.com", "request");

            // end SOAP request
            serializer.endTag("http://posregistersync.services.adyen.com", "logSync");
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

    /**
     * Returns the inherited toString, which is the summary toSoapXml logs.
     */
    public String describe()
    {
        return super.toString();
    }
}
