/*
 * Adds the device hardware serial to exceptions, events and traces, but only when ConfigProvider
 * reports a register app. Otherwise it returns an empty map.
 */
package com.fenvevo.base.analytics.observability.modifiers

import com.fenvevo.base.common.config.ConfigProvider
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.core.modifier.EventModifier
import com.fenvevo.observabilitylib.core.modifier.ExceptionModifier
import com.fenvevo.observabilitylib.core.modifier.TraceModifier
import java.util.Collections
import javax.inject.Inject

class RegisterModifier @Inject constructor(
    private val configProvider: ConfigProvider,
) : ExceptionModifier, EventModifier, TraceModifier {

    override val parameters: Map<String, LogParameterValue> get() {
        // Checked first, so getDeviceSerial and its possible permission failure are never reached
        // outside register apps.
        if (!configProvider.isRegisterApp) return emptyMap()

        return Collections.singletonMap(
            "sumup.register.serial",
            LogParameterValue.StringLiteral(getDeviceSerial()),
        )
    }
}
