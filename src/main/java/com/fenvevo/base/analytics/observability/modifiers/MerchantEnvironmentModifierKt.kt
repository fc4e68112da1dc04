/*
 * Builds the two fields shared by both merchant modifiers, so the metric and non-metric variants
 * always report the same base keys.
 */
package com.fenvevo.base.analytics.observability.modifiers

import com.fenvevo.base.analytics.observability.observabilityStringValueOrEmpty
import com.fenvevo.base.common.config.UserDetailsProvider
import com.fenvevo.base.common.environment.EnvironmentHandler
import com.fenvevo.observabilitylib.core.LogParameterValue

internal fun baseInfo(
    environmentHandler: EnvironmentHandler,
    userDetailsProvider: UserDetailsProvider,
): Map<String, LogParameterValue> = mapOf(
    "sumup.server.environment" to LogParameterValue.StringLiteral(
        environmentHandler.environmentName.replaceFirstChar { it.uppercase() },
    ),
    "sumup.merchant.country" to userDetailsProvider.businessCountryCode.observabilityStringValueOrEmpty(),
)
