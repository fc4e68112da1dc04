/*
 * Lets the app answer a receipt print request with a response object.
 */
package com.adyen.library.callbacks;

public interface PrintReceiptListener {

	PrintReceiptResponse onPrintReceiptRequested(PrintReceiptRequest request);
}
