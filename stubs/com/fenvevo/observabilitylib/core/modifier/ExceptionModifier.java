// Stand-in for the SDK maker's observability library (not served by any registry): written from the SDK's calls.
package com.fenvevo.observabilitylib.core.modifier;

import com.fenvevo.observabilitylib.core.LogParameterValue;

import java.util.Map;

/** A modifier applied to Exception records. */
public interface ExceptionModifier extends Modifier {
    Map<String, LogParameterValue> getParameters();
}
