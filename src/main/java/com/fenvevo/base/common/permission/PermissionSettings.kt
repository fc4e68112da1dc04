/*
 * Opens the app's system settings screen from an Activity or a Fragment, optionally with a request
 * code for a result.
 */
package com.fenvevo.base.common.permission

import android.app.Activity
import androidx.fragment.app.Fragment

interface PermissionSettings {
    fun startSettingsActivity(activity: Activity, requestCode: Int)

    fun startSettingsActivity(activity: Activity)

    fun startSettingsActivity(fragment: Fragment, requestCode: Int)

    fun startSettingsActivity(fragment: Fragment)
}
