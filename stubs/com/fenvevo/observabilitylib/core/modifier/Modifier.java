// Stand-in for the SDK maker's observability library (not served by any registry): written from the SDK's calls.
package com.fenvevo.observabilitylib.core.modifier;

import com.fenvevo.observabilitylib.core.LogParameterValue;

import java.util.Map;

/** Adds its parameters to every record of the kinds it implements. */
public interface Modifier {
    Map<String, LogParameterValue> getParameters();
}
