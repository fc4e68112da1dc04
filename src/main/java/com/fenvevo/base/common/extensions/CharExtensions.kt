/*
 * Checks whether a character is the given locale's decimal, monetary decimal or grouping
 * separator, so grouping separators count too.
 */
package com.fenvevo.base.common.extensions

import java.text.DecimalFormatSymbols
import java.util.Locale

fun Char.isDecimalSeparator(locale: Locale = Locale.getDefault()) = DecimalFormatSymbols(locale).run {
    arrayOf(decimalSeparator, monetaryDecimalSeparator, groupingSeparator).asList()
}.contains(this)
