/*
 * Every field has a default, so a no-argument instance means an empty total, no printing and no
 * extras.
 */
package com.fenvevo.txresult.success.model

data class TransactionSuccessUiState(
    val totalAmount: String = "",
    val showPrintButton: Boolean = false,
    val printingInProgress: Boolean = false,
    val cashInfo: CashInfo? = null,
    val tipInfo: TipInfo? = null,
    val transactionSuccessNotification: TransactionSuccessNotification? = null
)
