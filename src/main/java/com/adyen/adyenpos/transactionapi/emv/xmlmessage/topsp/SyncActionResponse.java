/*
 * Parses a sync action reply into the inherited response and logs a summary. Scalar results come
 * from elements looked up by name in the document. The three repeated sections are handed to their
 * own parsers only when the container node exists, so a missing list stays unset rather than
 * empty. A SOAP fault found at the end overrides the detail text.
 */
package com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp;

import android.util.Log;

import com.adyen.library.util.XmlUtil;
import com.adyen.util.Text;

import org.w3c.dom.Document;

public class SyncActionResponse extends com.adyen.services.posregistersync.SyncActionResponse
{
    private static final String TAG = "adyen-lib-" + SyncActionResponse.class.getSimpleName(); 
    
	public static SyncActionResponse fromXml(String responseXml)
	{
		SyncActionResponse response = new SyncActionResponse();
		Document doc = (Document) XmlUtil.parseXml(responseXml);
		// The reply's pspReference is stored as the posRegisterId; it and the error code and
		// message default to "" when blank.
		if (!Text.isBlank(XmlUtil.getElementText(doc, "pspReference"))) {
			response.setPosRegisterId(XmlUtil.getElementText(doc, "pspReference"));
		}
		else {
			response.setPosRegisterId("");
		}
		if (!Text.isBlank(XmlUtil.getElementText(doc, "errorCode"))) {
			response.setMessage(XmlUtil.getElementText(doc, "errorCode"));
		}
		else {
			response.setMessage("");
		}
		if (!Text.isBlank(XmlUtil.getElementText(doc, "errorMessage"))) {
			response.setDetail(XmlUtil.getElementText(doc, "errorMessage"));
		}
		else {
			response.setDetail("");
		}
		// findNode is called twice per list, once as a presence check and once to get the node
		// passed to the parser; SyncActionItem.parseItems returns an empty list for a container
		// with no element children.
		if (XmlUtil.findNode(doc, "batchActionList") != null) {
			response.setActionItems(SyncActionItem.parseItems(XmlUtil.findNode(doc, "batchActionList")));
		}
		if (XmlUtil.findNode(doc, "updateList") != null) {
			response.setTerminalUpdates(TerminalUpdateItem.parseItems(XmlUtil.findNode(doc, "updateList")));
		}
		if (XmlUtil.findNode(doc, "genericConfigList") != null) {
			response.setGenericConfig(GenericConfigData.parseList(XmlUtil.findNode(doc, "genericConfigList")));
		}

        // This runs after errorMessage was copied, so a fault's faultstring replaces any
        // errorMessage held in detail.
        if (!Text.isBlank(XmlUtil.getElementText(doc, "soap:Fault"))) {
            response.setDetail(XmlUtil.getElementText(doc, "faultstring"));
        }

		Log.i(TAG, response.describe());
		return response;
	}

	public String describe()
	{
		StringBuilder b = new StringBuilder();
		b.append("\n\n--------------------\n");
		b.append("syncActionResponse\n");
		b.append("--------------------\n");
		b.append("pspReference : " + getPosRegisterId() + "\n");
		if (!Text.isBlank(getMessage())) {
			b.append("errorCode    : " + getMessage() + "\n");
			b.append("errorMessage : " + getDetail() + "\n");
		}
		// Each action prints as terminalId/batchId/action, with an empty action part when none was
		// parsed.
		if (getActionItems() != null) {
			for (com.adyen.services.posregistersync.SyncActionItem item : getActionItems()) {
				b.append("action       : " + item.getTerminalId() + "/" +
								 item.getBatchId() + "/" +
											 (item.getAction() != null ? item.getAction().name() : "") +
						"\n");
			}
		}
		if (getTerminalUpdates() != null) {
			for (com.adyen.services.posregistersync.TerminalUpdateItem item : getTerminalUpdates()) {
				// getUpdateData() may be null, so it is guarded like the data in the config loop
				// below.
				b.append("update       : " + item.getTerminalId() + "/" +
						(item.getUpdateData() != null ? item.getUpdateData().length + " bytes\n" : "\n"));
			}
		}
		if (getGenericConfig() != null) {
			for (com.adyen.services.posregistersync.GenericConfigData data : getGenericConfig()) {
				b.append("config       : " + data.getName() + "/" +
						(data.getData() != null ? data.getData().length + " bytes\n" : "\n"));
			}
		}
		b.append("--------------------\n");
		return b.toString();
	}
}
