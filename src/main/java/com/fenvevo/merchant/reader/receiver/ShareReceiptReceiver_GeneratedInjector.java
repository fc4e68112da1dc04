/*
 * Method the application component implements so that Hilt_ShareReceiptReceiver can fill a
 * ShareReceiptReceiver.
 */
package com.fenvevo.merchant.reader.receiver;

public interface ShareReceiptReceiver_GeneratedInjector {
  void injectShareReceiptReceiver(ShareReceiptReceiver shareReceiptReceiver);
}
