// Stand-in for the SDK maker's observability library (not served by any registry): written from the SDK's calls.
package com.fenvevo.observabilitylib.tracking.exception

import com.fenvevo.observabilitylib.core.LogParameterValue

data class LogException(
    val name: String? = null,
    val throwable: Throwable,
    val parameters: Map<String, LogParameterValue> = emptyMap(),
)
