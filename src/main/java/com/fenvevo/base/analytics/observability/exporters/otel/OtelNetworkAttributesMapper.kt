/*
 * Declares the source of base span attributes; the extractor adds nothing when this returns null.
 */
package com.fenvevo.base.analytics.observability.exporters.otel

import io.opentelemetry.api.common.Attributes

interface OtelNetworkAttributesMapper {
    fun fromModifiersToAttributes(): Attributes?
}
