/*
 * Serializes a batch sync request into a SOAP envelope string. It writes the posRegisterId, then,
 * when a list is present, one BatchSync element per entry holding that entry's terminal id, batch
 * id and sync data. toXml writes through an XmlSerializer into a StringWriter and always ends by
 * logging the summary from toLogString, which walks the same list.
 */
package com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp;

import android.util.Log;
import android.util.Xml;

import com.adyen.library.util.LogDiagnose;
import com.adyen.library.util.Util;
import com.adyen.library.util.XmlUtil;
import com.adyen.services.posregistersync.BatchSync;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * The batch sync request
 *
 */
public class BatchSyncRequest extends com.adyen.services.posregistersync.BatchSyncRequest {

	private final static String TAG = "vendor-lib-" + BatchSyncRequest.class.getSimpleName();

	/**
	 * All fields are read through inherited getters, so they must be set before toXml is called.
	 */
	public BatchSyncRequest() {
	}

	/*
	 * Generate the batch sync request SOAP XML
	 */
	public String toXml() {
		// Returned unchanged when serialization fails, since the writer is only copied after
		// endDocument succeeds.
		String xml = "";

		XmlSerializer serializer = Xml.newSerializer();

		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("http://schemas.xmlsoap.org/soap/envelope/", "Envelope");
			serializer.attribute("", "xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
			serializer.attribute("", "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
			serializer.startTag("http://schemas.xmlsoap.org/soap/envelope/", "Body");
			serializer.startTag("http://posregistersync.services.vendor.example", "batchSync");
			serializer.startTag("http://posregistersync.services.vendor.example", "request");

			// posRegisterId
			serializer.startTag("http://posregistersync.services.vendor.example", "posRegisterId");
			serializer.text(getPosRegisterId());
			serializer.endTag("http://posregistersync.services.vendor.example", "posRegisterId");

			// A null list omits batchSyncList entirely, while an empty list still emits an empty
			// batchSyncList element.
			if(getBatchSyncList() != null) {
				serializer.startTag("http://posregistersync.services.vendor.example", "batchSyncList");
				for(BatchSync batchSync : getBatchSyncList()) {
					// batchSync
					serializer.startTag("http://posregistersync.services.vendor.example", "BatchSync");
					serializer.startTag("http://posregistersync.services.vendor.example", "terminalId");
					serializer.text(batchSync.getTerminalId());
					serializer.endTag("http://posregistersync.services.vendor.example", "terminalId");
					serializer.startTag("http://posregistersync.services.vendor.example", "batchId");
					serializer.text(batchSync.getBatchId());
					serializer.endTag("http://posregistersync.services.vendor.example", "batchId");
					serializer.startTag("http://posregistersync.services.vendor.example", "syncToProcessorData");
					// Sync data becomes text with the platform default charset. A null byte array
					// throws here, and the catch below turns that into an empty result.
					serializer.text(new String(batchSync.getSyncData()));
					serializer.endTag("http://posregistersync.services.vendor.example", "syncToProcessorData");
					serializer.endTag("http://posregistersync.services.vendor.example", "BatchSync");
				}
				serializer.endTag("http://posregistersync.services.vendor.example", "batchSyncList");
			}

			serializer.endTag("http://posregistersync.services.vendor.example", "request");
			serializer.endTag("http://posregistersync.services.vendor.example", "batchSync");
			serializer.endTag("http://schemas.xmlsoap.org/soap/envelope/", "Body");
			serializer.endTag("http://schemas.xmlsoap.org/soap/envelope/", "Envelope");
			serializer.endDocument();
			xml = writer.toString();
		} catch (Exception e) {
			// Errors are logged, not thrown. The method still pretty-prints, logs the summary and
			// returns the empty string.
			LogDiagnose.logException(TAG, "", e, true);
		}

		XmlUtil.prettyPrintXml(xml);
		Log.i(TAG, toLogString());

		return xml;
	}

	/**
	 * Lists each batch entry with its sync data abbreviated. Like toXml, it writes no entries when
	 * the list is null.
	 */
	public String toLogString() {
		StringBuilder builder = new StringBuilder();
		builder.append("\n\nBatchSyncRequest\n");
		builder.append("----------------\n");
		builder.append("posRegisterId       : " + getPosRegisterId() + "\n");

		if(getBatchSyncList() != null) {
			for(BatchSync batchSync : getBatchSyncList()) {
				builder.append("BatchSync\n");
				builder.append("terminalId         : " + batchSync.getTerminalId() + "\n");
				builder.append("batchId            : " + batchSync.getBatchId() + "\n");
				builder.append("syncToProcessorData: " + Util.abbreviateLongText(new String(batchSync.getSyncData())) + "\n");
			}
		}

		return builder.toString();
	}

}
