/*
 * BigDecimal helpers for fixed-decimal formatting in the default locale, null or zero checks, and
 * locale-aware parsing of strings.
 */
package com.fenvevo.base.common.util

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.NumberFormat

/**
 * Returns null when getDecimalPlaces throws for the currency code.
 */
fun BigDecimal.formatAmountDecimal(currencyCode: String) =
    kotlin.runCatching {
        formatAmountDecimal(LocalMoneyFormatUtils.getDecimalPlaces(currencyCode))
    }.getOrNull()

fun BigDecimal.countFractionalDigits(): Int {
    // A negative scale, as in 1E+3, counts as zero digits.
    return scale().takeIf { it > 0 } ?: 0
}

fun BigDecimal.formatAmountDecimal(
    decimalPlaces: Int? = null
) =
    NumberFormat.getInstance().apply {
        val decimalCount = decimalPlaces ?: countFractionalDigits()
        isGroupingUsed = false
        minimumFractionDigits = decimalCount
        maximumFractionDigits = decimalCount
    }.format(this)

/**
 * equals also compares scale, so 0.00 is not treated as zero.
 */
fun BigDecimal?.isNullOrZero() = null == this || equals(BigDecimal.ZERO)

fun BigDecimal?.orZero() = this ?: BigDecimal.ZERO

fun String.parseBigDecimal() =
    kotlin.runCatching {
        NumberFormat.getInstance()
            .apply { (this as DecimalFormat).isParseBigDecimal = true }
            .parse(this) as BigDecimal
    }.getOrNull()
