// Stand-in for the SDK maker's observability library (not served by any registry): written from the SDK's calls.
package com.fenvevo.observabilitylib.tracking.event

import com.fenvevo.observabilitylib.core.LogParameterValue

enum class LogLevel { DEBUG, INFO, WARNING, ERROR }

data class LogEvent(
    val name: String,
    val parameters: Map<String, LogParameterValue> = emptyMap(),
    val level: LogLevel = LogLevel.INFO,
)
