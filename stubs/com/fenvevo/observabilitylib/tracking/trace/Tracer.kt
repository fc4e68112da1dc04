// Stand-in for the SDK maker's observability library (not served by any registry): written from the SDK's calls.
package com.fenvevo.observabilitylib.tracking.trace

import com.fenvevo.observabilitylib.core.exporter.Exporter
import com.fenvevo.observabilitylib.core.modifier.TraceModifier
import com.fenvevo.observabilitylib.core.modifier.Modifier

/** Creates spans; on end a span gets the trace modifiers' parameters and goes to the exporters. */
class Tracer internal constructor(private val modifiers: () -> List<Modifier>, private val exporters: () -> List<Exporter>) {
    fun createSpan(name: String, parent: Span? = null): Span = Span(this, name, parent)

    fun started(span: Span) = exporters().forEach { it.spanStarted(span) }

    fun ended(span: Span) {
        span.parameters = modifiers().filterIsInstance<TraceModifier>().fold(span.parameters) { acc, m -> m.parameters + acc }
        exporters().forEach { it.spanEnded(span) }
    }
}
