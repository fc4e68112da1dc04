/*
 * A named analytics event. params defaults to null, which means no parameters.
 */
package com.fenvevo.base.analytics.util

import android.os.Bundle

interface AnalyticsEvent {

    val name: String

    val params: Bundle? get() = null
}
