package com.fenvevo.merchant.util;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Utility and helper methods for operations involving money/currencies formatting exclusively for communicating with the backend/etc, as all backend currency data follows US format.
 */
public class BackendMoneyFormatUtils {

	private static final int BACKEND_DECIMAL_PLACES = 2;
	/**
	 * Shared instances: NumberFormat is not thread-safe, so concurrent callers of these formats
	 * can corrupt each other's output.
	 */
	private static final NumberFormat sNumberFormat;
	private static final NumberFormat s5DigitNumberFormat;
	static {
		sNumberFormat = NumberFormat.getInstance(Locale.US);
		sNumberFormat.setMinimumFractionDigits(BACKEND_DECIMAL_PLACES);
		sNumberFormat.setMaximumFractionDigits(BACKEND_DECIMAL_PLACES);
		sNumberFormat.setGroupingUsed(false);

		s5DigitNumberFormat = NumberFormat.getInstance(Locale.US);
		s5DigitNumberFormat.setMinimumFractionDigits(5);
		s5DigitNumberFormat.setMaximumFractionDigits(5);
		s5DigitNumberFormat.setGroupingUsed(false);
	}

	public static NumberFormat getStandardNF() {
		return sNumberFormat;
	}

	public static NumberFormat getStandard5DigitNF() {
		return s5DigitNumberFormat;
	}

	/**
	 * formats the value in US format with two fraction digits and no grouping
	 * 
	 * @param value
	 *            value as double to be formated
	 * @return formated value as string
	 */
	public static String formatAmount(double value) {
		return getStandardNF().format(value);
	}

	public static String formatAmountToHighPrecision(double value) {
		return getStandard5DigitNF().format(value);
	}

	/**
	 * Returns 0 on an empty string or any parse failure, and throws on null. Parsing stops at the
	 * first bad character, so "12.5abc" gives 12.5.
	 */
	public static double asDouble(String value) {
		double dValue = 0;

		try {
			dValue = getStandardNF()
					.parse(value.isEmpty() ? "0" : value).doubleValue();
		} catch (Exception e) {
		}

		return dValue;
	}
	
	/**
	 * Converts minor units to a double, e.g. 1234 -> 12.34. A null argument throws on unboxing.
	 */
	public static Double toDouble(Integer iValue)
	{
		return iValue / MathUtils.getFactor(BACKEND_DECIMAL_PLACES);
	}
	
	
}
