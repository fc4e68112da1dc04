/*
 * Supplies metric parameters from the context-aware device base info: OS type, phone or tablet,
 * and major OS version. The map is built once, on first read, through a Lazy DeviceInformation.
 */
package com.fenvevo.base.analytics.observability.modifiers

import android.content.Context
import com.fenvevo.base.common.config.model.DeviceInformation
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.core.modifier.MetricModifier
import javax.inject.Inject
import dagger.Lazy

class DeviceMetricModifier @Inject constructor(
    private val deviceInformation: Lazy<DeviceInformation>,
    private val context: Context,
) : MetricModifier {
    override val parameters: Map<String, LogParameterValue> by lazy {
        deviceInformation.get().baseInfo(context = context)
    }
}
