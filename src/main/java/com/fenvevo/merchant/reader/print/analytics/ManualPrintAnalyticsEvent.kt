/*
 * Analytics event with a fixed name and no overridden params, for manually triggered receipt
 * printing.
 */
package com.fenvevo.merchant.reader.print.analytics

import com.fenvevo.base.analytics.util.AnalyticsEvent

object ManualPrintAnalyticsEvent : AnalyticsEvent {
    override val name: String = "receipt_printing_triggered_manually"
}
