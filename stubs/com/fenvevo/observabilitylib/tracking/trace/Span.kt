// Stand-in for the SDK maker's observability library (not served by any registry): written from the SDK's calls.
package com.fenvevo.observabilitylib.tracking.trace

import com.fenvevo.observabilitylib.core.LogParameterValue

/** A timed step: started, given parameters, ended; exporters attach their own spans to it. */
class Span internal constructor(private val tracer: Tracer, val name: String, val parent: Span?) {
    var parameters: Map<String, LogParameterValue> = emptyMap()
    var startMillis = 0L
        private set
    var endMillis = 0L
        private set
    private val thirdPartySpans = mutableListOf<ThirdPartySpan>()

    fun getThirdPartySpans(): List<ThirdPartySpan> = thirdPartySpans.toList()

    fun addThirdPartySpan(span: ThirdPartySpan) {
        thirdPartySpans += span
    }

    fun start() {
        startMillis = System.currentTimeMillis()
        tracer.started(this)
    }

    fun end() {
        endMillis = System.currentTimeMillis()
        tracer.ended(this)
    }

    /** A span of another tracing system that mirrors this one. */
    interface ThirdPartySpan
}
