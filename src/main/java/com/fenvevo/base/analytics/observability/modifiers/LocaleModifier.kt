/*
 * Attaches the current locale to every event, exception and trace as one string parameter. It is
 * read from LocaleUtils on each access of parameters, so a later locale change shows up in later
 * records.
 */
package com.fenvevo.base.analytics.observability.modifiers

import com.fenvevo.base.common.util.LocaleUtils
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.core.modifier.EventModifier
import com.fenvevo.observabilitylib.core.modifier.ExceptionModifier
import com.fenvevo.observabilitylib.core.modifier.TraceModifier
import java.util.Collections
import java.util.Objects
import javax.inject.Inject

class LocaleModifier @Inject constructor(
    private val localeUtils: LocaleUtils,
) : EventModifier, ExceptionModifier, TraceModifier {

    override val parameters: Map<String, LogParameterValue> get() {
        // A new immutable single-entry map is built on every read, so callers cannot add entries
        // to it.
        return Collections.singletonMap(
            "locale.id",
            LogParameterValue.StringLiteral(
                Objects.requireNonNull(localeUtils.currentLocale().toString()),
            ),
        )
    }
}
