package com.fenvevo.base.analytics.observability.exporters.otel

import unnamed.AttributeSet

/**
 * Converts the active modifiers into span attributes; null means there are none to add.
 */
interface OtelNetworkAttributesMapper {
    fun fromModifiersToAttributes(): AttributeSet?
}
