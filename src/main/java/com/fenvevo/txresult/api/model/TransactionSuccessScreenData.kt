/*
 * Bundles what a success screen receives: metadata, total amount with its currency string, and
 * optional extra details such as cash or tip.
 */
package com.fenvevo.txresult.api.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import java.math.BigDecimal

@Parcelize
data class TransactionSuccessScreenData(
    val transactionMetaData: TransactionMetaData,
    val totalAmount: BigDecimal,
    val currency: String,
    val additionalTransactionDetails: AdditionalTransactionDetails? = null
) : Parcelable
