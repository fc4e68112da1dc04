// Stand-in for the SDK maker's observability library (not served by any registry): written from the SDK's calls.
package com.fenvevo.observabilitylib

import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.core.exporter.Exporter
import com.fenvevo.observabilitylib.core.modifier.EventModifier
import com.fenvevo.observabilitylib.core.modifier.ExceptionModifier
import com.fenvevo.observabilitylib.core.modifier.MetricModifier
import com.fenvevo.observabilitylib.core.modifier.Modifier
import com.fenvevo.observabilitylib.tracking.event.LogEvent
import com.fenvevo.observabilitylib.tracking.exception.LogException
import com.fenvevo.observabilitylib.tracking.metric.LogMetric
import com.fenvevo.observabilitylib.tracking.trace.Tracer

/** The loggers of one source ("cube", "identity", ...); records go to the exporters set up in ObservabilityFactory. */
class ObservabilityProvider internal constructor(val name: String) {
    val eventLogger = EventLogger()
    val metricLogger = MetricLogger()
    val exceptionLogger = ExceptionLogger()
    val tracer = Tracer({ ObservabilityFactory.modifiers }, { ObservabilityFactory.exporters })

    inner class EventLogger {
        fun logEventSupport(event: LogEvent) {
            val e = event.copy(parameters = merged<EventModifier>(event.parameters))
            ObservabilityFactory.exporters.forEach { it.exportEvent(e) }
        }
    }

    inner class MetricLogger {
        fun logMetricSupport(metric: LogMetric) {
            val m = metric.copy(parameters = merged<MetricModifier>(metric.parameters))
            ObservabilityFactory.exporters.forEach { it.exportMetric(m) }
        }
    }

    inner class ExceptionLogger {
        fun logExceptionSupport(exception: LogException) {
            val x = exception.copy(parameters = merged<ExceptionModifier>(exception.parameters))
            ObservabilityFactory.exporters.forEach { it.exportException(x) }
        }
    }

    private inline fun <reified M : Modifier> merged(own: Map<String, LogParameterValue>): Map<String, LogParameterValue> =
        ObservabilityFactory.modifiers.filterIsInstance<M>().fold(own) { acc, m -> m.parameters + acc }
}

/** Holds the modifiers and exporters the app sets up once, and one provider per source name. */
object ObservabilityFactory {
    @Volatile internal var modifiers: List<Modifier> = emptyList()
    @Volatile internal var exporters: List<Exporter> = emptyList()
    @Volatile var isInternalBuild: Boolean = false
        private set
    private val providers = mutableMapOf<String, ObservabilityProvider>()

    @JvmStatic
    fun setUp(modifiers: List<Modifier>, exporters: List<Exporter>, isInternalBuild: Boolean) {
        this.modifiers = modifiers
        this.exporters = exporters
        this.isInternalBuild = isInternalBuild
    }

    @JvmStatic
    @Synchronized
    fun getProvider(name: String): ObservabilityProvider = providers.getOrPut(name) { ObservabilityProvider(name) }
}
