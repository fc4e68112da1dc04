@file:JvmName("SumUpHeaderBarProviderKt")

package com.fenvevo.base.common.util

import androidx.fragment.app.Fragment
import com.fenvevo.designlib.circuitui.components.SumUpHeaderBar

/**
 * Returns the header bar of the closest [SumUpHeaderBarProvider], or null if none was found.
 */
fun Fragment.findHeaderBar(): SumUpHeaderBar? {
    return findToolbarProvider()?.toolbarConfiguration?.headerBar
}

/**
 * Will start searching for a [SumUpHeaderBarProvider]. Will start by the host activity, then will
 * check the current fragment, and if no one was found, will continue recursively in the parent fragment
 */
fun Fragment.findToolbarProvider(): SumUpHeaderBarProvider? {
    // This throws if the fragment is not attached to an activity.
    val hostActivity = requireActivity()
    // The activity is checked first, so an activity provider wins over any fragment provider.
    return if (hostActivity is SumUpHeaderBarProvider) {
        hostActivity
    } else if (this is SumUpHeaderBarProvider) {
        this
    } else {
        parentFragment?.findToolbarProvider()
    }
}
