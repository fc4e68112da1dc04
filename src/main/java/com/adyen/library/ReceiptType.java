/*
 * Tells a cardholder's receipt apart from the merchant's receipt.
 */
package com.adyen.library;

public enum ReceiptType {
	CardHolderReceipt, MerchantReceipt
}
