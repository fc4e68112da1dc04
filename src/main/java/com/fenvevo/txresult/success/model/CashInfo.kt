/*
 * Holds the cash paid and cash-back amounts as strings, not numeric values.
 */
package com.fenvevo.txresult.success.model

data class CashInfo(
    val cashPaid: String,
    val cashBack: String
)
