/*
 * Routes Solo printer connection checks and print jobs to their use cases, unless the app runs as
 * an SDK. Both public calls pass through one guard that reads the config flag on every call. In
 * SDK mode the guard returns a feature-disabled error result and neither use case runs.
 */
package com.fenvevo.merchant.reader.controllers

import com.fenvevo.base.common.config.ConfigProvider
import com.fenvevo.merchant.reader.controllers.usecase.GetIsSoloPrinterConnectedUseCase
import com.fenvevo.merchant.reader.controllers.usecase.PrintWithSoloPrinterUseCase
import javax.inject.Inject
import unnamed.ErrorType
import unnamed.PrinterResult
import unnamed.PrinterResultError

/**
 * Gives access to the Solo printer. The printer feature is disabled when running as SDK.
 */
class SoloPrinterController @Inject constructor(
    private val getIsSoloPrinterConnectedUseCase: GetIsSoloPrinterConnectedUseCase,
    private val printWithSoloPrinterUseCase: PrintWithSoloPrinterUseCase,
    private val configProvider: ConfigProvider,
) : SoloPrinterControllerApi {

    private inline fun <reified T> runIfSoloPrinterFeatureEnabled(block: () -> T): T {
        return if (!configProvider.isSdk) {
            block()
        } else {
            // With reified T this cast is checked at run time; both callers use PrinterResult as
            // T.
            PrinterResultError(ErrorType.SOLO_PRINTER_FEATURE_DISABLED) as T
        }
    }

    override suspend fun isSoloPrinterConnected(): PrinterResult = runIfSoloPrinterFeatureEnabled {
        getIsSoloPrinterConnectedUseCase()
    }

    override suspend fun printWithSoloPrinter(receiptData: ByteArray): PrinterResult =
        runIfSoloPrinterFeatureEnabled {
            printWithSoloPrinterUseCase(receiptData)
        }
}
