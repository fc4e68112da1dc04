/*
 * Reads the stored MFA key id from the preference store named by MFA_PREFERENCES. When the result
 * is null, AppAuthRequestConfigProvider leaves key_id out of its request parameters.
 */
package com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin

import com.fenvevo.base.common.storage.PreferenceStorageBuilder
import javax.inject.Inject

class ReaderMfaPreferenceStorage @Inject constructor(
    preferenceStorageBuilder: PreferenceStorageBuilder
) {
    private val preferenceStorage = preferenceStorageBuilder.build(MFA_PREFERENCES)

    fun getSoftwareKeyId(): String? = preferenceStorage.getString(PREFERENCE_MFA_KEY_ID)
}

private const val MFA_PREFERENCES = "auth"

private const val PREFERENCE_MFA_KEY_ID = "mfaKeyId"
