/*
 * Decides whether the new transaction result screens are shown. Testing builds read only the local
 * feature flag; other builds parse the remote config string transaction_result_screens_v2 as a
 * RemoteFeatureConfiguration and ask it whether the feature is on for the business country and
 * merchant code. The value, including the JSON parse, is recomputed on every read of isEnabled.
 */
package com.fenvevo.merchant.reader.helpers

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.fenvevo.analyticskit.RemoteConfig
import com.fenvevo.analyticskit.model.RemoteFeatureConfiguration
import com.fenvevo.base.common.config.ConfigProvider
import com.fenvevo.base.common.config.UserDetailsProvider
import com.fenvevo.base.common.featureflag.FeatureUtils
import javax.inject.Inject
import unnamed.CommonUtils2

class TransactionStatusScreenFeatureFlag @Inject constructor(
    private val remoteConfig: RemoteConfig,
    private val featureUtils: FeatureUtils,
    private val gson: Gson,
    private val userDetailsProvider: UserDetailsProvider,
    private val configProvider: ConfigProvider
) {

    val isEnabled: Boolean
        get() = if (configProvider.isTestingBuild) {
            isLocalFeatureFlagEnabled()
        } else {
            // A missing config string or malformed JSON leaves the chain null, which the elvis
            // turns into false.
            remoteConfig.stringForIdentifier("transaction_result_screens_v2")
                ?.let {
                    try {
                        gson.fromJson<RemoteFeatureConfiguration>(
                            it,
                            object : TypeToken<RemoteFeatureConfiguration>() {}.type
                        )
                    } catch (e: JsonSyntaxException) {
                        // The parse error is only logged at debug level and then swallowed.
                        CommonUtils2.logDebug(e.message)
                        null
                    }
                }?.isFeatureEnabled(
                    userDetailsProvider.businessCountryCode,
                    userDetailsProvider.merchantCode
                ) ?: false
        }

    private fun isLocalFeatureFlagEnabled() =
        featureUtils.isFeatureEnabled("New TxResult Screens")
}
