/*
 * Gives metrics only the shared base fields from baseInfo: environment name and merchant country.
 * Both dependencies are Dagger Lazy handles, so the real objects are created on the first read of
 * parameters, not at injection.
 */
package com.fenvevo.base.analytics.observability.modifiers

import com.fenvevo.base.common.config.UserDetailsProvider
import com.fenvevo.base.common.environment.EnvironmentHandler
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.core.modifier.MetricModifier
import javax.inject.Inject
import dagger.Lazy

class MerchantEnvironmentMetricModifier @Inject constructor(
    private val userDetailsProvider: Lazy<UserDetailsProvider>,
    private val environmentHandler: Lazy<EnvironmentHandler>,
) : MetricModifier {
    override val parameters: Map<String, LogParameterValue> get() {
        return baseInfo(environmentHandler.get(), userDetailsProvider.get())
    }
}
