package com.adyen.xmlmessage;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One section (header, content or footer) of a receipt: its lines in document order.
 */
public class ReceiptSection {

    /**
     * Each element child of the section is one line; text between the elements is skipped.
     */
    public static List<com.adyen.posregister.ReceiptLine> fromNode(Node sectionNode) {
        List<com.adyen.posregister.ReceiptLine> lines = new ArrayList<com.adyen.posregister.ReceiptLine>();
        if (sectionNode == null) {
            return lines;
        }
        NodeList children = sectionNode.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                lines.add(ReceiptLine.fromNode(child));
            }
        }
        return lines;
    }
}
