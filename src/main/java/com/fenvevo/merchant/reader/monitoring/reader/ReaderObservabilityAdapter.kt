/*
 * Sends reader monitoring calls to the reader-qualified observability provider. logEvent and
 * logMetric turn nullable string tags into log parameters, sending nulls as empty values, and pass
 * them to the event logger and the metric logger. logFirmwareDownloadEvent collects the saved
 * reader type, the step name and an optional elapsed time into tags, then sends the
 * download_firmware event through logEvent. logException passes the message to
 * CommonUtils2.logError and also reports it wrapped in an IllegalStateException.
 */
package com.fenvevo.merchant.reader.monitoring.reader

import com.fenvevo.base.analytics.observability.observabilityStringValueOrEmpty
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager
import com.fenvevo.observabilitylib.ObservabilityProvider
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.tracking.event.LogEvent
import com.fenvevo.observabilitylib.tracking.exception.LogException
import com.fenvevo.observabilitylib.tracking.metric.LogMetric
import javax.inject.Inject
import unnamed.CommonUtils2

class ReaderObservabilityAdapter @Inject constructor(
    @ReaderObservability private val observabilityProvider: ObservabilityProvider,
    private val readerPreferencesManager: ReaderPreferencesManager,
) : ReaderObservabilityAdapterApi {

    companion object {
        const val READER_TYPE = "reader_type"
        private const val STEP = "step"
        private const val DOWNLOAD_TIME = "download_time"
        private const val EVENT_DOWNLOAD_FIRMWARE = "download_firmware"
        private const val MAX_DOWNLOAD_TIME_IN_SECOND = 60
    }

    /**
     * Caps the time at 60 seconds: 75 becomes 60 and 42 stays 42. Values of 60 or less, including
     * negatives, pass through unchanged.
     */
    private fun sanitizeDownloadTime(downloadTime: Int): Int {
        return if (downloadTime > MAX_DOWNLOAD_TIME_IN_SECOND) {
            MAX_DOWNLOAD_TIME_IN_SECOND
        } else {
            downloadTime
        }
    }

    override fun logEvent(name: String, tags: Map<String, String?>) {
        val mappedUrlProps: Map<String, LogParameterValue> =
            tags.mapValues { (_, value) -> value.observabilityStringValueOrEmpty() }

        // The event is built without a level argument, so it takes LogEvent's default.
        observabilityProvider.eventLogger.logEventSupport(
            LogEvent(
                name = name,
                parameters = mappedUrlProps,
            ),
        )
    }

    override fun logException(message: String) {
        CommonUtils2.logError(message)

        observabilityProvider.exceptionLogger.logExceptionSupport(
            LogException(
                throwable = IllegalStateException(message),
            ),
        )
    }

    override fun logFirmwareDownloadEvent(
        step: Step,
        startDownloadTime: Long?,
    ) {
        // The map is mutable so the download_time tag is added only when a start time is given.
        val firmwareDownloadTags = mutableMapOf<String, String?>()

        // Reader type
        firmwareDownloadTags[READER_TYPE] = readerPreferencesManager.savedReaderType.name

        // Download time in seconds, rounded to the nearest second
        startDownloadTime?.let { start ->
            val end = System.currentTimeMillis()
            // Adding 500 ms before integer division rounds half up: 1,499 ms gives 1 second and
            // 1,500 ms gives 2 seconds.
            val downloadTime =
                (end - start + 500L).toInt() / 1000
            firmwareDownloadTags[DOWNLOAD_TIME] = sanitizeDownloadTime(downloadTime).toString()
        }

        // The step's lowercase text, such as "failed", is the value logged.
        firmwareDownloadTags[STEP] = step.name
        logEvent(
            EVENT_DOWNLOAD_FIRMWARE,
            firmwareDownloadTags,
        )
    }

    override fun logMetric(name: String, tags: Map<String, String?>) {
        val mappedUrlProps: Map<String, LogParameterValue> =
            tags.mapValues { (_, value) -> value.observabilityStringValueOrEmpty() }

        observabilityProvider.metricLogger.logMetricSupport(
            LogMetric(
                name = name,
                parameters = mappedUrlProps,
            ),
        )
    }
}
