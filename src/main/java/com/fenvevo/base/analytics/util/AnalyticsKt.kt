/*
 * Convenience overloads that all end in the tracker's trackEvent(name, Bundle?). They take an
 * event object, a bare name sent with null params, a fill callback, or a source/item pair.
 */
package com.fenvevo.base.analytics.util

import android.os.Bundle
import com.fenvevo.analyticskit.AnalyticsEventTracker
import unnamed.Callback3

fun AnalyticsEventTracker.trackEvent(event: AnalyticsEvent) {
    trackEvent(event.name, event.params)
}

fun AnalyticsEventTracker.trackEvent(eventName: String) {
    trackEvent(eventName, null)
}

fun AnalyticsEventTracker.trackEvent(eventName: String, fillParams: Callback3) {
    // also hands the new empty Bundle to the callback to fill, then yields that same Bundle.
    val params = Bundle().also(fillParams::invoke)
    trackEvent(eventName, params)
}

fun AnalyticsEventTracker.trackEvent(eventName: String, source: String, item: String) {
    val params = Bundle().apply {
        param(PARAM_SOURCE, source)
        param(PARAM_ITEM, item)
    }
    trackEvent(eventName, params)
}

private const val PARAM_SOURCE = "source"
private const val PARAM_ITEM = "item"
