/*
 * Pairs a recurring contract with a recurring detail name and renders both as
 * Recurring[contract=...,recurringDetailName=...].
 */
package com.adyen.services.payment;

public class Recurring {

	private String contract;

	private String recurringDetailName;

	public String getContract() {
		return contract;
	}

	public void setContract(final String contract) {
		this.contract = contract;
	}

	public String getRecurringDetailName() {
		return recurringDetailName;
	}

	public void setRecurringDetailName(final String recurringDetailName) {
		this.recurringDetailName = recurringDetailName;
	}

	@Override
	public String toString() {
		// getSimpleName follows the runtime class, so a subclass prints its own name before the
		// bracket.
		StringBuilder sb = new StringBuilder(getClass().getSimpleName());
		sb.append("[");
		sb.append("contract=");
		sb.append(contract);
		sb.append(",recurringDetailName=");
		sb.append(recurringDetailName);
		sb.append("]");
		return sb.toString();
	}
}
