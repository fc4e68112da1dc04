/*
 * Turns a registration reply in XML into a response object and renders that object as readable log
 * text. parseXml looks up each known element on its own, so a missing element only leaves its
 * field unset. Results go through the inherited setters, and toLogString reads them back through
 * the inherited getters.
 */
package com.adyen.adyenpos.registrationapi;

import android.util.Log;

import com.adyen.library.util.XmlUtil;
import com.adyen.services.posregistration.PosPaymentMethod;
import com.adyen.util.Text;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Adds XML parsing and log formatting on top of the services response type, whose setters and
 * getters hold all parsed data.
 */
public class RegisterAppResponse extends com.adyen.services.posregistration.RegisterAppResponse {

    private final static String logTag = "adyen-lib-" + RegisterAppResponse.class.getSimpleName();
    public String statusText;

    /**
     * Returns a response even for null or blank input; in that case no field is set and nothing is
     * logged.
     */
    public static RegisterAppResponse parseXml(final String xml) {
        final RegisterAppResponse ret = new com.adyen.adyenpos.registrationapi.RegisterAppResponse();
        // status
        if (!Text.isBlank(xml)) {
            final Document mDoc = (Document) XmlUtil.parseXml(xml);
            {
                final String registerAppStatus = XmlUtil.getElementText(mDoc, "registerAppStatus");
                if (!Text.isBlank(registerAppStatus)) {
                    // valueOf needs the element text to match a RegisterAppStatus constant name
                    // exactly; any other text throws IllegalArgumentException, which is not caught
                    // here.
                    ret.setStatus(RegisterAppStatus.valueOf(registerAppStatus));
                }
            }
            {
                final Node supportedCurrencies = XmlUtil.findNode(mDoc, "supportedCurrencies");
                // An absent element leaves the currency list unset, while a present element with
                // no children gives an empty list.
                if (supportedCurrencies != null) {
                    List<String> list = new ArrayList<String>();

                    final NodeList childNodes = supportedCurrencies.getChildNodes();
                    if (childNodes != null && childNodes.getLength() != 0) {
                        for (int i=0;i<childNodes.getLength();i++) {
                            final Node item = childNodes.item(i);
                            // Each child node adds one entry holding its full text content, in
                            // document order.
                            list.add(item.getTextContent());
                        }
                    }
                    // Currencies are stored in the appNames field, which toLogString prints under
                    // the currency heading.
                    ret.setAppNames(list);
                    //appnames: supported currencies
                }
            }
            {
                final Node associatedMerchants = XmlUtil.findNode(mDoc, "associatedMerchants");
                if (associatedMerchants != null) {
                    List<String> list = new ArrayList<String>();

                    final NodeList childNodes = associatedMerchants.getChildNodes();
                    if (childNodes != null && childNodes.getLength() != 0) {
                        for (int i=0;i<childNodes.getLength();i++) {
                            final Node item = childNodes.item(i);
                            list.add(item.getTextContent());
                        }
                    }
                    // Merchant names are stored in the features field.
                    ret.setFeatures(list);
                }
            }
            {
                final Node supportedPaymentMethods = XmlUtil.findNode(mDoc, "supportedPaymentMethods");
                if (supportedPaymentMethods != null) {
                    List<PosPaymentMethod> list = new ArrayList<PosPaymentMethod>();

                    final NodeList childNodes = supportedPaymentMethods.getChildNodes();
                    if (childNodes != null && childNodes.getLength() != 0) {
                        for (int i=0;i<childNodes.getLength();i++) {
                            final Node item = childNodes.item(i);
                            // Each child becomes a payment method built from the texts of its own
                            // name and AID children.
                            list.add(new PosPaymentMethod(XmlUtil.getChildText(item, "name"), XmlUtil.getChildText(item, "AID")));
                        }
                    }
                    ret.setPaymentMethods(list);
                }
            }
            {
                final String token = XmlUtil.getElementText(mDoc, "token");
                // Unlike the status above, the token is stored as the message without a blank
                // check.
                ret.setMessage(token);
            }

            // Reached only after a non-blank parse, so an empty response is never logged.
            Log.i(logTag, ret.toLogString());
        }

        return ret;
    }

    /**
     * Builds a multi-line summary; a section whose list is null prints its heading but no entries.
     * Error code and message come from inherited fields that parseXml never sets.
     */
    public String toLogString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("\n\nRegisterAppResponse\n");
        sb.append("--------------------\n");
        sb.append("Result Code               : " + getStatus() + "\n");
        sb.append("Supported Currencies      :\n" );
        if (getAppNames() != null) {
            for (String associatedAccount : getFeatures()) {
                sb.append("  associatedAccount        : ");
                sb.append(associatedAccount);
                sb.append("\n");
            }
        }
        sb.append("Supported Currencies      :\n" );
        if (getAppNames() != null) {
            for (String currency : getAppNames()) {
                sb.append("  currency          : ");
                sb.append(currency);
                sb.append("\n");
            }
        }
        sb.append("Supported Payment Methods : \n");
        // Only each method's name is printed; the AID is left out.
        if (getPaymentMethods() != null) {
            for (PosPaymentMethod paymentMethod : getPaymentMethods()) {
                sb.append("  method          : ");
                sb.append(paymentMethod.getName());
                sb.append("\n");
            }
        }
        sb.append("Error Code                : " + getErrorCode() + "\n");
        sb.append("Error Message             : " + getErrorMessage() + "\n");
        return sb.toString();
    }
}
