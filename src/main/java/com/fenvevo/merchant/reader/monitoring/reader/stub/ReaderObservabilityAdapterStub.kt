/*
 * Implements ReaderObservabilityAdapterApi with methods that ignore their arguments and return at
 * once, so exceptions, metrics, events and firmware download steps can be reported without effect.
 */
package com.fenvevo.merchant.reader.monitoring.reader.stub

import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi
import com.fenvevo.merchant.reader.monitoring.reader.Step
import javax.inject.Inject

class ReaderObservabilityAdapterStub @Inject constructor() : ReaderObservabilityAdapterApi {
    override fun logException(message: String) {
        // no-op
    }

    override fun logMetric(name: String, tags: Map<String, String?>) {
        // no-op
    }

    override fun logEvent(name: String, tags: Map<String, String?>) {
        // no-op
    }

    /**
     * Both arguments are ignored, including a null start time.
     */
    override fun logFirmwareDownloadEvent(
        step: Step,
        startDownloadTime: Long?,
    ) {
        // no-op
    }
}
