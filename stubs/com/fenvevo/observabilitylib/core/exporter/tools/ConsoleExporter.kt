// Stand-in for the SDK maker's observability library (not served by any registry): written from the SDK's calls.
package com.fenvevo.observabilitylib.core.exporter.tools

import android.util.Log
import com.fenvevo.observabilitylib.core.exporter.Exporter
import com.fenvevo.observabilitylib.tracking.event.LogEvent
import com.fenvevo.observabilitylib.tracking.event.LogLevel
import com.fenvevo.observabilitylib.tracking.exception.LogException
import com.fenvevo.observabilitylib.tracking.metric.LogMetric
import com.fenvevo.observabilitylib.tracking.trace.Span

/** Writes every record to the Android log. */
class ConsoleExporter : Exporter {
    override fun exportEvent(event: LogEvent) {
        Log.println(if (event.level == LogLevel.ERROR) Log.ERROR else Log.INFO, TAG, "event ${event.name} ${event.parameters}")
    }

    override fun exportMetric(metric: LogMetric) {
        Log.i(TAG, "metric ${metric.name} ${metric.parameters}")
    }

    override fun exportException(exception: LogException) {
        Log.e(TAG, "exception ${exception.name ?: exception.throwable.javaClass.simpleName}", exception.throwable)
    }

    override fun spanEnded(span: Span) {
        Log.i(TAG, "span ${span.name} ${span.parameters}")
    }

    private companion object {
        const val TAG = "observability"
    }
}
