/*
 * Exposes build and app state, and derives flavor, debug, testing and register-app flags from
 * substrings of applicationId through default getters.
 */
package com.fenvevo.base.common.config

/**
 * Injectable provider that allows to get App State properties.
 */
interface ConfigProvider {
    var isAppInBackground: Boolean

    val applicationId: String
    val isInternalBuild: Boolean
    val isSdk: Boolean
    val areEnvironmentChangesAllowed: Boolean
    val defaultEnvironment: String
    val areAppCenterUpdatesEnabled: Boolean

    val isDev0: Boolean
        get() = buildFlavor == BuildFlavor.Dev0

    val isKiwi: Boolean
        get() = buildFlavor == BuildFlavor.Kiwi

    val isDodo: Boolean
        get() = buildFlavor == BuildFlavor.Dodo

    /**
     * Dev0 and Dodo count as debug builds, while Kiwi counts only as a testing build.
     */
    val isDebugBuild: Boolean
        get() = isDev0 || isDodo

    val isTestingBuild: Boolean
        get() = isDebugBuild || isKiwi

    /**
     * True for any id that contains register, in any case.
     */
    val isRegisterApp: Boolean
        get() = applicationId.contains("register", ignoreCase = true)

    /**
     * Checks run in order and ignore case, so an id containing both dev0 and kiwi resolves to
     * Dev0.
     */
    private val ConfigProvider.buildFlavor: BuildFlavor
        get() = when {
            applicationId.contains("dev0", ignoreCase = true) -> BuildFlavor.Dev0
            applicationId.contains("kiwi", ignoreCase = true) -> BuildFlavor.Kiwi
            applicationId.contains("dodo", ignoreCase = true) -> BuildFlavor.Dodo
            else -> BuildFlavor.Unknown
        }
}
