/*
 * Persists per-permission can-ask flags and denial counters in the preference store built under
 * PREFERENCE_NAME, to which every PreferenceStorage call is delegated. Keys are formed by
 * prefixing the permission type, so the flag and the counter for one permission never share a key.
 */
package com.fenvevo.base.common.permission

import android.os.Build
import com.fenvevo.base.common.storage.PreferenceStorage
import com.fenvevo.base.common.storage.PreferenceStorageBuilder
import javax.inject.Inject

/**
 * Stores if we are allowed to ask for permission by the system.
 */
class PermissionPreferenceStorage @Inject constructor(
    preferenceBuilder: PreferenceStorageBuilder
) : PreferenceStorage by preferenceBuilder.build(PREFERENCE_NAME) {

    fun setCanAskPermission(permissionType: String, canAskPermission: Boolean) {
        put(getPreferenceName(permissionType), canAskPermission)
    }

    /**
     * Determines whether we should ask for permission.
     */
    fun canAskPermission(permissionType: String): Boolean {
        // Defaults to true, so a permission that was never recorded may be asked for.
        return getBoolean(getPreferenceName(permissionType), true)
    }

    fun setPermissionDenied(vararg permissions: String) {
        // Denials are only counted on Android 11 (R) and above; earlier calls record nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return
        }
        // Each listed permission's counter is incremented on its own; a permission repeated in the
        // arguments is counted twice.
        permissions.forEach {
            val deniedCount = getInt(getPermissionDeniedName(it), 0)
            put(getPermissionDeniedName(it), deniedCount + 1)
        }
    }

    fun permissionDeniedMoreThanOnce(vararg permissions: String): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return false
        }
        return permissions.any {
            // True once any listed permission has reached two denials: counts 0 and 2 give true,
            // while counts 1 and 1 give false. Below Android 11 the method returns false before
            // reading any counter.
            getInt(getPermissionDeniedName(it), 0) >= 2
        }
    }

    private fun getPreferenceName(permissionType: String) = PREFERENCE_CAN_ASK_PERMISSION_PREFIX + permissionType

    private fun getPermissionDeniedName(permissionType: String) = PREFERENCE_PERMISSION_DENIED_PREFIX + permissionType

    companion object {
        private const val PREFERENCE_NAME = "kaching_user_preferences"
        const val PREFERENCE_CAN_ASK_PERMISSION_PREFIX = "can_ask_"
        private const val PREFERENCE_PERMISSION_DENIED_PREFIX = "perm_denied_"
    }
}
