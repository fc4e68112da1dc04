/*
 * Turns the child nodes of a given XML node into a list of batch sync records, one per child. Each
 * record gets the child's batchId text and its syncToProcessorData text as bytes, when those
 * elements are present.
 */
package com.adyen.adyenpos.transactionapi.emv.xmlmessage.todevice;

import com.adyen.library.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BatchSync extends com.adyen.posregister.BatchSync {

  /**
   * Returns null for a null root and an empty list when the root has no children. Every child node
   * becomes an entry, even one with neither element, and absent fields are left unset.
   */
  public static List<com.adyen.posregister.BatchSync> parseBatchSyncs(final Node root) {
    List<com.adyen.posregister.BatchSync> batchSyncs = null;
    if (root != null) {
      batchSyncs = new ArrayList<com.adyen.posregister.BatchSync>();
      final NodeList batchSyncNodes = root.getChildNodes();

      if (batchSyncNodes != null && batchSyncNodes.getLength() != 0) {
        for (int i = 0; i < batchSyncNodes.getLength(); i++) {
          final Node node = batchSyncNodes.item(i);
          final com.adyen.posregister.BatchSync batchSync = new com.adyen.posregister.BatchSync();

          if (XmlUtil.findChildNode(node, "batchId") != null) {
            batchSync.setBatchId(XmlUtil.getChildText(node, "batchId"));
          }

          if (XmlUtil.findChildNode(node, "syncToProcessorData") != null) {
            batchSync.setBatchData(XmlUtil.getChildText(node, "syncToProcessorData").getBytes());
          }

          batchSyncs.add(batchSync);
        }
      }
    }
    return batchSyncs;
  }
}
