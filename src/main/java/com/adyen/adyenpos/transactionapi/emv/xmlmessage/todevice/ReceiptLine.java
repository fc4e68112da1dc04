/*
 * Reads one receipt line from a node's child elements, replacing blank or unparseable values with
 * defaults instead of failing.
 */
package com.adyen.adyenpos.transactionapi.emv.xmlmessage.todevice;

import com.adyen.library.util.XmlUtil;
import com.adyen.util.Text;

import org.w3c.dom.Node;

public class ReceiptLine extends com.adyen.posregister.ReceiptLine {

	public static ReceiptLine parseReceiptLine(final Node node) {
		final ReceiptLine receiptLine = new ReceiptLine();

		if (!Text.isBlank(XmlUtil.getChildText(node, "name"))) {
			receiptLine.setName(XmlUtil.getChildText(node, "name"));
		} else {
			receiptLine.setName("");
		}
		// The key element is stored as the line's description.
		if (!Text.isBlank(XmlUtil.getChildText(node, "key"))) {
			receiptLine.setDescription(XmlUtil.getChildText(node, "key"));
		} else {
			receiptLine.setDescription("");
		}
		if (!Text.isBlank(XmlUtil.getChildText(node, "value"))) {
			receiptLine.setValue(XmlUtil.getChildText(node, "value"));
		} else {
			receiptLine.setValue("");
		}
		if (!Text.isBlank(XmlUtil.getChildText(node, "abbreviation"))) {
			receiptLine.setAbbreviation(XmlUtil.getChildText(node,
					"abbreviation"));
		} else {
			receiptLine.setAbbreviation("");
		}

		// Missing or non-numeric position text makes Integer.valueOf throw, which gives position
		// 0.
		try {
			receiptLine.setPosition(Integer.valueOf(XmlUtil.getChildText(node,
					"position")));
		} catch (final Exception e) {
			receiptLine.setPosition(0);
		}

		// Only the exact lowercase text true sets mustPrint, and any other text gives false. The
		// true fallback applies only if reading the child throws.
		try {
			receiptLine.setMustPrint("true"
					.equals(XmlUtil.getChildText(node, "mustPrint")));
		} catch (final Exception e) {
			receiptLine.setMustPrint(true);
		}

		// An unknown or missing format name falls back to Format.Normal.
		try {
			receiptLine.setFormat(Format.valueOf(XmlUtil.getChildText(node,
					"format")));
		} catch (final Exception e) {
			receiptLine.setFormat(Format.Normal);
		}

		return receiptLine;

	}
}
