/*
 * Carries the cash paid and cash back amounts as parcelable extra transaction details.
 */
package com.fenvevo.txresult.api.model

import kotlinx.parcelize.Parcelize

import java.math.BigDecimal

@Parcelize
data class CashAdditionalTransactionDetails(
    val cashPaid: BigDecimal,
    val cashBack: BigDecimal
) : AdditionalTransactionDetails
