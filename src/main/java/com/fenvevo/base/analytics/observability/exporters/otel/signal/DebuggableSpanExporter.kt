/*
 * Passes every call through to the wrapped SpanExporter. Before forwarding the same collection,
 * export builds its string form, which gives a place to inspect the spans.
 */
package com.fenvevo.base.analytics.observability.exporters.otel.signal

import io.opentelemetry.sdk.common.CompletableResultCode
import io.opentelemetry.sdk.trace.data.SpanData
import io.opentelemetry.sdk.trace.export.SpanExporter

// Wrapper to debug on exported spans
internal class DebuggableSpanExporter(private val delegateSpanExporter: SpanExporter) :
    SpanExporter by delegateSpanExporter {
    override fun export(spans: MutableCollection<SpanData>): CompletableResultCode {
        spans.toString()
        return delegateSpanExporter.export(spans)
    }
}
