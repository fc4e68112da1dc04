/*
 * Stamps every exception, event and trace with the time of the last successful remote
 * configuration fetch, a long in milliseconds. It is read again on every access, so each record
 * shows how fresh the fetched configuration was when it was made.
 */
package com.fenvevo.base.analytics.observability.modifiers

import com.fenvevo.analyticskit.RemoteConfig
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.core.modifier.EventModifier
import com.fenvevo.observabilitylib.core.modifier.ExceptionModifier
import com.fenvevo.observabilitylib.core.modifier.TraceModifier
import java.util.Collections
import javax.inject.Inject

class RemoteConfigModifier @Inject constructor(
    private val remoteConfig: RemoteConfig,
) : ExceptionModifier, EventModifier, TraceModifier {

    override val parameters: Map<String, LogParameterValue> get() {
        return Collections.singletonMap(
            "firebase.remote_config_last_fetch_time",
            LogParameterValue.LongLiteral(remoteConfig.lastSuccessfulFetchTimeMillis()),
        )
    }
}
