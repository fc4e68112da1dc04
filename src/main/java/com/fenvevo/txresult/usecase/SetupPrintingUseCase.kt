/*
 * Builds a flow of print-screen states for one transaction: whether the print button shows and how
 * any automatic print is going. invoke emits a default state, then checks printing availability
 * and, if auto-printing is on, runs PrintReceiptUseCase and forwards each of its states. After
 * that it checks for a solo printer. The last print state seen is carried into the solo-printer
 * emission, and all the work runs on the default dispatcher.
 */
package com.fenvevo.txresult.usecase

import com.fenvevo.base.CoroutinesDispatcherProvider
import com.fenvevo.print.contract.ReceiptPrintingHelperApi
import com.fenvevo.txresult.api.model.TransactionMetaData
import com.fenvevo.txresult.usecase.PrintReceiptUseCase.PrintState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import javax.inject.Inject

class SetupPrintingUseCase @Inject constructor(
    private val printerApi: ReceiptPrintingHelperApi,
    private val printReceiptUseCase: PrintReceiptUseCase,
    private val coroutinesDispatcherProvider: CoroutinesDispatcherProvider
) {

    /**
     * Both fields have defaults, so a state built only to set the button keeps an empty PrintState
     * unless the caller copies one in.
     */
    data class SetupPrintState(
        val printButtonVisible: Boolean = false,
        val printState: PrintState = PrintState()
    )

    operator fun invoke(transactionMetaData: TransactionMetaData): Flow<SetupPrintState> {
        return flow {
            emit(SetupPrintState())
            var lastPrintState = PrintState()
            // Records every print state passed through before it is emitted, so the solo-printer
            // step below can reuse the latest one.
            checkPrintingStateAndAutoPrintIfAvailable(FlowCollector { state ->
                lastPrintState = state.printState
                emit(state)
            }, transactionMetaData)
            // Runs only after any auto-print flow completes, so a solo printer emission keeps
            // the last print state.
            checkForNewSoloPrinter(FlowCollector { state ->
                emit(state.copy(printState = lastPrintState))
            })
        }.flowOn(coroutinesDispatcherProvider.default)
    }

    private suspend fun checkForNewSoloPrinter(collector: FlowCollector<SetupPrintState>) {
        // Shows the button even if the earlier check hid it; its default PrintState is swapped for
        // the last seen one in invoke.
        if (printerApi.isSoloPrinterConnected()) {
            collector.emit(
                SetupPrintState(
                    printButtonVisible = true
                )
            )
        }
    }

    private suspend fun checkPrintingStateAndAutoPrintIfAvailable(
        collector: FlowCollector<SetupPrintState>,
        transactionMetaData: TransactionMetaData
    ) {
        // True only when the feature is enabled and receipt printing is configured, because the
        // fiscal check repeats those same two tests.
        val isPrintingPossible = isPrintingEnabledAndConfigured() || isFiscalPrinterAvailable()
        collector.emit(
            SetupPrintState(
                printButtonVisible = isPrintingPossible
            )
        )
        if (isPrintingPossible && printerApi.isAutoPrintingEnabled()) {
            println("Printing receipt automatically")
            // collect suspends until the print flow completes, so the solo-printer check runs only
            // afterwards.
            printReceiptUseCase.invoke(transactionMetaData).collect { printState ->
                println("Transforming print state $printState")
                collector.emit(
                    SetupPrintState(
                        printState = printState,
                        printButtonVisible = true
                    )
                )
            }
        }
    }

    /**
     * An installed fiscal printer counts only when printing is also enabled and configured.
     */
    private fun isFiscalPrinterAvailable(): Boolean {
        return isPrintingEnabledAndConfigured() && printerApi.isFiscalPrinterInstalled()
    }

    private fun isPrintingEnabledAndConfigured(): Boolean {
        return printerApi.isPrintingFeatureEnabled()
                && printerApi.isReceiptPrintingConfigured()
    }
}
