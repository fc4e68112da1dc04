/*
 * Parses an updateTender SOAP response. Tender and request references are copied as returned, poll
 * seconds and result code are converted only when their text is non-empty, and the result is
 * logged via toDisplayString.
 */
package com.adyen.xmlmessage;

import android.util.Log;

import com.adyen.library.util.XmlUtil;
import com.adyen.posregister.UpdateResultCodes;

import org.w3c.dom.Document;

public class UpdateTenderResponse extends com.adyen.posregister.UpdateTenderResponse {

    private static final String logTag = "adyen-lib-" + UpdateTenderResponse.class.getSimpleName();

    public static UpdateTenderResponse fromXml(final String updateTenderResponseXml) {
        UpdateTenderResponse responseToReturn = new UpdateTenderResponse();
        Document responseDoc = (Document) XmlUtil.parseXml(updateTenderResponseXml);
        String elementText;

        elementText = XmlUtil.getElementText(responseDoc, "tenderReference");
        responseToReturn.setTenderReference(elementText);

        elementText = XmlUtil.getElementText(responseDoc, "requestReference");
        responseToReturn.setRequestReference(elementText);

        try {
            elementText = XmlUtil.getElementText(responseDoc, "nextTenderStatusPollSeconds");
            // The check rejects null and "" but not whitespace, so "  " or "abc" reaches
            // Long.valueOf; the resulting NumberFormatException is logged and the field is left
            // unset.
            if (elementText != null && !"".equals(elementText)) {
                responseToReturn.setNextStatusPollSeconds(Long.valueOf(elementText));
            }
        } catch (NumberFormatException nfe) {
            Log.i(logTag, "could not get nexttenderstatuspollseconds", nfe);
        }
        
        elementText = XmlUtil.getElementText(responseDoc, "resultCode");
        if (elementText != null && !"".equals(elementText)) {
            // Not guarded: text that is not an UpdateResultCodes constant name throws
            // IllegalArgumentException to the caller.
            responseToReturn.setResultCode(UpdateResultCodes.valueOf(elementText));
        }

        Log.i(logTag, responseToReturn.toDisplayString());
        return responseToReturn;
    }

    @Override
    public String toDisplayString() {
        return super.toDisplayString();
    }

}
