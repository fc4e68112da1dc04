/*
 * Amount helpers: counting significant decimal places and converting to whole cents.
 */
package com.fenvevo.adyen.utils;

import java.math.BigDecimal;

public class DecimalUtils {

    public static int getNumberOfDecimalPlaces(BigDecimal paymentAmount) {
        // toPlainString avoids exponent form: 100 strips to 1E+2, prints as "100", has no dot and
        // gives 0.
        String string = paymentAmount.stripTrailingZeros().toPlainString();
        int index = string.indexOf(".");
        return index < 0 ? 0 : string.length() - index - 1;
    }

    public static long toCents(BigDecimal paymentAmount){
        // Digits past the second decimal are truncated: 12.345 becomes 1234.5, and longValue gives
        // 1234.
        return paymentAmount.movePointRight(2).longValue();
    }
}
