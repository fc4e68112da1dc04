// Stand-in for the SDK maker's observability library (not served by any registry): written from the SDK's calls.
package com.fenvevo.observabilitylib.core.modifier

/** A modifier applied to Trace records. */
interface TraceModifier : Modifier
