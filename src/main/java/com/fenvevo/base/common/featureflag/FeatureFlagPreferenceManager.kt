/*
 * Stores per-feature boolean overrides in SharedPreferences, keyed by feature name. Reads fall
 * back to a caller-supplied default when a key is unset. A reset removes the keys listed in the
 * provider's featureFlags in a single apply() edit.
 */
package com.fenvevo.base.common.featureflag

import android.content.SharedPreferences
import androidx.core.content.edit
import javax.inject.Inject

class FeatureFlagPreferenceManager @Inject constructor(
    private val sharedPreferences: SharedPreferences,
    private val featureFlagProvider: FeatureFlagProvider,
) {

    fun setFeatureFlag(featureName: String, isEnabled: Boolean) {
        sharedPreferences.edit().putBoolean(featureName, isEnabled).apply()
    }

    fun getFeatureFlag(featureName: String, isEnabledByDefault: Boolean): Boolean =
        sharedPreferences.getBoolean(featureName, isEnabledByDefault)

    fun resetToDefaultFeatureFlags() {
        sharedPreferences.edit {
            // Only featureFlags names are removed; overrides saved for registerFeatureFlags stay.
            for (featureFlag in featureFlagProvider.featureFlags) {
                remove(featureFlag.featureName)
            }
        }
    }
}
