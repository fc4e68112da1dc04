/*
 * Describes the outcome of one transaction as an object that only its nested builder can create.
 * Callers set fields on TransactionBuilder in any order, then call build, which copies the
 * builder's current values into a new Transaction. build does not reset the builder, so it can be
 * called again; each call gives a new Transaction that shares the same Amount object. Transaction
 * itself exposes getters only for merchant reference, timestamp and capture-pending status.
 */
package com.adyen.library;

import com.adyen.services.common.Amount;

public class Transaction {

	private Amount amount;
	private String transactionId;
	private String referenceNumber;
	private String authorisationCode;
	private State state;
	private String statusMessage;
	private boolean offline;
	private String merchantReference;
	/**
	 * Kept as text exactly as given; nothing parses it as a date here.
	 */
	private String timestamp;
	/**
	 * Boxed, so null means not known, which is distinct from false.
	 */
	private Boolean capturePending;

	/**
	 * Private, so the builder is the only way in. It mixes builder getters with direct field
	 * reads, which Java allows from the enclosing class.
	 */
	private Transaction(TransactionBuilder builder) {
		this.amount = builder.getAmount();
		this.transactionId = builder.getTransactionId();
		this.referenceNumber = builder.getReferenceNumber();
		this.authorisationCode = builder.getAuthorisationCode();
		this.state = builder.getState();
		this.statusMessage = builder.getStatusMessage();
		this.offline = builder.isOffline();
		this.merchantReference = builder.merchantReference;
		this.timestamp = builder.timestamp;
		this.capturePending = builder.capturePending;
	}

	public String getMerchantReference() {
		return merchantReference;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public Boolean getCapturePending() {
		return capturePending;
	}

	public static class TransactionBuilder {
		private Amount amount;
		private String transactionId;
		private String referenceNumber;
		private String authorisationCode;
		private State state;
		private String statusMessage;
		private boolean offline;
		private String merchantReference;
		private String timestamp;
		private Boolean capturePending;

		/**
		 * Nothing is required. Fields never set are copied as null, or as false for offline, and
		 * state stays null.
		 */
		public Transaction build() {
			return new Transaction(this);
		}

		public TransactionBuilder setAmount(Amount amount) {
			this.amount = amount;
			return this;
		}

		public TransactionBuilder setTransactionId(String transactionId) {
			this.transactionId = transactionId;
			return this;
		}

		public TransactionBuilder setReferenceNumber(String referenceNumber) {
			this.referenceNumber = referenceNumber;
			return this;
		}

		public TransactionBuilder setAuthorisationCode(
				String authorisationCode) {
			this.authorisationCode = authorisationCode;
			return this;
		}

		public TransactionBuilder setState(State state) {
			this.state = state;
			return this;
		}

		public TransactionBuilder setStatusMessage(String statusMessage) {
			this.statusMessage = statusMessage;
			return this;
		}

		public TransactionBuilder setOffline(boolean offline) {
			this.offline = offline;
			return this;
		}

		public Amount getAmount() {
			return amount;
		}

		public String getTransactionId() {
			return transactionId;
		}

		public String getReferenceNumber() {
			return referenceNumber;
		}

		public String getAuthorisationCode() {
			return authorisationCode;
		}

		public State getState() {
			return state;
		}

		public String getStatusMessage() {
			return statusMessage;
		}

		public boolean isOffline() {
			return offline;
		}

		/**
		 * The terminal's tender reference is the transaction id.
		 */
		public TransactionBuilder setTenderReference(String tenderReference) {
			// Writes the same field as setTransactionId, so whichever of the two is called later
			// decides the value.
			this.transactionId = tenderReference;
			return this;
		}

		/**
		 * The PSP reference is the reference number.
		 */
		public TransactionBuilder setPspReference(String pspReference) {
			// Writes the same field as setReferenceNumber, so whichever of the two is called later
			// decides the value.
			this.referenceNumber = pspReference;
			return this;
		}

		public TransactionBuilder setMerchantReference(String merchantReference) {
			this.merchantReference = merchantReference;
			return this;
		}

		public TransactionBuilder setTimestamp(String timestamp) {
			this.timestamp = timestamp;
			return this;
		}

		public TransactionBuilder setCapturePending(Boolean capturePending) {
			this.capturePending = capturePending;
			return this;
		}
	}

	/**
	 * The four outcomes a built Transaction can report; state stays null if the builder never set
	 * one.
	 */
	public enum State {
		APPROVED, DECLINED, ERROR, CANCELLED
	};
}
