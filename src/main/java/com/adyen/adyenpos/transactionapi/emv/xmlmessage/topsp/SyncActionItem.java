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
     * Creates one item for every child node of the list, including whitespace text nodes if the
     * parser keeps them. An empty list node gives an empty list, never null.
     */
    public static List<com.adyen.services.posregistersync.SyncActionItem> parseItems(Node node)
    {
        List<com.adyen.services.posregistersync.SyncActionItem> result = new ArrayList<com.adyen.services.posregistersync.SyncActionItem>();
        NodeList children = node.getChildNodes();
        if ((children != null) && (children.getLength() != 0)) {
            for (int i=0; i<children.getLength(); i++) {
                Node sub = children.item(i);
                com.adyen.services.posregistersync.SyncActionItem item  = new com.adyen.services.posregistersync.SyncActionItem();
                // These presence checks search the whole list node, while the value is read from
                // the current child, so a field present in any child is read for every child.
                if (XmlUtil.findNode(node, "terminalId")!= null) {
                    item.setTerminalId(XmlUtil.getElementText(sub, "terminalId"));
                }
                if (XmlUtil.findNode(node, "batchId")!= null) {
                    item.setBatchId(XmlUtil.getElementText(sub, "batchId"));
                }
                if (XmlUtil.findNode(node, "action")!= null) {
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
