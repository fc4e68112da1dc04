/*
 * Replaces the notification in a UI state with one about missing transaction data for printing,
 * keeping every other field as it was; the object holds no state, so one instance serves all
 * calls.
 */
package com.fenvevo.txresult.success

import com.fenvevo.txresult.R
import com.fenvevo.txresult.success.model.TransactionSuccessNotification
import com.fenvevo.txresult.success.model.TransactionSuccessUiState

internal object TransactionSuccessViewModelUpdateUiStateForPrinterErrorClosure3 : (TransactionSuccessUiState) -> TransactionSuccessUiState {

    override fun invoke(
        state: TransactionSuccessUiState
    ): TransactionSuccessUiState {
        // copy leaves the input state untouched and returns a new one.
        return state.copy(
            transactionSuccessNotification = TransactionSuccessNotification(
                titleStringRes = R.string.sumup_txresult_print_missing_transaction_data_title,
                messageStringRes = R.string.sumup_txresult_print_missing_transaction_data_message
            )
        )
    }
}
