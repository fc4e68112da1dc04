/*
 * Contract for checking Solo printer connection and printing raw receipt bytes, both suspending.
 */
package com.fenvevo.merchant.reader.controllers

import unnamed.PrinterResult

interface SoloPrinterControllerApi {
    suspend fun isSoloPrinterConnected(): PrinterResult
    suspend fun printWithSoloPrinter(receiptData: ByteArray): PrinterResult
}
