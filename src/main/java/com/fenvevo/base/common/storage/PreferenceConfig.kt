/*
 * Holds the shared preferences file name as a compile-time constant.
 */
package com.fenvevo.base.common.storage

object PreferenceConfig {
    const val basePreferenceName: String = "kaching_user_preferences"
}
