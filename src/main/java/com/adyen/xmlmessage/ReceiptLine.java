/*
 * Converts a receipt line DOM node into a ReceiptLine, filling every field with a default when its
 * element is missing or unusable.
 */
package com.adyen.xmlmessage;

import com.adyen.library.util.XmlUtil;
import com.adyen.util.Text;

import org.w3c.dom.Node;

public class ReceiptLine extends com.adyen.posregister.ReceiptLine {

    public static ReceiptLine fromNode(Node receiptLineNode) {
        ReceiptLine line = new ReceiptLine();

        // Blank or missing text fields become "", never null; note that the key element feeds the
        // description.
        if (!Text.isBlank(XmlUtil.getElementText(receiptLineNode, "name"))) {
            line.setName(XmlUtil.getElementText(receiptLineNode, "name"));
        } else {
            line.setName("");
        }

        if (!Text.isBlank(XmlUtil.getElementText(receiptLineNode, "key"))) {
            line.setDescription(XmlUtil.getElementText(receiptLineNode, "key"));
        } else {
            line.setDescription("");
        }

        if (!Text.isBlank(XmlUtil.getElementText(receiptLineNode, "value"))) {
            line.setValue(XmlUtil.getElementText(receiptLineNode, "value"));
        } else {
            line.setValue("");
        }

        if (!Text.isBlank(XmlUtil.getElementText(receiptLineNode, "abbreviation"))) {
            line.setAbbreviation(XmlUtil.getElementText(receiptLineNode, "abbreviation"));
        } else {
            line.setAbbreviation("");
        }

        try {
            // A missing or non-integer position falls back to 0, since Integer.valueOf throws on
            // null or malformed text.
            line.setPosition(Integer.valueOf(XmlUtil.getElementText(receiptLineNode, "position")));
        } catch (Exception e) {
            line.setPosition(0);
        }
        try {
            // Only the exact text "true" sets mustPrint; "TRUE" or a missing element gives false,
            // and the true fallback applies only if the lookup itself throws.
            line.setMustPrint("true".equals(XmlUtil.getElementText(receiptLineNode, "mustPrint")));
        } catch (Exception e) {
            line.setMustPrint(true);
        }
        try {
            // Format must be an exact constant name; anything else, including a missing element,
            // gives Normal.
            line.setFormat(ReceiptLine.Format.valueOf(XmlUtil.getElementText(receiptLineNode, "format")));
        } catch (Exception e) {
            line.setFormat(ReceiptLine.Format.Normal);
        }

        return line;
    }
}
