// Stand-in for the SDK maker's observability library (not served by any registry): written from the SDK's calls.
package com.fenvevo.observabilitylib.tracking.exception

import com.fenvevo.observabilitylib.core.LogParameterValue

data class LogException(
    val throwable: Throwable,
    val name: String = throwable.javaClass.simpleName,
    val parameters: Map<String, LogParameterValue> = emptyMap(),
)
