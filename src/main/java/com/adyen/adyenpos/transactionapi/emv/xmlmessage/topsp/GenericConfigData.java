/*
 * Parses a list node of configuration entries into base GenericConfigData objects, one per element
 * child. Each child element's text is copied into a field when non-blank. Numeric fields go
 * through Integer.parseInt, so non-numeric text throws NumberFormatException out of parseList. The
 * subclass also carries a date field with a setter.
 */
package com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp;

import com.adyen.library.util.XmlUtil;
import com.adyen.util.Text;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * GenericConfigData is an extension of the base GenericConfigData
 * that also holds the date of the configuration.
 *
 */
public class GenericConfigData extends com.adyen.services.posregistersync.GenericConfigData {

	private Date date;

	public GenericConfigData() {
	}

	public void setDate(Date date) {
		this.date = date;
	}

	/**
	 * Returns an empty list, never null, when the node is null or has no children.
	 */
	public static List<com.adyen.services.posregistersync.GenericConfigData> parseList(Node genericConfigDataListNode) {

		List<com.adyen.services.posregistersync.GenericConfigData> configs = new ArrayList<com.adyen.services.posregistersync.GenericConfigData>();

		if (genericConfigDataListNode != null) {

			NodeList genericConfigDataList = genericConfigDataListNode.getChildNodes();

			// Only element child nodes are turned into configs; whitespace text nodes between
			// elements are skipped.
			if (genericConfigDataList != null && genericConfigDataList.getLength() != 0) {

				com.adyen.services.posregistersync.GenericConfigData config;
				Node genericConfigDataNode;

				for (int i = 0; i < genericConfigDataList.getLength(); i++) {

					genericConfigDataNode = genericConfigDataList.item(i);
					if (genericConfigDataNode.getNodeType() != Node.ELEMENT_NODE) {
						continue;
					}
					// Fields whose element is missing or blank keep whatever value the new object
					// starts with.
					config = new com.adyen.services.posregistersync.GenericConfigData();

					// name
					String parsedValue = XmlUtil.getChildText(genericConfigDataNode, "brandModel");
					if (!Text.isBlank(parsedValue)) {
						config.setName(parsedValue);
					}

					// version
					parsedValue = XmlUtil.getChildText(genericConfigDataNode, "version");
					if (!Text.isBlank(parsedValue)) {
						config.setVersion(parsedValue);
					}

					// count
					parsedValue = XmlUtil.getChildText(genericConfigDataNode, "installOrder");
					if (!Text.isBlank(parsedValue)) {
						config.setCount(Integer.parseInt(parsedValue));
					}

					// index
					parsedValue = XmlUtil.getChildText(genericConfigDataNode, "length");
					if (!Text.isBlank(parsedValue)) {
						config.setIndex(Integer.parseInt(parsedValue));
					}

					// revision
					parsedValue = XmlUtil.getChildText(genericConfigDataNode, "totalupdateSegments");
					if (!Text.isBlank(parsedValue)) {
						config.setRevision(Integer.parseInt(parsedValue));
					}

					// priority
					parsedValue = XmlUtil.getChildText(genericConfigDataNode, "updateSegment");
					if (!Text.isBlank(parsedValue)) {
						config.setPriority(Integer.parseInt(parsedValue));
					}

					// flags
					parsedValue = XmlUtil.getChildText(genericConfigDataNode, "updateTotalLength");
					if (!Text.isBlank(parsedValue)) {
						config.setFlags(Integer.parseInt(parsedValue));
					}

					// data
					parsedValue = XmlUtil.getChildText(genericConfigDataNode, "syncToTerminal");
					if (!Text.isBlank(parsedValue)) {
						// The text is stored as bytes in the platform default charset.
						config.setData(parsedValue.getBytes());
					}

					// Every element child yields one entry, even when none of its expected
					// children were found.
					configs.add(config);
				}
			}
		}
		return configs;
	}



}
