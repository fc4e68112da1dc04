/*
 * Converts between double amounts and whole cents, rounding to nearest; 2.5 gives 250 cents.
 */
package com.fenvevo.base.common.util

import kotlin.math.roundToInt
import kotlin.math.roundToLong

fun Double.convertToCents() =  (this * 100).roundToLong()

fun Long.convertCentsToDoubleAmount() =  this / 100.0

fun Double.formatToTwoDecimals() = (this * 100).roundToInt() / 100.0
