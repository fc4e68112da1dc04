/*
 * Extends the shared terminal update item with a label and a last sync date, and builds a list of
 * update items from the children of an XML node. parseItems reads the terminalId and
 * syncToTerminalData children of each element child into a new item of the base posregistersync
 * type. The label and date set on this subclass are not filled by parsing.
 */
package com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp;

import com.adyen.library.util.XmlUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TerminalUpdateItem extends com.adyen.services.posregistersync.TerminalUpdateItem {

    private String label;
    private Date lastSyncDate;

    public void setLastSyncDate(Date lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Creates one item for every element child of parent; whitespace text nodes are skipped. A null
     * parent, or one with no children, gives an empty list rather than null.
     */
    public static List<com.adyen.services.posregistersync.TerminalUpdateItem> parseItems(
            Node parent) {
        List<com.adyen.services.posregistersync.TerminalUpdateItem> list = new ArrayList<com.adyen.services.posregistersync.TerminalUpdateItem>();
        if (parent != null) {
            NodeList nodeList = parent.getChildNodes();
            if (nodeList != null && nodeList.getLength() != 0) {
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node nodeChild = nodeList.item(i);
                    if (nodeChild.getNodeType() != Node.ELEMENT_NODE) {
                        continue;
                    }
                    // Each entry is the base posregistersync type rather than this subclass, so
                    // parsed items carry only a terminal id and update data.
                    com.adyen.services.posregistersync.TerminalUpdateItem item = new com.adyen.services.posregistersync.TerminalUpdateItem();
                    // A missing child leaves that field at the item's default instead of setting
                    // an empty value, and an element with neither child still adds an item to the
                    // list.
                    if (XmlUtil.findChildNode(nodeChild, "terminalId") != null) {
                        item.setTerminalId(
                                XmlUtil.getChildText(nodeChild, "terminalId"));
                    }
                    if (XmlUtil.findChildNode(nodeChild, "syncToTerminalData") != null) {
                        // The text is turned into bytes with the platform default charset, which
                        // is what String.getBytes() with no argument uses.
                        item.setUpdateData(XmlUtil.getChildText(nodeChild, "syncToTerminalData")
                                .getBytes());
                    }
                    list.add(item);
                }
            }
        }

        return list;
    }

}
