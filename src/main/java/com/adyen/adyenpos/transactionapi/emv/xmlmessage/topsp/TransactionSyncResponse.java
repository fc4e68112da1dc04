/*
 * Builds a transaction sync response from the SOAP XML the server returns and renders it for
 * logging. parseResponse looks up each named element in the parsed document and copies its text
 * into an inherited field. When an element is missing or blank it stores an empty string instead.
 * The status element is turned into a TransactionSyncStatus by enum name, and a blank status
 * leaves the status null.
 */
package com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp;

import android.util.Log;

import com.adyen.library.util.XmlUtil;
import com.adyen.util.Text;

import org.w3c.dom.Document;

public class TransactionSyncResponse
        extends
            com.adyen.services.posregistersync.TransactionSyncResponse {

	private static final String logTag = "adyen-lib-" + TransactionSyncResponse.class.getSimpleName();
	
	
	public static TransactionSyncResponse parseResponse(String xml) {
		TransactionSyncResponse response = new TransactionSyncResponse();
		Document dv = (Document) XmlUtil.parseXml(xml);

		// Element names map to fields with other names: rejectionCode goes to message,
		// rejectionMessage to detail, errorCode to extra and errorMessage to note.
		if (!Text.isBlank(XmlUtil.getElementText(dv, "pspReference"))) {
			response.setReference(XmlUtil.getElementText(dv, "pspReference"));
		}else{
			response.setReference("");
		}
		if (!Text.isBlank(XmlUtil.getElementText(dv, "rejectionCode"))) {
			response.setMessage(XmlUtil.getElementText(dv, "rejectionCode"));
		}else{
			response.setMessage("");
		}
		if (!Text.isBlank(XmlUtil.getElementText(dv, "rejectionMessage"))) {
			response.setDetail(XmlUtil.getElementText(dv, "rejectionMessage"));
		}else{
			response.setDetail("");
		}
		if (!Text.isBlank(XmlUtil.getElementText(dv, "errorCode"))) {
			response.setExtra(XmlUtil.getElementText(dv, "errorCode"));
		}else{
			response.setExtra("");
		}
		if (!Text.isBlank(XmlUtil.getElementText(dv, "errorMessage"))) {
			response.setNote(XmlUtil.getElementText(dv, "errorMessage"));
		}else{
			response.setNote("");
		}
		if (!Text.isBlank(XmlUtil.getElementText(dv, "status"))) {
			// valueOf needs the exact constant name. Text that names no constant, including a
			// difference in case or surrounding spaces, makes it throw IllegalArgumentException.
			response.setStatus(TransactionSyncStatus.valueOf(XmlUtil.getElementText(dv, "status")));
		}else{
			response.setStatus((TransactionSyncStatus)null);
		}

		Log.i(logTag,response.toLogString());
		return response;
	}

	public String toLogString() {
		StringBuilder v = new StringBuilder();
		v.append("\n\n-----------------------\n");
		v.append("TransactionSyncResponse\n");
		v.append("-----------------------\n");
		v.append("pspReference     : " + getReference() + "\n");
		// The error lines appear only when parseResponse found a non-blank errorCode, which it
		// stores in extra.
		if (!Text.isBlank(getExtra())) {
			v.append("errorCode        : " + getExtra() + "\n");
			v.append("errorMessage     : " + getNote() + "\n");
		}
		if (!Text.isBlank(getMessage())) {
			v.append("rejectionCode    : " + getExtra() + "\n");
			v.append("rejectionMessage : " + getNote() + "\n");
		}
		// Status is printed only when set, because a blank status element is stored as null.
		if(getStatus()!=null){
			v.append("status           : " + getStatus().name() + "\n");
		}
		v.append("-----------------\n");
		return v.toString();
	}

}
