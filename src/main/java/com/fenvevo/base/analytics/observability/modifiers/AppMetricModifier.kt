/*
 * Supplies metric parameters that consist only of the app base info. DeviceInformation is
 * resolved, and the map is built and cached, on the first read.
 */
package com.fenvevo.base.analytics.observability.modifiers

import com.fenvevo.base.common.config.model.DeviceInformation
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.core.modifier.MetricModifier
import javax.inject.Inject
import dagger.Lazy

class AppMetricModifier @Inject constructor(
    private val deviceInformation: Lazy<DeviceInformation>,
) : MetricModifier {
    override val parameters: Map<String, LogParameterValue> by lazy {
        deviceInformation.get().baseInfo()
    }
}
