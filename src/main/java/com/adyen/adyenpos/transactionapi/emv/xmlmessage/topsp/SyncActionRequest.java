/*
 * Serializes a sync action request into a SOAP envelope in the posregistersync namespace and logs
 * a summary. toSoapXml writes posRegisterId first, then the optional terminalId, merchantAccount
 * and includeGenericConfig. After those come two optional repeated sections: a content list of
 * sync items and an existingConfigItems list. Tags are streamed through an XmlSerializer into a
 * StringWriter, so every start call needs a matching end in reverse order. Any exception is logged
 * and yields "", and describe runs in either case.
 */
package com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp;

import android.util.Log;
import android.util.Xml;

import com.adyen.library.util.LogDiagnose;
import com.adyen.library.util.XmlUtil;
import com.adyen.services.posregistersync.ExistingGenericConfigItem;
import com.adyen.util.Text;

import java.io.StringWriter;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class SyncActionRequest extends com.adyen.services.posregistersync.SyncActionRequest
{
    private final static String TAG = "adyen-lib-" + SyncActionRequest.class.getSimpleName();

    public String toSoapXml()
    {
        // Set only after endDocument, so callers never receive a partial document; an exception
        // leaves "".
        String xml = "";
    	XmlSerializer serializer = Xml.newSerializer();
    	StringWriter writer = new StringWriter();

    	try
    	{
    		serializer.setOutput(writer);

    		// start SOAP request
    		serializer.startDocument("UTF-8", true);
    		serializer.startTag("http://schemas.xmlsoap.org/soap/envelope/", "Envelope");
    		// The xsd and xsi prefixes are declared as plain no-namespace attributes, so they
    		// appear on Envelope exactly as written.
    		serializer.attribute("", "xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
    		serializer.attribute("", "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
    		serializer.startTag("http://schemas.xmlsoap.org/soap/envelope/", "Body");
    		serializer.startTag("http://posregistersync.services.adyen.com", "syncAction");

    		// start request data
    		serializer.startTag("http://posregistersync.services.adyen.com", "request");
    		// posRegisterId is the only scalar request field written unconditionally.
    		serializer.startTag("http://posregistersync.services.adyen.com", "posRegisterId");
    		serializer.text(getPosRegisterId());
    		serializer.endTag("http://posregistersync.services.adyen.com", "posRegisterId");
            // terminalId and merchantAccount are skipped when blank, while includeGenericConfig
            // below is skipped only when null, so an empty string there still yields an empty
            // element.
            if (!Text.isBlank(getTerminalId())) {
                serializer.startTag("http://posregistersync.services.adyen.com", "terminalId");
                serializer.text(getTerminalId());
                serializer.endTag("http://posregistersync.services.adyen.com", "terminalId");
            }
            if (!Text.isBlank(getMerchantAccount())) {
                serializer.startTag("http://posregistersync.services.adyen.com", "merchantAccount");
                serializer.text(getMerchantAccount());
                serializer.endTag("http://posregistersync.services.adyen.com", "merchantAccount");
            }
    		if (getIncludeGenericConfig() != null) {
    			serializer.startTag("http://posregistersync.services.adyen.com", "includeGenericConfig");
    			serializer.text(getIncludeGenericConfig());
    			serializer.endTag("http://posregistersync.services.adyen.com", "includeGenericConfig");
    		}

    		// output SyncItem array
    		List<com.adyen.services.posregistersync.SyncItem> items = getSyncItems();
    		// A null or empty list leaves out the content wrapper entirely; with two items, for
    		// example, one content element holds two SyncItem children.
    		if ((items != null) && (items.size() > 0)) {
    			serializer.startTag("http://posregistersync.services.adyen.com", "content");
    			// Within each SyncItem the three children are always written in the order
    			// terminalId, batchId, partial.
    			for (com.adyen.services.posregistersync.SyncItem item : items)
    			{
    				serializer.startTag("http://posregistersync.services.adyen.com", "SyncItem");
    				serializer.startTag("http://posregistersync.services.adyen.com", "terminalId");
    				serializer.text(item.getTerminalId());
    				serializer.endTag("http://posregistersync.services.adyen.com", "terminalId");
    				serializer.startTag("http://posregistersync.services.adyen.com", "batchId");
    				serializer.text(item.getBatchId());
    				serializer.endTag("http://posregistersync.services.adyen.com", "batchId");
    				serializer.startTag("http://posregistersync.services.adyen.com", "partial");
    				// The boolean is spelled out as lowercase "true" or "false".
    				serializer.text(item.getPartial() ? "true" : "false");
    				serializer.endTag("http://posregistersync.services.adyen.com", "partial");
    				serializer.endTag("http://posregistersync.services.adyen.com", "SyncItem");
    			}
                serializer.endTag("http://posregistersync.services.adyen.com", "content");
            }

    		// output ExistingGenericConfigItem array
    		List<ExistingGenericConfigItem> configItems = getExistingConfigItems();
    		// Same rule as the content list: there is no wrapper element unless at least one
    		// config item exists.
    		if ((configItems != null) && (configItems.size() > 0)) {
    			serializer.startTag("http://posregistersync.services.adyen.com", "existingConfigItems");
    			for (ExistingGenericConfigItem item : configItems)
    			{
    				serializer.startTag("http://posregistersync.services.adyen.com", "ExistingGenericConfigItem");
    				// A missing brandModel is written as an empty element, so each
    				// ExistingGenericConfigItem keeps a brandModel child, whereas version is left
    				// out when blank; an item with a brandModel and version "" yields only
    				// brandModel.
    				String brandModel = item.getBrandModel();
    				serializer.startTag("http://posregistersync.services.adyen.com", "brandModel");
    				serializer.text(brandModel != null? brandModel : "");
    				serializer.endTag("http://posregistersync.services.adyen.com", "brandModel");
    				if (!Text.isBlank(item.getVersion())) {
    					serializer.startTag("http://posregistersync.services.adyen.com", "version");
    					serializer.text(item.getVersion());
    					serializer.endTag("http://posregistersync.services.adyen.com", "version");
    				}
    				serializer.endTag("http://posregistersync.services.adyen.com", "ExistingGenericConfigItem");
    			}
    			serializer.endTag("http://posregistersync.services.adyen.com", "existingConfigItems");
    		}

    		// end request data
    		serializer.endTag("http://posregistersync.services.adyen.com", "request");

    		// end SOAP request
    		serializer.endTag("http://posregistersync.services.adyen.com", "syncAction");
    		serializer.endTag("http://schemas.xmlsoap.org/soap/envelope/", "Body");
    		serializer.endTag("http://schemas.xmlsoap.org/soap/envelope/", "Envelope");
    		serializer.endDocument();

    		xml = writer.toString();
    	}
    	catch (Exception x)
    	{
    		LogDiagnose.logException(TAG, "", x, false);
    	}
    	XmlUtil.prettyPrintXml(xml);
		// Logged after serialization whether or not it succeeded.
		Log.i(TAG, describe());
    	return xml;
    }

    /**
     * Lists every scalar field, printing "null" for unset ones, then one block per sync item and
     * per config item; unlike the XML, blank or null values are not filtered out here.
     */
    public String describe()
    {
        StringBuffer b = new StringBuffer("\n\nSyncActionRequest\n");
        b.append("-----------------\n");
        b.append("posRegisterId       : ");
        b.append(getPosRegisterId());
        b.append("\n");
        b.append("terminalId       : ");
        b.append(getTerminalId());
        b.append("\n");
        b.append("merchantAccount       : ");
        b.append(getMerchantAccount());
        b.append("\n");
        b.append("includeGenericConfig: ");
        b.append(getIncludeGenericConfig());
        b.append("\n");
        List<com.adyen.services.posregistersync.SyncItem> items = getSyncItems();
        if ((items != null) && (items.size() > 0)) {
            for (com.adyen.services.posregistersync.SyncItem item : items)
            {
                b.append("syncItem\n");
                b.append("terminalId        : ");
                b.append(item.getTerminalId());
                b.append("\n");
                b.append("batchId           : ");
                b.append(item.getBatchId());
                b.append("\n");
                b.append("partial           : ");
                b.append(item.getPartial() ? "true" : "false");
                b.append("\n");
            }
        }

        List<ExistingGenericConfigItem> configItems = getExistingConfigItems();
        if ((configItems != null) && (configItems.size() > 0)) {
            for (ExistingGenericConfigItem item : configItems)
            {
                b.append("existingGenericConfigItem\n");
                b.append("brandModel        : ");
                b.append(item.getBrandModel());
                b.append("\n");
                b.append("version           : ");
                b.append(item.getVersion());
                b.append("\n");
            }
        }
        b.append("-----------------\n");
        return b.toString();
    }
}
