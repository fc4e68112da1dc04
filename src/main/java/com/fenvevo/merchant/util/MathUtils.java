/*
 * Converts between decimal rates and whole-number percentage strings, and computes powers of ten
 * that other helpers use as scaling factors for decimal places; no state is kept.
 */
package com.fenvevo.merchant.util;

/**
 * Helper methods for converting rates, percentages and decimal factors
 */
public class MathUtils {

    public static String rateToPercentage(Double rate) {
        // Rounds to the nearest whole percent, so a rate of 0.19 becomes 19 and 0.123 becomes 12.
        Long rounded = Math.round(rate * 100);
        return String.valueOf(rounded.intValue());
    }

    public static Double percentageToRate(String percentage) {
        Double rounded = Double.valueOf(percentage);
        return rounded / 100;
    }

    public static String rateToPercentageWithSymbol(Double rate) {
        return rateToPercentage(rate) + "%";
    }

    public static double getFactor(int decimalPlaces) {
        return Math.pow(10, decimalPlaces);
    }
}
