/*
 * Builds the SOAP envelope for an identifyPaymentDevice call and returns it as a string. toSoapXml
 * streams Envelope, Body, identifyPaymentDevice and request elements through an XmlSerializer. It
 * fills the request with this object's merchant account, the MAC address and configured name held
 * in DevicePreferences, and the optional device options. describe supplies the summary that is
 * logged after building.
 */
package com.adyen.adyenpos.transactionapi.emv.xmlmessage.todevice;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.adyen.adyenpos.generic.DevicePreferences;
import com.adyen.library.util.LogDiagnose;
import com.adyen.library.util.XmlUtil;
import com.adyen.posregister.PaymentDeviceOption;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class IdentifyPaymentDeviceRequest extends
    com.adyen.posregister.IdentifyPaymentDeviceRequest {

  private static final String logTag =
      "adyen-lib-" + IdentifyPaymentDeviceRequest.class.getSimpleName();


  /**
   * Needs an Android Context to read DevicePreferences. If any serializer step throws, the
   * exception is logged and the method returns an empty string, since xml keeps its initial value.
   */
  public String toSoapXml(final Context context) {
    final DevicePreferences preferences = new DevicePreferences(context);
    String xml = "";

    final XmlSerializer xmlSerializer = Xml.newSerializer();
    final StringWriter writer = new StringWriter();
    try {
      // Each startTag below is closed by an endTag with the same namespace and name, in reverse
      // order. The nested braces mirror that nesting, so moving a step changes the document
      // structure.
      xmlSerializer.setOutput(writer);
      // start DOCUMENT
      xmlSerializer.startDocument("UTF-8", true);
      {
        xmlSerializer.startTag("http://schemas.xmlsoap.org/soap/envelope/", "Envelope");
        // The xsd and xsi declarations are written as plain attributes on Envelope, not through
        // the serializer's namespace prefixes.
        xmlSerializer.attribute("", "xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
        xmlSerializer.attribute("", "xmlns:xsi",
            "http://www.w3.org/2001/XMLSchema-instance");
        {
          xmlSerializer.startTag("http://schemas.xmlsoap.org/soap/envelope/", "Body");
          {
            xmlSerializer.startTag("http://posregister.services.adyen.com", "identifyPaymentDevice");

            {
              xmlSerializer.startTag("http://posregister.services.adyen.com", "request");
              // parameters of identifyPaymentDevice
              {
                xmlSerializer.startTag("http://posregister.services.adyen.com", "merchantAccount");
                xmlSerializer.text(getMerchantAccount());
                xmlSerializer.endTag("http://posregister.services.adyen.com", "merchantAccount");
                // The MAC address and configured name come from DevicePreferences, not from this
                // object's getters, so describe can log values that differ from those sent.
                xmlSerializer.startTag("http://posregister.services.adyen.com", "posRegisterMacAddress");
                xmlSerializer.text(preferences.getMacAddress());
                xmlSerializer.endTag("http://posregister.services.adyen.com", "posRegisterMacAddress");
                xmlSerializer.startTag("http://posregister.services.adyen.com",
                    "posRegisterConfiguredName");
                xmlSerializer.text(preferences.getTerminalConfiguredName());
                xmlSerializer.endTag("http://posregister.services.adyen.com",
                    "posRegisterConfiguredName");
                // The options wrapper is left out when the list is null, while an empty list
                // yields an empty options element. Each option is sent as its enum constant name.
                if (getPaymentDeviceOptions() != null) {
                  xmlSerializer.startTag("http://posregister.services.adyen.com", "options");
                  for (final PaymentDeviceOption option : getPaymentDeviceOptions()) {
                    xmlSerializer.startTag("http://posregister.services.adyen.com", "PaymentDeviceOption");
                    xmlSerializer.text(option.name());
                    xmlSerializer.endTag("http://posregister.services.adyen.com", "PaymentDeviceOption");
                  }
                  xmlSerializer.endTag("http://posregister.services.adyen.com", "options");
                }
              }
              xmlSerializer.endTag("http://posregister.services.adyen.com", "request");

            }

            xmlSerializer.endTag("http://posregister.services.adyen.com", "identifyPaymentDevice");
          }
          xmlSerializer.endTag("http://schemas.xmlsoap.org/soap/envelope/", "Body");
        }
        xmlSerializer.endTag("http://schemas.xmlsoap.org/soap/envelope/", "Envelope");
      }
      xmlSerializer.endDocument();
      // Reached only after endDocument succeeds, so a partial document is never returned.
      xml = writer.toString();
    } catch (final Exception e) {
      LogDiagnose.logException(logTag, "", e, true);
    }

    XmlUtil.prettyPrintXml(xml);
    // Logs the object summary even when serialization failed.
    Log.i(logTag, describe());
    return xml;
  }

  /**
   *
   * @return debug information about the object
   */
  @Override
  public String describe() {
    return "\n\nIdentifyPaymentDeviceRequest" + "\n----------------------------"
        + "\nmerchantAccount          : " + getMerchantAccount()
        + "\nposRegisterConfiguredName: " + getPosRegisterConfiguredName()
        + "\nposRegisterMacAddress    : " + getPosRegisterMacAddress() + "\n";
  }
}
