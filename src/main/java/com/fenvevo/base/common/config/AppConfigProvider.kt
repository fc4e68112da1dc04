/*
 * Copies build settings from an injected BuildConfiguration into a ConfigProvider once, at
 * construction, and keeps one mutable flag, isAppInBackground, for callers to set at runtime.
 */
package com.fenvevo.base.common.config

import javax.inject.Inject

/**
 * Injectable provider for the app configuration.
 */
class AppConfigProvider
    @Inject
    constructor(
        buildConfiguration: BuildConfiguration,
    ) : ConfigProvider {
        // Starts false until a caller sets it.
        override var isAppInBackground: Boolean = false

        // The flavor and register-app checks in ConfigProvider derive from this id.
        override val applicationId: String = buildConfiguration.applicationId
        override val isInternalBuild: Boolean = buildConfiguration.isInternalBuild
        override val isSdk: Boolean = buildConfiguration.isSdk
        override val areEnvironmentChangesAllowed: Boolean = buildConfiguration.areEnvironmentChangesAllowed
        override val defaultEnvironment: String = buildConfiguration.defaultEnvironment
        override val areAppCenterUpdatesEnabled: Boolean = buildConfiguration.areAppCenterUpdatesEnabled
    }
