/*
 * Drives the transaction success screen: it turns incoming screen data into formatted amounts held
 * in a state flow, and feeds printer setup and receipt printing progress into that same state.
 * updateScreenData must run first, because every path except dismiss and notificationDismissed
 * reads the lateinit screen data. handlePrintingSetup and printReceipt each launch a coroutine
 * that collects a use case flow. Errors from either go through one shared handler, which clears
 * the printing flag and then either sends a one-off event or applies an error reducer. Dismissal
 * is passed on to TxResultApi as an event.
 */
package com.fenvevo.txresult.success

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.fenvevo.base.common.util.LocalMoneyFormatUtils
import com.fenvevo.print.contract.helper.FailureReasonStringMapper
import com.fenvevo.txresult.api.TxResultApi
import com.fenvevo.txresult.api.TxResultScreenEvent.TxSuccessScreenDismissedEvent
import com.fenvevo.txresult.api.model.AdditionalTransactionDetails
import com.fenvevo.txresult.api.model.CashAdditionalTransactionDetails
import com.fenvevo.txresult.api.model.TipAdditionalTransactionDetails
import com.fenvevo.txresult.api.model.TransactionSuccessScreenData
import com.fenvevo.txresult.success.model.CashInfo
import com.fenvevo.txresult.success.model.TipInfo
import com.fenvevo.txresult.success.model.TransactionSuccessUiEvent
import com.fenvevo.txresult.success.model.TransactionSuccessUiEvent.RequestBluetoothPermissionEvent
import com.fenvevo.txresult.success.model.TransactionSuccessUiState
import com.fenvevo.txresult.usecase.PrintReceiptUseCase
import com.fenvevo.txresult.usecase.PrintReceiptUseCase.PrinterError
import com.fenvevo.txresult.usecase.PrintReceiptUseCase.PrinterError.InsufficientTransactionData
import com.fenvevo.txresult.usecase.PrintReceiptUseCase.PrinterError.PrintJobFailed
import com.fenvevo.txresult.usecase.PrintReceiptUseCase.PrinterError.PrintingTimedOut
import com.fenvevo.txresult.usecase.PrintReceiptUseCase.PrinterError.ReceiptDownloadFailed
import com.fenvevo.txresult.usecase.PrintReceiptUseCase.PrinterError.RequiresPermission
import com.fenvevo.txresult.usecase.SetupPrintingUseCase
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import unnamed.CommonUtils2

