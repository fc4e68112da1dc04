/*
 * Parses a tender status SOAP response. When the document has a non-blank tenderReference, every
 * status field is filled, with "" for blank text and fallbacks for numbers and enums; additional
 * data and both receipts are also parsed from their nodes. Otherwise, if soap:Fault has text, only
 * the refusal reason is taken from faultstring, and if neither applies the response keeps its
 * defaults. In all cases the result is logged through describe, which renders the fields as an
 * aligned multi-line report.
 */
package com.adyen.xmlmessage;

import android.util.Log;

import com.adyen.library.util.Util;
import com.adyen.library.util.XmlMap;
import com.adyen.library.util.XmlUtil;
import com.adyen.posregister.PosResultCode;
import com.adyen.posregister.TenderStates;
import com.adyen.util.Text;

import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class StatusTenderResponse extends com.adyen.posregister.StatusTenderResponse {

    private static final String logTag = "adyen-lib-" + StatusTenderResponse.class.getSimpleName();

    public static StatusTenderResponse fromXml(final String statusTenderResponseXml) {
        StatusTenderResponse responseToReturn = new StatusTenderResponse();
        Document responseDoc = (Document) XmlUtil.parseXml(statusTenderResponseXml);
        // A non-blank tender reference marks a normal status reply; the fault branch below is only
        // tried without one.
        if (!Text.isBlank(XmlUtil.getElementText(responseDoc, "tenderReference"))) {

            if (!Text.isBlank(XmlUtil.getElementText(responseDoc, "tenderReference"))) {
                responseToReturn.setTenderReference(XmlUtil.getElementText(responseDoc, "tenderReference"));
            } else {
                responseToReturn.setTenderReference("");
            }

            if (!Text.isBlank(XmlUtil.getElementText(responseDoc, "requestReference"))) {
                responseToReturn.setRequestReference(XmlUtil.getElementText(responseDoc, "requestReference"));
            } else {
                responseToReturn.setRequestReference("");
            }

            if (!Text.isBlank(XmlUtil.getElementText(responseDoc, "refusalReason"))) {
                responseToReturn.setRefusalReason(XmlUtil.getElementText(responseDoc, "refusalReason"));
            } else {
                responseToReturn.setRefusalReason("");
            }

            if (!Text.isBlank(XmlUtil.getElementText(responseDoc, "authCode"))) {
                responseToReturn.setAuthorisationCode(XmlUtil.getElementText(responseDoc, "authCode"));
            } else {
                responseToReturn.setAuthorisationCode("");
            }

            // Missing or non-numeric poll seconds default to 1: "5" gives 5, while "" or "soon"
            // gives 1.
            try {
                responseToReturn.setNextPollSeconds(Long.valueOf(XmlUtil.getElementText(responseDoc,
                        "nextTenderStatusPollSeconds")));
            } catch (Exception e) {
                responseToReturn.setNextPollSeconds(1L);
            }
            try {
                // A blank result code leaves the field unset, while text that is not a
                // PosResultCode name is mapped to ERROR.
                if (!Text.isBlank(XmlUtil.getElementText(responseDoc, "resultCode"))) {
                    responseToReturn.setResultCode(PosResultCode.valueOf(XmlUtil.getElementText(responseDoc, "resultCode")));
                }
            } catch (Exception e) {
                responseToReturn.setResultCode(PosResultCode.ERROR);
            }

            try {
                // Any exception from the lookup or conversion, such as state text that is not a
                // constant name, results in TenderStates.ERROR.
                responseToReturn
                        .setTenderState(TenderStates.valueOf(XmlUtil.getElementText(responseDoc, "state")));
            } catch (Exception e) {
                responseToReturn.setTenderState(TenderStates.ERROR);
            }

            // Additional data is converted as a whole by XmlMap.toMap; without the node the field
            // stays as it was.
            Node additionalDataNode = XmlUtil.findNode(responseDoc, "additionalData");
            if (additionalDataNode != null) {
                responseToReturn.setAdditionalData(XmlMap.toMap(additionalDataNode));

            }
            // Each receipt node is handed to Receipt.fromNode, which splits it into header,
            // content and footer.
            if (XmlUtil.findNode(responseDoc, "merchantReceipt") != null) {
                responseToReturn.setMerchantReceipt(Receipt
                        .fromNode(XmlUtil.findNode(responseDoc, "merchantReceipt")));
            }
            if (XmlUtil.findNode(responseDoc, "cardHolderReceipt") != null) {
                responseToReturn.setCardholderReceipt(Receipt.fromNode(XmlUtil
                        .findNode(responseDoc, "cardHolderReceipt")));
            }
        } else if (!Text.isBlank(XmlUtil.getElementText(responseDoc, "soap:Fault"))) {
            responseToReturn.setRefusalReason(XmlUtil.getElementText(responseDoc, "faultstring"));
        }
        Log.i(logTag, responseToReturn.describe());
        return responseToReturn;
    }

    @Override
    public String describe() {
        // Labels are padded to one width so values line up. Tender reference, request reference,
        // state and poll seconds are always printed, possibly as null. The other lines appear only
        // when non-null, and after a normal reply the string fields are "" rather than null, so
        // their lines still print.
        StringBuilder desc = new StringBuilder();
        desc.append("\n\nStatusTenderResponse\n");
        desc.append("--------------------\n");
        desc.append("Tender Reference               : ");
        desc.append(getTenderReference());
        desc.append("\n");
        desc.append("Request Reference              : ");
        desc.append(getRequestReference());
        desc.append("\n");
        desc.append("State                          : ");
        desc.append(getTenderState());
        desc.append("\n");
        if (getAuthorisationCode() != null) {
            desc.append("Authorisation Code             : ");
            desc.append(getAuthorisationCode());
            desc.append("\n");
        }
        if (getMerchantReceipt() != null) {
            desc.append("\nMerchant Receipt: ");
            desc.append(getMerchantReceipt().describe());
            desc.append("\n");
        }
        if (getCardholderReceipt() != null) {
            desc.append("Cardholder Receipt: ");
            desc.append(getCardholderReceipt().describe());
            desc.append("\n");
        }
        if (getAdditionalData() != null) {
            desc.append("Additional data                :\n");
            for (Map.Entry<String, String> kvp : getAdditionalData().entrySet()) {
                desc.append("                                 ");
                desc.append(kvp.getKey());
                desc.append("=");
                // Additional data values are passed through Util.abbreviateLongText and indented
                // to sit under the value column.
                desc.append(Util.abbreviateLongText(kvp.getValue()));
                desc.append("\n");
            }
        }
        if (getRefusalReason() != null) {
            desc.append("Refusal reason                 : ");
            desc.append(getRefusalReason());
            desc.append("\n");
        }
        if (getResultCode() != null) {
            desc.append("Result code                    : ");
            desc.append(getResultCode().name());
            desc.append("\n");
        }
        desc.append("Next Tender Status Poll Seconds: ");
        desc.append(getNextPollSeconds());
        desc.append("\n");
        return desc.toString();
    }

}
