/*
 * Answers feature-flag questions from remote config: plain boolean lookups pass straight through,
 * while per-feature checks also give the fetched configuration the user's business country code
 * and merchant code.
 */
package com.fenvevo.base.common.remoteconfig

import com.fenvevo.analyticskit.RemoteConfig
import com.fenvevo.base.common.config.UserDetailsProvider
import javax.inject.Inject

class RemoteConfigFlag @Inject constructor(
    private val remoteConfig: RemoteConfig,
    private val userDetailsProvider: UserDetailsProvider
) {
    fun boolForIdentifier(key: String): Boolean {
        return remoteConfig.boolForIdentifier(key)
    }

    fun isEnabled(key: String): Boolean {
        val featureConfiguration =
            remoteConfig.remoteFeatureConfigurationForIdentifier(key)
        // With no configuration for the key, the feature counts as disabled.
        return featureConfiguration?.isFeatureEnabled(
            userDetailsProvider.businessCountryCode,
            userDetailsProvider.merchantCode
        ) ?: false
    }
}
