package com.fenvevo.txresult.usecase

import android.content.Context
import com.fenvevo.base.CoroutinesDispatcherProvider
import com.fenvevo.base.common.eventbus.EventBusWrapper
import com.fenvevo.base.common.permission.PermissionUtils
import com.fenvevo.print.contract.ReceiptPrintingHelperApi
import com.fenvevo.print.contract.event.ReceiptImageDownloadFailedEvent
import com.fenvevo.print.contract.event.ReceiptPrintingFailedEvent
import com.fenvevo.print.contract.event.ReceiptPrintingSucceededEvent
import com.fenvevo.print.contract.model.FailureReason
import com.fenvevo.print.contract.model.FiscalPrinterReceiptType
import com.fenvevo.txresult.api.model.TransactionMetaData
import javax.inject.Inject
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import unnamed.CommonUtils2

class PrintReceiptUseCase @Inject constructor(
    private val applicationContext: Context,
    private val printerApi: ReceiptPrintingHelperApi,
    private val permissionUtils: PermissionUtils,
    private val eventBusWrapper: EventBusWrapper,
    private val coroutinesDispatcherProvider: CoroutinesDispatcherProvider,
) {

    /**
     * Emits a printing state first, then exactly one outcome: a permission error, a
     * missing-identifier error or the awaited print result.
     */
    operator fun invoke(transactionMetaData: TransactionMetaData) = flow {
        emit(PrintState(currentlyPrinting = true))
        // The fiscal printer is tried before the Bluetooth permission check, so fiscal printing
        // never requires that permission.
        if (printingWithFiscalPrinter(transactionMetaData)) return@flow
        if (shouldRequestBluetoothPermission()) return@flow
        // Each step returns true once it has emitted its final state, which ends the flow so that
        // no second printer is tried.
        if (printingWithSoloPrinter(transactionMetaData)) return@flow
        printingWithRegularPrinter(transactionMetaData)
    }.flowOn(coroutinesDispatcherProvider.default)

    /**
     * Will await (with a timeout) for whenever the printed job will be either printed or failed.
     * Will consume the relevant events from the [EventBusWrapper] and map them to a [PrintState].
     *
     * @return [PrintState] depending on the result of the print job, with a possible error.
     */
    private suspend fun awaitPrintingResult(): PrintState {
        // Only the first matching event within the timeout counts, and a null result means that
        // none arrived in time.
        return when (val result = eventBusWrapper.waitForOneOffEventsWithTimeout(
            timeout = RESULT_TIMEOUT_MILLIS,
            classes = arrayOf(
                ReceiptPrintingSucceededEvent::class.java,
                ReceiptPrintingFailedEvent::class.java,
                ReceiptImageDownloadFailedEvent::class.java,
            ),
        )) {
            is ReceiptPrintingSucceededEvent -> {
                PrintState()
            }

            is ReceiptPrintingFailedEvent -> {
                PrintState(
                    printerError = PrinterError.PrintJobFailed(
                        reason = result.reason!!,
                    ),
                )
            }

            is ReceiptImageDownloadFailedEvent -> {
                PrintState(printerError = PrinterError.ReceiptDownloadFailed)
            }

            null -> {
                PrintState(printerError = PrinterError.PrintingTimedOut)
            }

            else -> {
                // The when over the result needs this branch, which maps any other event type to
                // an unknown failure.
                PrintState(printerError = PrinterError.PrintJobFailed(FailureReason.Unknown))
            }
        }
    }

    /**
     * Will determine if the transaction metadata contains a usable transaction identifier.
     * It will first try to use the transaction code, then the transaction id.
     *
     * @return The usable transaction identifier, or null if none can be determined.
     */
    private fun determineUsableTransactionIdentifier(transactionMetaData: TransactionMetaData): String? {
        return when {
            transactionMetaData.transactionCode != null -> {
                transactionMetaData.transactionCode
            }

            else -> {
                CommonUtils2.logWarning(
                    "Transaction code is null, " +
                            "attempting to use transaction id instead",
                )
                when {
                    transactionMetaData.transactionId != null -> {
                        transactionMetaData.transactionId
                    }

                    else -> {
                        CommonUtils2.logError(
                            "Transaction id is null, unable to print receipt!",
                        )
                        null
                    }
                }
            }
        }
    }

    /**
     * Will try to print the receipt with the fiscal printer installed.
     *
     * @return true if the fiscal printer was used, false otherwise.
     */
    private suspend fun FlowCollector<PrintState>.printingWithFiscalPrinter(
        transactionMetaData: TransactionMetaData,
    ): Boolean {
        if (!printerApi.isFiscalPrinterInstalled()) return false
        // Unlike the solo path, a null identifier is still passed on here, so no
        // InsufficientTransactionData error is emitted.
        val identifier = transactionMetaData.transactionCode
            ?: transactionMetaData.transactionId
        printerApi.printWithFiscalPrinter(
            context = applicationContext,
            transactionCode = identifier,
            receiptType = FiscalPrinterReceiptType.SALE,
        )
        // With RESULT_TIMEOUT_MILLIS at 10_000, the flow can suspend for up to 10 seconds here
        // before emitting PrintingTimedOut.
        emit(awaitPrintingResult())
        return true
    }

    /**
     * Will try to print the receipt with a regular printer using the generic URLs.
     */
    private suspend fun FlowCollector<PrintState>.printingWithRegularPrinter(
    transactionMetaData: TransactionMetaData,
) {
    printerApi.printReceiptForTxSuccess(
        context = applicationContext,
        receiptUrls = transactionMetaData.transactionReceiptUrls,
    )
    emit(awaitPrintingResult())
}

/**
 * Will try to print the receipt with the solo printer installed.
 *
 * @return true if the solo printer was used, false otherwise.
 */
private suspend fun FlowCollector<PrintState>
        .printingWithSoloPrinter(transactionMetaData: TransactionMetaData): Boolean {
    if (!printerApi.isSoloPrinterConfiguredPrinter()) return false
    // The transaction code is preferred and the transaction id is the fallback, with a warning
    // logged when the code is missing.
    val identifier = determineUsableTransactionIdentifier(transactionMetaData)
    if (identifier == null) {
        // Returning true after this error still stops the flow, so the regular printer is not
        // tried as a fallback.
        emit(PrintState(printerError = PrinterError.InsufficientTransactionData))
        return true
    }
    printerApi.printWithSoloPrinter(transactionId = identifier)
    emit(awaitPrintingResult())
    return true
}

/**
 * Will check if the app has the required permissions for bluetooth printing.
 *
 * @return true if permission is missing, false otherwise.
 */
private suspend fun FlowCollector<PrintState>.shouldRequestBluetoothPermission(): Boolean {
    // Returning true stops the flow with RequiresPermission as its final state, which leaves the
    // permission request to the collector.
    return if (!permissionUtils.hasBluetoothPermissions(applicationContext)) {
        emit(PrintState(printerError = PrinterError.RequiresPermission))
        true
    } else {
        false
    }
}

data class PrintState(
    val currentlyPrinting: Boolean = false,
    val printerError: PrinterError? = null,
)

sealed class PrinterError {
    /**
     * Equality is defined by the reason alone, so two failures with the same reason compare equal,
     * which a StateFlow would treat as a duplicate.
     */
    class PrintJobFailed(val reason: FailureReason) : PrinterError() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as PrintJobFailed
            return reason == other.reason
        }

        override fun hashCode(): Int {
            return reason.hashCode()
        }
    }

    object ReceiptDownloadFailed : PrinterError()
    object PrintingTimedOut : PrinterError()
    object RequiresPermission : PrinterError()
    object InsufficientTransactionData : PrinterError()
}

companion object {
    private const val RESULT_TIMEOUT_MILLIS = 10_000L
}
}
