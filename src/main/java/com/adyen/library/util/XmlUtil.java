package com.adyen.library.util;

import android.util.Log;

import com.adyen.library.AdyenBuildConfig;
import com.adyen.util.Text;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlUtil {
    // logging
    private static final String logTag = "adyen-lib-" + XmlUtil.class.getSimpleName();

    /**
     * Encode xml to make output display better in adb logcat
     * 
     * @param xml
     */
    public static void prettyPrintXml(final String xml) {
        // Only debug builds format and log the XML; otherwise this does nothing.
        if (AdyenBuildConfig.DEBUG) {
            if (!Text.isBlank(xml)) {
                String formattedXml = null;
                try {
                    final StreamSource in = new StreamSource(new StringReader(xml));
                    final StringWriter writer = new StringWriter();
                    final StreamResult out = new StreamResult(writer);
                    final TransformerFactory transFactory = TransformerFactory.newInstance();
                    try {
                        // Blocks fetching external DTDs and stylesheets while transforming;
                        // implementations that do not know these attributes throw
                        // IllegalArgumentException, which is ignored.
                        transFactory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalDTD", "");
                        transFactory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalStylesheet", "");
                    } catch (final IllegalArgumentException e) {
                        // attribute not supported by this transformer implementation
                    }
                    final Transformer transformer = transFactory.newTransformer();
                    // Indent amount is a property of the Apache based transformers; other
                    // implementations ignore it.
                    transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
                    transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                    transformer.transform(in, out);
                    formattedXml = out.getWriter().toString();
                } catch (Exception e) {
                    LogDiagnose.logException(logTag, "XML could not be formatted: ", e, false);
                    // On failure the literal "xml" is logged in place of the content.
                    formattedXml = "xml";
                }
                Log.d(logTag, "XML formatted\n" + formattedXml);
            }
        }
    }

    /**
     * @param xml
     * @return a <code>Document</code> object that was parsed
     */
    public static Object parseXml(final String xml) {
        final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // Rejecting any DOCTYPE keeps entity declarations out of parsed input; parsers without
            // this feature carry on without it.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (final ParserConfigurationException e) {
            // feature not supported by this parser implementation
        }
        Document document = null;
        // Null or empty input, and any parse failure, return null.
        if ((xml != null) && !"".equals(xml)) {
            try {
                final DocumentBuilder builder = factory.newDocumentBuilder();
                final InputSource inputSource = new InputSource();
                inputSource.setCharacterStream(new StringReader(xml));

                document = builder.parse(inputSource);

            } catch (final ParserConfigurationException e) {
                LogDiagnose.logException(logTag, "", e, false);
            } catch (final SAXException e) {
                LogDiagnose.logException(logTag, "", e, false);
            } catch (final IOException e) {
                LogDiagnose.logException(logTag, "", e, false);
            }
        }
        return document;
    }

    /**
     * Below an element (rather than a document) the search starts at the element's own children.
     */
    public static Node findNode(final Node node, final String name) {
        return findChildNode(node, name);
    }

    /**
     * Below an element (rather than a document) the search starts at the element's own children.
     */
    public static String getElementText(final Node node, final String name) {
        return getChildText(node, name);
    }

    /**
     * Throws when the text is not a well-formed XML document.
     */
    public static void validate(final String xml) {
        if (parseXml(xml) == null) {
            throw new IllegalArgumentException("Not a valid XML document");
        }
    }

    /**
     * @param document
     * @param name
     * @return the first node named name below the document's first child, or <code>null</code> if not found
     */
    public static Node findNode(final Document document, final String name) {
        final NodeList acceptableNodes;
        if ((document != null) && (document.getChildNodes() != null)
                && (((acceptableNodes = document.getChildNodes()).getLength() != 0))) {
            // Searching starts under the first top level node, so that node's own name is never
            // matched.
            return findChildNode(acceptableNodes.item(0), name);
        }
        Log.i(logTag, "node done 1");
        return null;
    }

    /**
     * @param node
     * @param name
     * @return
     */
    public static Node findChildNode(final Node node, final String name) {
        NodeList children = null;
        if ((node != null) && (((children = node.getChildNodes()) != null))) {
            if (children.getLength() != 0) {
                for (int i = 0; i < children.getLength(); i++) {
                    final Node child = children.item(i);
                    // Depth first: a match deep in an earlier child wins over a later sibling with
                    // the name.
                    if (name.equals(stripNamespacePrefix(child.getNodeName()))) {
                        return child;
                    }
                    if (child.hasChildNodes()) {

                        final Node desiredNode = findChildNode(child, name);
                        if (desiredNode != null) {
                            return desiredNode;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Search recursively for childName, starting at an abstract level that ignores name of header element.
     * 
     * @param document
     * @param name
     *            - name of child that we want the value for
     * @return empty string when not found or empty, textContent of found element when available
     */
    public static String getElementText(final Document document, final String name) {
        final NodeList children;
        // Null document or no nodes gives an empty string, not null.
        if ((document != null) && ((children = document.getChildNodes()) != null) && (children.getLength() != 0)) {
            return getChildText(children.item(0), name);
        }
        return "";
    }

    /**
     * Return the textContent of the first child named childName, searching the children recursively.
     * 
     * @param parent
     * @param childName
     * @return empty string when not found
     */
    public static String getChildText(final Node parent, final String childName) {
        String text = "";
        final NodeList children;
        if ((parent != null) && ((children = parent.getChildNodes()) != null) && (children.getLength() != 0)) {
            for (int i = 0; i < children.getLength(); i++) {
                final Node child = children.item(i);
                if (childName.equals(stripNamespacePrefix(child.getNodeName()))) {
                    // The whole text content of the matched element is returned, including text of
                    // its descendants.
                    text = child.getTextContent();
                    break;
                }
                if (child.hasChildNodes()) {
                    text = getChildText(child, childName);
                    // An element found but empty looks the same as not found, so the search
                    // continues to later siblings.
                    if (!"".equals(text)) {
                        break;
                    }
                }
            }
        }
        return text;
    }

    /**
     * Remove a two or three character namespace prefix (e.g. "ns2:") from the input string
     * 
     * @param input
     * @return
     */
    public static String stripNamespacePrefix(String input) {
        if (input != null) {
            final int nsIdx = input.indexOf(":");
            // Only prefixes of 2 or 3 characters are removed: "ns2:Body" becomes "Body", while
            // "soapenv:Body" and "x:Body" stay unchanged.
            if (nsIdx == 2) {
                return input.substring(3, input.length());
            } else if (nsIdx == 3) {
                return input.substring(4, input.length());
            }
        }
        return input;
    }

}
