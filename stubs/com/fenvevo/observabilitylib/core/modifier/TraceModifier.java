// Stand-in for the SDK maker's observability library (not served by any registry): written from the SDK's calls.
package com.fenvevo.observabilitylib.core.modifier;

import com.fenvevo.observabilitylib.core.LogParameterValue;

import java.util.Map;

/** A modifier applied to Trace records. */
public interface TraceModifier extends Modifier {
    Map<String, LogParameterValue> getParameters();
}
