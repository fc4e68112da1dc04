/*
 * Decides whether login should use the auth login flow, and whether a user can be moved onto it,
 * from the build type, the app kind, a remote flag and the stored login state. Both public checks
 * use the same migration test: the preferences manager is present, LoginUtils.canLogInImmediately
 * is true, and the last login is recorded as the old login. isEnabled returns false when that test
 * passes, while canMigrateToAuthLoginFlow requires it to pass. So outside testing builds, for the
 * same stored state, the two never both return true.
 */
package com.fenvevo.merchant.reader.identitylib.authlogin;

import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager;
import com.fenvevo.merchant.reader.identitylib.util.LoginUtils;
import com.fenvevo.merchant.reader.models.AffiliateModel;
import com.fenvevo.merchant.reader.util.FeatureUtils;

import javax.inject.Inject;

public class IdentityAuthLoginToggle {

    private final ConfigProvider mConfigProvider;
    private final IdentityPreferencesManager mIdentityPreferencesManager;
    private final AffiliateModel mAffiliateModel;
    private final RegisterSsoFeatureFlag mRegisterSsoFeatureFlag;

    @Inject
    public IdentityAuthLoginToggle(
            ConfigProvider configProvider,
            IdentityPreferencesManager identityPreferencesManager,
            AffiliateModel affiliateModel,
            RegisterSsoFeatureFlag registerSsoFeatureFlag
    ) {
        mConfigProvider = configProvider;
        mIdentityPreferencesManager = identityPreferencesManager;
        mAffiliateModel = affiliateModel;
        mRegisterSsoFeatureFlag = registerSsoFeatureFlag;
    }

    /**
     * A merchant app is neither the SDK nor the register app: with isSdk false and isRegisterApp
     * false this returns true.
     */
    private boolean isMerchantApp() {
        return !mConfigProvider.isSdk() && !mConfigProvider.isRegisterApp();
    }

    /**
     * A merchant app qualifies whatever the flag says, while an SDK or register build qualifies
     * only when the register SSO flag is enabled.
     */
    private boolean isQualifiedApp() {
        return isMerchantApp() || mRegisterSsoFeatureFlag.isEnabled();
    }

    /**
     * True only for a user who is still on the old login but could log in right away, in a
     * qualified app; the null check short-circuits before the manager is used.
     */
    public boolean canMigrateToAuthLoginFlow() {
        return mIdentityPreferencesManager != null
                && LoginUtils.canLogInImmediately(mIdentityPreferencesManager, mAffiliateModel)
                && mIdentityPreferencesManager.getWasLastLoginOldLogin() && isQualifiedApp();
    }

    public boolean isEnabled() {
        // Return the feature flag value if it's a testing build
        if (mConfigProvider.isTestingBuild()) {
            // In testing builds the app-kind and stored-login checks are skipped, so this key
            // alone decides the result.
            return FeatureUtils.isFeatureEnabled("sumup_reader_module_auth_login");
        }

        // Don't use auth login if the user can log in immediately and last logged in with the old login
        if (mIdentityPreferencesManager != null
                && LoginUtils.canLogInImmediately(mIdentityPreferencesManager, mAffiliateModel)
                && mIdentityPreferencesManager.getWasLastLoginOldLogin()) {
            return false;
        }

        // Reached when the manager is null or the migration test fails; the answer then depends
        // only on the app kind and the register SSO flag.
        return isQualifiedApp();
    }
}
