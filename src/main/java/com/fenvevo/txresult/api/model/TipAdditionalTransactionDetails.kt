/*
 * Carries a single tip amount as parcelable extra transaction details.
 */
package com.fenvevo.txresult.api.model

import kotlinx.parcelize.Parcelize

import java.math.BigDecimal

@Parcelize
data class TipAdditionalTransactionDetails(
    val tipAmount: BigDecimal
) : AdditionalTransactionDetails
