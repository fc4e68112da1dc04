/*
 * Reads the reply to a cancel-or-refund request into a result holding the PSP reference and the
 * response text. When the reply carries a SOAP fault, the fault string is kept as well, and fault
 * and error message are set together from the same text.
 */
package com.adyen.adyenpos.modificationapi;

import com.adyen.library.util.XmlUtil;
import com.adyen.services.payment.ModificationResult;
import com.adyen.util.Text;

import org.w3c.dom.Document;

/**
 * The PSP's answer to a cancel-or-refund request: the modification result, or the SOAP fault.
 */
public class ModificationResponse extends ModificationResult {

    private String fault;
    private String errorMessage;

    /**
     * Reads the answer; null when there is no answer to read.
     */
    public static ModificationResponse fromXml(String responseXml) {
        if (Text.isBlank(responseXml)) {
            return null;
        }
        // A reply that cannot be parsed also yields null, so callers get null both for no reply
        // and for an unreadable one.
        Document doc = (Document) XmlUtil.parseXml(responseXml);
        if (doc == null) {
            return null;
        }
        ModificationResponse response = new ModificationResponse();
        response.setPspReference(XmlUtil.getElementText(doc, "pspReference"));
        response.setResponse(XmlUtil.getElementText(doc, "response"));
        // A fault is taken to be present only when the text read for soap:Fault is not blank; the
        // faultstring text then fills both fault and errorMessage.
        if (!Text.isBlank(XmlUtil.getElementText(doc, "soap:Fault"))) {
            response.fault = XmlUtil.getElementText(doc, "faultstring");
            response.setErrorMessage(response.fault);
        }
        return response;
    }

    public String getFault() {
        return fault;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
