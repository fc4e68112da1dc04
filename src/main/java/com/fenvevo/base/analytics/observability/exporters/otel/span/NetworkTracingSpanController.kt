/*
 * Contract for tracking active tracing spans and exposing the one activated most recently.
 */
package com.fenvevo.base.analytics.observability.exporters.otel.span

import com.fenvevo.observabilitylib.tracking.trace.Span

internal interface NetworkTracingSpanController {

    fun activate(span: Span)

    fun deactivate(span: Span)

    fun activeSpan(): Span?
}
