/*
 * Builds the txStoreQuery SOAP envelope sent to the payment device. The constructor chosen sets
 * the query: merchant and terminal only, those plus a count, or those plus one tender reference.
 * toSoapXml writes each field only when it is not null. Errors while writing are logged and
 * produce an empty string.
 */
package com.adyen.adyenpos.transactionapi.emv.xmlmessage.todevice;

import android.util.Log;
import android.util.Xml;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * Asks the payment device for its stored transactions (txStoreQuery): the last ones, the last
 * count of them, or the one with a given reference.
 */
public class LastTransactionsRequest {

  private final static String TAG = "adyen-lib-" + LastTransactionsRequest.class.getSimpleName();

  private final String merchantAccount;
  private final String terminalId;
  /**
   * Boxed so that null can mean no count; set only by the count constructor.
   */
  private Integer count;
  /**
   * Set only by the reference constructor, so no request carries both a count and a reference.
   */
  private String transactionReference;

  public LastTransactionsRequest(final String merchantAccount, final String terminalId) {
    this.merchantAccount = merchantAccount;
    this.terminalId = terminalId;
  }

  public LastTransactionsRequest(final String merchantAccount, final String terminalId, final int count) {
    // Delegates so that the merchant and terminal fields are assigned in one place.
    this(merchantAccount, terminalId);
    // Autoboxed: passing 5 stores Integer 5, which is later written as "5"; 0 is not null, so it
    // is sent as well.
    this.count = count;
  }

  public LastTransactionsRequest(final String merchantAccount, final String terminalId, final String transactionReference) {
    this(merchantAccount, terminalId);
    this.transactionReference = transactionReference;
  }

  /**
   * Any exception is logged and "" is returned.
   */
  public String toSoapXml() {
    // Stays empty unless the whole document is finished, so a failure returns "".
    String xml = "";
    final XmlSerializer xmlSerializer = Xml.newSerializer();
    final StringWriter writer = new StringWriter();
    try {
      xmlSerializer.setOutput(writer);
      xmlSerializer.startDocument("UTF-8", true);
      xmlSerializer.startTag("http://schemas.xmlsoap.org/soap/envelope/", "Envelope");
      xmlSerializer.attribute("", "xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
      xmlSerializer.attribute("", "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
      xmlSerializer.startTag("http://schemas.xmlsoap.org/soap/envelope/", "Body");
      xmlSerializer.startTag("http://posregister.services.adyen.com", "txStoreQuery");
      xmlSerializer.startTag("http://posregister.services.adyen.com", "request");
      // A null merchant account or terminal id drops its element rather than failing; an empty
      // string is not null, so it is still written as an empty element.
      if (merchantAccount != null) {
        xmlSerializer.startTag("http://posregister.services.adyen.com", "merchantAccount");
        xmlSerializer.text(merchantAccount);
        xmlSerializer.endTag("http://posregister.services.adyen.com", "merchantAccount");
      }
      if (terminalId != null) {
        xmlSerializer.startTag("http://posregister.services.adyen.com", "terminalId");
        xmlSerializer.text(terminalId);
        xmlSerializer.endTag("http://posregister.services.adyen.com", "terminalId");
      }
      if (count != null) {
        xmlSerializer.startTag("http://posregister.services.adyen.com", "count");
        xmlSerializer.text(count.toString());
        xmlSerializer.endTag("http://posregister.services.adyen.com", "count");
      }
      if (transactionReference != null) {
        // The stored transaction reference goes out under the tenderReference element name.
        xmlSerializer.startTag("http://posregister.services.adyen.com", "tenderReference");
        xmlSerializer.text(transactionReference);
        xmlSerializer.endTag("http://posregister.services.adyen.com", "tenderReference");
      }
      xmlSerializer.endTag("http://posregister.services.adyen.com", "request");
      xmlSerializer.endTag("http://posregister.services.adyen.com", "txStoreQuery");
      xmlSerializer.endTag("http://schemas.xmlsoap.org/soap/envelope/", "Body");
      xmlSerializer.endTag("http://schemas.xmlsoap.org/soap/envelope/", "Envelope");
      xmlSerializer.endDocument();
      xml = writer.toString();
    } catch (final Exception e) {
      // Logged with Android's Log rather than LogDiagnose, and not rethrown.
      Log.e(TAG, "", e);
    }
    return xml;
  }
}
