/*
 * Tags exceptions with is_exception set to true. The OTEL attributes mapper excludes this key, so
 * it never becomes an exported attribute.
 */
package com.fenvevo.base.analytics.observability.modifiers

import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.core.modifier.ExceptionModifier
import javax.inject.Inject

class AppExceptionModifier @Inject constructor() : ExceptionModifier {
    override val parameters: Map<String, LogParameterValue> by lazy {
        mapOf(
            Pair(
                APP_IS_EXCEPTION_MODIFIER_KEY,
                LogParameterValue.BooleanLiteral(value = true),
            ),
        )
    }
}
