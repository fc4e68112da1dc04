// Stand-in for the SDK maker's observability library (not served by any registry): written from the SDK's calls.
package com.fenvevo.observabilitylib.core.exporter

import com.fenvevo.observabilitylib.tracking.event.LogEvent
import com.fenvevo.observabilitylib.tracking.exception.LogException
import com.fenvevo.observabilitylib.tracking.metric.LogMetric
import com.fenvevo.observabilitylib.tracking.trace.Span

/** Where the records go, once the modifiers' parameters are added to them. */
interface Exporter {
    fun exportEvent(event: LogEvent) {}
    fun exportMetric(metric: LogMetric) {}
    fun exportException(exception: LogException) {}
    fun spanStarted(span: Span) {}
    fun spanEnded(span: Span) {}
}
