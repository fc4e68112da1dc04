/*
 * Answers whether auto receipts are on for the current merchant by looking up a remote feature
 * configuration under a fixed key and evaluating it with the merchant's business country code and
 * merchant code.
 */
package com.fenvevo.txresult.api.autoreceipt;

import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.analyticskit.model.RemoteFeatureConfiguration;
import com.fenvevo.base.common.config.UserDetailsProvider;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AutoReceiptFeatureFlag {
    private static final String AUTO_RECEIPTS_KEY = "auto_receipts_custom_merchants";

    private final RemoteConfig mRemoteConfig;
    private final UserDetailsProvider mUserDetailsProvider;

    @Inject
    public AutoReceiptFeatureFlag(RemoteConfig remoteConfig,
                                  UserDetailsProvider userDetailsProvider) {
        mRemoteConfig = remoteConfig;
        mUserDetailsProvider = userDetailsProvider;
    }

    public boolean isAutoReceiptFeatureEnabled() {
        RemoteFeatureConfiguration autoReceiptFeatureConfig =
                mRemoteConfig.remoteFeatureConfigurationForIdentifier(AUTO_RECEIPTS_KEY);
        // A NullPointerException here, such as one from a missing configuration for the key, makes
        // the flag report off instead of failing.
        try {
            return autoReceiptFeatureConfig.isFeatureEnabled(
                    mUserDetailsProvider.getBusinessCountryCode(),
                    mUserDetailsProvider.getMerchantCode());
        } catch (NullPointerException e) {
            return false;
        }
    }
}
