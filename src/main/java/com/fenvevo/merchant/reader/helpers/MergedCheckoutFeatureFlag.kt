/*
 * Reports merged checkout as enabled only when a solo-family reader is saved and either the remote
 * flag merged_checkout_calls is on or the app runs as an SDK.
 */
package com.fenvevo.merchant.reader.helpers

import com.fenvevo.analyticskit.RemoteConfig
import com.fenvevo.base.common.config.ConfigProvider
import javax.inject.Inject

class MergedCheckoutFeatureFlag @Inject constructor(private val cardReaderHelper: CardReaderHelper, private val remoteConfig: RemoteConfig, private val configProvider: ConfigProvider) {
    fun isEnabled(): Boolean {
        return (remoteConfig.boolForIdentifier("merged_checkout_calls") || configProvider.isSdk) && cardReaderHelper.isSoloFamilyReaderSaved()
    }
}
