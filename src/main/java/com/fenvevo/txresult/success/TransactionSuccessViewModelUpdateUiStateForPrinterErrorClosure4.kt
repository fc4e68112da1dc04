/*
 * A stateless function object that maps a UI state to a copy whose notification reports a print
 * timeout; any notification already present is overwritten, and all other fields carry over
 * unchanged.
 */
package com.fenvevo.txresult.success

import com.fenvevo.txresult.R
import com.fenvevo.txresult.success.model.TransactionSuccessNotification
import com.fenvevo.txresult.success.model.TransactionSuccessUiState

internal object TransactionSuccessViewModelUpdateUiStateForPrinterErrorClosure4 : (TransactionSuccessUiState) -> TransactionSuccessUiState {

    override fun invoke(
        state: TransactionSuccessUiState
    ): TransactionSuccessUiState {
        // Both the title and the message are fixed resources here.
        return state.copy(
            transactionSuccessNotification = TransactionSuccessNotification(
                titleStringRes = R.string.sumup_txresult_print_timed_out_title,
                messageStringRes = R.string.sumup_txresult_print_timed_out_message
            )
        )
    }

}
