// Stand-in for the SDK maker's observability library (not served by any registry): written from the SDK's calls.
package com.fenvevo.observabilitylib.instrumentation.span

import com.fenvevo.observabilitylib.core.exporter.Exporter
import com.fenvevo.observabilitylib.tracking.trace.Span
import io.opentelemetry.api.trace.Tracer
import io.opentelemetry.context.Context

/** The OpenTelemetry span that mirrors a library span. */
class OtelThirdPartySpan(private val span: io.opentelemetry.api.trace.Span) : Span.ThirdPartySpan {
    fun getSpan(): io.opentelemetry.api.trace.Span = span
}

/** Mirrors each library span as an OpenTelemetry span, parented like the library span. */
class OtelSpanExporter(private val tracer: Tracer) : Exporter {
    override fun spanStarted(span: Span) {
        val parent = span.parent?.getThirdPartySpans()?.filterIsInstance<OtelThirdPartySpan>()?.firstOrNull()
        val builder = tracer.spanBuilder(span.name)
        if (parent != null) builder.setParent(Context.current().with(parent.getSpan())) else builder.setNoParent()
        span.addThirdPartySpan(OtelThirdPartySpan(builder.startSpan()))
    }

    override fun spanEnded(span: Span) {
        span.getThirdPartySpans().filterIsInstance<OtelThirdPartySpan>().forEach { otel ->
            span.parameters.forEach { (k, v) -> otel.getSpan().setAttribute(k, v.rawValue) }
            otel.getSpan().end()
        }
    }
}
