/*
 * Parcelable identifiers for a transaction: code, ID and receipt URLs keyed by string, each
 * defaulting to null or empty.
 */
package com.fenvevo.txresult.api.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class TransactionMetaData(
    val transactionCode: String? = null,
    val transactionId: String? = null,
    val transactionReceiptUrls: Map<String, String> = emptyMap(),
) :
    Parcelable
