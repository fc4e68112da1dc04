/*
 * Reports the result of a receipt print as an analytics event named receipt_printing. Two
 * subclasses fix the status as success or failure. The shared params Bundle is built once, when
 * the object is constructed, from the printer model and status, and it adds error_type only for
 * failures.
 */
package com.fenvevo.merchant.reader.print.analytics

import android.os.Bundle
import com.fenvevo.base.analytics.util.AnalyticsEvent
import com.fenvevo.base.analytics.util.param

private enum class PrintResult {
    SUCCESSFUL,
    FAILED,
}

sealed class PrintingStatusAnalyticsEvent private constructor(
    private val printerModel: String,
    private val printResult: PrintResult,
    private val failureReason: String? = null,
) : AnalyticsEvent {
    override val name: String = "receipt_printing"

    override val params: Bundle =
        Bundle().apply {
            param("printer_model", printerModel)
            // The status is sent as the enum constant name, either SUCCESSFUL or FAILED.
            param("print_status", printResult.name)
            if (printResult == PrintResult.FAILED) {
                // A failure with no reason still sends error_type, as an empty string.
                param("error_type", failureReason ?: "")
            }
        }

    data class PrintingSucceededAnalyticsEvent(
        private val printerType: String,
    ) : PrintingStatusAnalyticsEvent(
            printerModel = printerType,
            printResult = PrintResult.SUCCESSFUL,
        )

    data class PrintingFailedAnalyticsEvent(
        private val printerType: String,
        private val reason: String? = null,
    ) : PrintingStatusAnalyticsEvent(
            printerModel = printerType,
            printResult = PrintResult.FAILED,
            failureReason = reason,
        )
}
