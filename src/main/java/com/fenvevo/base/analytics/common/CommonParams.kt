/*
 * Holds shared analytics parameter keys as compile-time string constants.
 */
package com.fenvevo.base.analytics.common

object CommonParams {
    const val SQUAD = "squad"
    const val FEATURE = "feature"
}
