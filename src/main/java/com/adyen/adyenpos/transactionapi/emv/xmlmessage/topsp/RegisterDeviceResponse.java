/*
 * Parses a device registration reply, setting status from registerDeviceStatus when present and
 * otherwise marking it Failed and keeping whatever error text the reply carries.
 */
package com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp;

import android.text.TextUtils;
import android.util.Log;

import com.adyen.library.util.Util;
import com.adyen.library.util.XmlUtil;
import com.adyen.util.Text;

import org.w3c.dom.Document;

public class RegisterDeviceResponse extends com.adyen.services.posregistration.RegisterDeviceResponse
{
    private final static String TAG = "adyen-lib-" + RegisterDeviceResponse.class.getSimpleName();
    
    /**
     * Set only on the failure path: the SOAP fault string, or the HTML error text when there is no
     * fault string; it stays null after a successful parse.
     */
    public String rawResponse;

    public static RegisterDeviceResponse fromXml(String responseXml)
    {
        RegisterDeviceResponse response = new RegisterDeviceResponse();
        Document doc = (Document) XmlUtil.parseXml(responseXml);

        if (!Text.isBlank(XmlUtil.getElementText(doc, "registerDeviceStatus"))) {
            // The text must name a RegisterDeviceStatus constant exactly or valueOf throws.
            response.setStatus(RegisterDeviceStatus.valueOf(XmlUtil.getElementText(doc, "registerDeviceStatus")));
        }
        else {
            response.rawResponse = Util.getFaultString(responseXml);
			if (TextUtils.isEmpty(response.rawResponse)) {
				response.rawResponse  = Util.getHtmlErrorText(responseXml);
			}
            response.setStatus(RegisterDeviceStatus.Failed);
        }
        
        Log.i(TAG, response.describe());
        return response;
    }

    public String describe() 
    {
        return "\n\n" +
               "--------------------\n" +
               "RegisterDeviceResponse\n" +
               "--------------------\n" +
               "registerdevicestatus : " + getStatus() + "\n" +
               "fleetCode : " + getTerminalId() + "\n" +
               "--------------------\n";
    }
}
