/*
 * Closed set of flavors that ConfigProvider derives from applicationId substrings.
 */
package com.fenvevo.base.common.config

sealed class BuildFlavor {
    object Dev0 : BuildFlavor()

    object Kiwi : BuildFlavor()

    object Dodo : BuildFlavor()

    object Unknown : BuildFlavor()
}
