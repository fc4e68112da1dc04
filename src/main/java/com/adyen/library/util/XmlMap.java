package com.adyen.library.util;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads a SOAP map element (entry elements holding a key and a value) into a map.
 */
public class XmlMap {

    /**
     * Entries without a key are skipped; an empty or missing node gives an empty map.
     */
    public static Map<String, String> toMap(final Node node) {
        final Map<String, String> map = new HashMap<String, String>();
        if (node == null) {
            return map;
        }
        final NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            final Node entry = children.item(i);
            if (!"entry".equals(XmlUtil.stripNamespacePrefix(entry.getNodeName()))) {
                continue;
            }
            final Node key = XmlUtil.findChildNode(entry, "key");
            if (key == null) {
                continue;
            }
            final Node value = XmlUtil.findChildNode(entry, "value");
            map.put(key.getTextContent(), value != null ? value.getTextContent() : null);
        }
        return map;
    }
}