class TransactionSuccessViewModel internal constructor(
    private val txResultApi: TxResultApi,
    private val setupPrintingUseCase: SetupPrintingUseCase,
    private val printReceiptUseCase: PrintReceiptUseCase,
    private val failureReasonStringMapper: FailureReasonStringMapper,
) : ViewModel() {

    /**
     * Set only by updateScreenData when its argument is non-null. Reading it earlier throws
     * UninitializedPropertyAccessException, so after a null update the print calls and the cash
     * and tip mappers cannot run.
     */
    private lateinit var transactionSuccessScreenData: TransactionSuccessScreenData

    private val _uiState = MutableStateFlow(TransactionSuccessUiState())
    val uiState = _uiState.asStateFlow()

    /**
     * A default Channel is a rendezvous channel, so send suspends until the UI collects.
     * receiveAsFlow hands each event to just one collector, so events are delivered once and not
     * replayed like state.
     */
    private val _eventChannel = Channel<TransactionSuccessUiEvent>()
    val events = _eventChannel.receiveAsFlow()

    /**
     * Returns null unless the details are the cash subtype. Both amounts are formatted in the
     * screen's currency, so the screen data must already be set.
     */
    internal fun asCashInfo(additionalDetails: AdditionalTransactionDetails?): CashInfo? {
        val cashAdditionalDetails = additionalDetails as? CashAdditionalTransactionDetails ?: return null

        return CashInfo(
            cashPaid = LocalMoneyFormatUtils.formatAmount(cashAdditionalDetails.cashPaid, transactionSuccessScreenData.currency),
            cashBack = LocalMoneyFormatUtils.formatAmount(cashAdditionalDetails.cashBack, transactionSuccessScreenData.currency),
        )
    }

    /**
     * Same pattern as asCashInfo for the tip subtype; plain cash details yield null here.
     */
    internal fun asTipInfo(additionalDetails: AdditionalTransactionDetails?): TipInfo? {
        val tipAdditionalDetails = additionalDetails as? TipAdditionalTransactionDetails ?: return null
        return TipInfo(
            tipAmount = LocalMoneyFormatUtils.formatAmount(tipAdditionalDetails.tipAmount, transactionSuccessScreenData.currency),
        )
    }

    /**
     * update reruns the reducer in a compare-and-set loop under contention, so reducers must not
     * have side effects.
     */
    private fun updateUiState(reducer: TransactionSuccessUiState.() -> TransactionSuccessUiState) {
        _uiState.update(reducer)
    }

    private suspend fun updateUiStateForPrinterError(printerError: PrinterError) {
        // Runs before the branch so that every error turns the progress indicator off, including
        // the permission case, which changes no other field.
        updateUiState { copy(printingInProgress = false) }
        when (printerError) {
            RequiresPermission -> {
                // Suspends the collecting coroutine until the UI receives the permission request.
                _eventChannel.send(RequestBluetoothPermissionEvent)
            }
            InsufficientTransactionData -> {
                // Applies the reducer set up for this error kind; the timeout and download cases
                // below work the same way.
                updateUiState(TransactionSuccessViewModelUpdateUiStateForPrinterErrorClosure3)
            }
            PrintingTimedOut -> {
                updateUiState(TransactionSuccessViewModelUpdateUiStateForPrinterErrorClosure4)
            }
            is PrintJobFailed -> {
                // Maps the failure reason to title and message resource ids, which the reducer
                // then stores for display.
                val failureTitleId = failureReasonStringMapper.getTitleForFailureReason(printerError.reason)
                val failureMessageId = failureReasonStringMapper.getMessageForFailureReason(printerError.reason)
                updateUiState(TransactionSuccessViewModelUpdateUiStateForPrinterErrorClosure6(failureTitleId, failureMessageId))
            }
            ReceiptDownloadFailed -> {
                updateUiState(TransactionSuccessViewModelUpdateUiStateForPrinterErrorClosure5)
            }
        }
    }

    /**
     * Returns the Job so callers can wait for the dismissal event to be sent, or cancel it.
     */
    fun dismiss(): Job = viewModelScope.launch {
        txResultApi.sendEvent(TxSuccessScreenDismissedEvent)
    }

    fun handlePrintingSetup(): Job = viewModelScope.launch {
        // An emission with no error sets both fields. For example, printButtonVisible true and
        // currentlyPrinting false give showPrintButton true and printingInProgress false. An error
        // emission leaves the button at its previous value.
        setupPrintingUseCase(transactionSuccessScreenData.transactionMetaData).collect { setupState ->
            setupState.printState.printerError?.let { printerError ->
                updateUiStateForPrinterError(printerError)
                // Returns only from this emission's lambda; collection goes on with the next
                // emission.
                return@collect
            }

            updateUiState {
                copy(
                    showPrintButton = setupState.printButtonVisible,
                    printingInProgress = setupState.printState.currentlyPrinting,
                )
            }
        }
    }

    /**
     * Setting the notification to null hides it; nothing else in this class assigns it.
     */
    fun notificationDismissed() = updateUiState { copy(transactionSuccessNotification = null) }

    /**
     * Progress emissions here touch only printingInProgress; button visibility stays as
     * handlePrintingSetup left it. Each call starts another independent collection.
     */
    fun printReceipt(): Job = viewModelScope.launch {
        printReceiptUseCase(transactionSuccessScreenData.transactionMetaData).collect { printState ->
            printState.printerError?.let { printerError ->
                updateUiStateForPrinterError(printerError)
                return@collect
            }
            updateUiState {
                copy(
                    printingInProgress = printState.currentlyPrinting,
                )
            }
        }
    }

    fun updateScreenData(transactionSuccessScreenData: TransactionSuccessScreenData?) {
        // A null argument is only logged, and the earlier data and UI state stay as they were.
        if (transactionSuccessScreenData == null) {
            CommonUtils2.logWarning("No transaction success screen data provided!")
        } else {
            // Assigned before the state update because asCashInfo and asTipInfo read the currency
            // from this field.
            this.transactionSuccessScreenData = transactionSuccessScreenData
            updateUiState {
                copy(
                    totalAmount = LocalMoneyFormatUtils.formatAmount(
                        transactionSuccessScreenData.totalAmount,
                        transactionSuccessScreenData.currency,
                    ),
                    cashInfo = asCashInfo(transactionSuccessScreenData.additionalTransactionDetails),
                    tipInfo = asTipInfo(transactionSuccessScreenData.additionalTransactionDetails),
                )
            }
        }
    }

    /**
     * Injected factory that holds the four dependencies the internal constructor needs, so the
     * view model can be created outside this module.
     */
    class TransactionSuccessViewModelFactory @Inject constructor(
        private val txResultApi: TxResultApi,
        private val setupPrintingUseCase: SetupPrintingUseCase,
        private val printReceiptUseCase: PrintReceiptUseCase,
        private val failureReasonStringMapper: FailureReasonStringMapper,
    ) : ViewModelProvider.Factory {

        /**
         * Builds a new view model on each call and casts it to the requested type without checking
         * modelClass.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>) = TransactionSuccessViewModel(
            txResultApi = txResultApi,
            setupPrintingUseCase = setupPrintingUseCase,
            printReceiptUseCase = printReceiptUseCase,
            failureReasonStringMapper = failureReasonStringMapper,
        ) as T
    }
}
