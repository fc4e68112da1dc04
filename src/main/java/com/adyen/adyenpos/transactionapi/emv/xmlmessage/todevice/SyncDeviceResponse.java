/*
 * Turns a synchronise reply into a SyncDeviceResponse, either from SOAP XML through parse or from
 * a JSON body through parseJson. parse copies requestReference, errorMessage, status and the batch
 * sync list, then calls protocolWorkaround. That call may rewrite the error and status just set,
 * so it must stay after them.
 */
package com.adyen.adyenpos.transactionapi.emv.xmlmessage.todevice;

import android.util.Log;

import com.adyen.library.util.XmlUtil;
import com.adyen.posregister.SynchroniseResponse;
import com.adyen.util.Text;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * The synchroniseresponse
 *
 */
public class SyncDeviceResponse extends SynchroniseResponse {

	private final static String TAG = "vendor-lib-" + SyncDeviceResponse.class.getSimpleName();

	public static SyncDeviceResponse parse(String xml) {

		SyncDeviceResponse response = new SyncDeviceResponse();
		Document responseXml = (Document) XmlUtil.parseXml(xml);

		// requestReference
		if(!Text.isBlank(XmlUtil.getElementText(responseXml, "requestReference"))) {
			response.setRequestReference(XmlUtil.getElementText(responseXml, "requestReference"));
		} else {
			response.setRequestReference("");
		}

		// errorMessage
		if(!Text.isBlank(XmlUtil.getElementText(responseXml, "errorMessage"))) {
			response.setErrorMessage(XmlUtil.getElementText(responseXml, "errorMessage"));
		} else {
			response.setErrorMessage("");
		}

		// SynchroniseStatus
		if(!Text.isBlank(XmlUtil.getElementText(responseXml, "status"))) {
			// valueOf needs the exact constant name and throws IllegalArgumentException for any
			// other text, which parse does not catch.
			response.setSynchroniseStatus(SynchroniseResponse.SynchroniseStatus
					.valueOf(XmlUtil.getElementText(responseXml, "status")));
		} else {
			response.setSynchroniseStatus((SynchroniseResponse.SynchroniseStatus) null);
		}

		//BatchSyncList
		Node batchSyncListNode = XmlUtil.findNode(responseXml, "batchSyncList");
		response.setBatchSyncs(BatchSync.parseBatchSyncs(batchSyncListNode));

		if(protocolWorkaround(response)) {
			Log.d(TAG, "SyncDeviceResponse has been manipulated. Already installed is not an error.");
		}

		Log.i(TAG, response.describe());
		return response;
	}

    public static SyncDeviceResponse parseJson(String response) {
        SyncDeviceResponse responseObj = new SyncDeviceResponse();

        try {
            JSONObject obj = new JSONObject(response);
            // getString throws when status is absent. Only the exact value "OK" sets Successful;
            // any other value or a parse failure leaves the status as the new object has it.
            String status = obj.getString("status");

            if ("OK".equals(status)) {
                responseObj.setSynchroniseStatus(SynchroniseStatus.Successful);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return responseObj;
    }

	/**
	 * Detects if protocol workaround for already installed is needed
	 *
	 * @return true if workaround has been applied
     */
    private static boolean protocolWorkaround(SyncDeviceResponse response) {

        // An exact "Already installed" error counts as success. The message is cleared and the
        // status forced to Successful, overriding whatever status the XML carried.
        if("Already installed".equals(response.getErrorMessage())) {
            response.setErrorMessage("");
            response.setSynchroniseStatus(SynchroniseStatus.Successful);
            return true;
        } else {
            return false;
        }
    }

	@Override
	public String describe() {
		return super.describe();
	}
}
