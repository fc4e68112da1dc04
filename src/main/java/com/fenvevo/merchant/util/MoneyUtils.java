package com.fenvevo.merchant.util;

import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.helpers.VatRateHelper;

/**
 * Utility for dealing with money transactions
 */
public class MoneyUtils {

	/**
	 * Calculates a price to be used for display purposes. For countries where the 'price' is including VAT, we include the VAT and get the @grossPrice
	 * 
	 * @param netPrice next amount to multiply
	 * @return gross price generated
	 */
	public static double calculateDisplayPrice(final double netPrice, final int vatType, final UserModel user) {
		final double vatRate = VatRateHelper.getVatRate(vatType, user);
		return calculateDisplayPrice(netPrice, vatRate, user);
	}

	private static double calculateDisplayPrice(final double netPrice, final double vatRate, final UserModel user) {
		final boolean includingVAT = user.getServerSetting_IncludingVat();
		return calculateDisplayPrice(netPrice, vatRate, includingVAT);
	}

	/**
	 * Package-private so it can be called without a UserModel.
	 */
	static double calculateDisplayPrice(final double netPrice, final double vatRate, final boolean includingVAT) {
		return includingVAT ? calculateGrossPrice(netPrice, vatRate) : netPrice;
	}

	/**
	 * Removes the VAT of the given VAT type from the price.
	 *
	 * @param netPrice amount to divide
	 * @return generated amount
	 */
	public static double calculateNetPrice(final double netPrice, final int vatType, final UserModel user) {
		final double vatRate = VatRateHelper.getVatRate(vatType, user);
		return calculateNetPrice(netPrice, vatRate);
	}

	public static double calculateGrossPrice(double netPrice, double vatRate) {
		// Example: 10.00 at rate 0.19 gives 11.90.
		return netPrice * (1 + vatRate);
	}

	/**
	 * The first parameter is the VAT-inclusive price despite its name: 11.90 at rate 0.19 gives
	 * 10.00.
	 */
	public static double calculateNetPrice(double netPrice, double vatRate) {
		return netPrice / (1 + vatRate);
	}

}
