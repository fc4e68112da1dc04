/*
 * Reads a batch sync reply from SOAP XML into the inherited response fields and logs a summary.
 * Element text goes to differently named setters: pspReference to reference, rejectionCode to
 * message, rejectionMessage to detail, errorCode to extra, errorMessage to note, and status to a
 * BatchSyncStatus constant.
 */
package com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp;

import android.util.Log;

import com.adyen.library.util.XmlUtil;
import com.adyen.util.Text;

import org.w3c.dom.Document;

/**
 * The batch sync response
 *
 */
public class BatchSyncResponse extends com.adyen.services.posregistersync.BatchSyncResponse {

	private final static String TAG = "vendor-lib-" + BatchSyncResponse.class.getSimpleName();

	public static BatchSyncResponse parse(String xml) {

		BatchSyncResponse response = new BatchSyncResponse();
		Document responseXml = (Document) XmlUtil.parseXml(xml);

		// pspReference
		if(!Text.isBlank(XmlUtil.getElementText(responseXml, "pspReference"))) {
			response.setReference(XmlUtil.getElementText(responseXml, "pspReference"));
		} else {
			response.setReference("");
		}

		// rejectionCode
		if(!Text.isBlank(XmlUtil.getElementText(responseXml, "rejectionCode"))) {
			response.setMessage(XmlUtil.getElementText(responseXml, "rejectionCode"));
		} else {
			response.setMessage("");
		}

		// rejectionMessage
		if(!Text.isBlank(XmlUtil.getElementText(responseXml, "rejectionMessage"))) {
			response.setDetail(XmlUtil.getElementText(responseXml, "rejectionMessage"));
		} else {
			response.setDetail("");
		}

		// errorCode
		if(!Text.isBlank(XmlUtil.getElementText(responseXml, "errorCode"))) {
			response.setExtra(XmlUtil.getElementText(responseXml, "errorCode"));
		} else {
			response.setExtra("");
		}

		// errorMessage
		if(!Text.isBlank(XmlUtil.getElementText(responseXml, "errorMessage"))) {
			response.setNote(XmlUtil.getElementText(responseXml, "errorMessage"));
		} else {
			response.setNote("");
		}

		// status
		if(!Text.isBlank(XmlUtil.getElementText(responseXml, "status"))) {
			// The status text must exactly match a BatchSyncStatus constant name, or valueOf
			// throws IllegalArgumentException out of parse. A missing status is stored as null.
			response.setStatus(com.adyen.services.posregistersync.BatchSyncResponse.BatchSyncStatus
					.valueOf(XmlUtil.getElementText(responseXml, "status")));
		} else {
			response.setStatus((com.adyen.services.posregistersync.BatchSyncResponse.BatchSyncStatus) null);
		}

		Log.i(TAG, response.toLogString());
		return response;
	}

	/**
	 * Error lines print only when an error code is present, rejection lines only when a rejection
	 * code is present, and the status only when it is non-null.
	 */
	public String toLogString() {
		StringBuilder builder = new StringBuilder();
		builder.append("\n\n-----------------\n");
		builder.append("BatchSyncResponse\n");
		builder.append("-----------------\n");
		builder.append("pspReference     : " + getReference() + "\n");

		if(!Text.isBlank(getExtra())) {
			builder.append("errorCode        : " + getExtra() + "\n");
			builder.append("errorMessage     : " + getNote() + "\n");
		}
		if(!Text.isBlank(getMessage())) {
			builder.append("rejectionCode    : " + getExtra() + "\n");
			builder.append("rejectionMessage : " + getNote() + "\n");
		}
		if(getStatus() != null) {
			builder.append("status           : " + getStatus().name() + "\n");
		}
		builder.append("-----------------\n");

		return builder.toString();
	}

}
