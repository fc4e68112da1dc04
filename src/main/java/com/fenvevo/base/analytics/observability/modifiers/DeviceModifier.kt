/*
 * Supplies device parameters for events, exceptions and traces. They combine the context-based
 * base info with the device id, model, manufacturer, preferred ABI and full OS version. The map is
 * built lazily on first read and then cached, so later changes in DeviceInformation are not picked
 * up.
 */
package com.fenvevo.base.analytics.observability.modifiers

import android.content.Context
import com.fenvevo.base.analytics.observability.observabilityStringValueOrEmpty
import com.fenvevo.base.common.config.model.DeviceInformation
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.core.modifier.EventModifier
import com.fenvevo.observabilitylib.core.modifier.ExceptionModifier
import com.fenvevo.observabilitylib.core.modifier.TraceModifier
import javax.inject.Inject
import dagger.Lazy

class DeviceModifier @Inject constructor(
    private val deviceInformation: Lazy<DeviceInformation>,
    private val context: Context,
) : EventModifier,
    ExceptionModifier,
    TraceModifier {

    override val parameters: Map<String, LogParameterValue> by lazy {
        // This call uses the Context overload of baseInfo, not the app one, so keys such as
        // os.type appear here. Unlike the other fields, preferredAbi is not wrapped directly in a
        // StringLiteral; it goes through observabilityStringValueOrEmpty.
        deviceInformation.get().baseInfo(context = context) + mapOf(
            Pair(
                "device.id",
                LogParameterValue.StringLiteral(value = deviceInformation.get().deviceId),
            ),
            Pair(
                "device.model.identifier",
                LogParameterValue.StringLiteral(value = deviceInformation.get().deviceModel),
            ),
            Pair(
                "device.manufacturer",
                LogParameterValue.StringLiteral(value = deviceInformation.get().deviceManufacturer),
            ),
            Pair(
                "device.supported_abis",
                deviceInformation.get().preferredAbi.observabilityStringValueOrEmpty(),
            ),
            Pair(
                "os.version",
                LogParameterValue.StringLiteral(value = deviceInformation.get().systemVersion),
            ),
        )
    }
}
