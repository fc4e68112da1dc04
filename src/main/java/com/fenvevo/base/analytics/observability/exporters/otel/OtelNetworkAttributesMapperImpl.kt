/*
 * Merges the parameters of every injected Modifier into one OpenTelemetry Attributes set. It first
 * drops the keys on the exclusion list, then picks the attribute key type from each
 * LogParameterValue subtype. Booleans become boolean keys, doubles and floats become double keys,
 * and ints and longs become long keys. Any other value is stored under a string key using its raw
 * string form.
 */
package com.fenvevo.base.analytics.observability.exporters.otel

import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.core.modifier.Modifier
import io.opentelemetry.api.common.AttributeKey
import io.opentelemetry.api.common.Attributes
import javax.inject.Inject

class OtelNetworkAttributesMapperImpl @Inject constructor(
    private val modifiers: Set<@JvmSuppressWildcards Modifier>,
) : OtelNetworkAttributesMapper {

    /**
     * Holds the keys removed before mapping. "is_exception" is the same text as
     * APP_IS_EXCEPTION_MODIFIER_KEY, so the flag set by AppExceptionModifier never reaches these
     * attributes.
     */
    private val excludedAttributes by lazy {
        listOf("is_exception") // add here all attribute keys which shouldn't be included in OTEL
    }

    /**
     * The parameter maps are read on each call, so a modifier's lazy map is computed during the
     * first call at the latest.
     */
    override fun fromModifiersToAttributes(): Attributes {
        val attributesBuilder = Attributes.builder()
        // Concatenates the filtered entries of all modifiers in the set's iteration order; an
        // empty set gives an empty Attributes.
        modifiers.flatMap { modifier ->
            modifier.parameters
                .filter { (key, _) -> key !in excludedAttributes }
                .asSequence()
        }.forEach { (rawKey, rawValue) ->
            when (rawValue) {
                is LogParameterValue.BooleanLiteral -> {
                    attributesBuilder.put(
                        AttributeKey.booleanKey(rawKey),
                        rawValue.value,
                    )
                }
                is LogParameterValue.DoubleLiteral -> {
                    attributesBuilder.put(
                        AttributeKey.doubleKey(rawKey),
                        rawValue.value,
                    )
                }
                is LogParameterValue.FloatLiteral -> {
                    // OpenTelemetry has no float key type, so the value is widened: 1.5f stays
                    // 1.5, but 0.1f becomes 0.10000000149011612.
                    attributesBuilder.put(
                        AttributeKey.doubleKey(rawKey),
                        rawValue.value.toDouble(),
                    )
                }
                is LogParameterValue.IntLiteral -> {
                    // Ints are widened because OpenTelemetry stores integer attributes as longs.
                    attributesBuilder.put(
                        AttributeKey.longKey(rawKey),
                        rawValue.value.toLong(),
                    )
                }
                is LogParameterValue.LongLiteral -> {
                    attributesBuilder.put(
                        AttributeKey.longKey(rawKey),
                        rawValue.value,
                    )
                }
                else -> {
                    // Fallback to the default string value
                    attributesBuilder.put(
                        rawKey,
                        rawValue.rawValue,
                    )
                }
            }
        }
        return attributesBuilder.build()
    }
}
