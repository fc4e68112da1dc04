/*
 * Turns a dismiss tap on the failed screen into a TxFailedScreenDismissedEvent sent through
 * TxResultApi, with the injected factory handing its TxResultApi to each ViewModel it builds.
 */
package com.fenvevo.txresult.failed

import com.fenvevo.txresult.api.TxResultApi
import com.fenvevo.txresult.api.TxResultScreenEvent
import javax.inject.Inject
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

internal class TransactionFailedViewModel(private val txResultApi: TxResultApi) : ViewModel() {

    /**
     * Each call launches a new coroutine, so repeated taps send repeated events, and a pending
     * send is cancelled once the ViewModel is cleared.
     */
    fun dismiss() = viewModelScope.launch {
        txResultApi.sendEvent(TxResultScreenEvent.TxFailedScreenDismissedEvent)
    }

    class TransactionFailedViewModelFactory @Inject constructor(
        private val txResultApi: TxResultApi,
    ) : ViewModelProvider.Factory {

        /**
         * The cast ignores modelClass, so this factory only fits requests for
         * TransactionFailedViewModel.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return TransactionFailedViewModel(txResultApi) as T
        }
    }
}
