/*
 * Subclasses the register's PrintReceiptResponse only to give toString and describe a one-line
 * form built from the inherited getStatus, for example PrintReceiptResponse [status=X].
 */
package com.adyen.library.callbacks;

/**
 * Response reporting the status of printing a receipt.
 */
public class PrintReceiptResponse extends com.adyen.posregister.PrintReceiptResponse {
	
	@Override
	public String toString() {
		return describe();
	}
	
	@Override
	public String describe() {
		
		StringBuilder builder = new StringBuilder();
		
		builder.append("PrintReceiptResponse [status=");
		builder.append(getStatus());
		builder.append("]");
		
		return builder.toString();
	}
}
