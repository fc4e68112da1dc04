/*
 * Wraps a Transaction together with merchant, terminal, session, receipt and card-entry details.
 * Callers fill a nested builder, and its build call copies the builder's current values into a new
 * object that has no setters. The built object has getters only for transaction type, masked PAN
 * and POS entry mode; the builder exposes getters for the rest. No field is checked, so any of
 * them may be null.
 */
package com.adyen.library;

import com.adyen.posregister.Receipt;

public class TransactionDetails {
	private Transaction transaction;
	private String merchantId;
	private String terminalId;
	private String sessionId;
	private Receipt receipt;
	private String transactionType;
	/**
	 * Stored exactly as given; no masking happens in this class.
	 */
	private String maskedPan;
	private String posEntryMode;

	/**
	 * Copies references, not contents, so the Transaction and Receipt are shared with the builder
	 * and with anything else built from it.
	 */
	private TransactionDetails(TransactionDetailsBuilder builder) {
		this.transaction = builder.getTransaction();
		this.merchantId = builder.getMerchantId();
		this.terminalId = builder.getTerminalId();
		this.sessionId = builder.getSessionId();
		this.receipt = builder.getReceipt();
		this.transactionType = builder.transactionType;
		this.maskedPan = builder.maskedPan;
		this.posEntryMode = builder.posEntryMode;
	}

	public String getTransactionType() {
		return transactionType;
	}

	public String getMaskedPan() {
		return maskedPan;
	}

	public String getPosEntryMode() {
		return posEntryMode;
	}

	public static class TransactionDetailsBuilder {
		private Transaction transaction;
		private String merchantId;
		private String terminalId;
		private String sessionId;
		private Receipt receipt;
		private String transactionType;
		private String maskedPan;
		private String posEntryMode;

		public TransactionDetailsBuilder setTransactionType(String transactionType) {
			this.transactionType = transactionType;
			return this;
		}

		public TransactionDetailsBuilder setMaskedPan(String maskedPan) {
			this.maskedPan = maskedPan;
			return this;
		}

		public TransactionDetailsBuilder setPosEntryMode(String posEntryMode) {
			this.posEntryMode = posEntryMode;
			return this;
		}

		/**
		 * Can be called more than once; each call gives a new TransactionDetails built from the
		 * builder's values at that moment.
		 */
		public TransactionDetails build() {
			return new TransactionDetails(this);
		}

		public TransactionDetailsBuilder setTransaction(Transaction transaction) {
			this.transaction = transaction;
			return this;
		}

		public TransactionDetailsBuilder setMerchantId(String merchantId) {
			this.merchantId = merchantId;
			return this;
		}

		public TransactionDetailsBuilder setTerminalId(String terminalId) {
			this.terminalId = terminalId;
			return this;
		}

		public TransactionDetailsBuilder setSessionId(String sessionId) {
			this.sessionId = sessionId;
			return this;
		}

		public TransactionDetailsBuilder setReceipt(Receipt receipt) {
			this.receipt = receipt;
			return this;
		}

		public Transaction getTransaction() {
			return transaction;
		}

		public String getMerchantId() {
			return merchantId;
		}

		public String getTerminalId() {
			return terminalId;
		}

		public String getSessionId() {
			return sessionId;
		}

		public Receipt getReceipt() {
			return receipt;
		}
	}
}
