/*
 * Builds a receipt from a DOM node by handing its header, content and footer child nodes to
 * ReceiptSection.fromNode; a section that findNode does not locate is left unset rather than set
 * to an empty section.
 */
package com.adyen.xmlmessage;

import com.adyen.library.util.XmlUtil;

import org.w3c.dom.Node;

public class Receipt extends com.adyen.posregister.Receipt {

    public static Receipt fromNode(Node receiptNode) {
        Receipt receipt = new Receipt();
        if (XmlUtil.findNode(receiptNode, "header") != null) {
            receipt.setHeader(ReceiptSection.fromNode(XmlUtil.findNode(receiptNode, "header")));
        }
        if (XmlUtil.findNode(receiptNode, "content") != null) {
            receipt.setContent(ReceiptSection.fromNode(XmlUtil.findNode(receiptNode, "content")));
        }
        if (XmlUtil.findNode(receiptNode, "footer") != null) {
            receipt.setFooter(ReceiptSection.fromNode(XmlUtil.findNode(receiptNode, "footer")));
        }
        return receipt;
    }

}
