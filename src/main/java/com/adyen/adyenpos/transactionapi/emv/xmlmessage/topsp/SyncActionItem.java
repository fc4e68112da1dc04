package com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp;

import com.adyen.library.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Helper that converts a batchActionList node into sync action beans.
 */
public class SyncActionItem extends com.adyen.services.posregistersync.SyncActionItem
{
    /**
     * Creates one item for every element child of the list; whitespace text nodes are skipped.
     * An empty list node gives an empty list, never null.
     */
    public static List<com.adyen.services.posregistersync.SyncActionItem> parseItems(Node node)
    {
        List<com.adyen.services.posregistersync.SyncActionItem> result = new ArrayList<com.adyen.services.posregistersync.SyncActionItem>();
        NodeList children = node.getChildNodes();
        if ((children != null) && (children.getLength() != 0)) {
            for (int i=0; i<children.getLength(); i++) {
                Node sub = children.item(i);
                if (sub.getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                com.adyen.services.posregistersync.SyncActionItem item  = new com.adyen.services.posregistersync.SyncActionItem();
                // These presence checks search the current child, from which the value is also
                // read, so a field is read only for a child that contains it.
                if (XmlUtil.findNode(sub, "terminalId")!= null) {
                    item.setTerminalId(XmlUtil.getElementText(sub, "terminalId"));
                }
                if (XmlUtil.findNode(sub, "batchId")!= null) {
                    item.setBatchId(XmlUtil.getElementText(sub, "batchId"));
                }
                if (XmlUtil.findNode(sub, "action")!= null) {
                    // The action text must name a SyncAction constant; a blank or unknown value
                    // throws and aborts the whole parse.
                    item.setAction(SyncAction.valueOf(XmlUtil.getElementText(sub, "action")));
                }
                result.add(item);
            }
        }
        return result;
    }
}
