/*
 * Builds a createTender response from SOAP XML by looking up elements by name. Tender reference,
 * error code and error message are copied as returned. Poll seconds, create status and result code
 * are converted and set only when their text is not blank. The filled response is logged before it
 * is returned.
 */
package com.adyen.xmlmessage;

import android.util.Log;

import com.adyen.library.util.XmlUtil;
import com.adyen.posregister.PosResultCode;
import com.adyen.util.Text;

import org.w3c.dom.Document;

public class CreateTenderResponse extends com.adyen.posregister.CreateTenderResponse {

    private static final String logTag = "adyen-lib-" + CreateTenderResponse.class.getSimpleName();

    public static CreateTenderResponse fromXml(final String createTenderResponseXml) {
        CreateTenderResponse response = new CreateTenderResponse();
        Document responseDoc = (Document) XmlUtil.parseXml(createTenderResponseXml);
        String tenderReference = XmlUtil.getElementText(responseDoc, "tenderReference");
        response.setTenderReference(tenderReference);
        String errorCode = XmlUtil.getElementText(responseDoc, "errorCode");
        response.setErrorCode(errorCode);
        String errorMessage = XmlUtil.getElementText(responseDoc, "errorMessage");
        response.setErrorMessage(errorMessage);

        String nextPollSeconds = XmlUtil.getElementText(responseDoc, "nextTenderStatusPollSeconds");
        if (!Text.isBlank(nextPollSeconds)) {
            // Conversions are not guarded here: non-numeric seconds throw NumberFormatException,
            // and a status or result code that is not an exact constant name throws
            // IllegalArgumentException to the caller.
            response.setNextPollSeconds(Long.valueOf(nextPollSeconds));
        }
        String createStatus = XmlUtil.getElementText(responseDoc, "createStatus");
        if (!Text.isBlank(createStatus)) {
            response.setStatus(CreateTenderResponse.Status.valueOf(createStatus));
        }
        String resultCode = XmlUtil.getElementText(responseDoc, "resultCode");
        if (!Text.isBlank(resultCode)) {
            response.setResultCode(PosResultCode.valueOf(resultCode));
        }
        Log.i(logTag, response.describe());
        return response;
    }

    @Override
    public String describe() {
        return super.describe();
    }
}
