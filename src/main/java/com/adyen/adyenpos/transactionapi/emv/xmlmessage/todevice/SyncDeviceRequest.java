/*
 * Builds the outgoing synchronise message as a SOAP envelope string. The merchant account and
 * terminal id are always written; the client data, config-update version, install order, total
 * length and server data are written only when set. toXml drives an XmlSerializer into a
 * StringWriter, then logs a field summary from toLogString whether or not serialization succeeded.
 * Every value comes from the inherited SynchroniseRequest getters, so they must be set before
 * toXml is called.
 */
package com.adyen.adyenpos.transactionapi.emv.xmlmessage.todevice;

import android.util.Log;
import android.util.Xml;

import com.adyen.library.util.LogDiagnose;
import com.adyen.library.util.Util;
import com.adyen.library.util.XmlUtil;
import com.adyen.posregister.SynchroniseRequest;
import com.adyen.util.Text;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * The synchronise request
 *
 */
public class SyncDeviceRequest extends SynchroniseRequest {

	/**
	 * The prefix plus the simple class name gives the log tag "vendor-lib-SyncDeviceRequest",
	 * shared by both methods.
	 */
	private final static String TAG = "vendor-lib-" + SyncDeviceRequest.class.getSimpleName();

	/*
	 * Generate the synchronise request SOAP XML
	 */
	public String toXml() {
		// Stays empty if any serializer call throws, because the writer is only copied after
		// endDocument. Callers then get an empty string, never a partial envelope.
		String xml = "";
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			// Writes a prolog declaring UTF-8 encoding and standalone="yes".
			serializer.startDocument("UTF-8", true);
			serializer.startTag("http://schemas.xmlsoap.org/soap/envelope/", "Envelope");
			serializer.attribute("", "xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
			serializer.attribute("", "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
			serializer.startTag("http://schemas.xmlsoap.org/soap/envelope/", "Body");
			serializer.startTag("http://posregister.services.vendor.example", "synchronise");
			serializer.startTag("http://posregister.services.vendor.example", "request");

			// merchantAccount
			serializer.startTag("http://posregister.services.vendor.example", "merchantAccount");
			serializer.text(getMerchantAccount());
			serializer.endTag("http://posregister.services.vendor.example", "merchantAccount");

			// terminalId
			serializer.startTag("http://posregister.services.vendor.example", "terminalId");
			serializer.text(getTerminalId());
			serializer.endTag("http://posregister.services.vendor.example", "terminalId");

			// Byte payloads become text with the platform default charset. A null array leaves the
			// element out entirely.
			if (getClientData() != null) {
				serializer.startTag("http://posregister.services.vendor.example", "syncToTerminal");
				serializer.text(new String(getClientData()));
				serializer.endTag("http://posregister.services.vendor.example", "syncToTerminal");
			}

			if (!Text.isBlank(getRequestReference())) {
				serializer.startTag("http://posregister.services.vendor.example", "terminalConfigUpdateVersion");
				serializer.text(getRequestReference());
				serializer.endTag("http://posregister.services.vendor.example", "terminalConfigUpdateVersion");
			}

			// Zero means unset, so an install order or total of 0 can never be sent. For example,
			// index 2 with total 5 yields terminalConfigUpdateInstallOrder 2 and
			// terminalConfigUpdateTotalLength 5, while index 0 with total 5 yields only the total.
			if (getBatchIndex() != 0) {
				serializer.startTag("http://posregister.services.vendor.example", "terminalConfigUpdateInstallOrder");
				serializer.text(Integer.toString(getBatchIndex()));
				serializer.endTag("http://posregister.services.vendor.example", "terminalConfigUpdateInstallOrder");
			}

			if (getBatchTotal() != 0) {
				serializer.startTag("http://posregister.services.vendor.example", "terminalConfigUpdateTotalLength");
				serializer.text(Integer.toString(getBatchTotal()));
				serializer.endTag("http://posregister.services.vendor.example", "terminalConfigUpdateTotalLength");
			}

			if (getServerData() != null) {
				serializer.startTag("http://posregister.services.vendor.example", "terminalConfigUpdate");
				serializer.text(new String(getServerData()));
				serializer.endTag("http://posregister.services.vendor.example", "terminalConfigUpdate");
			}

			serializer.endTag("http://posregister.services.vendor.example", "request");
			serializer.endTag("http://posregister.services.vendor.example", "synchronise");
			serializer.endTag("http://schemas.xmlsoap.org/soap/envelope/", "Body");
			serializer.endTag("http://schemas.xmlsoap.org/soap/envelope/", "Envelope");
			serializer.endDocument();
			xml = writer.toString();
		} catch (Exception e) {
			// Failures are logged, not thrown. Control falls through to the logging below and the
			// empty string is returned.
			LogDiagnose.logException(TAG, "", e, true);
		}

		XmlUtil.prettyPrintXml(xml);
		Log.i(TAG, toLogString());

		return xml;
	}

	/**
	 * Builds a readable dump for logcat. Each byte payload shows its length and an abbreviated
	 * text form, and a null payload shows blanks. The version, order and total lines print even
	 * when unset, as null or 0.
	 */
	public String toLogString() {
		StringBuilder builder = new StringBuilder();
		builder.append("\n\nSyncDeviceRequest\n");
		builder.append("---------------------\n");
		builder.append("merchantAccount     : " + getMerchantAccount() + "\n");
		builder.append("terminalId          : " + getTerminalId() + "\n");
		builder.append("syncToTerminal length      : ").append((getClientData() != null ? getClientData().length : "")).append("\n");
		builder.append("syncToTerminal      : " + (getClientData() != null ? (Util.abbreviateLongText(new String(getClientData()))) : "") + "\n");
		builder.append("terminalConfigUpdate length      : ").append((getServerData() != null ? getServerData().length : "")).append("\n");
		builder.append("terminalConfigUpdate: " + (getServerData() != null ? (Util.abbreviateLongText(new String(getServerData()))) : "") + "\n");
		builder.append("terminalConfigUpdateVersion          : " + getRequestReference() + "\n");
		builder.append("terminalConfigUpdateInstallOrder          : " + getBatchIndex() + "\n");
		builder.append("terminalConfigUpdateTotalLength          : " + getBatchTotal() + "\n");

		return builder.toString();
	}

}
