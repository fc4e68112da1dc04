/*
 * Supplies the app base info plus the integer build version as parameters for events, exceptions
 * and traces. DeviceInformation is fetched through dagger's Lazy only when parameters is first
 * read, and the resulting map is kept from then on.
 */
package com.fenvevo.base.analytics.observability.modifiers

import com.fenvevo.base.common.config.model.DeviceInformation
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.core.modifier.EventModifier
import com.fenvevo.observabilitylib.core.modifier.ExceptionModifier
import com.fenvevo.observabilitylib.core.modifier.TraceModifier
import javax.inject.Inject
import dagger.Lazy

class AppModifier @Inject constructor(
    private val deviceInformation: Lazy<DeviceInformation>,
) : EventModifier,
    ExceptionModifier,
    TraceModifier {

    override val parameters: Map<String, LogParameterValue> by lazy {
        // With Kotlin's map plus, the right-hand entry would win on a key clash; here the build
        // version key is distinct from the base info keys.
        deviceInformation.get().baseInfo() + mapOf(
            Pair(
                "sumup.app.build_version",
                LogParameterValue.IntLiteral(value = deviceInformation.get().appVersionCode),
            ),
        )
    }
}
