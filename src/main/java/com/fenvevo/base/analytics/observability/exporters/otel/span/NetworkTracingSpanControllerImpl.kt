/*
 * Keeps activated spans in a list that works as a stack shared across the singleton scope.
 * activeSpan returns the newest span still present, and deactivate removes a span wherever it
 * sits.
 */
package com.fenvevo.base.analytics.observability.exporters.otel.span

import com.fenvevo.observabilitylib.tracking.trace.Span
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class NetworkTracingSpanControllerImpl @Inject constructor() : NetworkTracingSpanController {

    private val activeSpans = mutableListOf<Span>()

    override fun activate(span: Span) {
        activeSpans.add(span)
    }

    /**
     * Returns null when no span is active.
     */
    override fun activeSpan(): Span? = activeSpans.lastOrNull()

    override fun deactivate(span: Span) {
        activeSpans.remove(span)
    }
}
