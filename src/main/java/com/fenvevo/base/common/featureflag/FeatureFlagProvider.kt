/*
 * Declares the app's known feature flags and answers what each one's default state is. Each flag
 * pairs a name with an optional DefaultConfig, whose boolean is computed from ConfigProvider when
 * this provider is constructed. FeatureFlagPreferenceManager uses the same names as the
 * SharedPreferences keys it removes on reset. Flags are split into featureFlags, which that reset
 * covers, and registerFeatureFlags; both lists are searched together when a default is looked up.
 * A flag with no DefaultConfig, or a name not declared here, is off by default.
 */
package com.fenvevo.base.common.featureflag

import com.fenvevo.base.common.config.ConfigProvider
import javax.inject.Inject

/**
 * configProvider is a plain constructor parameter, not a property. It is read only while the flag
 * lists are built, so each default reflects ConfigProvider's values at construction time.
 */
class FeatureFlagProvider @Inject constructor(
    configProvider: ConfigProvider,
) {

    /**
     * For lookups, the first entry with a matching name wins. Entries without defaultConfig and
     * entries whose enablingCondition is false both resolve to false; only the former have a null
     * defaultConfig. For example, "Solo over USB" defaults to true when either
     * configProvider.isTestingBuild or configProvider.isSdk is true. "SumUp Bank" and "Public
     * Business Profile Links" are always true, and "Enable Leak Canary" follows
     * configProvider.isDev0. Renaming an entry changes the key resetToDefaultFeatureFlags removes,
     * so an override saved under the old name stays in SharedPreferences.
     */
    val featureFlags = listOf(
        FeatureFlag(
            featureName = "Replace URL Directive",
            defaultConfig = DefaultConfig(
                enablingCondition = false,
            ),
        ),
        FeatureFlag(
            featureName = "Bypass SSL Check",
        ),
        FeatureFlag(
            featureName = "SumUp Bank",
            defaultConfig = DefaultConfig(
                enablingCondition = true,
            ),
        ),
        FeatureFlag(
            featureName = "Test push notifications",
            defaultConfig = DefaultConfig(
                enablingCondition = configProvider.isTestingBuild,
            ),
        ),
        FeatureFlag(
            featureName = "Unified Mode",
        ),
        FeatureFlag(
            featureName = "Item Catalog Null Taxes",
            defaultConfig = DefaultConfig(
                enablingCondition = configProvider.isTestingBuild,
            ),
        ),
        FeatureFlag(
            featureName = "Inbox Messages",
        ),
        FeatureFlag(
            featureName = "Units of measure",
        ),
        FeatureFlag(
            featureName = "Force transactions history",
        ),
        FeatureFlag(
            featureName = "Force sales receipts",
        ),
        FeatureFlag(
            featureName = "Skip writing sales",
        ),
        FeatureFlag(
            featureName = "Use Sales Gateway Checkout API",
        ),
        FeatureFlag(
            featureName = "Support Callback On",
        ),
        FeatureFlag(
            featureName = "Chatbot AXP connection",
        ),
        FeatureFlag(
            featureName = "Support MIAW Chat On",
        ),
        FeatureFlag(
            featureName = "Support Chat Prod Testing On",
        ),
        FeatureFlag(
            featureName = "Support Smart Chat On",
        ),
        FeatureFlag(
            featureName = "Dashboard Cookie Authentication",
        ),
        FeatureFlag(
            featureName = "Enable Leak Canary",
            defaultConfig = DefaultConfig(
                enablingCondition = configProvider.isDev0,
            ),
        ),
        FeatureFlag(
            featureName = "Cart-level Discount",
        ),
        FeatureFlag(
            featureName = "Item-level Discount",
        ),
        FeatureFlag(
            featureName = "Earning Report",
            defaultConfig = DefaultConfig(
                enablingCondition = configProvider.isTestingBuild,
            ),
        ),
        FeatureFlag(
            featureName = "Mobile Top-Up V2",
            defaultConfig = DefaultConfig(
                enablingCondition = configProvider.isTestingBuild,
            ),
        ),
        FeatureFlag(
            featureName = "Public Business Profile Links",
            defaultConfig = DefaultConfig(
                enablingCondition = true,
            ),
        ),
        FeatureFlag(
            featureName = "Public Business Profile Deals",
            defaultConfig = DefaultConfig(
                enablingCondition = configProvider.isTestingBuild,
            ),
        ),
        FeatureFlag(
            featureName = "Solo over USB",
            defaultConfig = DefaultConfig(
                enablingCondition = configProvider.isTestingBuild || configProvider.isSdk,
            ),
        ),
        FeatureFlag(
            featureName = "Solo Plug and Play",
            defaultConfig = DefaultConfig(
                enablingCondition = configProvider.isTestingBuild,
            ),
        ),
        FeatureFlag(
            featureName = "Australia Surcharging",
            defaultConfig = DefaultConfig(
                enablingCondition = false,
            ),
        ),
        FeatureFlag(
            featureName = "Core Catalog Kmp",
            defaultConfig = DefaultConfig(
                enablingCondition = false,
            ),
        ),
        FeatureFlag(
            featureName = "Core Catalog Kmp Logging",
            defaultConfig = DefaultConfig(
                enablingCondition = false,
            ),
        ),
        FeatureFlag(
            featureName = "Home Screen V2",
            defaultConfig = DefaultConfig(
                enablingCondition = false,
            ),
        ),
        FeatureFlag(
            featureName = "HomeScreen Sales Widget",
            defaultConfig = DefaultConfig(
                enablingCondition = false,
            ),
        ),
        FeatureFlag(
            featureName = "Itemised Refunds",
            defaultConfig = DefaultConfig(
                enablingCondition = false,
            ),
        ),
        FeatureFlag(
            featureName = "Experimental Image Loading on Item Catalog (using Glide)",
            defaultConfig = DefaultConfig(
                enablingCondition = configProvider.isTestingBuild,
            ),
        ),
        FeatureFlag(
            featureName = "Payouts Home Tab",
            defaultConfig = DefaultConfig(
                enablingCondition = configProvider.isTestingBuild,
            ),
        ),
        FeatureFlag(
            featureName = "Use OMS",
            defaultConfig = DefaultConfig(
                enablingCondition = false,
            ),
        ),
        FeatureFlag(
            featureName = "Payouts Overview",
            defaultConfig = DefaultConfig(
                enablingCondition = configProvider.isTestingBuild,
            ),
        ),
        FeatureFlag(
            featureName = "Insights",
            defaultConfig = DefaultConfig(
                enablingCondition = false,
            ),
        ),
        FeatureFlag(
            featureName = "Live Cart on SOLO",
            defaultConfig = DefaultConfig(
                enablingCondition = configProvider.isTestingBuild,
            ),
        ),
        FeatureFlag(
            featureName = "Use Multi Open Orders",
            defaultConfig = DefaultConfig(
                enablingCondition = false,
            ),
        ),
        FeatureFlag(
            featureName = "MFA In-App PIN",
            defaultConfig = DefaultConfig(
                enablingCondition = configProvider.isTestingBuild,
            ),
        ),
        FeatureFlag(
            featureName = "Login and Security settings",
            defaultConfig = DefaultConfig(
                enablingCondition = false,
            ),
        ),
        FeatureFlag(
            featureName = "Promotion Test Mode",
            defaultConfig = DefaultConfig(
                enablingCondition = false,
            ),
        ),
        FeatureFlag(
            featureName = "New TxResult Screens",
            defaultConfig = DefaultConfig(
                enablingCondition = false,
            ),
        ),
        FeatureFlag(
            featureName = "feature sub balance flow",
            defaultConfig = DefaultConfig(
                enablingCondition = configProvider.isTestingBuild,
            ),
        ),
        FeatureFlag(
            featureName = "Enable Cash Management",
        ),
        FeatureFlag(
            featureName = "OMS Shopping CART",
            defaultConfig = DefaultConfig(
                enablingCondition = false,
            ),
        ),
        FeatureFlag(
            featureName = "Low Inventory Alert",
            defaultConfig = DefaultConfig(
                enablingCondition = configProvider.isTestingBuild,
            ),
        ),
        FeatureFlag(
            featureName = "Enable Bank Suba",
            defaultConfig = DefaultConfig(
                enablingCondition = false,
            ),
        ),
        FeatureFlag(
            featureName = "Payouts Home Screen Widget",
            defaultConfig = DefaultConfig(
                enablingCondition = false,
            ),
        ),
    )

    /**
     * None of these entries has a DefaultConfig, so each defaults to false. The names are included
     * in default lookups through allFeatureFlags, but their stored overrides are not removed by
     * resetToDefaultFeatureFlags, which iterates featureFlags only.
     */
    val registerFeatureFlags = listOf(
        FeatureFlag(featureName = "Home Screen"),
        FeatureFlag(featureName = "Enable Fiscal Printer Usage"),
        FeatureFlag(featureName = "Enable bypassing Fiscal Printer disconnected blockers"),
    )

    /**
     * Built once at construction, with featureFlags first. If a name appeared in both lists, the
     * default from the featureFlags entry would be the one returned.
     */
    private val allFeatureFlags = featureFlags + registerFeatureFlags

    /**
     * Returns the declared default for featureName, or false for a name not listed here.
     */
    fun isFeatureEnabledByDefault(featureName: String): Boolean {
        // A linear scan with exact, case-sensitive equality, so "home screen" does not match "Home
        // Screen" and yields false.
        val featureFlag = allFeatureFlags.firstOrNull { it.featureName == featureName }
        // The two safe calls cover two cases, no matching flag or a flag without DefaultConfig,
        // and either falls back to false. For example, "Inbox Messages" has a null defaultConfig
        // and returns false, while "Low Inventory Alert" returns configProvider.isTestingBuild.
        return featureFlag?.defaultConfig?.enablingCondition ?: false
    }

    /**
     * As a data class, two entries compare equal when both name and defaultConfig match; a null
     * defaultConfig means no declared default.
     */
    data class FeatureFlag(
        val featureName: String,
        val defaultConfig: DefaultConfig? = null,
    )

    /**
     * Holds a Boolean evaluated when the flag lists are built, not a condition re-checked on each
     * lookup.
     */
    data class DefaultConfig(
        val enablingCondition: Boolean,
    )
}
