/*
 * Carries one transaction's parameters from the app into the library as plain fields. Only the
 * amount value, currency, merchant reference and tender options have setters here. Every other
 * field keeps its default: GOODS_SERVICES for the transaction type, 0 for the gratuity and the
 * coordinates, and null for the rest.
 */
package com.adyen.library;

import com.adyen.library.util.TenderOptions;
import com.adyen.posregister.CreateTenderRequest;
import com.adyen.posregister.ModifyStates;

import java.util.List;

/**
 * What the app asks the library to charge: amount, merchant reference and options of one transaction.
 */
public class TransactionRequest {

	private long amountValue;
	private String amountCurrency;
	/**
	 * Zero unless set, and its currency stays null alongside it.
	 */
	private long gratuityAmountValue;
	private String gratuityAmountCurrency;
	private String merchantReference;
	private List<TenderOptions> tenderOptions;
	/**
	 * Starts as GOODS_SERVICES, so getTransactionType does not return null by default.
	 */
	private CreateTenderRequest.TransactionTypes transactionType = CreateTenderRequest.TransactionTypes.GOODS_SERVICES;
	private ModifyStates modifyState;
	private String shopperLocale;
	private String shopperEmail;
	private String shopperReference;
	private String recurringContract;
	private String terminalId;
	private String saleId;
	private String store;
	/**
	 * The default 0.0 is itself a valid coordinate, so the value alone does not show whether a
	 * location was given.
	 */
	private double latitude;
	private double longitude;

	/**
	 * The amount in minor units.
	 */
	public long getAmount() {
		return amountValue;
	}

	/**
	 * Reads the same field as getAmount: after setAmountValue(1250), both return 1250.
	 */
	public long getAmountValue() {
		return amountValue;
	}

	public void setAmountValue(long amountValue) {
		this.amountValue = amountValue;
	}

	public String getAmountCurrency() {
		return amountCurrency;
	}

	public void setAmountCurrency(String amountCurrency) {
		this.amountCurrency = amountCurrency;
	}

	public long getGratuityAmountValue() {
		return gratuityAmountValue;
	}

	public String getGratuityAmountCurrency() {
		return gratuityAmountCurrency;
	}

	public String getMerchantReference() {
		return merchantReference;
	}

	public void setMerchantReference(String merchantReference) {
		this.merchantReference = merchantReference;
	}

	public List<TenderOptions> getTenderOptions() {
		return tenderOptions;
	}

	public void setTenderOptions(List<TenderOptions> tenderOptions) {
		this.tenderOptions = tenderOptions;
	}

	public CreateTenderRequest.TransactionTypes getTransactionType() {
		return transactionType;
	}

	public ModifyStates getModifyState() {
		return modifyState;
	}

	public String getShopperLocale() {
		return shopperLocale;
	}

	public String getShopperEmail() {
		return shopperEmail;
	}

	public String getShopperReference() {
		return shopperReference;
	}

	public String getRecurringContract() {
		return recurringContract;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public String getSaleId() {
		return saleId;
	}

	public String getStore() {
		return store;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
