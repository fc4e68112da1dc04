// Stand-in for the SDK maker's observability library (not served by any registry): written from the SDK's calls.
package com.fenvevo.observabilitylib.tracking.metric

import com.fenvevo.observabilitylib.core.LogParameterValue

data class LogMetric(
    val name: String,
    val parameters: Map<String, LogParameterValue> = emptyMap(),
)
