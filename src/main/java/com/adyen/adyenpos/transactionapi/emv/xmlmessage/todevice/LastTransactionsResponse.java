/*
 * Parses SOAP replies that list stored transactions. Both public parsers first call checkForFault,
 * which turns a soap:Fault into an IllegalArgumentException, and then collect the pos:txStore
 * elements. parseTransaction reads the summary fields of one element, and parseDetails reuses it
 * before reading the detail fields of that same element.
 */
package com.adyen.adyenpos.transactionapi.emv.xmlmessage.todevice;

import com.adyen.library.Transaction;
import com.adyen.library.TransactionDetails;
import com.adyen.library.util.XmlUtil;
import com.adyen.services.common.Amount;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LastTransactionsResponse {

  /**
   * Returns one Transaction per pos:txStore element in document order, or an empty list when there
   * are none. Tags are matched on the literal prefixed name, so the reply must use the pos prefix.
   */
  public static List<Transaction> parseTransactions(final String xml) {
    final List<Transaction> transactions = new CopyOnWriteArrayList<Transaction>();

    final Document doc = (Document) XmlUtil.parseXml(xml);

    checkForFault(doc);

    final NodeList nodes = doc.getElementsByTagName("pos:txStore");

    for (int i = 0; i < nodes.getLength(); i++) {
      final Transaction parsedTransaction = parseTransaction(nodes.item(i));
      transactions.add(parsedTransaction);
    }

    return transactions;
  }

  /**
   * Requires exactly one pos:txStore element; zero or several throw IllegalStateException.
   */
  public static TransactionDetails parseTransactionDetails(final String xml) {
    final Document doc = (Document) XmlUtil.parseXml(xml);

    checkForFault(doc);

    final NodeList nodes = doc.getElementsByTagName("pos:txStore");

    if (nodes.getLength() != 1) {
      throw new IllegalStateException("The transaction could not be found");
    }

    return parseDetails(nodes.item(0));
  }

  /**
   * Each recognised child must contain a text node, because its value is read through
   * getFirstChild. Unrecognised children are ignored, and fields with no matching child are not
   * set on the builder.
   */
  private static Transaction parseTransaction(final Node node) {
    final Transaction.TransactionBuilder transactionBuilder = new Transaction.TransactionBuilder();

    for (int i = 0; i < node.getChildNodes().getLength(); i++) {
      final Node item = node.getChildNodes().item(i);

      if ("pos:tenderReference".equals(item.getNodeName())) {
        transactionBuilder.setTenderReference(item.getFirstChild().getNodeValue());
      } else if ("pos:pspReference".equals(item.getNodeName())) {
        transactionBuilder.setPspReference(item.getFirstChild().getNodeValue());
      } else if ("pos:merchantReference".equals(item.getNodeName())) {
        transactionBuilder.setMerchantReference(item.getFirstChild().getNodeValue());
      } else if ("pos:state".equals(item.getNodeName())) {
        // The state text must be exactly a Transaction.State constant name, or valueOf throws
        // IllegalArgumentException.
        transactionBuilder.setState(Transaction.State.valueOf((item.getFirstChild().getNodeValue())));
      } else if ("pos:timestamp".equals(item.getNodeName())) {
        transactionBuilder.setTimestamp(item.getFirstChild().getNodeValue());
      } else if ("pos:capturePending".equals(item.getNodeName())) {
        transactionBuilder.setCapturePending(Boolean.valueOf(item.getFirstChild().getNodeValue()));
      } else if ("pos:amount".equals(item.getNodeName())) {
        // The amount is built from its pos:currency and pos:value children. For example, value
        // text 1250 becomes the long 1250 unchanged.
        final Amount amount = new Amount();
        for (int j = 0; j < item.getChildNodes().getLength(); j++) {
          final Node childItem = item.getChildNodes().item(j);
          if ("pos:currency".equals(childItem.getNodeName())) {
            amount.setCurrency(childItem.getFirstChild().getNodeValue());
          } else if ("pos:value".equals(childItem.getNodeName())) {
            amount.setValue(Long.valueOf(childItem.getFirstChild().getNodeValue()));
          }
        }
        transactionBuilder.setAmount(amount);
      }
    }
    return transactionBuilder.build();
  }

  private static TransactionDetails parseDetails(final Node node) {
    final TransactionDetails.TransactionDetailsBuilder transactionBuilder =
        new TransactionDetails.TransactionDetailsBuilder();

    // The summary fields come from the same node through parseTransaction, so the children are
    // scanned twice.
    transactionBuilder.setTransaction(parseTransaction(node));

    for (int i = 0; i < node.getChildNodes().getLength(); i++) {
      final Node item = node.getChildNodes().item(i);

      if ("pos:transactionType".equals(item.getNodeName())) {
        transactionBuilder.setTransactionType(item.getFirstChild().getNodeValue());
      } else if ("pos:maskedPan".equals(item.getNodeName())) {
        transactionBuilder.setMaskedPan(item.getFirstChild().getNodeValue());
      } else if ("pos:posEntryMode".equals(item.getNodeName())) {
        transactionBuilder.setPosEntryMode(item.getFirstChild().getNodeValue());
      } else if ("pos:receiptSet".equals(item.getNodeName())) {
        // Receipts here are parsed by the Receipt class in com.adyen.xmlmessage, not by the one in
        // this package.
        transactionBuilder.setReceipt(com.adyen.xmlmessage.Receipt.fromNode(item));
      }
    }

    return transactionBuilder.build();
  }

  /**
   * Throws with the text of the first soap:faultstring element whenever a soap:Fault is present.
   * That faultstring element must exist and hold text.
   */
  public static void checkForFault(final Document doc) {
    if (doc.getElementsByTagName("soap:Fault").getLength() > 0) {

      final String faultReason =
          doc.getElementsByTagName("soap:faultstring").item(0).getFirstChild().getNodeValue();

      throw new IllegalArgumentException(faultReason);
    }
  }
}
