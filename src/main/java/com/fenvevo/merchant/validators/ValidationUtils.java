package com.fenvevo.merchant.validators;

import java.util.Calendar;

/**
 * Checks on card data entered by hand.
 */
public final class ValidationUtils {
    private ValidationUtils() {
    }

    /**
     * True when a card valid through the given month (1-12) and year (two or four digits) has
     * expired on the date now; it stays valid to the end of that month.
     */
    public static boolean isExpired(Calendar now, int month, int year) {
        int fullYear = year < 100 ? 2000 + year : year;
        int currentYear = now.get(Calendar.YEAR);
        int currentMonth = now.get(Calendar.MONTH) + 1;
        return fullYear < currentYear || (fullYear == currentYear && month < currentMonth);
    }
}
