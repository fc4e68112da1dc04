package com.fenvevo.base.common.config

/**
 * Contains application-specific value for BuildConfiguration class and BuildConfig
 */
class BuildConfiguration(
    val applicationId: String,
    val isInternalBuild: Boolean,
    val areEnvironmentChangesAllowed: Boolean,
    val defaultEnvironment: String,
    val isSdk: Boolean,
    val areAppCenterUpdatesEnabled: Boolean,
)
