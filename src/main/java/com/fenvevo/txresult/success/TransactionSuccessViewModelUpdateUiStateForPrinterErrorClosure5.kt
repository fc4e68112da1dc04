/*
 * Maps a UI state to a copy that carries a notification about a failed receipt download for
 * printing; because it implements the function type, it can be passed wherever a state transform
 * is expected, and it never reads the incoming notification.
 */
package com.fenvevo.txresult.success

import com.fenvevo.txresult.R
import com.fenvevo.txresult.success.model.TransactionSuccessNotification
import com.fenvevo.txresult.success.model.TransactionSuccessUiState

internal object TransactionSuccessViewModelUpdateUiStateForPrinterErrorClosure5 : (TransactionSuccessUiState) -> TransactionSuccessUiState {

    override fun invoke(
        state: TransactionSuccessUiState
    ): TransactionSuccessUiState {

        return state.copy(
            transactionSuccessNotification = TransactionSuccessNotification(
                titleStringRes = R.string.sumup_txresult_print_receipt_download_failed_title,
                messageStringRes = R.string.sumup_txresult_print_receipt_download_failed_message
            )
        )
    }

}
