/*
 * Adds carrier details from Android's TelephonyManager to events, exceptions and traces. The
 * service is looked up again on every read of parameters. If the lookup yields null or another
 * type, the safe cast leaves telephonyManager null. Each property read then gives null, yet all
 * three keys are still present, each holding what observabilityStringValueOrEmpty returns for
 * null.
 */
package com.fenvevo.base.analytics.observability.modifiers

import android.content.Context
import android.telephony.TelephonyManager
import com.fenvevo.base.analytics.observability.observabilityStringValueOrEmpty
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.core.modifier.EventModifier
import com.fenvevo.observabilitylib.core.modifier.ExceptionModifier
import com.fenvevo.observabilitylib.core.modifier.TraceModifier
import javax.inject.Inject

class NetworkModifier @Inject constructor(
    private val context: Context,
) : EventModifier, ExceptionModifier, TraceModifier {

    override val parameters: Map<String, LogParameterValue> get() {
        val telephonyManager =
            (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)
        return mapOf(
            "net.host.carrier.mcc" to telephonyManager?.networkCountryIso.observabilityStringValueOrEmpty(),
            // Country Code + Mobile Network Code
            "net.host.carrier.mnc" to telephonyManager?.networkOperator.observabilityStringValueOrEmpty(),
            "net.host.carrier.name" to telephonyManager?.networkOperatorName.observabilityStringValueOrEmpty(),
        )
    }
}
