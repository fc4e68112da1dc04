/*
 * Builds a state transform from resource IDs given at construction, so each instance, unlike the
 * fixed objects, can show a different print error; invoke copies the state with that notification
 * and changes nothing else.
 */
package com.fenvevo.txresult.success

import com.fenvevo.txresult.success.model.TransactionSuccessNotification
import com.fenvevo.txresult.success.model.TransactionSuccessUiState

internal class TransactionSuccessViewModelUpdateUiStateForPrinterErrorClosure6(
    private val errorTitle: Int?,
    private val errorMessage: Int
) : (TransactionSuccessUiState) -> TransactionSuccessUiState {

    override fun invoke(
        state: TransactionSuccessUiState
    ): TransactionSuccessUiState {

        return state.copy(
            transactionSuccessNotification = TransactionSuccessNotification(
                titleStringRes = errorTitle,
                messageStringRes = errorMessage
            )
        )
    }
}
