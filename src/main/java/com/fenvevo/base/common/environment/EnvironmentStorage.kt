/*
 * Persists the selected environment name by delegating every PreferenceStorage call to a store
 * built under a fixed preference name.
 */
package com.fenvevo.base.common.environment

import com.fenvevo.base.common.storage.PreferenceStorage
import com.fenvevo.base.common.storage.PreferenceStorageBuilder
import javax.inject.Inject

class EnvironmentStorage @Inject constructor(preferenceBuilder: PreferenceStorageBuilder) :
    PreferenceStorage by preferenceBuilder.build("kaching_user_preferences") {

    /**
     * Assigning null deletes the stored key rather than writing a value.
     */
    var environmentName: String?
        get() = getString(KEY_ENVIRONMENT_NAME)
        set(name) = if (name == null) remove(KEY_ENVIRONMENT_NAME) else put(KEY_ENVIRONMENT_NAME, name)

    companion object {
        private const val KEY_ENVIRONMENT_NAME = "environment_name"
    }
}
