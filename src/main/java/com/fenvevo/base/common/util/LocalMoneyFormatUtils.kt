package com.fenvevo.base.common.util

import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * Money amounts in the device locale's currency format, with the decimals the SDK uses for each
 * currency (as the legacy merchant LocalMoneyFormatUtils: none for CLP, two for every other).
 */
object LocalMoneyFormatUtils {

    private const val ISO_CODE_CLP = "CLP"

    @JvmStatic
    fun getDecimalPlaces(currencyCode: String): Int =
        if (currencyCode.equals(ISO_CODE_CLP, ignoreCase = true)) 0 else 2

    /**
     * Throws IllegalArgumentException for a code that is not an ISO currency.
     */
    @JvmStatic
    fun formatAmount(amount: BigDecimal, currencyCode: String): String {
        val format = NumberFormat.getCurrencyInstance(Locale.getDefault())
        val decimalPlaces = getDecimalPlaces(currencyCode)
        format.minimumFractionDigits = decimalPlaces
        format.maximumFractionDigits = decimalPlaces
        format.currency = Currency.getInstance(currencyCode)
        return format.format(amount)
    }
}
