/*
 * Pairs a message resource ID with an optional, nullable title resource ID.
 */
package com.fenvevo.txresult.success.model

data class TransactionSuccessNotification(
    val titleStringRes: Int?,
    val messageStringRes: Int,
)
