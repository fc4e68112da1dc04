/*
 * Tags exceptions, events and traces with the base environment and country fields from baseInfo,
 * plus the merchant code and business category code. It uses the same Lazy dependencies and the
 * same baseInfo as the metric variant, so both emit identical base fields. The map is rebuilt on
 * every read, from whatever UserDetailsProvider holds at that moment.
 */
package com.fenvevo.base.analytics.observability.modifiers

import com.fenvevo.base.analytics.observability.observabilityStringValueOrEmpty
import com.fenvevo.base.common.config.UserDetailsProvider
import com.fenvevo.base.common.environment.EnvironmentHandler
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.core.modifier.EventModifier
import com.fenvevo.observabilitylib.core.modifier.ExceptionModifier
import com.fenvevo.observabilitylib.core.modifier.TraceModifier
import javax.inject.Inject
import dagger.Lazy

class MerchantEnvironmentModifier @Inject constructor(
    private val userDetailsProvider: Lazy<UserDetailsProvider>,
    private val environmentHandler: Lazy<EnvironmentHandler>,
) : ExceptionModifier, EventModifier, TraceModifier {

    override val parameters: Map<String, LogParameterValue> get() {
        // With map plus map, the right-hand entry wins when keys clash, so a merchant key would
        // replace a base key of the same name.
        return baseInfo(environmentHandler.get(), userDetailsProvider.get()) + mapOf(
            "sumup.merchant.code" to userDetailsProvider.get().merchantCode.observabilityStringValueOrEmpty(),
            "sumup.merchant.mcc" to userDetailsProvider.get().businessCategoryCode.observabilityStringValueOrEmpty(),
        )
    }
}
