// Stand-in for the SDK maker's observability library (not served by any registry): written from the SDK's calls.
package com.fenvevo.observabilitylib.core.modifier

import com.fenvevo.observabilitylib.core.LogParameterValue

/** Adds its parameters to every record of the kinds it implements. */
interface Modifier {
    val parameters: Map<String, LogParameterValue>
}
