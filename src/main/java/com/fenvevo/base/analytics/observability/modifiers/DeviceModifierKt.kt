/*
 * Builds the device attributes shared by DeviceMetricModifier and DeviceModifier: the lowercased
 * OS type, the device kind taken from the isTablet boolean resource, and the major OS version.
 */
package com.fenvevo.base.analytics.observability.modifiers

import android.content.Context
import com.fenvevo.base.analytics.observability.observabilityStringValueOrEmpty
import com.fenvevo.base.common.R
import com.fenvevo.base.common.config.model.DeviceInformation
import com.fenvevo.observabilitylib.core.LogParameterValue

internal fun DeviceInformation.baseInfo(context: Context): Map<String, LogParameterValue> {
    // The major version is the text before the first dot: "14.1.2" gives "14", and "14" without
    // dots stays whole. String split always returns at least one element, so first() does not
    // throw, even on an empty version.
    return mapOf(
        Pair(
            "os.type",
            LogParameterValue.StringLiteral(value = systemName.lowercase()),
        ),
        Pair(
            "sumup.device.kind",
            LogParameterValue.StringLiteral(
                value = if (context.resources.getBoolean(R.bool.isTablet)) "tablet" else "phone",
            ),
        ),
        Pair(
            "os.version.major",
            systemVersion.split(".").first().observabilityStringValueOrEmpty(),
        ),
    )
}
