/*
 * Builds a receipt from a node's header, content and footer child elements, each converted by
 * ReceiptSection.fromNode. A missing section is simply not set.
 */
package com.adyen.adyenpos.transactionapi.emv.xmlmessage.todevice;

import com.adyen.library.util.XmlUtil;
import com.adyen.xmlmessage.ReceiptSection;

import org.w3c.dom.Node;

public class Receipt extends com.adyen.posregister.Receipt {

	/**
	 * Returns an instance of the base receipt class, not of this subclass.
	 */
	public static com.adyen.posregister.Receipt parseReceipt(final Node root) {
		final com.adyen.posregister.Receipt receipt = new com.adyen.posregister.Receipt();

		if (XmlUtil.findChildNode(root, "header") != null) {
			receipt.setHeader(ReceiptSection.fromNode(XmlUtil.findChildNode(root,
					"header")));
		}

		if (XmlUtil.findChildNode(root, "content") != null) {
			receipt.setContent(ReceiptSection.fromNode(XmlUtil.findChildNode(root,
					"content")));
		}

		if (XmlUtil.findChildNode(root, "footer") != null) {
			receipt.setFooter(ReceiptSection.fromNode(XmlUtil.findChildNode(root,
					"footer")));
		}

		return receipt;
	}

}
