/*
 * Builds the shared app attributes: the app version name, the bundle identifier and a fixed
 * service name. Both AppMetricModifier and AppModifier use this map, so a change here alters
 * metric parameters and event, exception and trace parameters together.
 */
package com.fenvevo.base.analytics.observability.modifiers

import com.fenvevo.base.common.config.model.DeviceInformation
import com.fenvevo.observabilitylib.core.LogParameterValue

internal fun DeviceInformation.baseInfo(): Map<String, LogParameterValue> {
    return mapOf(
        Pair(
            "sumup.app.version",
            LogParameterValue.StringLiteral(value = appVersionName),
        ),
        Pair(
            "sumup.app.id",
            LogParameterValue.StringLiteral(value = bundleIdentifier),
        ),
        Pair(
            "service.name",
            LogParameterValue.StringLiteral(value = "merchant-app"),
        ),
    )
}
