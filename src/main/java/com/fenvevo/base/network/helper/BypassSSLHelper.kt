/*
 * Reports whether SSL checks may be skipped: true only when the build is internal and the "Bypass
 * SSL Check" feature flag is enabled.
 */
package com.fenvevo.base.network.helper

import com.fenvevo.base.common.config.ConfigProvider
import com.fenvevo.base.common.featureflag.FeatureUtils

import javax.inject.Inject

class BypassSSLHelper @Inject constructor(
    private val configProvider: ConfigProvider,
    private val featureUtils: FeatureUtils,
) {

    fun shouldBypassSSL(): Boolean =
        configProvider.isInternalBuild &&
            featureUtils.isFeatureEnabled("Bypass SSL Check")
}
